package com.ralvalor.jxclient.utils;

import android.content.Context;
import android.content.Intent;

import com.ralvalor.jxclient.jingyuan.activity.PersonActivity;

public class ToPersonUtil {

    /** Opens the person page of the user, as the contact lists do (extra "ID"). */
    public static void toPersonActivity(Context context, String personId) {
        Intent intent = new Intent(context, PersonActivity.class);
        intent.putExtra("ID", personId);
        context.startActivity(intent);
    }
}
