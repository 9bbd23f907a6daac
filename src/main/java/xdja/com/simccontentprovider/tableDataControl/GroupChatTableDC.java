/*
 * Manages one group-chat message table whose name is set per instance, so several tables can share
 * this schema. Rows are keyed by message id for update, delete and existence checks, and ordered
 * by the sort-time column for paging, draft, media and mention queries. The paging methods run a
 * first query to find a boundary sort time, close it, then run a second query for the rows to
 * return. Returned cursors are open and owned by the caller; a thrown exception usually yields
 * null.
 */
package xdja.com.simccontentprovider.tableDataControl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simccontentprovider.bean.MessageType;

public class GroupChatTableDC {
    public static final String TABLE_NAME = "t_simc_groupMessage";
    public static final String ID = "_id";
    public static final String MESSAGE_ID = "c_messageId";//消息id
    public static final String GROUP_ID = "c_groupId";//群id
    public static final String ACCOUNT = "c_account";//用户id
    public static final String CONTENT = "c_content";//消息内容,用于预览用到
    public static final String MSG_TYPE = "n_msgType";//0文本,1图片,2语音,3视频,4文件,5位置
    public static final String ISMINE = "n_isMine";//0接收,1发送
    public static final String SHOW_TIME = "n_showTime";//显示用的时间
    public static final String SORT_TIME = "n_sortTime";//排序时间
    public static final String NEED_UPDATETIME = "n_needUpdateTime";//是否更新显示时间 0不用更新,1需要更新
    public static final String STATE = "n_state";//文本使用,传输状态,0草稿,1发送中,2发送失败,3未读,4已读,5请求限时传输,6请求对方第一次传输,7对方未在指定时间发起第一次传输,8发起第一次传输超时,9请求更新限时时间,10对方拒绝限时传输,
    // 11对方拒绝或未接受第一次传送,12等待下传,13下传中,14下传成功,15下传失败,16请求对方下传,17已取消,18发起第一次下传,19非自己禁止重传,20自己禁止重传成功
    public static final String LIMIT_TIME = "n_limitTime";//限时时间
    public static final String STATE_LEVEL = "n_stateLevel";//提示等别
    public static final String AT_LIST = "c_atList";//@列表
    public static final String IS_ATME = "n_isAtMe";//@我
    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";

    /**
     * Every instance method reads and writes this table; none of them uses the static TABLE_NAME
     * constant.
     */
    private String mTableName;

    public GroupChatTableDC(String tableName) {
        this.mTableName = tableName;
    }

    /**
     * Not static, because the table name comes from the instance; it fails if that table already
     * exists. n_isAtMe is NOT NULL with default 0, so rows inserted without it count as not
     * mentioning me.
     */
    public void createTable(SQLiteDatabase db){
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ");
        sql.append(mTableName);
        sql.append("(");
        sql.append(ID);
        sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        sql.append(MESSAGE_ID);
        sql.append(" TEXT ,");
        sql.append(GROUP_ID);
        sql.append(" TEXT ,");
        sql.append(ACCOUNT);
        sql.append(" TEXT ,");
        sql.append(CONTENT);
        sql.append(" TEXT ,");
        sql.append(MSG_TYPE);
        sql.append(" integer ,");
        sql.append(ISMINE);
        sql.append(" integer ,");
        sql.append(SHOW_TIME);
        sql.append(" integer ,");
        sql.append(SORT_TIME);
        sql.append(" integer ,");
        sql.append(NEED_UPDATETIME);
        sql.append(" integer ,");
        sql.append(STATE);
        sql.append(" integer ,");
        sql.append(LIMIT_TIME);
        sql.append(" integer ,");
        sql.append(STATE_LEVEL);
        sql.append(" integer ,");
        sql.append(AT_LIST);
        sql.append(" TEXT ,");
        sql.append(IS_ATME);
        sql.append(" integer ");
        sql.append(" not null ");
        sql.append(" default ");
        sql.append("(0)");
        sql.append(",");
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


    public Cursor queryAll(SQLiteDatabase db){
        Cursor cursor = null;
        String sql = "select * from " + mTableName;
        try {
            cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }


    /**
     * Matches on the message id, not _id.
     */
    public Cursor queryById(SQLiteDatabase db,String id){
        Cursor cursor = null;
        String sql = "select * from " + mTableName + " where " + MESSAGE_ID + " = ?";
        try {
            cursor = db.rawQuery(sql, new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns true only when at least one row has the message id. The cursor is closed in finally,
     * and exceptions give false.
     */
    public boolean queryExist(SQLiteDatabase db,String id){
        boolean b = false;
        String sql = "select * from " + mTableName + " where " + MESSAGE_ID + " = ?";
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
     * Single-message update: the message id inside values is the key.
     */
    public int update(SQLiteDatabase db,ContentValues values){
        String id = values.getAsString(MESSAGE_ID);
        if (TextUtils.isEmpty(id) || db == null) {
            return  -1;
        }
        int i = -1;
        try {
            i = db.update(mTableName, values, MESSAGE_ID + " = ?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Multi-message update. id is a comma-separated list such as "a, 'b'", which splitIdList turns
     * into ["a","b"]. One ? placeholder is built per entry, giving " in (?,?)" bound to those
     * values. Returns the updated count, or -1 on a null db or an exception.
     */
    public int update(SQLiteDatabase db,ContentValues values,String id){
        String[] idArgs = splitIdList(id);
        StringBuilder placeholders = new StringBuilder();
        for (int k = 0; k < idArgs.length; k++) {
            if (k > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
        }
        String defValue = " in (" + placeholders + ")";
        if (TextUtils.isEmpty(defValue) || db == null) {
            return  -1;
        }
        int i = -1;
        try {
            i = db.update(mTableName, values, MESSAGE_ID + defValue, idArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Splits on commas, trims each part, and strips a matching pair of single or double quotes,
     * turning doubled quotes inside into one, so 'it''s' becomes it's. Parts that end up empty,
     * such as '' or a blank between two commas, are dropped. Null input gives an empty array.
     */
    private static String[] splitIdList(String ids) {
        List<String> result = new ArrayList<String>();
        if (ids != null) {
            for (String part : ids.split(",")) {
                String value = part.trim();
                // A part needs at least two characters to hold both an opening and a closing
                // quote, so a lone quote stays as it is.
                if (value.length() >= 2) {
                    char first = value.charAt(0);
                    char last = value.charAt(value.length() - 1);
                    if (first == last && (first == '\'' || first == '"')) {
                        String quote = String.valueOf(first);
                        value = value.substring(1, value.length() - 1).replace(quote + quote, quote);
                    }
                }
                if (!value.isEmpty()) {
                    result.add(value);
                }
            }
        }
        return result.toArray(new String[0]);
    }

    /**
     * Deletes every row with this message id. Returns -1 on an empty id, a null db or an
     * exception.
     */
    public int delete(SQLiteDatabase db, String id){
        if (TextUtils.isEmpty(id) || db == null) {
            return  -1;
        }
        int i = -1;
        try {
            i = db.delete(mTableName, MESSAGE_ID  + " = ?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public Cursor queryDraft(SQLiteDatabase db) {
        Cursor cursor = null;
        String sql = "select * from " + mTableName + " where " + STATE + " = 0 and " + ISMINE + " =1" + " ";
        try {
            cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Concatenates the image type key into the SQL rather than binding it; results come oldest
     * first.
     */
    public Cursor queryImageList(SQLiteDatabase db) {
        Cursor cursor = null;
        String sql = "select * from " + mTableName + " where " + MSG_TYPE+ " = " + MessageType.IMAGE.getKey() + " ORDER BY " + SORT_TIME + " ASC ";
        try {
            cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Works like queryImageList, but for the video type key.
     */
    public Cursor queryVideoList(SQLiteDatabase db) {
        Cursor cursor = null;
        String sql = "select * from " + mTableName + " where " + MSG_TYPE+ " = " + MessageType.VIDEO.getKey() + " ORDER BY " + SORT_TIME + " ASC ";
        try {
            cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }


    /**
     * Returns rows from the message with this id up to, but excluding, the sort time sort, oldest
     * first. If the id is not found, the empty lookup cursor (or null) comes back. When oldStatus
     * is below 1 the whole range is returned. Otherwise oldStatus caps it: if the range holds more
     * rows than that, only the newest oldStatus rows below sort are returned. Example: a message
     * at sort time 100, sort 500, 30 rows in range and oldStatus 20 give the 20 newest rows below
     * 500, not reaching back to the message.
     */
    public Cursor queryMessageListById(SQLiteDatabase db, String id, int oldStatus,long sort) {
        Cursor cursor = null;
        Cursor sortTimeCusor = null;
        long sortTime = 0;
        try {
            String sql = "select n_sortTime from " + mTableName + " where " + MESSAGE_ID + " = ?";
            sortTimeCusor = db.rawQuery(sql, new String[]{id});
            if(sortTimeCusor != null && sortTimeCusor.getCount() > 0){
                sortTimeCusor.moveToNext();
                sortTime = sortTimeCusor.getLong(sortTimeCusor.getColumnIndex(GroupChatTableDC.SORT_TIME));
                // Closes and clears the lookup cursor so that the later paths and the catch block
                // do not return it.
                sortTimeCusor.close();
                sortTimeCusor = null;
            }else {
                return sortTimeCusor;
            }
            if(oldStatus < 1){
                cursor = db
                        .rawQuery("select * from " + mTableName + " where " + GroupChatTableDC.SORT_TIME + " >=" + sortTime + " and " + GroupChatTableDC.SORT_TIME +
                        "<" + sort + " ORDER BY " + GroupChatTableDC.SORT_TIME + " ASC ", null);
            }else {
                // Counts the range first to decide whether oldStatus trims it.
                sortTimeCusor = db.rawQuery("select count(*) from " + mTableName + " where " + GroupChatTableDC.SORT_TIME + " >=" + sortTime + " and " + GroupChatTableDC.SORT_TIME +
                        "<" + sort, null);
                if (sortTimeCusor !=null && sortTimeCusor.getCount() > 0){
                    sortTimeCusor.moveToNext();
                    int size = sortTimeCusor.getInt(0);
                    sortTimeCusor.close();
                    sortTimeCusor = null;
                    if(size > oldStatus){
                        sql = "SELECT * FROM (SELECT * FROM " + mTableName + " WHERE " + GroupChatTableDC.SORT_TIME + " <"
                                + sort + " ORDER BY " + GroupChatTableDC.SORT_TIME + " DESC limit 0," + oldStatus + ") ORDER BY "
                                + GroupChatTableDC.SORT_TIME + " ASC";
                    }else {
                        sql = "select * from " + mTableName + " where " + GroupChatTableDC.SORT_TIME +
                                " >=" + sortTime + " and " + GroupChatTableDC.SORT_TIME + "<" + sort + " ORDER BY " + GroupChatTableDC.SORT_TIME + " ASC ";
                    }
                    cursor =  db.rawQuery(sql, null);
                }else {
                    // An empty or null count result is returned as it is.
                    cursor = sortTimeCusor;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After an exception the result is whichever lookup cursor is still held: null unless
            // the count cursor was already open.
            cursor = sortTimeCusor;
        }
        return cursor;
    }


    /**
     * Pages history backwards. It takes the newest limitValues rows: all rows if sortTime is
     * negative, otherwise only those below sortTime. It then re-queries from the oldest of them,
     * so rows sharing that boundary sort time all come back, even past the limit. Example: limit 2
     * with sort times 10, 20, 20, 30 picks 30 and one 20, then returns 20, 20, 30. An empty first
     * page returns that empty cursor.
     */
    public Cursor queryListByLimit(SQLiteDatabase db,long sortTime,int limitValues) {
        Cursor cursor = null;
        String firstLimitSql;
        try {
            if(sortTime < 0){
                firstLimitSql = "SELECT * FROM (SELECT * FROM " + mTableName + " ORDER BY " + SORT_TIME + "  DESC limit 0,"
                        + limitValues + ") ORDER BY " + SORT_TIME + "  ASC";
            }else {
                firstLimitSql = "SELECT * FROM (SELECT * FROM " + mTableName + " WHERE " + SORT_TIME + " <" + sortTime + " ORDER BY "
                        + SORT_TIME + " DESC limit 0," + limitValues + ") ORDER BY " + SORT_TIME + " ASC";
            }
            cursor = db.rawQuery(firstLimitSql, null);
            if(cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                long firstTime = cursor.getLong(cursor.getColumnIndex(SORT_TIME));
                cursor.close();
                cursor = null;
                String sql = "SELECT * FROM " + mTableName + " WHERE " + SORT_TIME + " >=" + firstTime;
                // Adds the same upper bound as the first query, but only when sortTime is
                // positive.
                if(sortTime > 0){
                    sql = sql + " and " + SORT_TIME + " <" + sortTime;
                }
                sql = sql + " ORDER BY " + SORT_TIME + " ASC ";
                cursor =  db.rawQuery(sql, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Takes the newest unReadCount received rows (n_isMine 0 or null) and returns the oldest of
     * them, the first of the unread run. Example: received sort times 10, 20, 30, 40 with
     * unReadCount 3 give the row at 20.
     */
    public  Cursor queryfirstNewMessage(SQLiteDatabase db, int unReadCount){
        Cursor cursor = null;
        try {
            String sql = "select * from (select * from " + mTableName  + " where " + ISMINE + "=0" + " or " + ISMINE + " is null " +
                    " ORDER BY " + SORT_TIME + " DESC LIMIT 0," + unReadCount + ") " + " ORDER BY " + SORT_TIME + " LIMIT 0,1";
            cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Selects received messages that mention me and have a state value below 6.
     */
    public Cursor queryAtList(SQLiteDatabase db) {
        Cursor cursor = null;
        String sql = "select * from " + mTableName + " where " + IS_ATME + " = 1 and " + ISMINE + " = 0 and " + STATE + " < 6";
        try {
            cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }
}
