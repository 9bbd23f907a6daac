/*
 * Handles the first button of the topic delete confirmation built in BaseTopicView$3. A click only
 * dismisses the dialog it was created with, so no delete is reported.
 */
package com.ralvalor.jxclient.workcircle.adapter.view;

import android.view.View;

import com.ralvalor.jxclient.common.view.JXAlertDialog;

class BaseTopicView$3$1 implements android.view.View.OnClickListener {

    final BaseTopicView$3 parent;
    final JXAlertDialog alertDialog;

    BaseTopicView$3$1(BaseTopicView$3 arg1, JXAlertDialog arg2) {
        this.parent = arg1;
        this.alertDialog = arg2;
    }

    public void onClick(View v) {
        this.alertDialog.dismiss();
    }
}
