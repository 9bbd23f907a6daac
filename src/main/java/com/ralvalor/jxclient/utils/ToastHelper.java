package com.ralvalor.jxclient.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Prompts by kind; a warning is a short toast.
 */
public class ToastHelper {

    public static final int WARGING = 1;

    private static ToastHelper instance;

    private final Context context;

    private ToastHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ToastHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ToastHelper(context);
        }
        return instance;
    }

    public void toastPrompt(String text, int kind) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
