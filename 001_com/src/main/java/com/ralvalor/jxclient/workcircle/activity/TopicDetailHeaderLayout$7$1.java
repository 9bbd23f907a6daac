package com.ralvalor.jxclient.workcircle.activity;

import android.app.AlertDialog;
import android.view.View;

class TopicDetailHeaderLayout$7$1 implements View.OnClickListener {
    final TopicDetailHeaderLayout$7 longClickListener;
    final AlertDialog dialog;
    final CharSequence text;

    TopicDetailHeaderLayout$7$1(final TopicDetailHeaderLayout$7 longClickListener, final AlertDialog dialog, final CharSequence text) {
        this.longClickListener = longClickListener;
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onClick(final View view) {
        // Closes the dialog first, then writes the text captured at long-press time back into the
        // content view.
        this.dialog.dismiss();
        TopicDetailHeaderLayout.getContentView(this.longClickListener.layout).setText(this.text);
    }
}
