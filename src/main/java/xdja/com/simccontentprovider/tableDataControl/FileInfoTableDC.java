/*
 * Defines the SQLite file-attachment table, its column names, and the row operations keyed on the
 * message id column. createTable builds the schema once; the instance methods then read, test,
 * update and delete rows by message id, each using the open database the caller passes in. Query
 * methods return an open Cursor that the caller must close, or null if the query threw. update and
 * delete return the affected row count, or -1.
 */
package xdja.com.simccontentprovider.tableDataControl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class FileInfoTableDC {
    public static final String TABLE_NAME = "t_simc_fileInfo";
    public static final String ID = "_id";
    public static final String MESSAGE_ID = "c_messageId";//消息id
    public static final String UPLOAD_URL = "c_upLoadUrl";//上传路径
    public static final String DOWNLOAD_URL = "c_downLoadUrl";//下载路径
    public static final String FILE_NAME = "c_name";//文件名称（不包含扩展名）
    public static final String EXTENSION_NAME = "c_ext";//文件扩展名
    public static final String FILE_SIZE = "n_size";//文件压缩前大小
    public static final String TRANSFER_SIZE = "n_length";//文件上传或下载的长度
    public static final String SEC_KEY = "c_secKey";//加密的key值
    public static final String SEC_LIST = "c_sec";//加密属性列表，没有为0
    public static final String SEC_VERSION = "c_encVersion";//加密版本
    public static final String DIGEST = "c_digest";//摘要
    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";

    /**
     * Builds and runs a CREATE TABLE with no IF NOT EXISTS, so it must run only when the table is
     * absent; SQLite throws if the table already exists. Sizes, transfer length and encryption
     * version are integer columns, the rest are TEXT, and _id autoincrements.
     */
    public static void createTable(SQLiteDatabase db){
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ");
        sql.append(TABLE_NAME);
        sql.append("(");
        sql.append(ID);
        sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        sql.append(MESSAGE_ID);
        sql.append(" TEXT ,");
        sql.append(UPLOAD_URL);
        sql.append(" TEXT ,");
        sql.append(DOWNLOAD_URL);
        sql.append(" TEXT ,");
        sql.append(FILE_NAME);
        sql.append(" TEXT ,");
        sql.append(EXTENSION_NAME);
        sql.append(" TEXT ,");
        sql.append(FILE_SIZE);
        sql.append(" integer ,");
        sql.append(TRANSFER_SIZE);
        sql.append(" integer ,");
        sql.append(SEC_KEY);
        sql.append(" TEXT ,");
        sql.append(SEC_LIST);
        sql.append(" TEXT ,");
        sql.append(SEC_VERSION);
        sql.append(" integer ,");
        sql.append(DIGEST);
        sql.append(" TEXT ,");
        sql.append(PREPARE_COLUMN1);
        sql.append(" TEXT ,");
        sql.append(PREPARE_COLUMN2);
        sql.append(" TEXT ,");
        sql.append(PREPARE_COLUMN3);
        sql.append(" TEXT ,");
        sql.append(PREPARE_COLUMN4);
        sql.append(" TEXT ,");
        sql.append(PREPARE_COLUMN5);
        sql.append(" TEXT ");
        sql.append(");");
        db.execSQL(sql.toString());
    }


    /**
     * Returns every row in no stated order. Gives null if rawQuery throws; otherwise it gives an
     * open cursor that the caller closes.
     */
    public Cursor queryAll(SQLiteDatabase db){
        Cursor cursor = null;
        String sql = "select * from " + TABLE_NAME;
        try {
            cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Matches on the message id column, not _id, bound as a ? argument. Every attachment row that
     * shares that message id comes back.
     */
    public Cursor queryById(SQLiteDatabase db,String id){
        Cursor cursor = null;
        String sql = "select * from " + TABLE_NAME + " where " + MESSAGE_ID + " = ?";
        try {
            cursor = db.rawQuery(sql, new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Uses the same match as queryById but only reports whether at least one row exists. It closes
     * its cursor in finally, and any exception yields false.
     */
    public boolean queryExist(SQLiteDatabase db,String id){
        boolean b = false;
        String sql = "select * from " + TABLE_NAME + " where " + MESSAGE_ID + " = ?";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{id});
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0){
                    b = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return b;
    }

    /**
     * Takes the message id from values itself and uses it as the WHERE key, so it is also written
     * back unchanged. Every row with that id is updated. A missing id or a null db returns -1
     * without touching the database.
     */
    public int update(SQLiteDatabase db, ContentValues values){
        String id = values.getAsString(MESSAGE_ID);
        if (TextUtils.isEmpty(id) || db == null) {
            return  -1;
        }
        int i = -1;
        try {
            // On success this is the number of updated rows, which is 0 when no row matches.
            i = db.update(TABLE_NAME, values, MESSAGE_ID + " = ?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Deletes all rows with this message id. Returns the deleted count, or -1 for an empty id, a
     * null db or a thrown exception.
     */
    public int delete(SQLiteDatabase db, String messageId){
        if (TextUtils.isEmpty(messageId) || db == null) {
            return  -1;
        }
        int i = -1;
        try {
            i = db.delete(TABLE_NAME, MESSAGE_ID + " = ?", new String[]{messageId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }
}
