/*
 * Opens the app-center SQLite database through SQLiteOpenHelper and, when the database is first
 * created, builds its schema by handing the download-queue table's CREATE statement to
 * DownLoadTable.
 */
package com.ralvalor.jxclient.appcenter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvalor.jxclient.appcenter.db.table.DownLoadTable;

public class MamDbHelper extends SQLiteOpenHelper {
    public MamDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // onCreate runs only when the database file does not yet exist, so the table is created
        // once per install.
        createTalbes(sqLiteDatabase);
    }

    /**
     * A version change runs no statements here, so existing tables keep the columns they were
     * created with.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * 创建数据库表结构
     * @param db SQLiteDatabase
     */
    private void createTalbes(SQLiteDatabase db){
        DownLoadTable downLoadTable = new DownLoadTable();
        downLoadTable.createTable(db);
    }
}
