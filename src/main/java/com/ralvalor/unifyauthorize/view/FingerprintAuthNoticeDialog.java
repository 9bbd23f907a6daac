package com.ralvalor.unifyauthorize.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A notice about fingerprint sign-in: the text as the title and one button, which runs the given
 * listener (the caller dismisses the dialog there).
 */
public class FingerprintAuthNoticeDialog {
    private AlertDialog dialog;

    public void show(Activity activity, String title, View.OnClickListener onClickListener) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setPositiveButton("知道了", (DialogInterface.OnClickListener) null)
                .setCancelable(false)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(onClickListener);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
