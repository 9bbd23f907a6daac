/*
 * Handles a topic's comment button. It opens TopicDetailActivity with the topic, a position extra
 * of 1 and enterByCommentBtn set to true, and starts it for a result with request code 64.
 */
package com.ralvalor.jxclient.workcircle.adapter.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralvalor.jxclient.workcircle.activity.TopicDetailActivity;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

class BaseTopicView$6 implements android.view.View.OnClickListener {

    final BaseTopicView baseView;
    final TopicBean item;

    BaseTopicView$6(BaseTopicView arg1, TopicBean arg2) {
        this.baseView = arg1;
        this.item = arg2;
    }

    public void onClick(View v) {
        // The screen is started from the value of _access$700 cast to Activity, so the view must
        // be hosted by an Activity for the result call to work.
        Intent intent = new Intent();
        intent.setClass(BaseTopicView._access$600(this.baseView), TopicDetailActivity.class);
        intent.putExtra("TopicBean", this.item);
        intent.putExtra("position", 1);
        intent.putExtra("enterByCommentBtn", true);
        ((Activity)BaseTopicView._access$700(this.baseView)).startActivityForResult(intent, 64);
    }
}
