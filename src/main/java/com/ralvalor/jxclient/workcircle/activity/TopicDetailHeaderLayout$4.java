/*
 * Member-click listener for spannable text: when a member name in a comment is tapped, it opens
 * that comment user's person screen.
 */
package com.ralvalor.jxclient.workcircle.activity;

import com.ralvalor.jxclient.common.view.SpannableTextView;
import com.ralvalor.jxclient.utils.ToPersonUtil;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;

class TopicDetailHeaderLayout$4 implements SpannableTextView.MemberClickListener {
    final TopicDetailHeaderLayout layout;
    final TopicDetailActivity topicDetailActivity;

    TopicDetailHeaderLayout$4(final TopicDetailHeaderLayout layout, final TopicDetailActivity topicDetailActivity) {
        this.layout = layout;
        this.topicDetailActivity = topicDetailActivity;
    }

    /**
     * The person screen is opened from the detail activity, using the user id of the clicked
     * comment rather than the topic's author.
     */
    @Override
    public void onMemberClick(final CommentBean commentBean) {
        ToPersonUtil.toPersonActivity(this.topicDetailActivity, commentBean.getUserId());
    }
}
