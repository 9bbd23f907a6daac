/*
 * Runnable that scans an image for CaptureActivity and reports back through the activity's
 * handler. It passes a value read from the activity to scanningImage. A null result sends an empty
 * message with one what code; otherwise a second code is sent with a Bundle holding the result
 * text under the key "result".
 */
package com.ralvalor.jxclient.zxing.scan;

import android.os.Bundle;
import android.os.Message;

import com.google.zxing.Result;

class ScanImageTask implements Runnable {
	final com.ralvalor.jxclient.zxing.scan.CaptureActivity.ScanImageBroadcast broadcast;
	
	ScanImageTask(com.ralvalor.jxclient.zxing.scan.CaptureActivity.ScanImageBroadcast scanimagebroadcast) {
		broadcast = scanimagebroadcast;
	}

	@Override
	public void run() {
		Result result = broadcast.activity.scanningImage(CaptureActivity._access$600(broadcast.activity));
		if (result == null) {
			Message message = new Message();
			message.what = CaptureActivity._access$500(broadcast.activity);
			CaptureActivity._access$700(broadcast.activity).sendMessage(message);
			return;
		}
		Message message1 = new Message();
		message1.what = CaptureActivity._access$200(broadcast.activity);
		// The Result text goes through an activity method first, so the receiver gets that
		// method's output rather than Result.toString() itself.
		String s = CaptureActivity._access$800(broadcast.activity, result.toString());
		Bundle bundle = new Bundle();
		bundle.putString("result", s);
		message1.setData(bundle);
		CaptureActivity._access$700(broadcast.activity).sendMessage(message1);
	}
}
