/*
 * Dialog button handler that dismisses the dialog, then asks ApkInstaller to open a download page
 * for SpeechService.apk, using the component URL from the SpeechUtility singleton and the
 * installer's activity.
 */
package com.ralvalor.jxclient.ydsw.yhscx.speech;

import android.content.DialogInterface;

import com.iflytek.cloud.SpeechUtility;

class InstallClickListener implements DialogInterface.OnClickListener {
	final ApkInstaller installer;
	
	InstallClickListener(ApkInstaller apkinstaller) {
		installer = apkinstaller;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
		String baseUrl = SpeechUtility.getUtility().getComponentUrl();
		ApkInstaller.openDownloadPage(installer, ApkInstaller.getActivity(installer), baseUrl, "SpeechService.apk");
	}
}
