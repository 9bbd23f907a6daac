/*
 * Validates the group-name field as it is typed. Text that fails PinyinUtil.checkStringRule is
 * rolled back to the text held before the edit. Otherwise the confirm button is enabled and
 * recoloured only when the trimmed length is 2 to 12 characters.
 */
package com.ralvalor.jxclient.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvalor.jxclient.utils.PinyinUtil;
import com.ralvalor.unifyauthorize.R;

class JXGroupNameTextWatcher implements TextWatcher {

    /**
     * Snapshot of the field taken in beforeTextChanged and used as the rollback value.
     */
    String beforeString;
    final JXGroupNameDialog dialog;
    final EditText message;
    final Context context;
    final Button rightButton;

    JXGroupNameTextWatcher(JXGroupNameDialog dialog, EditText message, Context context, Button rightButton) {
        this.dialog = dialog;
        this.message = message;
        this.context = context;
        this.rightButton = rightButton;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        if (!PinyinUtil.checkStringRule(arg0.toString())) {
            // setText runs this watcher again with the restored text, and that nested pass sets
            // the button state. The cursor is then placed at the end.
            message.setText(beforeString);
            message.setSelection(message.getText().toString().length());
            Toast.makeText(context, "仅支持中文、字母、数字、下划线以及标点符号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both bounds are inclusive and apply to the trimmed text: " ab " (2) enables the button,
        // while "a" (1) or any 13 characters disables it.
        if (arg0.toString().trim().length() < 2 || arg0.toString().trim().length() > 12) {
            rightButton.setEnabled(false);
            rightButton.setTextColor(context.getResources().getColor(
                    2131689485));
        } else {
            rightButton.setEnabled(true);
            rightButton.setTextColor(context.getResources().getColor(
                    R.color.cor23));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        beforeString = arg0.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
