/*
 * Click listener bound to one comment that opens the person page for the comment's author
 * (getUserId) rather than its reply target, using the outer activity as the launching context.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.view.View;
import android.view.View$OnClickListener;

import com.ralvalor.jxclient.utils.ToPersonUtil;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;

class TopicDetailActivity$MyListAdapter$2 implements View$OnClickListener {
    final TopicDetailActivity$MyListAdapter adapter;
    final CommentBean bean;

    TopicDetailActivity$MyListAdapter$2(TopicDetailActivity$MyListAdapter adapter, CommentBean commentBean) {
        this.adapter = adapter;
        this.bean = commentBean;
    }

    public void onClick(View v) {
        ToPersonUtil.toPersonActivity(this.adapter.this$0, this.bean.getUserId());
    }
}
