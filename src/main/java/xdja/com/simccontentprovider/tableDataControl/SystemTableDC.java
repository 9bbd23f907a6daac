/*
 * Holds system messages in a fixed table keyed by c_messageId, with content, type, a time and five
 * c_prepareColumn text columns. createTable must run first; the instance methods then query,
 * check, update and delete by message id, binding the id as a parameter. Read methods return open
 * cursors for the caller to close, except queryExist, which closes its own.
 */
package xdja.com.simccontentprovider.tableDataControl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class SystemTableDC {

    public static final String ID                 = "_id";
    public static final String MESSAGE_ID = "c_messageId";
    public static final String CONTENT            = "c_content";
    public static final String MSG_TYPE = "n_msgType";
    public static final String TIME = "n_time";
    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";

    public static final String TABLE_NAME= "t_simc_systemMessage";

    public static void createTable(SQLiteDatabase db){


        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ")
                .append(TABLE_NAME).append("(")
                .append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT ,")
                .append(MESSAGE_ID).append(" TEXT ,")
                .append(CONTENT).append(" TEXT ,")
                .append(MSG_TYPE).append(" integer ,")
                .append(TIME).append(" integer ,")
                .append(PREPARE_COLUMN1).append(" TEXT ,")
                .append(PREPARE_COLUMN2).append(" TEXT ,")
                .append(PREPARE_COLUMN3).append(" TEXT ,")
                .append(PREPARE_COLUMN4).append(" TEXT ,")
                .append(PREPARE_COLUMN5).append(" TEXT ")
                .append(");");

        db.execSQL(sql.toString());
    }

    /**
     * Returns all rows, with no ORDER BY, or null if the query throws.
     */
    public Cursor queryAll(SQLiteDatabase db){
        String sql = "select * from "+TABLE_NAME;
        Cursor cursor ;
        try{
            cursor = db.rawQuery(sql , null);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return cursor;

    }

    /**
     * Returns rows matching one message id; null when the query throws.
     */
    public Cursor queryById(SQLiteDatabase db,String id) {
        String sql = "select * from " + TABLE_NAME + " where " + MESSAGE_ID + " = ?";
        Cursor cursor ;
        try {
            cursor = db.rawQuery(sql, new String[]{id});
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return cursor;
    }

    /**
     * True when at least one row has this id; false if none does or the query throws. The cursor
     * is closed in finally.
     */
    public boolean queryExist(SQLiteDatabase db,String id) {

        String sql = "select * from " + TABLE_NAME + " where " + MESSAGE_ID + " = ?" ;
        boolean exist = false ;
        Cursor cursor = null ;
        try {

            cursor = db.rawQuery(sql, new String[]{id});
            if(cursor != null){
                exist = cursor.getCount() >0 ;
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }
        return exist ;
    }

    /**
     * The id comes from values' c_messageId, and values are written as given; returns the rows
     * changed, or -1 for a missing id, a null db or an exception. values must not be null, as
     * getAsString is called on it before any check.
     */
    public int update(SQLiteDatabase db ,ContentValues values){
        String id = values.getAsString(MESSAGE_ID);
        if(TextUtils.isEmpty(id) || db == null){
            return -1 ;
        }
        int i ;
        try {
            i = db.update(TABLE_NAME,values,MESSAGE_ID+" = ?", new String[]{id});
        }catch (Exception e){
            e.printStackTrace();
            return -1;
        }
        return i;
    }

    /**
     * Unlike the chat table's delete, this takes the id inside ContentValues; returns the rows
     * deleted, or -1 for an empty id, a null db or an exception.
     */
    public int delete(SQLiteDatabase db ,ContentValues values) {
        String id = values.getAsString(MESSAGE_ID);
        if(TextUtils.isEmpty(id) || db == null){
            return -1 ;
        }
        int i ;
        try {
            i = db.delete(TABLE_NAME, MESSAGE_ID+" = ?", new String[]{id});
        }catch (Exception e){
            e.printStackTrace();
            return -1 ;
        }
        return i ;
    }
}
