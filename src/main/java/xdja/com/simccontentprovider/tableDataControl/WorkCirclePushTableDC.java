/*
 * Creates and queries a SQLite table of work-circle push notifications whose n_status marks each
 * one as received (0) or read (1). Lookups by comment, by topic plus sender plus mode, and by
 * unread status return open cursors the caller must close. The two update methods either flip
 * status in bulk or rewrite one row by _id. The methods keep no state and swallow SQL exceptions,
 * returning null or -1 after printing them.
 */
package xdja.com.simccontentprovider.tableDataControl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class WorkCirclePushTableDC {

    public final static String TABLE_NAME = "t_simc_workcircle_push";

    public final static String ID = "_id";
    public final static String FROM_ID = "c_fromId";
    public final static String TO_ID = "c_toId";
    public final static String COMMENT_ID = "c_commentId";
    public final static String TOPIC_ID = "c_topicId";
    public final static String STATUS = "n_status";//推送的通知。 0：已收到；1：已读
    public final static String CONTENT = "c_content";//  内容
    public final static String CREATE_TIME = "c_createTime";//创建时间
    public final static String MODE = "n_mode";     //模式
    /**
     * Not a table column: it only names the count(*) result of queryUnReadCount, so that cursor is
     * read by this alias.
     */
    public final static String NOTREAD_COUNT = "n_notReadCount";       // 未读信息数量
    public final static String TOPICICONURL = "c_topicIconUrl";     // 话题 icon
    public final static String TOPICSUMMARY = "c_topicSummary";     // 话题简介
    public final static String PREPARE_COLUMN1 = "c_prepareColumn1";
    public final static String PREPARE_COLUMN2 = "c_prepareColumn2";
    public final static String PREPARE_COLUMN3 = "c_prepareColumn3";
    public final static String PREPARE_COLUMN4 = "c_prepareColumn4";
    public final static String PREPARE_COLUMN5 = "c_prepareColumn5";

    /**
     * IF NOT EXISTS makes repeat calls a no-op. STATUS is not null with a default of 0, so a row
     * inserted without a status counts as unread.
     */
    public static void createTable(SQLiteDatabase db)  {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ");
        builder.append(TABLE_NAME);
        builder.append("(");
        builder.append(ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,");
        builder.append(FROM_ID      + " TEXT ,");
        builder.append(TO_ID        + " TEXT ,");
        builder.append(COMMENT_ID   + " TEXT ,");
        builder.append(TOPIC_ID     + " TEXT ,");
        builder.append(STATUS       + " integer  not null  default (0),");
        builder.append(CONTENT      + " TEXT ,");
        builder.append(CREATE_TIME      + " TEXT ,");
        builder.append(MODE + " integer ,");
        builder.append(TOPICICONURL + " TEXT ,");
        builder.append(TOPICSUMMARY + " TEXT ,");
        builder.append(PREPARE_COLUMN1 + " TEXT ,");
        builder.append(PREPARE_COLUMN2 + " TEXT ,");
        builder.append(PREPARE_COLUMN3 + " TEXT ,");
        builder.append(PREPARE_COLUMN4 + " TEXT ,");
        builder.append(PREPARE_COLUMN5 + " TEXT ");
        builder.append(");");

        String createStr = builder.toString();
        db.execSQL(createStr);
    }
    public Cursor exist(SQLiteDatabase db , String commentId) {

        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(TABLE_NAME).append(" where ").append(COMMENT_ID).append(" = ?");
        Cursor cursor = null;
        try {
            // String.valueOf turns a null commentId into the text "null", which is then matched
            // literally rather than as SQL NULL.
            cursor = db.rawQuery(sb.toString(), new String[]{String.valueOf(commentId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public Cursor queryAll(SQLiteDatabase db){
        Cursor cursor = null;
        try{
            // The descending sort runs on the TEXT create time, so it compares strings: "9" sorts
            // ahead of "10".
            String condition = "select * from " + TABLE_NAME +" order by "+CREATE_TIME+" desc";
            cursor = db.rawQuery(condition, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return cursor;
    }

    public Cursor queryPraise(SQLiteDatabase db , String topid , String fromid , int mode) {

        StringBuilder sb = new StringBuilder();
        // mode is an int appended straight into the SQL, while the topic and sender ids are bound
        // as the two ? arguments, in that order.
        sb.append("select * from ").append(TABLE_NAME)
                .append(" where ").append(TOPIC_ID).append(" = ? and ")
                .append(FROM_ID).append(" = ? and ")
                .append(MODE).append(" = ").append(mode);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sb.toString(), new String[]{String.valueOf(topid), String.valueOf(fromid)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public Cursor queryUnRead (SQLiteDatabase db){

        Cursor cursor = null;
        try{
            String condition = "select * from " + TABLE_NAME +" where " + STATUS +" = 0 order by "+CREATE_TIME+" desc";
            cursor = db.rawQuery(condition, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return cursor;
    }

    public Cursor queryUnReadCount (SQLiteDatabase db){

        Cursor cursor = null;
        try{
            // Yields a single-row cursor whose one column is n_notReadCount. With no unread rows
            // the value is 0, not an empty cursor.
            String condition = "select count(*) as " + NOTREAD_COUNT +" from " + TABLE_NAME +" where " + STATUS +" = 0";
            cursor = db.rawQuery(condition, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return cursor;
    }


    // marks every unread push as read
    public int update(SQLiteDatabase db) {
        // Binds "0" as the status argument. The return is the number of rows moved from 0 to 1, or
        // -1 if the update throws.
        int result = -1;
        try {
            ContentValues values = new ContentValues();
            values.put(STATUS, 1);
            result = db.update(TABLE_NAME, values, "n_status = ?", new String[]{"0"});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int update(SQLiteDatabase db , ContentValues values)
    {
        if((values==null)||(db == null)) return -1;

        // The row is chosen by the _id taken from values. Since values also carries _id, it is
        // written back unchanged alongside the other fields. A missing or empty _id returns -1
        // without touching the table.
        String id = values.getAsString(ID);
        if((   TextUtils.isEmpty(id)|| (db == null))) return -1;

        int result = -1;
        try
        {
            result = db.update(TABLE_NAME,
                    values,
                    "_id = ? ",
                    new String[]{id});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
}
