/*
 * Builds and queries one chat-message table whose name is the string passed to the constructor, so
 * each instance works on its own table. createTable must run before the query, update and delete
 * methods, which all splice that name into their SQL. The paging queries pick a window of rows by
 * n_sortTime in descending order, then sort it ascending so callers read oldest first. Most read
 * methods hand back open cursors the caller must close, and return null, or a cursor from an
 * earlier step, when a query throws. Write methods return -1 on bad input or failure.
 */
package xdja.com.simccontentprovider.tableDataControl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import xdja.com.simccontentprovider.bean.MessageType;

public class SingleChatTableDC {
    public static final String ID                 = "_id";
    public static final String MESSAGE_ID = "c_messageId";
    public static final String OWNER_ID = "c_ownerId";
    public static final String CONTENT            = "c_content";
    public static final String MSG_TYPE = "n_msgType";
    public static final String MESSAGE_SOURCE    = "n_msgSource";
    public static final String ISMINE = "n_isMine";
    public static final String SHOW_TIME = "n_showTime";
    public static final String SORT_TIME = "n_sortTime";
    public static final String NEED_UPDATETIME = "n_needUpdateTime";
    public static final String STATE = "n_state";
    public static final String LIMIT_TIME = "n_limitTime";
    public static final String STATE_LEVEL = "n_stateLevel";
    public static final String CSSESSION_ID = "c_cssessionId";
    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";

    public static final String TABLE_NAME= "t_simc_chatMessage";

    /**
     * Table name used by every statement below; it is concatenated unquoted into the SQL, so it
     * must be a valid SQLite identifier.
     */
    private String mchatTableName = "" ;

    public SingleChatTableDC(String userName){
        mchatTableName = userName;
    }

   /**
    * Creates the per-user table with an autoincrement _id, the message columns and five
    * c_prepareColumn TEXT columns; CREATE TABLE without IF NOT EXISTS throws if the table already
    * exists.
    */
   public void createTable(SQLiteDatabase db){


        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ")
           .append(mchatTableName).append("(")
           .append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT ,")
           .append(MESSAGE_ID).append(" TEXT ,")
           .append(OWNER_ID).append(" TEXT ,")
           .append(CONTENT).append(" TEXT ,")
           .append(MSG_TYPE).append(" integer ,")
           .append(MESSAGE_SOURCE).append(" integer ,")
           .append(ISMINE).append(" integer ,")
           .append(SHOW_TIME).append(" integer ,")
           .append(SORT_TIME).append(" integer ,")
           .append(NEED_UPDATETIME).append(" integer ,")
           .append(STATE).append(" integer ,")
           .append(LIMIT_TIME).append(" integer ,")
           .append(STATE_LEVEL).append(" integer ,")
           .append(CSSESSION_ID).append(" TEXT ,")
           .append(PREPARE_COLUMN1).append(" TEXT ,")
           .append(PREPARE_COLUMN2).append(" TEXT ,")
           .append(PREPARE_COLUMN3).append(" TEXT ,")
           .append(PREPARE_COLUMN4).append(" TEXT ,")
           .append(PREPARE_COLUMN5).append(" TEXT ")
           .append(");");

       db.execSQL(sql.toString());
   }

    /**
     * Returns every row in storage order, since there is no ORDER BY, or null if the query throws.
     */
    public Cursor queryAll(SQLiteDatabase db){
        String sql = "select * from "+mchatTableName;
        Cursor cursor ;
        try{
            cursor = db.rawQuery(sql , null);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return cursor;

    }
    //按showTime分页查询消息，结果按sortTime升序
    public Cursor queryListByLimit(SQLiteDatabase db,long showTime,int page) {
        Cursor cursor = null;
        if (db == null) {
            return cursor;
        }
        try {
            String sql;
            // A negative showTime means start from the newest message; otherwise only rows with
            // n_sortTime below showTime are taken. A showTime of 0 goes to the second branch and
            // so matches only negative sort times.
            if(showTime < 0) {
                sql = "SELECT * FROM (SELECT * FROM " + mchatTableName
                        + " ORDER BY " + SORT_TIME + "  DESC limit 0," + page + ") ORDER BY " + SORT_TIME + "  ASC";
            }else {
                sql = "SELECT * FROM (SELECT * FROM " + mchatTableName
                        + " WHERE " + SORT_TIME + " <" + showTime +" ORDER BY "+ SORT_TIME + " DESC limit 0," + page + ") ORDER BY "+ SORT_TIME + " ASC";
            }
            cursor = db.rawQuery(sql, null);
            // When the first page is empty, that empty cursor itself is returned.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long min = cursor.getLong(cursor.getColumnIndex(SORT_TIME));
                cursor.close();
                cursor  = null ;
                // Re-reads from the smallest sort time of the page upward, so rows that share that
                // boundary time are not cut off. Example: page 2 over sort times 10, 20, 20, 30
                // with showTime -1 takes 30 and 20, min is 20, and the result is 20, 20, 30.
                String sql2 = "SELECT * FROM " + mchatTableName + " WHERE " + SORT_TIME + " >=" + (min);

                // Only a positive showTime caps the range again; for a negative one the result
                // runs up to the newest row.
                if(showTime > 0){
                    sql2 = sql2 + " and " + SORT_TIME + " <"+showTime;
                }
                sql2 = sql2 + " ORDER BY " + SORT_TIME  + " ASC ";
                cursor = db.rawQuery(sql2, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    //取最近page条接收消息中最早的一条
    public Cursor queryfirstNewMessage(SQLiteDatabase db,int page) {
        Cursor cursor;
        try {
            // Limits to rows with n_isMine 0 before taking the newest page of them, and the cursor
            // is empty when no such row exists.
            String sql = "select * from (select * from " + mchatTableName +
                    " where " +ISMINE+"=0" +
                    " ORDER BY " + SORT_TIME + " DESC LIMIT 0," + page + ") " +
                       " ORDER BY " + SORT_TIME +
                    " LIMIT 0,1";
            cursor = db.rawQuery(sql, null);

        } catch (Exception e) {
            e.printStackTrace();
            cursor = null ;
        }
        return cursor;
    }
    public boolean messageIsExite(){
        return false ;
    }
    /**
     * Returns an open cursor over rows whose c_messageId equals id, which is bound as a parameter.
     */
    public Cursor queryById(SQLiteDatabase db,String id) {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ")
                .append(mchatTableName)
                .append(" where ")
                .append(MESSAGE_ID)
                .append(" = ?");
        Cursor cursor = null ;
        try {
            cursor = db.rawQuery(sql.toString(), new String[]{id});
        }catch (Exception e){
            e.printStackTrace();
            Log.e("SingleChatTableDC", e.getMessage());
        }finally {
            // Because the return sits in finally, any exception is swallowed, and the cursor is
            // null when rawQuery failed.
            return cursor;
        }
    }
    /**
     * Reports whether any row has this message id; the cursor is closed in finally, and an
     * exception yields false.
     */
    public boolean queryExist(SQLiteDatabase db,String id) {
        StringBuilder sql = new StringBuilder();
        boolean exist = false ;
        sql.append("select * from ")
                .append(mchatTableName)
                .append(" where ")
                .append(MESSAGE_ID)
                .append(" = ?");
        Cursor cursor = null ;
        try {

            cursor = db.rawQuery(sql.toString(), new String[]{id});
            if(cursor != null){
                exist = cursor.getCount() >0 ;
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return exist ;
    }
    //查询从指定消息起到showTime之前的消息
    public Cursor queryMessageListById(SQLiteDatabase db,String id ,int page,long showTime) {


        // First looks up the sort time of the message with this id; if no row matches, that empty
        // lookup cursor is returned.
        StringBuilder sql = new StringBuilder();
        sql.append("select ")
           .append(SORT_TIME)
           .append(" from ")
           .append(mchatTableName)
           .append(" where ")
           .append(MESSAGE_ID)
           .append(" = ?");
        Cursor cursor = null ;
        Cursor maxCursor = null ;
        try {
            cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(id)});
            maxCursor = cursor ;
            if(cursor != null && cursor.getCount() > 0){
                cursor.moveToNext();
                long learchSTime = cursor.getLong(cursor.getColumnIndex(SORT_TIME)) ;
                cursor.close();
                cursor = null ;
                maxCursor = null ;
                // A page below 1 means no limit: every row from that message's sort time up to,
                // but not including, showTime, oldest first.
                if(page < 1){
                    maxCursor = db.rawQuery("select * from "+mchatTableName+" where "+SORT_TIME +" >=" + learchSTime +" and "+ SORT_TIME + "<"+showTime+" ORDER BY "+ SORT_TIME  + " ASC ", null) ;
                }else{
                    // Otherwise counts the rows in that same range; the count query yields one
                    // row, read from column 0.
                    Cursor pageCursor =  db.rawQuery(new StringBuilder().append("select count(").append("*").append(") from ").append(mchatTableName).append(" where ").append(SORT_TIME).append(" >=").append(learchSTime).append(" and ").append(SORT_TIME).append("<").append(showTime).toString(),null);
                    maxCursor = pageCursor ;
                    if(pageCursor != null && pageCursor.getCount() > 0){
                        pageCursor.moveToNext();
                        int count =  pageCursor.getInt(0);
                        pageCursor.close();
                        maxCursor = null ;

                        // With count above page, the newest count rows before showTime are fetched
                        // and turned ascending, so the list still reaches back to the given
                        // message; for example page 20 and count 35 fetch 35 rows. Otherwise the
                        // same range query as the unpaged case runs.
                        if(count > page){
                            maxCursor = db.rawQuery("SELECT * FROM (SELECT * FROM "+mchatTableName+" WHERE "+SORT_TIME +" <"+showTime +" ORDER BY "+ SORT_TIME + " DESC limit 0,"+count +") ORDER BY "+ SORT_TIME + " ASC", null);
                        }else{
                            maxCursor = db.rawQuery("select * from "+mchatTableName+" where "+SORT_TIME +" >=" + learchSTime +" and "+ SORT_TIME + "<"+showTime+" ORDER BY "+ SORT_TIME  + " ASC ", null) ;
                        }
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return maxCursor;
    }
    /**
     * Returns image messages, matched on MessageType.IMAGE's key in n_msgType, oldest first;
     * queryVideoList does the same with the VIDEO key. Returns null if the query throws.
     */
    public Cursor queryImageList(SQLiteDatabase db) {

        Cursor cursor ;
        try {
            String str = "select * from " + mchatTableName + " where " + MSG_TYPE + " = " + MessageType.IMAGE.getKey() + " ORDER BY " + SORT_TIME + " ASC ";

            cursor = db.rawQuery(str, null);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        return cursor;
    }
    public Cursor queryVideoList(SQLiteDatabase db) {

        Cursor cursor ;
        try {
            String str = "select * from " + mchatTableName + " where " + MSG_TYPE + " = " + MessageType.VIDEO.getKey() + " ORDER BY " + SORT_TIME + " ASC ";
            cursor = db.rawQuery(str, null);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        return cursor;
    }
    /**
     * Deletes rows by c_messageId and returns how many were removed; -1 for an empty id, a null db
     * or an exception.
     */
    public int delete(SQLiteDatabase db ,String id) {
        if(TextUtils.isEmpty(id) || db == null){
            return -1 ;
        }
        int i ;
        try {
            i = db.delete(mchatTableName, MESSAGE_ID+" = ?", new String[]{id});
        }catch (Exception e){
            e.printStackTrace();
            return -1 ;
        }
        return i ;
    }


    /**
     * The id is read from values, and the same values, including c_messageId, are written to the
     * matching rows, so that column keeps its value. Returns the number of rows changed, or -1.
     */
    public int update(SQLiteDatabase db ,ContentValues values){
        String id = values.getAsString(MESSAGE_ID);
        if(TextUtils.isEmpty(id) || db == null){
            return -1 ;
        }
        int i ;
        try {
            i = db.update(mchatTableName,values,MESSAGE_ID+" = ?", new String[]{id});
        }catch (Exception e){
            e.printStackTrace();
            return -1;
        }
        return i;
    }

    /**
     * Updates several messages at once; messageids holds ids separated by quote, comma, quote, so
     * a','b yields the pieces a and b, and any quote before the first or after the last id stays
     * in that piece.
     */
    public int update(SQLiteDatabase db ,ContentValues values ,String messageids){
        // A null argument becomes the text null through String.valueOf, and so a single piece.
        String[] ids = String.valueOf(messageids).split("'\\s*,\\s*'", -1);
        // One ? placeholder per piece, so each id is bound as a parameter; for example three
        // pieces give in (?,?,?).
        StringBuilder placeholders = new StringBuilder();
        for (int k = 0; k < ids.length; k++) {
            placeholders.append(k == 0 ? "?" : ",?");
        }
        String id = " in (" + placeholders + ")";
        if(TextUtils.isEmpty(id) || db == null){
            return -1 ;
        }
        int i ;
        try {
            String sql = MESSAGE_ID + id ;
            i = db.update(mchatTableName,values,sql, ids);
        }catch (Exception e){
            e.printStackTrace();
            return -1;
        }
        return i;
    }

}
