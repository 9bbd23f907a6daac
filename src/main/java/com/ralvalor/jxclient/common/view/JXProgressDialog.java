/*
 * Shows a dimmed, fixed-size dialog with a frame-animated spinner and an optional message. One
 * Dialog is kept in the field and reused across show calls until dismiss clears it. The content
 * view is re-inflated on each call, so the spinner and the message start fresh.
 */
package com.ralvalor.jxclient.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;

/**
 * 功能描述： 进度条Dialog
 */

public class JXProgressDialog {

    /**
     * Reused by show while non-null; dismiss drops it only when it was showing.
     */
    private Dialog dialog = null;
    private View view = null;


    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Defaults: an outside touch does not cancel, back does, and no cancel listener is set.
     */
    public void show(Context context, String message) {
        show(context, message, false, true, null);
    }

    public void show(Context context, String message, DialogInterface.OnCancelListener listener) {
        show(context, message, false, true, listener);
    }

    /**
     * context must be an Activity, because it is cast without a check before showing.
     */
    public void show(Context context, String message, boolean outSide, boolean cancelable, DialogInterface.OnCancelListener listener) {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.dialog);
        }
        view = LayoutInflater.from(context).inflate(R.layout.dialog_spinner_progress, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(outSide);
        dialog.setCancelable(cancelable);
        Window alertDialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = alertDialogWindow.getAttributes();
        lp.dimAmount = 0.5f;
        lp.height = context.getResources().getDimensionPixelSize(R.dimen.progress_dialog_height);
        lp.width = context.getResources().getDimensionPixelSize(R.dimen.progress_dialog_width);
        alertDialogWindow.setAttributes(lp);
        alertDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ImageView spin = (ImageView) view.findViewById(R.id.dialog_progress);
        // The spin image must hold an AnimationDrawable, which is started here because a frame
        // animation does not run on its own.
        AnimationDrawable anim = (AnimationDrawable) spin.getDrawable();
        anim.start();

        final TextView message1 = (TextView)view.findViewById(R.id.dialog_message);

        if (listener != null) {
            dialog.setOnCancelListener(listener);
        }

        // A null message hides the text, leaving only the spinner.
        if (message != null) {
            message1.setText(message);
            message1.setVisibility(View.VISIBLE);
        } else {
            message1.setVisibility(View.GONE);
        }

        // A finishing Activity gets no dialog, but the dialog stays in the field for the next
        // call.
        if(!((Activity)context).isFinishing()) {
            dialog.show();
        }

    }
}
