/*
 * Base for the app's SQLite data access: it builds a GroupDbHelper, opens a writable database when
 * constructed, and wraps insert, delete, update and query calls. Writes take this instance's lock
 * and then the static object lock shared by every instance. The NoSynchronized variants take only
 * the instance lock. Each wrapper catches exceptions, prints them, and returns -1 or a null cursor
 * in place of a result.
 */
package com.ralvalor.groupoperate.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 所有数据操作抽象类 需要操作数据库的dao应继承此类
 */
public class GroupAbstractDao {
    
    protected Context mContext;

    protected GroupDbHelper dbHelper;

    // db公共线程锁
    public final static Object object = new Object();

    // db
    protected SQLiteDatabase db;
    
    public static final String SELECT = "select ";
    
    public static final String FROM = " from ";
    
    public static final String WHERE = " where ";
    
    public static final String OR = " or ";
    
    public static final String DENG = " = ";
    
    public static final String QUOTATION = "'";

    /**
     * The database is opened under the shared lock before the constructor returns, so subclass
     * methods can use db at once; with a null context openDatabase returns early and db stays
     * null.
     */
    public GroupAbstractDao(Context mContext) {
        super();
        this.mContext = mContext;
        this.dbHelper = new GroupDbHelper(mContext, GroupDaoTag.DbName, null, GroupDaoTag.DbVersion);
        synchronized (object) {
            openDatabase(mContext);
        }
    }

    /**
     * Returns the number of rows deleted, or -1 if the delete threw; the instance lock is always
     * taken before the shared lock, the same order update and insert use.
     */
    protected int delete(String tabelName, String strWhere, String[] strArgs) {
        int i = -1;
        synchronized (this) {
            synchronized (object) {
                try {
                    i = db.delete(tabelName, strWhere, strArgs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return i;
    }
    /**
     * 仅供DB内部使用，非DB文件不要调用此方法，用delete
     */
    protected int deleteNoSynchronized(String tabelName, String strWhere, String[] strArgs) {
        // Takes only this instance's lock, not the shared object lock, so it does not wait on
        // locked operations in other DAO instances.
        int i = -1;
        synchronized (this) {
            try {
                i = db.delete(tabelName, strWhere, strArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    /**
     * insertOrThrow raises an exception on a failed insert, for example a constraint violation; it
     * is caught here, so the caller sees -1 in place of the new row id.
     */
    protected long insert(String tableName, String strNullColumnHack, ContentValues values) {
        long i = -1;
        synchronized (this) {
            synchronized (object) {
                try {
                    i = db.insertOrThrow(tableName, strNullColumnHack, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return i;
    }
    /**
     * 仅供DB内部使用，非DB文件不要调用此方法，用insert
     */
    protected long insertNoSynchronized(String tableName, String strNullColumnHack,
            ContentValues values) {
        long i = -1;
        synchronized (this) {
            try {
                i = db.insertOrThrow(tableName, strNullColumnHack, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    /**
     * A new database is fetched only when db is null or closed; if getWritableDatabase throws, db
     * keeps its earlier value, which may be null or a closed instance.
     */
    protected SQLiteDatabase openDatabase(Context context) {
        if (context == null) {
            return null;
        }
        if (db == null || !db.isOpen()) {
            try {
                db = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }
        }
        return db;
    }

    /**
     * Unlike the other query overloads, this raw SQL form takes no lock; it returns null on
     * failure, and any cursor it returns must be closed by the caller.
     */
    protected Cursor query(String sql, String[] strArgs) {
        try {
            return db.rawQuery(sql, strArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected Cursor query(String tableName, String[] columns, String selection,
            String[] selectionArgs) {
        Cursor cursor = null;
        synchronized (object) {
            try {
                cursor = db.query(tableName, columns, selection, selectionArgs, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cursor;
    }

    /**
     * The argument named where is passed in the groupBy position of SQLiteDatabase.query, so it
     * takes a GROUP BY clause; having filters those groups and sort is the ORDER BY clause.
     */
    protected Cursor query(String tableName, String[] columns, String selection,
            String[] selectionArgs, String where, String having, String sort) {
        Cursor cursor = null;
        synchronized (object) {
            try {
                cursor = db.query(tableName, columns, selection, selectionArgs, where, having,
                        sort);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cursor;
    }

    protected int update(final String tableName, final ContentValues values, final String whereClause,
            final String[] whereArgs) {
        // Returns the number of rows changed, or -1 if the update threw.
        int i = -1;
        // 第一个锁同时操作一张表，第二个锁短时间密集操作多张表。
        synchronized (this) {
            synchronized (object) {
                try {
                    i = db.update(tableName, values, whereClause, whereArgs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return i;
    }
    /**
     * 仅供DB内部使用，非DB文件不要调用此方法，用update
     */
    protected int updateNoSynchronized(final String tableName, final ContentValues values,
            final String whereClause, final String[] whereArgs) {
        int i = -1;
        synchronized (this) {
            try {
                i = db.update(tableName, values, whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    /**
     * 返回db的锁对象
     */
    public Object getLockObject() {
        // This is the one static object shared by every instance and subclass, so holding it
        // blocks the locked operations of every DAO.
        return object;
    }

    /**
     * Begins a transaction. Transactions can be nested.
     */
    public void beginTransaction() {
        // The three transaction methods do nothing while db is null; each begin needs a matching
        // endTransaction, and the work is committed only if setTransactionSuccessful was called
        // before that end.
        if (db != null) {
            db.beginTransaction();
        }
    }

    /**
     * Ends a transaction.
     */
    public void endTransaction() {
        if (db != null) {
            db.endTransaction();
        }
    }

    /**
     * Marks the current transaction as successful. Do not do any more database work between calling this and calling endTransaction.
     */
    public void setTransactionSuccessful() {
        if (db != null) {
            db.setTransactionSuccessful();
        }
    }

    /**
     * Closing the helper closes its database, so db then refers to a closed connection; a later
     * openDatabase call sees isOpen return false and opens a new one.
     */
    public void close() {
        synchronized (this) {
            synchronized (object) {
                dbHelper.close();
            }
        }
    }
}
