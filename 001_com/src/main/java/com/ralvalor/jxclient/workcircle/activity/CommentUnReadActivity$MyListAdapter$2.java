package com.ralvalor.jxclient.workcircle.activity;

import android.view.View;

import com.ralvalor.jxclient.utils.ToPersonUtil;
import com.ralvalor.jxclient.workcircle.entity.CommentPushBean;

/**
 * Opens the profile of the pushed comment's author. The bean is fixed when the listener is
 * created, not looked up at click time.
 */
class CommentUnReadActivity$MyListAdapter$2 implements View.OnClickListener {
    final CommentUnReadActivity$MyListAdapter adapter;
    final CommentPushBean bean;

    CommentUnReadActivity$MyListAdapter$2(CommentUnReadActivity$MyListAdapter adapter, CommentPushBean commentPushBean) {
        this.adapter = adapter;
        this.bean = commentPushBean;
    }

    public void onClick(View v) {
        ToPersonUtil.toPersonActivity(CommentUnReadActivity$MyListAdapter._access$800(this.adapter), this.bean.getCommentBean().getUserId());
    }
}
