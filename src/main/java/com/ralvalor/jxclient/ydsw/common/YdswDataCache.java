/*
 * Opens the private SharedPreferences file "ydsw_config", the same file GuidPopupUtil uses for its
 * guide flag, and keeps it with the context.
 */
package com.ralvalor.jxclient.ydsw.common;

import android.content.Context;
import android.content.SharedPreferences;

public class YdswDataCache {
    private Context context;
    private final String TAG = "ydsw_config";
    private SharedPreferences sp;


    public YdswDataCache(Context context) {
        this.context = context;
        this.sp = context.getSharedPreferences(this.TAG, Context.MODE_PRIVATE);
    }
}
