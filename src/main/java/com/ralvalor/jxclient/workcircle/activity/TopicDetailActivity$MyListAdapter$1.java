/*
 * Member-name listener for a comment's text: when SpannableTextView reports a clicked member, it
 * opens that person's page for the comment's reply target (getToUserId), with the outer activity
 * as context.
 */
package com.ralvalor.jxclient.workcircle.activity;

import com.ralvalor.jxclient.common.view.SpannableTextView;
import com.ralvalor.jxclient.utils.ToPersonUtil;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;

class TopicDetailActivity$MyListAdapter$1 implements SpannableTextView.MemberClickListener {
    final TopicDetailActivity$MyListAdapter adapter;

    TopicDetailActivity$MyListAdapter$1(TopicDetailActivity$MyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMemberClick(CommentBean bean) {
        ToPersonUtil.toPersonActivity(this.adapter.this$0, bean.getToUserId());
    }
}
