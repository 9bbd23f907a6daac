/*
 * Handles the second button of the topic delete confirmation. It closes the dialog, then reaches
 * through the enclosing BaseTopicView$3 to its view and captured topic.
 */
package com.ralvalor.jxclient.workcircle.adapter.view;

import android.view.View;

import com.ralvalor.jxclient.common.view.JXAlertDialog;

class BaseTopicView$3$2 implements android.view.View.OnClickListener {

    final BaseTopicView$3 parent;
    final JXAlertDialog alertDialog;

    BaseTopicView$3$2(BaseTopicView$3 arg1, JXAlertDialog arg2) {
        this.parent = arg1;
        this.alertDialog = arg2;
    }

    public void onClick(View v) {
        this.alertDialog.dismiss();
        // With no topicDeleteListener set, the click only closes the dialog and nothing is
        // reported.
        if(this.parent.baseView.topicDeleteListener != null) {
            this.parent.baseView.topicDeleteListener.onTopicDeleteClick(this.parent.item);
        }
    }
}
