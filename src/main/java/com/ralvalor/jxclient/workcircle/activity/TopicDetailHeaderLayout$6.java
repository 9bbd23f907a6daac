/*
 * Click listener that opens the topic author's person screen when its view is tapped. Its behavior
 * matches the listener in TopicDetailHeaderLayout$5.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.view.View;

import com.ralvalor.jxclient.utils.ToPersonUtil;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

class TopicDetailHeaderLayout$6 implements View.OnClickListener {
    final TopicDetailHeaderLayout layout;
    final TopicBean topicBean;
    final TopicDetailActivity topicDetailActivity;

    TopicDetailHeaderLayout$6(final TopicDetailHeaderLayout layout, final TopicDetailActivity topicDetailActivity, final TopicBean topicBean) {
        this.layout = layout;
        this.topicDetailActivity = topicDetailActivity;
        this.topicBean = topicBean;
    }

    /**
     * The author id comes from the stored TopicBean each time the listener fires.
     */
    @Override
    public void onClick(final View view) {
        ToPersonUtil.toPersonActivity(this.topicDetailActivity, this.topicBean.getUserId());
    }
}
