/*
 * Asks for confirmation before a topic is deleted. Each click builds a new JXAlertDialog whose
 * first button uses BaseTopicView$3$1, which only closes it, and whose second button uses
 * BaseTopicView$3$2, which closes it and reports the topic.
 */
package com.ralvalor.jxclient.workcircle.adapter.view;

import android.view.View;

import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

class BaseTopicView$3 implements android.view.View.OnClickListener {

    final BaseTopicView baseView;
    final TopicBean item;

    BaseTopicView$3(BaseTopicView arg1, TopicBean arg2) {
        this.baseView = arg1;
        this.item = arg2;
    }

    public void onClick(View v) {
        JXAlertDialog alertDialog = new JXAlertDialog();
        alertDialog.show(BaseTopicView._access$200(this.baseView), "取消", "确定", "删除该话题？", new BaseTopicView$3$1(this, alertDialog), new BaseTopicView$3$2(this, alertDialog));
    }
}
