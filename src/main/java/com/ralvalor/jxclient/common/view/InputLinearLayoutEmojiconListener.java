/*
 * Connects the emoji menu of an InputLinearLayout to that layout's input field. A picked emoji is
 * inserted through the field, with the activity as context, and the menu's delete button is passed
 * to the field's emoji-aware delete handling.
 */
package com.ralvalor.jxclient.common.view;

import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.easemob.EaseEmojicon;
import com.ralvalor.jxclient.common.view.easemob.EaseEmojiconMenuBase.EaseEmojiconMenuListener;

class InputLinearLayoutEmojiconListener implements EaseEmojiconMenuListener {

    final InputLinearLayout layout;
    final BaseActivity context;

    InputLinearLayoutEmojiconListener(InputLinearLayout layout, BaseActivity context) {
        this.layout = layout;
        this.context = context;
    }

    @Override
    public void onExpressionClicked(EaseEmojicon emojicon) {
        // 插入表情消息到消息输入框
        InputLinearLayout.getInputEditText(layout).insertEmotion(context, emojicon);
    }

    @Override
    public void onDeleteImageClicked() {
        // 删除表情消息
        InputLinearLayout.getInputEditText(layout).onEmojiconDeleteEvent();
    }
}
