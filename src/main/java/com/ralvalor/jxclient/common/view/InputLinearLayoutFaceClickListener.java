/*
 * Toggles the chat input between the emoji panel and the soft keyboard when the face button is
 * clicked, and swaps the button's image to match the mode. The input field keeps focus in both
 * modes. The panel is shown only after the keyboard is hidden, and it is removed as the keyboard
 * opens.
 */
package com.ralvalor.jxclient.common.view;

import android.view.View;
import android.widget.ImageButton;

import com.ralvalor.jxclient.common.base.BaseActivity;

class InputLinearLayoutFaceClickListener implements View.OnClickListener {

    final InputLinearLayout layout;
    final BaseActivity context;

    InputLinearLayoutFaceClickListener(InputLinearLayout layout, BaseActivity context) {
        this.layout = layout;
        this.context = context;
    }

    @Override
    public void onClick(final View view) {
        // Any visibility other than VISIBLE, whether GONE or INVISIBLE, counts as keyboard mode
        // and switches to the panel.
        if (InputLinearLayout.getEmojiPanel(layout).getVisibility() != View.VISIBLE) {
            InputLinearLayout.getInputEditText(layout).requestFocus();
            context.hideKeyboard();
            // 收起键盘后延迟显示表情区
            InputLinearLayout.getTriggerView(layout).postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputLinearLayout.getEmojiPanel(layout).setVisibility(View.VISIBLE);
                    ((ImageButton) view).setImageResource(2130838466);
                }
            }, 90);
            return;
        }

        InputLinearLayout.getInputEditText(layout).requestFocus();
        context.showKeyboard(InputLinearLayout.getInputEditText(layout));
        // GONE rather than INVISIBLE so the panel stops taking space once the keyboard is up.
        InputLinearLayout.getEmojiPanel(layout).setVisibility(View.GONE);
        ((ImageButton) view).setImageResource(2130838465);
    }
}
