/*
 * Holds a header layout and a URL, and when a web page calls share it opens TopicReleaseActivity
 * with that URL as its file path. The second callback, transmit, takes no action.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.content.Intent;

import com.ralvalor.jxclient.web.webinterface.ITransmitWebInterface;

class TopicDetailHeaderLayout$10 implements ITransmitWebInterface {
    final TopicDetailHeaderLayout layout;
    final String mUrl;

    TopicDetailHeaderLayout$10(final TopicDetailHeaderLayout layout, final String mUrl) {
        this.layout = layout;
        this.mUrl = mUrl;
    }

    /**
     * The argument must not be null, because its toString() gives the description extra. The type
     * is the fixed string "5", and the thumbnail and source extras are empty strings. The layout's
     * context starts the activity.
     */
    public void share(final Object o) {
        final Intent intent = new Intent(TopicDetailHeaderLayout.getContext(this.layout), TopicReleaseActivity.class);
        intent.putExtra("android.intent.bundle.TYPE", "5");
        intent.putExtra("android.intent.bundle.FILEPATH", this.mUrl);
        intent.putExtra("android.intent.bundle.DESCRIPTION", o.toString());
        intent.putExtra("android.intent.bundle.THUMBDATA", "");
        intent.putExtra("android.intent.bundle.FROM", "");
        TopicDetailHeaderLayout.getContext(this.layout).startActivity(intent);
    }

    public void transmit(final Object o) {
    }
}
