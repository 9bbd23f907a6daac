/*
 * Click handler for the copy entry in the dialog that a long press on the topic text opens; it
 * holds that dialog and the text read at long-press time.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

class TopicDetailHeaderLayout$7$1 implements View.OnClickListener {
    final TopicDetailHeaderLayout$7 longClickListener;
    final AlertDialog dialog;
    /**
     * Read from the content view during the long press, which has already checked that it is
     * non-empty.
     */
    final CharSequence text;

    TopicDetailHeaderLayout$7$1(final TopicDetailHeaderLayout$7 longClickListener, final AlertDialog dialog, final CharSequence text) {
        this.longClickListener = longClickListener;
        this.dialog = dialog;
        this.text = text;
    }

    /**
     * Gets the clipboard through the clicked view's own context.
     */
    @Override
    public void onClick(final View view) {
        // Closes the dialog first, then copies the text captured at long-press time to the
        // clipboard.
        this.dialog.dismiss();
        ((ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.text);
    }
}
