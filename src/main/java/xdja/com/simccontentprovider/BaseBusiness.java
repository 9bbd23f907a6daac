package xdja.com.simccontentprovider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the provider's business classes: one database (DB_NAME, DB_VERSION) opened through
 * DbHelper and one lock shared by every business object, so writes from several threads are
 * serialised.
 */
public class BaseBusiness {

    public static final String DB_NAME = "simc.db";
    /** DbHelper.onUpgrade steps up from versions 1 and 2. */
    public static final int DB_VERSION = 3;

    private static final Object DB_LOCK = new Object();
    private static DbHelper dbHelper;
    private static Context helperContext;

    protected SQLiteDatabase db;
    protected Object lock = DB_LOCK;

    /** No database: for helpers that are handed one (DeleteMessageCommon). */
    public BaseBusiness() {
    }

    public BaseBusiness(Context context) {
        db = getDatabase(context);
    }

    private static SQLiteDatabase getDatabase(Context context) {
        synchronized (DB_LOCK) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (dbHelper == null || helperContext != appContext) {
                dbHelper = new DbHelper(appContext, DB_NAME, null, DB_VERSION);
                helperContext = appContext;
            }
            return dbHelper.getWritableDatabase();
        }
    }

    /** Plain insert; the new row id, or -1. */
    protected long insert(SQLiteDatabase db, String table, ContentValues values) {
        if (db == null || values == null) {
            return -1;
        }
        try {
            return db.insert(table, null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** Deletes every row of the table; the number of rows, or -1. */
    public int clearTable(SQLiteDatabase db, String table) {
        if (db == null) {
            return -1;
        }
        try {
            return db.delete(table, "1", null);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public boolean tabbleIsExist(String tableName) {
        if (db == null || tableName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select 1 from sqlite_master where type = 'table' and name = ? collate nocase",
                    new String[]{tableName});
            return cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
