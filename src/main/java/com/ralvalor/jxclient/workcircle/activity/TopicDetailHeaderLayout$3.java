/*
 * Click listener that forwards a tap on a topic header to the praise text view inside it, passing
 * along the detail activity and the topic.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.view.View;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.PraiseTextView;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

/**
 * 赞
 */
class TopicDetailHeaderLayout$3 implements View.OnClickListener {
    final TopicDetailHeaderLayout layout;
    final TopicBean topicBean;
    final TopicDetailActivity topicDetailActivity;

    TopicDetailHeaderLayout$3(final TopicDetailHeaderLayout layout, final TopicDetailActivity topicDetailActivity, final TopicBean topicBean) {
        this.layout = layout;
        this.topicDetailActivity = topicDetailActivity;
        this.topicBean = topicBean;
    }

    /**
     * The clicked view must contain a view with id praisePersonTxt that is a PraiseTextView.
     * Otherwise the cast or the call fails.
     */
    @Override
    public void onClick(final View view) {
        ((PraiseTextView)view.findViewById(R.id.praisePersonTxt)).clickPraise(this.topicDetailActivity, this.topicBean);
    }
}
