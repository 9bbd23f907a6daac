/*
 * Opens TopicDetailActivity for the captured topic, passed under the TopicBean key. Unlike
 * BaseTopicView$6, it sends no position or comment flag and starts the screen without a result,
 * launching it through _access$1000.
 */
package com.ralvalor.jxclient.workcircle.adapter.view;

import android.content.Intent;
import android.view.View;

import com.ralvalor.jxclient.workcircle.activity.TopicDetailActivity;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

class BaseTopicView$9 implements android.view.View.OnClickListener {

    final BaseTopicView baseView;
    final TopicBean item;

    BaseTopicView$9(BaseTopicView arg1, TopicBean arg2) {
        this.baseView = arg1;
        this.item = arg2;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(BaseTopicView._access$900(this.baseView), TopicDetailActivity.class);
        intent.putExtra("TopicBean", this.item);
        BaseTopicView._access$1000(this.baseView).startActivity(intent);
    }
}
