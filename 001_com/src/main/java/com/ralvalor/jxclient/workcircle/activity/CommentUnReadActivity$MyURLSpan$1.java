package com.ralvalor.jxclient.workcircle.activity;

import android.content.Intent;

import com.ralvalor.jxclient.web.webinterface.ITransmitWebInterface;

class CommentUnReadActivity$MyURLSpan$1 implements ITransmitWebInterface {
    final CommentUnReadActivity$MyURLSpan span;

    CommentUnReadActivity$MyURLSpan$1(CommentUnReadActivity$MyURLSpan span) {
        this.span = span;
    }

    /**
     * Starts TopicReleaseActivity with type "5", the span's value as file path and obj.toString()
     * as description. The thumbnail and source extras are empty strings.
     */
    public void share(Object obj) {
        Intent intent = new Intent(this.span.this$0, TopicReleaseActivity.class);
        intent.putExtra("android.intent.bundle.TYPE", "5");
        intent.putExtra("android.intent.bundle.FILEPATH", CommentUnReadActivity$MyURLSpan._access$900(this.span));
        intent.putExtra("android.intent.bundle.DESCRIPTION", obj.toString());
        intent.putExtra("android.intent.bundle.THUMBDATA", "");
        intent.putExtra("android.intent.bundle.FROM", "");
        this.span.this$0.startActivity(intent);
    }

    public void transmit(Object obj) {
    }
}
