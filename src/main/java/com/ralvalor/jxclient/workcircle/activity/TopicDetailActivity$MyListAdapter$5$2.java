/*
 * Delete entry of the comment long-press dialog: it dismisses the dialog, then passes the pressed
 * comment's id to _access$1700 on the activity. It reaches that activity and comment through the
 * long-click listener that created it.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View$OnClickListener;

class TopicDetailActivity$MyListAdapter$5$2 implements View$OnClickListener {
    final TopicDetailActivity$MyListAdapter$5 longClickListener;
    final AlertDialog dialog;

    TopicDetailActivity$MyListAdapter$5$2(TopicDetailActivity$MyListAdapter$5 longClickListener, AlertDialog alertDialog) {
        this.longClickListener = longClickListener;
        this.dialog = alertDialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        TopicDetailActivity._access$1700(this.longClickListener.adapter.this$0, this.longClickListener.bean.getCommentId());
    }
}
