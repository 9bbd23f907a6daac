/*
 * Builds and shows confirm-style dialogs from the dialog_alert layout, plus a close-button dialog
 * from gs_service_dialog_alert. Each show call creates a new Dialog and stores it in the dialog
 * field. It then sets up the buttons, the message, the cancel rules and a dimmed window of fixed
 * width, so dismiss and isShowing act on the last dialog built. The short overloads fill in
 * defaults and funnel into the eight-argument show, which dismisses the previous dialog first; the
 * forms taking an extra string, and the service dialog, reassign the field without dismissing. A
 * dialog is only shown for an Activity context that is not finishing. Button clicks do not close
 * it by themselves, so listeners must call dismiss.
 */
package com.ralvalor.jxclient.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.R;

/**
 * 功能描述： 通用对话框Dialog
 */

public class JXAlertDialog {

    /**
     * The most recently built dialog; dismiss sets it to null, but only when it was showing.
     */
    private Dialog dialog = null;
    /**
     * Inflated content of the most recent dialog, replaced on every show.
     */
    private View view = null;
    /**
     * 计算文本控件高度
     *
     * @param content
     * @param maxW
     * @return
     */
    private int measureTextViewHeight(Context context, String content, int textSize, int maxW) {
        TextView tv = new TextView(context);
        tv.setText(content);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.measure(View.MeasureSpec.makeMeasureSpec(maxW,
                View.MeasureSpec.AT_MOST), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return tv.getMeasuredHeight();
    }

    /**
     * Text wrapping over two or more lines is left-aligned and a single line is centered; a count
     * of zero, as before layout, is also centered.
     */
    private void setTextViewGravity(TextView textView){
        if (textView.getLineCount()>1){
            textView.setGravity(Gravity.LEFT);
        } else {
            textView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden; a hidden dialog stays in the
     * field.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * False when no dialog has been built yet or dismiss has cleared it.
     */
    public boolean isShowing() {
        if(dialog != null){
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * One-button notice: leftText is null, so the left button and the spacer are hidden, and both
     * outside touch and back cancel.
     */
    public void show(Context context, String rightText, String message, View.OnClickListener rightListener) {
        show(context, null, rightText, message, null, rightListener, true, true);
    }

    /**
     * The same one-button notice, with the cancel rules chosen by the caller.
     */
    public void show(Context context, String rightText, String message, View.OnClickListener rightListener, boolean outSide, boolean cancelable) {
        show(context, null, rightText, message, null, rightListener, outSide, cancelable);
    }

    /** What the single button of a notice does. */
    public interface AlertButtonListener {
        void onClick();
    }

    /**
     * Adapts AlertButtonListener to a click listener; listener must be non-null, or the click
     * throws a NullPointerException.
     */
    public void show(Context context, String rightText, String message, final AlertButtonListener listener, boolean outSide, boolean cancelable) {
        show(context, rightText, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        }, outSide, cancelable);
    }

    /** What the two buttons of a question do. */
    public interface OnDialogListener {
        void onLeft();

        void onRight();
    }

    /**
     * Two-button question where each button calls one side of the listener, which must be
     * non-null.
     */
    public void show(Context context, String leftText, String rightText, String message, final OnDialogListener listener) {
        show(context, leftText, rightText, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeft();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRight();
            }
        });
    }

    /**
     * Two buttons, with outside touch and back both allowed to cancel.
     */
    public void show(Context context, String leftText, String rightText, String message, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        show(context, leftText, rightText, message, leftListener, rightListener, true, true);
    }

    /**
     * Closes any dialog this helper is still showing before building the next one.
     */
    public void show(Context context, String leftText, String rightText, String message, View.OnClickListener leftListener, View.OnClickListener rightListener, boolean outSide, boolean cancelable) {
        dismiss();
        dialog = new Dialog(context, R.style.dialog);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);

        Space space = (Space)view.findViewById(R.id.space);
        Button leftButton = (Button) view.findViewById(R.id.dialog_left_btn);
        // An empty or null leftText hides both the left button and the spacer beside it, leaving
        // the right button alone in the row.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
            leftButton.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        }

        Button rightButton = (Button) view.findViewById(R.id.dialog_right_btn);
        // An empty or null rightText keeps whatever text the layout gives the right button.
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(outSide);
        dialog.setCancelable(cancelable);
        // Only an Activity can own the dialog; other contexts skip this step and are never shown
        // below.
        if(context instanceof Activity){
            dialog.setOwnerActivity((Activity) context);
        }
        // Clears any cancel listener, so cancelling by back or by outside touch runs no code here.
        dialog.setOnCancelListener(null);

        Window alertDialogWindow = dialog.getWindow();
        // Dims the content behind to half and fixes the width to alert_dialog_width, whatever the
        // message length.
        WindowManager.LayoutParams lp = alertDialogWindow.getAttributes();
        lp.dimAmount = 0.5f;
        lp.width = context.getResources().getDimensionPixelSize(R.dimen.alert_dialog_width);
        alertDialogWindow.setAttributes(lp);
        alertDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        final TextView message1 = (TextView)view.findViewById(R.id.dialog_message);

        // A null listener leaves that button without a click handler, so tapping it does nothing.
        if(leftListener!=null){
            leftButton.setOnClickListener(leftListener);
        }
        if(rightListener!=null){
            rightButton.setOnClickListener(rightListener);
        }

        // A null message hides the text view; an empty one keeps the view visible but blank.
        if (message != null) {
            message1.setText(message);
            message1.setVisibility(View.VISIBLE);
        } else {
            message1.setVisibility(View.GONE);
        }
        // The line count is known only after layout, so the alignment is chosen in a posted task;
        // a message wrapping to three lines ends up left-aligned.
        message1.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = message1.getLineCount();
                JXLog.d("lineCount", "run: "+lineCount);
                setTextViewGravity(message1);
            }
        });

        message1.getViewTreeObserver();

        // Skipping a finishing Activity avoids adding a window to one that is going away; the
        // dialog still stays in the field.
        if(context instanceof Activity && !((Activity)context).isFinishing()) {
            dialog.show();
        }
    }

    public void show(Context context, String leftText, String rightText,String extra, String message, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        show(context, leftText, rightText, extra, message, leftListener, rightListener, true, true);
    }

    /**
     * Builds like the eight-argument show, but does not dismiss the previous dialog first and
     * gives the right button its own text color.
     */
    public void show(Context context, String leftText, String rightText,String extra, String message, View.OnClickListener leftListener, View.OnClickListener rightListener, boolean outSide, boolean cancelable) {
        dialog = new Dialog(context, R.style.dialog);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);

        Space space = (Space)view.findViewById(R.id.space);
        Button leftButton = (Button) view.findViewById(R.id.dialog_left_btn);
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
            leftButton.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        }

        Button rightButton = (Button) view.findViewById(R.id.dialog_right_btn);
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
        rightButton.setTextColor(context.getResources().getColorStateList(R.color.alert_right_btn_color));
        rightButton.setTextColor(Color.parseColor("#DB604C"));

        final TextView message1 = (TextView)view.findViewById(R.id.dialog_message);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(outSide);
        dialog.setCancelable(cancelable);
        if(context instanceof Activity){
            dialog.setOwnerActivity((Activity) context);
        }
        dialog.setOnCancelListener(null);

        Window alertDialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = alertDialogWindow.getAttributes();
        lp.dimAmount = 0.5f;
        lp.width = context.getResources().getDimensionPixelSize(R.dimen.alert_dialog_width);
        alertDialogWindow.setAttributes(lp);
        alertDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        if(leftListener!=null){
            leftButton.setOnClickListener(leftListener);
        }
        if(rightListener!=null){
            rightButton.setOnClickListener(rightListener);
        }

        if (message != null) {
            message1.setText(message);
            message1.setVisibility(View.VISIBLE);
        } else {
            message1.setVisibility(View.GONE);
        }
        message1.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = message1.getLineCount();
                JXLog.d("lineCount", "run: "+lineCount);
                setTextViewGravity(message1);
            }
        });


        if(context instanceof Activity && !((Activity)context).isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Variant that also fills the title view; it neither dismisses the previous dialog nor adjusts
     * the message alignment.
     */
    public void show(Context context, String leftText, String rightText,String extra, String title, String message, View.OnClickListener leftListener, View.OnClickListener rightListener, boolean outSide, boolean cancelable) {
        dialog = new Dialog(context, R.style.dialog);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);

        Space space = (Space)view.findViewById(R.id.space);
        Button leftButton = (Button) view.findViewById(R.id.dialog_left_btn);
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
            leftButton.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        }

        Button rightButton = (Button) view.findViewById(R.id.dialog_right_btn);
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
        rightButton.setTextColor(context.getResources().getColorStateList(R.color.alert_right_btn_color));
        rightButton.setTextColor(Color.parseColor("#DB604C"));

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(outSide);
        dialog.setCancelable(cancelable);
        if(context instanceof Activity){
            dialog.setOwnerActivity((Activity) context);
        }
        dialog.setOnCancelListener(null);

        Window alertDialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = alertDialogWindow.getAttributes();
        lp.dimAmount = 0.5f;
        lp.width = context.getResources().getDimensionPixelSize(R.dimen.alert_dialog_width);
        alertDialogWindow.setAttributes(lp);
        alertDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        final TextView title1 = (TextView)view.findViewById(R.id.dialog_title);
        final TextView message1 = (TextView)view.findViewById(R.id.dialog_message);

        if(leftListener!=null){
            leftButton.setOnClickListener(leftListener);
        }
        if(rightListener!=null){
            rightButton.setOnClickListener(rightListener);
        }

        // A null title gets a fixed default text, while an empty one is shown as given.
        if (title != null) {
            title1.setText(title);
        }else {
            title1.setText("提示");
        }
        if (message != null) {
            message1.setText(message);
            message1.setVisibility(View.VISIBLE);
        } else {
            message1.setVisibility(View.GONE);
        }

        if(context instanceof Activity && !((Activity)context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Single close-button dialog from its own layout. Back cancels it, but a touch outside does
     * not.
     */
    public void showGsServiceDialog(Context context, String message ,View.OnClickListener leftListener) {
        dialog = new Dialog(context, R.style.dialog);
        view = LayoutInflater.from(context).inflate(R.layout.gs_service_dialog_alert, null);

        Button btnClose = (Button) view.findViewById(R.id.close_btn);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(null);

        Window alertDialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = alertDialogWindow.getAttributes();
        lp.dimAmount = 0.5f;
        lp.width = context.getResources().getDimensionPixelSize(R.dimen.alert_dialog_width);
        alertDialogWindow.setAttributes(lp);
        alertDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        final TextView tvMessage = (TextView)view.findViewById(R.id.gs_dialog_message);

        // The close button is wired only when the layout contains it, and it receives leftListener
        // even when that is null.
        if(btnClose!=null){
            btnClose.setOnClickListener(leftListener);
        }

        // An empty or null message keeps the layout's own text.
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }

        // Unlike the other forms, this cast is unchecked, so a non-Activity context throws
        // ClassCastException.
        if(!((Activity)context).isFinishing()) {
            dialog.show();
        }
    }

}
