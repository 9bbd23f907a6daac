package com.ralvalor.unifyauthorize.business;

import android.content.Context;

import com.ralvalor.unifyauthorize.utils.Constant;

/**
 * Remembers the user name of the last successful sign-in, so the sign-in screen can fill it in.
 */
public class LocalUserIDManager {

    public static String getUserID(Context context) {
        return context.getSharedPreferences(Constant.FILE_USER_ID, Context.MODE_PRIVATE)
                .getString(Constant.FILE_USER_ID, "");
    }

    public static void saveUserID(Context context, String userID) {
        context.getSharedPreferences(Constant.FILE_USER_ID, Context.MODE_PRIVATE).edit()
                .putString(Constant.FILE_USER_ID, userID).commit();
    }
}
