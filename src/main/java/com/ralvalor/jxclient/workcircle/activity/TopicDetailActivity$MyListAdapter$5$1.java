/*
 * Copy entry of the comment long-press dialog: it dismisses the dialog, then passes the pressed
 * comment's content to setText on the object _access$1500 returns for the activity.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View$OnClickListener;

class TopicDetailActivity$MyListAdapter$5$1 implements View$OnClickListener {
    final TopicDetailActivity$MyListAdapter$5 longClickListener;
    final AlertDialog dialog;

    TopicDetailActivity$MyListAdapter$5$1(TopicDetailActivity$MyListAdapter$5 longClickListener, AlertDialog alertDialog) {
        this.longClickListener = longClickListener;
        this.dialog = alertDialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        TopicDetailActivity._access$1500(this.longClickListener.adapter.this$0).setText(this.longClickListener.bean.getContent());
    }
}
