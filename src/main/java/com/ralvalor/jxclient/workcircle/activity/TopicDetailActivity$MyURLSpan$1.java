/*
 * Web-interface callback owned by a link span. share opens TopicReleaseActivity with type "5", the
 * span's value from _access$1900 as the file path, and the shared object's text as the
 * description. It passes empty thumbnail and source extras. transmit does nothing.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.content.Intent;

import com.ralvalor.jxclient.web.webinterface.ITransmitWebInterface;

class TopicDetailActivity$MyURLSpan$1 implements ITransmitWebInterface {
    final TopicDetailActivity$MyURLSpan span;

    TopicDetailActivity$MyURLSpan$1(TopicDetailActivity$MyURLSpan span) {
        this.span = span;
    }

    public void share(Object obj) {
        Intent intent = new Intent(this.span.this$0, TopicReleaseActivity.class);
        intent.putExtra("android.intent.bundle.TYPE", "5");
        intent.putExtra("android.intent.bundle.FILEPATH", TopicDetailActivity$MyURLSpan._access$1900(this.span));
        // toString is called on obj directly, so share must never receive null.
        intent.putExtra("android.intent.bundle.DESCRIPTION", obj.toString());
        intent.putExtra("android.intent.bundle.THUMBDATA", "");
        intent.putExtra("android.intent.bundle.FROM", "");
        this.span.this$0.startActivity(intent);
    }

    public void transmit(Object obj) {
    }
}
