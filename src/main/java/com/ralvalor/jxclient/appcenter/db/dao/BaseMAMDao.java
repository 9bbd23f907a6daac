package com.ralvalor.jxclient.appcenter.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralvalor.jxclient.appcenter.db.MamDbHelper;

/**
 * Opens the app center's (MAM) database, which holds the download queue. One helper serves the
 * application; db stays null when the database cannot be opened.
 */
public class BaseMAMDao {
    public static final String DB_NAME = "mam.db";
    public static final int DB_VERSION = 1;

    private static MamDbHelper helper;
    private static Context helperContext;

    protected SQLiteDatabase db;

    public BaseMAMDao(Context context) {
        try {
            db = helper(context.getApplicationContext()).getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            db = null;
        }
    }

    private static synchronized MamDbHelper helper(Context app) {
        if (helper == null || helperContext != app) {
            helper = new MamDbHelper(app, DB_NAME, null, DB_VERSION);
            helperContext = app;
        }
        return helper;
    }
}
