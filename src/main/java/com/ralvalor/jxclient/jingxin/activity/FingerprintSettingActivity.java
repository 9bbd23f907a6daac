/*
 * Shows a settings screen with one toggle that turns fingerprint login on or off, backed by flags
 * kept in FingerprintPreferences. Each time the screen is created or resumed, both stored flags
 * are forced off if the device has no enrolled fingerprints, and the toggle is then set from the
 * app flag. Turning the toggle on opens FingerprintPasswordActivity for a result. A RESULT_OK from
 * it opens the encryption dialog, whose dismissal sets the toggle. Turning it off asks for
 * confirmation, then clears both flags and deletes the cached key.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.fingerprintauth.FingerprintAuth;
import com.ralvalor.fingerprintauth.FingerprintPreferences;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.unifyauthorize.view.FingerprintAuthEncryptionOpenDialog;
import com.ralvalor.unifyauthorize.view.FingerprintAuthNoticeDialog;

/**
 * The toolbar menu listener is declared, but it is never registered on the toolbar here.
 */
public class FingerprintSettingActivity extends BaseActivity implements
		Toolbar.OnMenuItemClickListener {

	private Toolbar toolbar;
	@ViewInject(R.id.tbtnFingerPrintAuth)
	private ToggleButton tbtnFingerPrintAuth;

	/**
	 * Request code that onActivityResult matches so it knows the result came from the password
	 * screen.
	 */
	private static final int REQUESTCODE_FINGERPRINT_PASSWORD = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fingerprint_setting);
		ViewUtils.inject(this);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.btn_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FingerprintSettingActivity.this.finish();
			}
		});

		toolbar.setTitle(getResources().getString(R.string.fingerprint));

		// Clearing both flags here stops the toggle from reading "on" after every fingerprint has
		// been removed from the device.
		if (!FingerprintAuth.hasEnrolledFingerprints(this)) {
			FingerprintPreferences.setFingerprintAuthAuthedSwitch(
					FingerprintSettingActivity.this, false);
			FingerprintPreferences.setFingerprintAuthAppSwitch(
					FingerprintSettingActivity.this, false);
		}

		tbtnFingerPrintAuth.setChecked(FingerprintPreferences
				.getFingerprintAuthAppSwitch(this));
		// A ToggleButton flips its own checked state on click. The last statement of this handler
		// resets it to the stored preference, so the visible state changes only once the password
		// flow or a dialog updates that preference.
		tbtnFingerPrintAuth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// There are three cases: no fingerprints shows a notice, switch off starts the
				// password flow, and switch on asks to confirm turning it off.
				if (FingerprintAuth.hasEnrolledFingerprints(FingerprintSettingActivity.this)) { // 判断手机是否采集指纹
					if (!FingerprintPreferences
							.getFingerprintAuthAppSwitch(FingerprintSettingActivity.this)) { //若开关为关闭状态
						Intent intent = new Intent(FingerprintSettingActivity.this, FingerprintPasswordActivity.class);
						startActivityForResult(intent, REQUESTCODE_FINGERPRINT_PASSWORD);
					} else {
						showSwitchOffFingerprintAuthDialog();
					}
				} else {
					showFingerprintAuthNoticeDialog(getString(R.string.fingerprint_auth_guide_set_fingerprint));
				}
				((ToggleButton) v).setChecked(FingerprintPreferences.getFingerprintAuthAppSwitch(FingerprintSettingActivity.this));
			}
		});
	}

	private void showFingerprintAuthNoticeDialog(String s) {
		final FingerprintAuthNoticeDialog d = new FingerprintAuthNoticeDialog();
		d.show(FingerprintSettingActivity.this, s, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
	}

	private void showSwitchOffFingerprintAuthDialog() {
		final JXAlertDialog d = new JXAlertDialog();
		// The first listener is the cancel action and only dismisses the dialog. The second
		// confirms and performs the switch-off.
		d.show(FingerprintSettingActivity.this, "取消", "确定", "#DB604C", "确定关闭税信指纹登录功能？",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						d.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(FingerprintSettingActivity.this,
								getString(R.string.fingerprint_auth_note_switch_off),
								Toast.LENGTH_SHORT).show();
						// Turning off clears both the app flag and the authed flag and deletes the
						// cached key. Enabling again therefore goes back through the password
						// screen.
						FingerprintPreferences.setFingerprintAuthAppSwitch(
								FingerprintSettingActivity.this, false);
						FingerprintPreferences.setFingerprintAuthAuthedSwitch(
								FingerprintSettingActivity.this, false);
						FingerprintAuth
								.deleteKeyCache(FingerprintSettingActivity.this);
						// This re-reads the preference instead of passing false, so the toggle
						// matches whatever was actually stored.
						tbtnFingerPrintAuth
								.setChecked(FingerprintPreferences
										.getFingerprintAuthAppSwitch(FingerprintSettingActivity.this));
						d.dismiss();
					}
				}, false, false);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate does the same check. Repeating it here means fingerprint changes made while the
		// screen was paused are picked up when it returns.
		if (!FingerprintAuth.hasEnrolledFingerprints(FingerprintSettingActivity.this)) {
			FingerprintPreferences.setFingerprintAuthAuthedSwitch(
					FingerprintSettingActivity.this, false);
			FingerprintPreferences.setFingerprintAuthAppSwitch(
					FingerprintSettingActivity.this, false);
		}
		tbtnFingerPrintAuth.setChecked(FingerprintPreferences
				.getFingerprintAuthAppSwitch(FingerprintSettingActivity.this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUESTCODE_FINGERPRINT_PASSWORD:
				// Any other result code, such as RESULT_CANCELED from a back press, leaves the
				// toggle unchecked.
				if (resultCode == Activity.RESULT_OK) {
					showOpenFingerprintAuthDialog();
				} else {
					tbtnFingerPrintAuth.setChecked(false);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 显示开启指纹加密对话框，关闭后根据结果更新开关状态
	 */
	public void showOpenFingerprintAuthDialog() {
		final FingerprintAuthEncryptionOpenDialog dialog = new FingerprintAuthEncryptionOpenDialog();
		// The dismiss callback only updates the toggle view, setting it to isOpened.
		dialog.setOnDialogDismiss(new FingerprintAuthEncryptionOpenDialog.OnDialogDismiss() {
			@Override
			public void onDismiss(boolean isOpened) {
				if (isOpened) {
					tbtnFingerPrintAuth.setChecked(true);
				} else {
					tbtnFingerPrintAuth.setChecked(false);
				}
			}
		});
		dialog.show(getFragmentManager(), "FingerprintAuthEncryptionOpenDialog");
	}

}
