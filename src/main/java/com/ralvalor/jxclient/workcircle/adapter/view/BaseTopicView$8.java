/*
 * Member-click callback for SpannableTextView. When a member in the text is tapped, it opens the
 * person screen for that CommentBean's user id, using the value of _access$800.
 */
package com.ralvalor.jxclient.workcircle.adapter.view;

import com.ralvalor.jxclient.common.view.SpannableTextView;
import com.ralvalor.jxclient.utils.ToPersonUtil;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;

class BaseTopicView$8 implements SpannableTextView.MemberClickListener {

    final BaseTopicView baseView;

    BaseTopicView$8(BaseTopicView arg1) {
        this.baseView = arg1;
    }

    @Override
    public void onMemberClick(CommentBean member) {
        ToPersonUtil.toPersonActivity(BaseTopicView._access$800(this.baseView), member.getUserId());
    }
}
