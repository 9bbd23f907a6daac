package com.ralvalor.jxclient.workcircle.activity;

import com.ralvalor.jxclient.common.view.SpannableTextView;
import com.ralvalor.jxclient.utils.ToPersonUtil;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;

/**
 * Tapping a member name in the comment text opens the profile of the comment's addressee
 * (getToUserId), not its author.
 */
class CommentUnReadActivity$MyListAdapter$1 implements SpannableTextView.MemberClickListener {
    final CommentUnReadActivity$MyListAdapter adapter;

    CommentUnReadActivity$MyListAdapter$1(CommentUnReadActivity$MyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMemberClick(CommentBean bean) {
        ToPersonUtil.toPersonActivity(CommentUnReadActivity$MyListAdapter._access$800(this.adapter), bean.getToUserId());
    }
}
