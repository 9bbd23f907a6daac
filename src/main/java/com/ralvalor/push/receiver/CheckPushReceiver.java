/*
 * Starts the push service through the client singleton whenever this receiver gets a broadcast,
 * whatever its action, and also offers a static helper that releases a file lock.
 */
package com.ralvalor.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralvalor.XdjaPushClient;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileLock;

public class CheckPushReceiver extends BroadcastReceiver {

    Context mContext;

    /**
     * Releases only a non-null, still-valid lock and swallows any IOException from the release.
     */
    public static void freeFileLock(FileLock fileLock, File lockFile) {
        if (fileLock != null && fileLock.isValid()) {
            try {
                fileLock.release();
            } catch (IOException e) {
                return;
            }

        }
    }

    private void startService() {
        XdjaPushClient.getInstance().startPushService(mContext);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        Log.e("CheckPushReceiver","CheckPushReceiver 接收广播");
        startService();
    }
}
