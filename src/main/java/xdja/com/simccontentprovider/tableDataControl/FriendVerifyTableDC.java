/*
 * Defines the friend-verification SQLite table and its row operations, keyed on the _id column.
 * createTable builds the schema; queries return open cursors that the caller closes, and
 * updateReadedAll marks every row as read.
 */
package xdja.com.simccontentprovider.tableDataControl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class FriendVerifyTableDC {
    public static final String TABLE_NAME = "t_simc_friend_verify";
    public static final String ID = "_id";
    public static final String OWNER_ID = "c_ownerId";//申请者账号
    public static final String ISMINE = "n_isMine";//是否是自己
    public static final String CONTENT = "c_content";//验证信息
    public static final String DATE = "n_date";//时间
    public static final String STATE = "n_state";//验证状态
    public static final String ISREAD = "n_isRead";//是否已读


    /**
     * _id is plain TEXT here, not an autoincrement key, so callers must supply its value on
     * insert. n_isRead defaults to 0 and cannot be null.
     */
    public static void createTable(SQLiteDatabase db){
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ");
        sql.append(TABLE_NAME);
        sql.append("(");
        sql.append(ID);
        sql.append(" TEXT ,");
        sql.append(ISMINE);
        sql.append(" integer ,");
        sql.append(OWNER_ID);
        sql.append(" TEXT ,");
        sql.append(CONTENT);
        sql.append(" TEXT ,");
        sql.append(DATE);
        sql.append(" integer ,");
        sql.append(STATE);
        sql.append(" integer ,");
        sql.append(ISREAD);
        sql.append(" integer  not null  default (0)");
        sql.append(");");
        db.execSQL(sql.toString());
    }


    public Cursor queryAll(SQLiteDatabase db){
        Cursor cursor = null;
        // Orders rows newest first by the date column.
        String sql = "select * from " + TABLE_NAME + " order by " + DATE  + " desc";
        try {
            cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public Cursor queryById(SQLiteDatabase db,String id){
        Cursor cursor = null;
        String sql = "select * from " + TABLE_NAME + " where " + ID + " = ?";
        try {
            cursor = db.rawQuery(sql, new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * The _id in values selects the row and is rewritten with the same value. Returns -1 when _id
     * is empty, db is null or the update throws.
     */
    public int update(SQLiteDatabase db, ContentValues values){
        String id = values.getAsString(ID);
        if (TextUtils.isEmpty(id) || db == null) {
            return  -1;
        }
        int i = -1;
        try {
            i = db.update(TABLE_NAME, values, ID + " = ?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Removes rows whose _id equals id. Returns the deleted count, or -1 on an empty id, a null db
     * or an exception.
     */
    public int delete(SQLiteDatabase db, String id){
        if (TextUtils.isEmpty(id) || db == null) {
            return  -1;
        }
        int i = -1;
        try {
            i = db.delete(TABLE_NAME, ID + " = ?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Sets n_isRead to 1 on every row, with no WHERE clause. Returns 1 once execSQL finishes
     * rather than the number of changed rows, and -1 if it throws.
     */
    public int updateReadedAll(SQLiteDatabase db){
        int i = -1;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("update ");
            sql.append(TABLE_NAME);
            sql.append(" set ");
            sql.append(ISREAD);
            sql.append(" = 1");
            db.execSQL(sql.toString());
            i = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }
}
