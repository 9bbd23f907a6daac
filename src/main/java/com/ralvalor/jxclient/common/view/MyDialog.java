package com.ralvalor.jxclient.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with a cancel and an ensure button; each button tells its listener, which closes the
 * dialog with dismiss().
 */
public class MyDialog {

    public interface OnEnsureClickedListener {
        void ensureClicked();
    }

    public interface OnCancelClickedListener {
        void cancelClicked();
    }

    private final Context context;
    private AlertDialog dialog;
    private OnEnsureClickedListener onEnsureClickedListener;
    private OnCancelClickedListener onCancelClickedListener;

    public MyDialog(Context context) {
        this.context = context;
    }

    public void showDialog(String message, String cancelText, String ensureText) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(ensureText, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        if (onCancelClickedListener != null) onCancelClickedListener.cancelClicked();
                    }
                });
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        if (onEnsureClickedListener != null) onEnsureClickedListener.ensureClicked();
                    }
                });
            }
        });
        dialog.show();
    }

    public void setOnEnsureClickedListener(OnEnsureClickedListener listener) {
        this.onEnsureClickedListener = listener;
    }

    public void setOnCancelClickedListener(OnCancelClickedListener listener) {
        this.onCancelClickedListener = listener;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
