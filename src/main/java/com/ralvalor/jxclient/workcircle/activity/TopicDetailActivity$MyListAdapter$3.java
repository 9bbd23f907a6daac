/*
 * Click listener with the same body as the previous one: any view it is attached to opens the
 * comment author's person page through ToPersonUtil, with the outer activity as context.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.view.View;
import android.view.View$OnClickListener;

import com.ralvalor.jxclient.utils.ToPersonUtil;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;

class TopicDetailActivity$MyListAdapter$3 implements View$OnClickListener {
    final TopicDetailActivity$MyListAdapter adapter;
    final CommentBean bean;

    TopicDetailActivity$MyListAdapter$3(TopicDetailActivity$MyListAdapter adapter, CommentBean commentBean) {
        this.adapter = adapter;
        this.bean = commentBean;
    }

    public void onClick(View v) {
        ToPersonUtil.toPersonActivity(this.adapter.this$0, this.bean.getUserId());
    }
}
