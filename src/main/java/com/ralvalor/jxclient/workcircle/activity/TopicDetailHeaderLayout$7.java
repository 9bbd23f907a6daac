/*
 * Long-press handler for topic text. It marks the layout as long-pressed, then shows a toast if
 * the text is empty, or a copy dialog otherwise.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.woxin.utils.ToastUtil;

/**
 * 内容长按
 */
class TopicDetailHeaderLayout$7 implements View.OnLongClickListener {
    final TopicDetailHeaderLayout layout;
    final TopicDetailActivity topicDetailActivity;
    final TextView topicDetailContent;

    TopicDetailHeaderLayout$7(final TopicDetailHeaderLayout layout, final TextView topicDetailContent, final TopicDetailActivity topicDetailActivity) {
        this.layout = layout;
        this.topicDetailContent = topicDetailContent;
        this.topicDetailActivity = topicDetailActivity;
    }

    @Override
    public boolean onLongClick(final View view) {
        // The flag is set first, even for empty text. MyURLSpan.onClick reads it, skips opening a
        // link once, and then clears it.
        TopicDetailHeaderLayout.setLongPressed(this.layout, true);
        final CharSequence text = this.topicDetailContent.getText();
        // Returning true in both branches consumes the long press.
        if (text == null || text.length() == 0) {
            ToastUtil.showToast(this.topicDetailActivity, "\u6ca1\u6709\u5185\u5bb9\u53ef\u4ee5\u590d\u5236\u3002\u3002\u3002");
            return true;
        }
        final AlertDialog dialog = new AlertDialog.Builder(this.topicDetailActivity).create();
        dialog.show();
        final Window window = dialog.getWindow();
        // The custom layout is set after show() because AlertDialog installs its own content when
        // it is first shown. The copy button's listener receives the dialog and the captured text.
        window.setContentView(R.layout.copy);
        ((TextView)window.findViewById(R.id.copyText)).setOnClickListener(new TopicDetailHeaderLayout$7$1(this, dialog, text));
        return true;
    }
}
