package com.ralvalor.push;

import android.content.Context;

import com.ralvalor.push.log.Log;
import com.ralvalor.push.log.LogUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ListenLogThread extends Thread {
	private static final String TAG = LogUtil
			.makeLogTag(SwbgPushService.class);
	private Context mContext;

	public ListenLogThread(Context context) {
		this.mContext = context;
	}

	@Override
	public void run() {
		InputStream is = null;
		DataInputStream dis = null;
		Process process = null;
		try {
			Log.v(TAG, "Start listening log");
			// Clear the log buffer and wait for that to finish first, so stop lines logged earlier
			// are not matched again.
			Runtime.getRuntime().exec(new String[] { "logcat", "-c" }).waitFor();
			String writeCmd = "logcat";
			process = Runtime.getRuntime().exec(writeCmd);
			is = process.getInputStream();
			dis = new DataInputStream(is);
			String line = "";
			// The interrupt flag is only checked between lines. The loop ends when it is set or
			// logcat's output ends.
			while(!isInterrupted() && (line = dis.readLine()) != null) {
				if (line.contains("Force stopping package")) {
					Log.v(TAG, line);
					// The service is restarted whenever any package's force stop is logged.
					MyConfig.startService(mContext);
				}
			}
			Log.v(TAG, "finished listen");
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Close the streams before destroying the logcat process.
			try {
				if (dis != null) {
					dis.close();
				}
				if (is != null) {
					is.close();
				}
				if (process != null) {
					process.destroy();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
