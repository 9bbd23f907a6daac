package com.ralvalor.woxin.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing the given layout, sized in pixels.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, float width, float height, int layout) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) width;
        params.height = (int) height;
        getWindow().setAttributes(params);
    }
}
