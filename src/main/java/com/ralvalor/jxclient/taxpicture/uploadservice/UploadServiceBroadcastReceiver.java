package com.ralvalor.jxclient.taxpicture.uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hears the uploads of this app: progress, the server's answer, failure and cancelling, each
 * with the upload id; registered while a screen shows its uploads.
 */
public class UploadServiceBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.ralvalor.jxclient.taxpicture.uploadservice.broadcast.status";
    static final String EXTRA_STATUS = "status";
    static final String EXTRA_ID = "id";
    static final String EXTRA_PROGRESS = "progress";
    static final String EXTRA_CODE = "serverResponseCode";
    static final String EXTRA_ERROR = "errorMessage";
    static final String EXTRA_BODY = "serverResponseBody";
    static final int STATUS_PROGRESS = 1;
    static final int STATUS_ERROR = 2;
    static final int STATUS_COMPLETED = 3;
    static final int STATUS_CANCELLED = 4;

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(ACTION));
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra(EXTRA_ID);
        switch (intent.getIntExtra(EXTRA_STATUS, 0)) {
            case STATUS_PROGRESS:
                onProgress(id, intent.getIntExtra(EXTRA_PROGRESS, 0));
                break;
            case STATUS_ERROR:
                onError(id, intent.getIntExtra(EXTRA_CODE, 0), intent.getStringExtra(EXTRA_ERROR));
                break;
            case STATUS_COMPLETED:
                onCompleted(id, intent.getIntExtra(EXTRA_CODE, 0), intent.getByteArrayExtra(EXTRA_BODY));
                break;
            case STATUS_CANCELLED:
                onCancelled(id);
                break;
            default:
                break;
        }
    }

    public void onProgress(String uploadId, int progress) {
    }

    public void onError(String uploadId, int serverResponseCode, String message) {
    }

    public void onCompleted(String uploadId, int serverResponseCode, byte[] serverResponseBody) {
    }

    public void onCancelled(String uploadId) {
    }
}
