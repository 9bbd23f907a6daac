package com.ralvalor.jxclient.workcircle.activity;

import android.content.Intent;
import android.view.View;

import com.ralvalor.jxclient.workcircle.entity.CommentPushBean;

class CommentUnReadActivity$MyListAdapter$4 implements View.OnClickListener {
    final CommentUnReadActivity$MyListAdapter adapter;
    final CommentPushBean bean;

    CommentUnReadActivity$MyListAdapter$4(CommentUnReadActivity$MyListAdapter adapter, CommentPushBean commentPushBean) {
        this.adapter = adapter;
        this.bean = commentPushBean;
    }

    /**
     * Key strings must match what TopicDetailActivity reads. Both beans go in as object extras, so
     * they must be Serializable or Parcelable for putExtra.
     */
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.adapter.this$0, TopicDetailActivity.class);
        intent.putExtra("CommentBean", this.bean.getCommentBean());
        intent.putExtra("TopicBean", this.bean.getTopicBean());
        intent.putExtra("needTopic", true);
        this.adapter.this$0.startActivity(intent);
    }
}
