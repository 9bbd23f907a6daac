package com.ralvalor;

import android.content.Context;

/**
 * Runs the push start off the calling thread with the captured client and context.
 */
class XdjaPushClient$1 extends Thread {
    final XdjaPushClient client;
    final Context context;

    XdjaPushClient$1(XdjaPushClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public void run() {
        XdjaPushClient.startPush(client, context);
    }
}
