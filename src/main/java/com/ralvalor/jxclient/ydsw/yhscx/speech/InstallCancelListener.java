/*
 * Dialog button handler whose click only dismisses the dialog; it keeps a reference to the
 * ApkInstaller passed in.
 */
package com.ralvalor.jxclient.ydsw.yhscx.speech;

import android.content.DialogInterface;

class InstallCancelListener implements DialogInterface.OnClickListener {
	final ApkInstaller installer;
	
	InstallCancelListener(ApkInstaller apkinstaller) {
		installer = apkinstaller;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
