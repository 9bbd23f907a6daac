/*
 * Opens the person screen for a topic's author. It captures the view and TopicBean when built, and
 * on each click passes the value of _access$100 and the topic's user id to ToPersonUtil.
 */
package com.ralvalor.jxclient.workcircle.adapter.view;

import android.view.View;

import com.ralvalor.jxclient.utils.ToPersonUtil;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

class BaseTopicView$2 implements android.view.View.OnClickListener {

    final BaseTopicView baseView;
    final TopicBean item;

    BaseTopicView$2(BaseTopicView arg1, TopicBean arg2) {
        this.baseView = arg1;
        this.item = arg2;
    }

    public void onClick(View v) {
        ToPersonUtil.toPersonActivity(BaseTopicView._access$100(this.baseView), this.item.getUserId());
    }
}
