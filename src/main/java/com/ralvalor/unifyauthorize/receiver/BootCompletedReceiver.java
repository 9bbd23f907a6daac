/*
 * When any broadcast arrives, the receiver asks the authorization provider to delete the ticket
 * stored under this app's own package name. The provider accepts that name even if it is outside
 * the limits list.
 */
package com.ralvalor.unifyauthorize.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralvalor.commonutils.JXLog;

public class BootCompletedReceiver extends BroadcastReceiver {

    private static String DELETE_BILL_URI = "content://com.ralvalor.app.swbgpj/";

    @Override
    public void onReceive(Context context, Intent intent) {

        JXLog.i("TestUnifyAuth", intent.getAction());

        ContentResolver contentResolver = context.getContentResolver();
        String packageUri = DELETE_BILL_URI + context.getPackageName();
        try {
            // ContentResolver throws IllegalArgumentException for an unknown authority, so a
            // missing provider is only logged.
            contentResolver.delete(Uri.parse(packageUri), null, null);
        } catch (IllegalArgumentException e) {
            JXLog.i("TestUnifyAuth", "Provider not available: " + e.getMessage());
        }

    }
}
