/*
 * Builds dialogs for callers without showing them: a titled message dialog with an optional single
 * button, and a progress dialog with a fixed title. The caller must call show() and owns the
 * dialog's lifetime.
 */
package com.ralvalor.unifyauthorize.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * @className: DialogFactory
 * @classDescription: Dialog 生产工厂
 */
public class DialogFactory {
    /**
     * 获取一个弹出消息
     * @param message 消息内容
     * @param title 标题
     * @param listener 按钮监听
     * @param listenerText 按钮文字
     * @return 消息弹窗
     */
    @SuppressWarnings("deprecation")
    public static AlertDialog getMessageDialog(Context context, String message, String title, DialogInterface.OnClickListener listener, String listenerText) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // The button is added only when both a listener and non-empty text are given. It goes in
        // the negative-button slot, and without it the dialog has no button.
        if (listener != null && !TextUtils.isEmpty(listenerText)) {
            builder.setNegativeButton(listenerText, listener);
        }
        builder.setTitle(title);
        return builder.create();
    }

    /**
     * The title is always the fixed connecting text. When isCancellable is false, the back key
     * cannot close the dialog, so the caller must dismiss it.
     */
    public static ProgressDialog getProgressDialog(Context context, String message, boolean isCancellable) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("连接中");
        progressDialog.setMessage(message);
        progressDialog.setCancelable(isCancellable);
        return progressDialog;
    }
}
