/*
 * Click handler that prepares the activity's comment input to answer the tapped comment. It
 * records a reply target through _access$302 and sets the input hint to match. It then closes the
 * emoji panel, focuses the text field and opens the soft keyboard on that field.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.view.View;
import android.view.View$OnClickListener;

import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;

class TopicDetailActivity$MyListAdapter$4 implements View$OnClickListener {
    final TopicDetailActivity$MyListAdapter adapter;
    final CommentBean bean;

    TopicDetailActivity$MyListAdapter$4(TopicDetailActivity$MyListAdapter adapter, CommentBean commentBean) {
        this.adapter = adapter;
        this.bean = commentBean;
    }

    public void onClick(View v) {
        // Replying to one's own comment falls back to a plain comment
        if (this.bean.getUserId().equals(JXClientApplication.getJXApplication().getAppConfig().getPersonId())) {
            // An empty target marks the next post as a plain comment rather than a reply. The
            // equals call above throws if the bean's user id is null.
            TopicDetailActivity._access$302(this.adapter.this$0, "");
            TopicDetailActivity._access$400(this.adapter.this$0).setHint("写评论");
        } else {
            // Here the target is the comment author's id, and the hint becomes the reply prefix,
            // the author's name and a full-width colon.
            TopicDetailActivity._access$302(this.adapter.this$0, this.bean.getUserId());
            TopicDetailActivity._access$400(this.adapter.this$0).setHint("回复" + this.bean.getUserName() + "：");
        }
        TopicDetailActivity._access$400(this.adapter.this$0).hideEmoji();
        TopicDetailActivity._access$400(this.adapter.this$0).getEditText().requestFocus();
        this.adapter.this$0.showKeyboard(TopicDetailActivity._access$400(this.adapter.this$0).getEditText());
    }
}
