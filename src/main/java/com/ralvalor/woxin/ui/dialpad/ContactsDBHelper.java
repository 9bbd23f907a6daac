/*
 * Shared SQLiteOpenHelper whose database file is copied into the app's files directory instead of
 * being built in onCreate; getHelper copies it, then returns one lazily created instance.
 */
package com.ralvalor.woxin.ui.dialpad;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContactsDBHelper extends SQLiteOpenHelper {
    private static ContactsDBHelper dbHelper = null;
    /** 数据库名 */
    private static final String DATABASE_NAME = "txl.mp3";

    public ContactsDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    private static void createDB(Context context) {
        FilesUtil.copyFileToProjectDir(context, DATABASE_NAME, context.getFilesDir().getPath());
    }

    public static ContactsDBHelper getHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        synchronized (ContactsDBHelper.class) {
            // The copy runs on every call, under the class lock, even when the instance already
            // exists.
            createDB(context);
            if (dbHelper == null) {
                // Later calls ignore their name, factory and version and reuse this instance.
                dbHelper = new ContactsDBHelper(context, name, factory, version);
            }
            return dbHelper;
        }
    }
}
