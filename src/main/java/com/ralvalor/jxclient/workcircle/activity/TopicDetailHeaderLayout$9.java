/*
 * Member-click listener tied to a header layout. Its callback takes no action for the clicked
 * comment member.
 */
package com.ralvalor.jxclient.workcircle.activity;

import com.ralvalor.jxclient.common.view.SpannableTextView;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;

class TopicDetailHeaderLayout$9 implements SpannableTextView.MemberClickListener {
    final TopicDetailHeaderLayout layout;

    TopicDetailHeaderLayout$9(final TopicDetailHeaderLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onMemberClick(final CommentBean commentBean) {
    }
}
