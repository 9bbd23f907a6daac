/*
 * Shows a modal dialog for entering a group name, with an optional left button and a confirm
 * button that is enabled only while the trimmed text is 2 to 12 characters long. Every show
 * overload ends in the seven-argument show. The four-argument form puts its right listener in
 * mRightListener, and the full show takes that listener and clears it, so it applies only to the
 * next dialog built. Confirm hands the text to the GroupNameListener given at construction, runs
 * the stored right listener, and then dismisses.
 */
package com.ralvalor.jxclient.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.ralvalor.jxclient.R;

/**
 * 功能描述： 群组名称对话框
 */

public class JXGroupNameDialog {

    /**
     * Receives the edited name, untrimmed, when the confirm button is pressed.
     */
    public interface GroupNameListener{
        public void refreshActivity(String group_Name);
    }

    /**
     * Each show call replaces this reference, so dismiss and isShowing only ever see the most
     * recent dialog.
     */
    private Dialog dialog = null;
    private View view = null;
    /**
     * Must not be null, because the confirm button calls it without a check.
     */
    private GroupNameListener mGroupNameListener;
    private View.OnClickListener mRightListener;

    public JXGroupNameDialog(GroupNameListener groupNameListener){
        this.mGroupNameListener = groupNameListener;
    }

    public void dismiss() {
        // The reference is cleared only when the dialog was showing, so a dialog that was built
        // but never shown stays referenced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        if(dialog != null){
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * The only overload that supplies a right listener. It goes through a field because the full
     * show has no parameter for it.
     */
    public void show(Context context, String rightText, String groupName, View.OnClickListener rightListener) {
        mRightListener = rightListener;
        show(context, null, rightText, groupName, null, true, true);
    }

    public void show(Context context, String leftText, String rightText, String groupName, View.OnClickListener leftListener) {
        show(context, leftText, rightText, groupName, leftListener, true, true);
    }

    public void show(Context context, String rightText, String groupName, boolean outSide, boolean cancelable) {
        show(context, null, rightText, groupName, null, outSide, cancelable);
    }

    /**
     * The context must be an Activity, because it is cast for the owner and the finishing check.
     */
    public void show(final Context context, String leftText, String rightText, String groupName, View.OnClickListener leftListener, boolean outSide, boolean cancelable) {
        // Reading and clearing the field here means a call made through another overload never
        // reuses a listener left by an earlier call.
        final View.OnClickListener rightListener = mRightListener;
        mRightListener = null;
        dialog = new Dialog(context, R.style.dialog);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_group_name, null);

        Button leftButton = (Button) view.findViewById(R.id.dialog_left_btn);
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
        }
        final Button rightButton = (Button) view.findViewById(R.id.dialog_right_btn);
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(outSide);
        dialog.setCancelable(cancelable);
        dialog.setOwnerActivity((Activity) context);

        dialog.setOnCancelListener(null);
        Window alertDialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = alertDialogWindow.getAttributes();
        // Dims what is behind the dialog by half and fixes its width to alert_dialog_width.
        lp.dimAmount = 0.5f;
        lp.width =  context.getResources().getDimensionPixelSize(R.dimen.alert_dialog_width);
        alertDialogWindow.setAttributes(lp);
        alertDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        final EditText message = (EditText) view.findViewById(R.id.dialog_message);

        // A null listener leaves the left button without a click handler, so pressing it does not
        // close the dialog.
        if(leftListener!=null){
            leftButton.setOnClickListener(leftListener);
        }
        // Passes the raw text, surrounding spaces included, to the listener and then dismisses.
        rightButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String groupName = message.getText().toString();
                        // The name listener runs before the optional right listener, and dismiss
                        // comes last, after both have seen the dialog still open.
                        mGroupNameListener.refreshActivity(groupName);
                        if (rightListener != null) {
                            rightListener.onClick(v);
                        }
                        dismiss();
                    }
                }
        );

        // 名称去空格后长度为2到12时才可确认
        String content = message.getText().toString();
        // Example: "  ab  " trims to 2 and enables the button, while "a" or 13 characters disable
        // it. Here the field still has its layout text, because the name is set further down.
        if(content.trim().length() >= 2 && content.trim().length() <= 12) {
            // This range check and the one in afterTextChanged must stay the same, or the button
            // state would change on the first edit.
            rightButton.setEnabled(true);
            rightButton.setTextColor(context.getResources().getColor(R.color.cor23));
        } else {
            rightButton.setEnabled(false);
            rightButton.setTextColor(context.getResources().getColor(R.color.alert_dialog_btn_disable_text_color));
        }

        // Added before setText below, so a prefilled name immediately updates the button state.
        message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = message.getText().toString();
                // Runs on every edit, including the setText of a prefilled name further down.
                if(content.trim().length() >= 2 && content.trim().length() <= 12) {
                    rightButton.setEnabled(true);
                    rightButton.setTextColor(context.getResources().getColor(R.color.cor23));
                } else {
                    rightButton.setEnabled(false);
                    rightButton.setTextColor(context.getResources().getColor(R.color.alert_dialog_btn_disable_text_color));
                }
            }
        });

        // A null name hides the field, and the confirm button keeps the state computed above.
        if (groupName != null) {
            message.setText(groupName);
            // Places the cursor after the prefilled name.
            message.setSelection(groupName.length());
            message.setVisibility(View.VISIBLE);
        } else {
            message.setVisibility(View.GONE);
        }
        // If the Activity is finishing, the dialog is built and kept in the field but never shown,
        // so isShowing returns false.
        if(!((Activity)context).isFinishing()) {
            dialog.show();
        }


    }
}
