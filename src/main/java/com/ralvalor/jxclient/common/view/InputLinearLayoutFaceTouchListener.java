/*
 * Forces keyboard mode whenever the attached view is touched. It focuses the input field, opens
 * the keyboard, removes the emoji panel and resets the face button to the same image the click
 * listener sets for keyboard mode.
 */
package com.ralvalor.jxclient.common.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.ralvalor.jxclient.common.base.BaseActivity;

class InputLinearLayoutFaceTouchListener implements View.OnTouchListener {

    final InputLinearLayout layout;
    final BaseActivity context;
    final ImageButton faceButton;

    InputLinearLayoutFaceTouchListener(InputLinearLayout layout, BaseActivity context, ImageButton faceButton) {
        this.layout = layout;
        this.context = context;
        this.faceButton = faceButton;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputLinearLayout.getInputEditText(layout).requestFocus();
        context.showKeyboard(InputLinearLayout.getInputEditText(layout));
        InputLinearLayout.getEmojiPanel(layout).setVisibility(View.GONE);
        faceButton.setImageResource(2130838465);
        // Returning false leaves the touch unconsumed, so the view still handles it as usual. This
        // runs for every event of a gesture, not only the first.
        return false;
    }
}
