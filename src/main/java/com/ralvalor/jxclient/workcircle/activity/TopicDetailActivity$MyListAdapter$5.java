/*
 * Long-press handler for a comment that opens a small custom dialog with copy and delete entries.
 * Both entries get their own click listener, and each listener holds this handler and the dialog,
 * so it can reach the pressed comment and dismiss the dialog.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.app.AlertDialog;
import android.app.AlertDialog$Builder;
import android.view.View;
import android.view.View$OnLongClickListener;
import android.view.Window;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;

class TopicDetailActivity$MyListAdapter$5 implements View$OnLongClickListener {
    final TopicDetailActivity$MyListAdapter adapter;
    final CommentBean bean;

    TopicDetailActivity$MyListAdapter$5(TopicDetailActivity$MyListAdapter adapter, CommentBean commentBean) {
        this.adapter = adapter;
        this.bean = commentBean;
    }

    @Override
    public boolean onLongClick(View view) {
        AlertDialog dialog = new AlertDialog$Builder(TopicDetailActivity$MyListAdapter._access$1400(this.adapter)).create();
        dialog.show();
        Window window = dialog.getWindow();
        // The copy and delete views looked up below come from this layout, so it has to be set on
        // the window before those findViewById calls.
        window.setContentView(R.layout.activity_dialog_copy_select);
        ((TextView) window.findViewById(R.id.txtDialogCopyItem)).setOnClickListener(new TopicDetailActivity$MyListAdapter$5$1(this, dialog));
        // Only the comment's author may delete it
        TextView txtDelete = (TextView) window.findViewById(R.id.txtDialogDeleteItem);
        // The values 0 and 8 are View.VISIBLE and View.GONE. The entry shows only when the id from
        // _access$1600 equals the comment's user id; a null from _access$1600 would throw here.
        txtDelete.setVisibility(TopicDetailActivity$MyListAdapter._access$1600(this.adapter).equals(this.bean.getUserId()) ? 0 : 8);
        txtDelete.setOnClickListener(new TopicDetailActivity$MyListAdapter$5$2(this, dialog));
        // Returning true consumes the long press, so the view does not also handle it as an
        // ordinary click.
        return true;
    }
}
