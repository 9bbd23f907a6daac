package com.ralvalor.jxclient.workcircle.activity;

import android.view.View;

import com.ralvalor.jxclient.utils.ToPersonUtil;
import com.ralvalor.jxclient.workcircle.entity.CommentPushBean;

/**
 * Same action as CommentUnReadActivity$MyListAdapter$2 (opens the author's profile), so check the
 * other listener whenever one of them changes.
 */
class CommentUnReadActivity$MyListAdapter$3 implements View.OnClickListener {
    final CommentUnReadActivity$MyListAdapter adapter;
    final CommentPushBean bean;

    CommentUnReadActivity$MyListAdapter$3(CommentUnReadActivity$MyListAdapter adapter, CommentPushBean commentPushBean) {
        this.adapter = adapter;
        this.bean = commentPushBean;
    }

    public void onClick(View v) {
        ToPersonUtil.toPersonActivity(CommentUnReadActivity$MyListAdapter._access$800(this.adapter), this.bean.getCommentBean().getUserId());
    }
}
