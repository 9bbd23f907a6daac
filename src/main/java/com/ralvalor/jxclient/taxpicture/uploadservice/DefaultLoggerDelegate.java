/*
 * Forwards upload-service log calls to Android's Log under one fixed tag. The caller's tag is put
 * in front of each message.
 */
package com.ralvalor.jxclient.taxpicture.uploadservice;

import android.util.Log;

/**
 * 实现一个简单的logger代理
 * UploadService使用在debugging的时候记录消息
 */
public class DefaultLoggerDelegate implements LoggerDelegate {
	private final static String TAG = "UploadService";

	@Override
	public void debug(String tag, String message) {
		// For example, debug("Task", "start") logs "Task - start" under the tag UploadService.
		Log.d(TAG, tag + " - " + message);
	}

	@Override
	public void error(String tag, String message) {
		Log.e(TAG, tag + " - " + message);
	}

	@Override
	public void error(String tag, String message, Throwable e) {
		Log.e(TAG, tag + " - " + message, e);
	}

	@Override
	public void info(String tag, String message) {
			Log.i(TAG, tag + " - " + message);
	}
}
