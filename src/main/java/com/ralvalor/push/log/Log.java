package com.ralvalor.push.log;

import android.os.Environment;

import com.ralvalor.Public.Jar.XdjaLog;

/**
 * The push module's log: each line goes to Android's log; exportFileToSD() copies the module's
 * saved log files (XdjaLog, package com.ralvalor.push) to /sdcard/xdjalog/push/.
 */
public class Log {

	private static final String PACKAGE = "com.ralvalor.push";

	public static void v(String tag, String msg) {
		android.util.Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void exportFileToSD() {
		XdjaLog.exportLog(PACKAGE, Environment.getExternalStorageDirectory().getAbsolutePath() + "/xdjalog/push/");
	}
}
