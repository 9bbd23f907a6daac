/*
 * Handles the group-name dialog's confirm button. The trimmed input is checked with
 * PinyinUtil.checkStringRule, and only a name that passes is handed to the dialog's group activity
 * through refreshActivity, after which the dialog is dismissed.
 */
package com.ralvalor.jxclient.common.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvalor.jxclient.utils.PinyinUtil;

class JXGroupNameConfirmListener implements android.view.View.OnClickListener {

    final JXGroupNameDialog dialog;
    final EditText message;
    final Context context;

    JXGroupNameConfirmListener(JXGroupNameDialog dialog, EditText message, Context context) {
        this.dialog = dialog;
        this.message = message;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (!PinyinUtil.checkStringRule(message.getText().toString().trim())) {
            Toast.makeText(context, "仅支持中文、字母、数字、下划线以及标点符号", Toast.LENGTH_SHORT).show();
            // On failure the dialog stays open so the name can be corrected.
            return;
        }
        // The name is trimmed again here, so the activity receives exactly the string that was
        // checked.
        JXGroupNameDialog.getGroupActivity(dialog).refreshActivity(message.getText().toString()
                .trim());
        JXGroupNameDialog.getDialog(dialog).dismiss();
    }
}
