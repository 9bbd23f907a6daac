/*
 * Shows a confirm/cancel prompt as a standalone activity. A caller passes an icon, texts and click
 * listeners to actionCompose, which stores them in static fields and starts the activity; onCreate
 * then reads those statics to fill the custom_dialog layout. Because the values are static, the
 * dialog shows whatever the most recent actionCompose call set. The activity closes itself when
 * paused and clears the public instance reference when destroyed.
 */
package com.ralvalor.woxin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetix.R;

import java.io.Serializable;

public class CustomDialog extends Activity implements Serializable {
    private static final long              serialVersionUID = 1L;
    private static int                     icon             = 0;
    private static String                  title            = null;
    private static String                  hintInfo         = null;
    private static String                  confirmTxt       = null;
    private static String                  cancelTxt        = null;
    private static OnClickListener         confirmListener  = null;
    private static OnClickListener         cancelListener   = null;

    /**
     * Points to the most recently created dialog so outside code, such as a supplied listener, can
     * close it; it is set in onCreate and cleared in onDestroy.
     */
    public static CustomDialog             instance         = null;                 // 实例，用于外界调用this

    /**
     * @param context
     * @param resource icon resource
     * @param title target title
     * @param content target content
     * @param confirmTxt content for confirm
     * @param cancelTxt content for cancel
     * @param confirmListener   click event for confirm
     * @param cancelListener   click event for cancel
     */
    public static void actionCompose(Context context, int resource, String title, String content,
    		String confirmTxt, String cancelTxt,  OnClickListener confirmListener,
    		OnClickListener cancelListener) {
        Intent intent = new Intent(context, CustomDialog.class);

        CustomDialog.icon = resource;
        CustomDialog.title = title;
        CustomDialog.hintInfo = content;
        CustomDialog.confirmTxt = confirmTxt;
        CustomDialog.cancelTxt = cancelTxt;
        CustomDialog.confirmListener = confirmListener;
        CustomDialog.cancelListener = cancelListener;
        // Needed so that context can be a non-activity context, such as an application or service
        // context, which cannot start an activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);

        TextView hint = (TextView) this.findViewById(R.id.hintInfo);
        ImageView img = (ImageView) this.findViewById(R.id.icon);
        // The icon and title views are hidden here, so the values set on them at the end of
        // onCreate are not visible.
        img.setVisibility(View.GONE);
        Button confirm = (Button) this.findViewById(R.id.confirm);
        Button cancel = (Button) this.findViewById(R.id.cancel);
        TextView tmp = (TextView) this.findViewById(R.id.setTitle);
        tmp.setVisibility(View.GONE);
        confirm.setText(confirmTxt);
        cancel.setText(cancelTxt);

        // A null listener falls back to one that only finishes; a supplied listener replaces that,
        // so the dialog stays open unless that listener closes it, for example through
        // instance.finish().
        if (CustomDialog.cancelListener != null) {
        	cancel.setOnClickListener(CustomDialog.cancelListener);
        } else {
        	cancel.setOnClickListener(new OnClickListener() {
        		public void onClick(View v) {
        			finish();
        		}
        	});
        }

        if (CustomDialog.confirmListener != null) {
        	confirm.setOnClickListener(CustomDialog.confirmListener);
        } else {
        	confirm.setOnClickListener(new OnClickListener() {
        		public void onClick(View v) {
        			finish();
        		}
        	});
        }

        img.setBackgroundResource(icon);
        tmp.setText(title);
        hint.setText(hintInfo);
    }

    // 界面暂停时关闭此界面
    protected void onPause() {
        // Finishing on pause means the dialog is gone, not resumed, once another activity covers
        // it or the screen turns off.
        this.finish();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only clear instance if it still refers to this dialog, so an older dialog being
        // destroyed does not erase a newer one that was already created.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
