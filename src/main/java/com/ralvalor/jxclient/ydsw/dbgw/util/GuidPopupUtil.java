/*
 * Shows a full-screen first-use guide over an activity until its read button is tapped. The
 * constructor builds the popup at once from an Activity context; showPopupWindow shows it only
 * while the boolean "dbgw_guid_flag" in the private "ydsw_config" preferences is false. Only the
 * read button sets that flag, so dismissing the guide any other way lets it appear again on the
 * next call.
 */
package com.ralvalor.jxclient.ydsw.dbgw.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.ralvalor.jxclient.R;

/**
 *
 * 待办公文新手引导popwindow
 *
 */
public class GuidPopupUtil {
    private Context context;
    private PopupWindow popupWindow = null;
    private View popupView = null;
    /**
     * Records that the guide was read before dismissing, so later showPopupWindow calls return
     * early.
     */
    private OnClickListener readListenr = new OnClickListener() {
        public void onClick(View v) {
            setGuidFlag(true);
            popupWindow.dismiss();
        }
    };
    private OnTouchListener ontouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the touch unconsumed, so the view's normal touch handling
            // still runs.
            return false;
        }
    };

    /**
     * Does nothing on dismiss; in particular it does not set the guide flag.
     */
    private OnDismissListener onDismissListener = new OnDismissListener() {

        @Override
        public void onDismiss() {
        }
    };

    public GuidPopupUtil(Context context) {
        this.context = context;
        initPopupWindow();
    }

    private boolean getGuidFlag() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ydsw_config", Context.MODE_PRIVATE);
        // Defaults to false, so the guide shows while the key has never been written.
        return sharedPreferences.getBoolean("dbgw_guid_flag", false);
    }

    private void initPopupWindow() {
        if (popupWindow == null) {
            // Casting to Activity throws ClassCastException for any other Context.
            popupView = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.dbgw_guid_popupwindow, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            ColorDrawable cd = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(cd);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setOnDismissListener(onDismissListener);
            popupView.setOnTouchListener(ontouchListener);
            ImageView image = (ImageView) popupView.findViewById(R.id.dbgw_guid_translate);
            // The null checks let the popup build with a layout lacking the animated image or the
            // read button, though without the button the flag is never set.
            if (image != null) {//动画效果
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.dbgw_guid_translate);
                image.startAnimation(animation);
            }

            ImageView dbgw = (ImageView) popupView.findViewById(R.id.dbgw_guid_read);
            if (dbgw != null) {
                dbgw.setOnClickListener(readListenr);
            }
        }
    }

    private void setGuidFlag(boolean flag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ydsw_config", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        // commit writes synchronously, so the flag is stored before the popup closes.
        editor.putBoolean("dbgw_guid_flag", flag).commit();
    }

    public void showPopupWindow() {
        if (getGuidFlag()) {//判断是否已经显示过
            return;
        } else {
            // The decor view serves only as the anchor that supplies the window to show over.
            View v = ((Activity) context).getWindow().getDecorView();
            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }
}
