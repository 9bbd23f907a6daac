/*
 * Sends each log line to the Android debug log under the tag "asmack".
 */
package com.ralvalor.sims.simc;

import android.util.Log;

public class LogUtil {
	public static void saveLog(String logText){
		Log.d("asmack", logText);
	}
}
