/*
 * Base for table helpers: each subclass supplies a table name, the key column used in WHERE
 * clauses and its CREATE statement. In return it inherits insert, clear, query-all, keyed update,
 * keyed delete and keyed query, all built from those two names. The write methods catch
 * exceptions, print the stack trace and return -1 instead of throwing. The query methods return a
 * Cursor that the caller must close, or null when the query throws. The _id and spare column names
 * are package-private so subclasses in this package can use them in their schemas.
 */
package com.ralvalor.jxclient.appcenter.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * @description 数据库表操作基类 所有表均需要继承自该类
 */

public abstract class BaseTable {
    /**
     * 数据库表主键
     */
    static final String ID = "_id";
    /**
     * 备用列1
     */
    static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    /**
     * 备用列2
     */
    static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    /**
     * 备用列3
     */
    static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    /**
     * 备用列4
     */
    static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    /**
     * 备用列5
     */
    static final String PREPARE_COLUMN5 = "c_prepareColumn5";

    /**
     * 获取表名
     * @return 表名
     */
    public abstract String getTableName();

    /**
     * 获取where 条件的列名
     * @return 列名
     */
    public abstract String getWhereColumn();

    /**
     * 创建表
     * @param db SQLiteDatabase
     */
    public abstract void createTable(SQLiteDatabase db);

    /**
     * 插入操作
     * @param db SQLiteDatabase
     * @param values 参数
     */
    public long insert(SQLiteDatabase db, ContentValues values){
        // Null values and a null database both give -1, so callers cannot tell these cases apart
        // from a rejected insert.
        if(values == null) return -1;
        if (null != db) {
            try {
                long rowId = db.insert(getTableName(), null, values);
                return rowId;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * A null WHERE clause deletes every row and returns the count removed; the result stays -1 for
     * a null database or a caught exception.
     */
    public int clearTable(SQLiteDatabase db){
        int row = -1;
        if(null != db){
            try {
                row = db.delete(getTableName(),null,null);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return row;
    }

    /**
     * There is no null check on db here: a null handle throws inside the try, and the method
     * returns a null cursor.
     */
    public Cursor queryAll(SQLiteDatabase db){
        Cursor cursor = null;
        try {
            String sql = "select * from "+getTableName();
            // The returned cursor is positioned before the first row, and the caller owns it and
            // must close it.
            cursor = db.rawQuery(sql,null);
        } catch (Exception e){
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * 单条记录更新操作
     * @param db SQLiteDatabase
     * @param values 参数
     * @param whereColumnValue where 条件字段的值
     */
    public int update(SQLiteDatabase db, ContentValues values, String whereColumnValue){
        if(values == null) return -1;
        if (null != db) {
            try {
                String columnName = getWhereColumn();
                // Every row whose key column equals the value is changed. For DownLoadTable the
                // clause is "n_fileId = ?". The result is the number of rows changed, which can be
                // 0.
                return db.update(getTableName(), values, columnName+" = ?", new String[]{whereColumnValue});
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * 通过Id删除
     * @param db SQLiteDatabase
     * @param deleteValueById id的值
     */
    public int deleteItemById(SQLiteDatabase db, String deleteValueById){
        int row = -1;
        if (null != db) {
            try {
                String columnName = getWhereColumn();
                // Like update, this removes every row whose key column equals the value and
                // reports how many were removed.
                row = db.delete(getTableName(), columnName + " = ?", new String[]{deleteValueById});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return row;
    }


    /**
     * 通过Id查询
     * @param db SQLiteDatabase
     * @param whereColumnValue id的值
     * @return Cursor
     */
    public Cursor getItemById(SQLiteDatabase db, String whereColumnValue){
        try {
            String columnName = getWhereColumn();
            String sql = "select * from "+getTableName() + " where " + columnName + " = ?";
            // The value is bound as an argument. The caller must move the cursor to a row before
            // reading it and must close it.
            return db.rawQuery(sql, new String[]{whereColumnValue});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
