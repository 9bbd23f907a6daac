/*
 * Click listener for a BaseTopicView whose click handling takes no action.
 */
package com.ralvalor.jxclient.workcircle.adapter.view;

import android.view.View;

class BaseTopicView$7 implements android.view.View.OnClickListener {

    final BaseTopicView baseView;

    BaseTopicView$7(BaseTopicView arg1) {
        this.baseView = arg1;
    }

    public void onClick(View v) {
    }
}
