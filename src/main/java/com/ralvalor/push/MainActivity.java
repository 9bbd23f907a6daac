package com.ralvalor.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.ralvalor.jxclient.R;
import com.ralvalor.push.log.Log;
import com.ralvalor.push.log.LogUtil;

import java.util.List;

import support.org.jivesoftware.smack.SmackConfiguration;

public class MainActivity extends Activity {
	private static final String LOGTAG = LogUtil.makeLogTag(MainActivity.class);
	private SlipButton button_servce;
	private SlipButton button_vibrate;
	private SlipButton button_ring;
	private EditText edit_heartbeat;
	private Button btn_heartbaet;
	private Button btn_explog;

	/**
	 * Only the first 100 running services are searched. A null className returns false.
	 */
	public static boolean serviceHasRunning(Context context,
			String className) {
		if (null != className) {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningServiceInfo> serviceList = am
					.getRunningServices(100);
			for (RunningServiceInfo info : serviceList) {
				if (null != info.service) {
					if (className.equals(info.service.getClassName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.push_main);
		button_servce = (SlipButton) findViewById(R.id.button_servce);
		button_vibrate = (SlipButton) findViewById(R.id.button_vibrate);
		button_ring = (SlipButton) findViewById(R.id.button_ring);
		edit_heartbeat = (EditText) findViewById(R.id.edit_heartbeat);
		btn_heartbaet = (Button) findViewById(R.id.btn_heartbaet);
		btn_explog = (Button) findViewById(R.id.btn_explog);
		button_servce.SetOnChangedListener(servceListener);
		button_vibrate.SetOnChangedListener(vibrateListener);
		button_ring.SetOnChangedListener(ringListener);
		btn_heartbaet.setOnClickListener(saveListener);
		btn_explog.setOnClickListener(exportListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This only ever turns the switch on; a stopped service leaves its current state.
		if (serviceHasRunning(this, SwbgPushService.class.getName())) {
			button_servce.setChecked(true);
		}
		// Both switches are inverted: checked means ring or vibrate is off in MyConfig.
		button_ring.setChecked(!MyConfig.isRing(this));
		button_vibrate.setChecked(!MyConfig.isVibrate(this));
		edit_heartbeat.setText(MyConfig.getHeartbeat(this));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On regaining focus, the switches are re-read but the heartbeat text is not, so unsaved
		// edits stay.
		if (hasFocus) {
			if (serviceHasRunning(this, SwbgPushService.class.getName())) {
				button_servce.setChecked(true);
			}
			button_ring.setChecked(!MyConfig.isRing(this));
			button_vibrate.setChecked(!MyConfig.isVibrate(this));
		}
	}

	OnChangedListener servceListener = new OnChangedListener() {

		@Override
		public void OnChanged(boolean checkState) {
			if (checkState) {
				Log.i(LOGTAG, "服务开始");
				// The keep-alive interval is 120000 ms (2 minutes) whichever heartbeat is stored.
				if (MyConfig.getHeartbeat(MainActivity.this).equals("")) {
					SmackConfiguration.setKeepAliveInterval(120000);
				} else {
					SmackConfiguration.setKeepAliveInterval(120000);
				}
				// The user-close flag is cleared before starting and set before stopping.
				MyConfig.setUserClose(MainActivity.this, false);
				MyConfig.startService(MainActivity.this);
			} else {
				Log.i(LOGTAG, "服务结束");
				MyConfig.setUserClose(MainActivity.this, true);
				stopService(new Intent(MainActivity.this,
						SwbgPushService.class));
			}
		}
	};

	OnChangedListener ringListener = new OnChangedListener() {

		@Override
		public void OnChanged(boolean checkState) {
			// The switch is inverted, matching onStart: checked stores ring off.
			MyConfig.setRing(MainActivity.this, !checkState);
		}
	};
	OnChangedListener vibrateListener = new OnChangedListener() {

		@Override
		public void OnChanged(boolean checkState) {
			MyConfig.setVibrate(MainActivity.this, !checkState);
		}
	};

	View.OnClickListener saveListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String heartbeat = edit_heartbeat.getText().toString().trim();
			// Empty input stores the heartbeat "25".
			if (heartbeat == null || heartbeat.equals("")) {
				MyConfig.setHeartbeat(MainActivity.this, "25");
			} else {
				MyConfig.setHeartbeat(MainActivity.this, heartbeat);
			}
			Log.i(LOGTAG, "服务结束");
			// Saving stops the service and marks it user-closed. It runs again only after the
			// switch is turned back on.
			button_servce.setChecked(false);
			MyConfig.setUserClose(MainActivity.this, true);
			stopService(new Intent(MainActivity.this, SwbgPushService.class));
		}
	};

	View.OnClickListener exportListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.exportFileToSD();
			String logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xdjalog/push/";
		}
	};

}
