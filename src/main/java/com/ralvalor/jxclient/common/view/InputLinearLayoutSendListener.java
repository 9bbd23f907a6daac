/*
 * Passes the input field's current text, untrimmed and possibly empty, to the registered
 * SendClickListener. The field is not cleared here.
 */
package com.ralvalor.jxclient.common.view;

import android.view.View;

class InputLinearLayoutSendListener implements View.OnClickListener {

    final InputLinearLayout layout;
    final InputLinearLayout.SendClickListener listener;

    InputLinearLayoutSendListener(InputLinearLayout layout, InputLinearLayout.SendClickListener listener) {
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, the click does nothing.
        if (null != listener) {
            listener.onSendClick(InputLinearLayout.getInputEditText(layout).getText().toString());
        }
    }
}
