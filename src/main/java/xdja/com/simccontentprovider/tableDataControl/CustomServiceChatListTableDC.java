package xdja.com.simccontentprovider.tableDataControl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simccontentprovider.bean.ChatType;

/**
 * 功能：
 * 客服会话列表表的数据库操作类
 */
public class CustomServiceChatListTableDC {

    /**
     * Rows behave as keyed by (c_cssessionId, n_talkType). insertTalkListMessage merges on that
     * pair, while update, queryByownerId and queryExist match c_cssessionId alone.
     */
    public final static String TABLE_NAME = "t_simc_" + "customServiceChatList";    //表名

    public final static String ID = "_id";    //主键id
    public final static String CHAT_STATE = "n_chatState";    //会话状态
    public final static String OWNER_ID = "c_ownerId";

    public final static String TALK_TYPE = "n_talkType";    //消息类型
    public final static String NOTREAD_COUNT = "n_notReadCount";    //未读消息数
    public final static String NOTRECEIVE_COUNT = "n_notReceiveCount";
    public final static String MESSAGE_ID = "c_messageId";    //消息ID
    public final static String TIME = "n_time";    //消息日期
    public final static String HASDRAFT = "n_hasDraft";    //是否含草稿   0 不含草稿 1含草稿
    public final static String CSSESSION_ID = "c_cssessionId";    //会话ID
    public final static String PREPARE_COLUMN1 = "c_prepareColumn1";    //预留字段
    public final static String PREPARE_COLUMN2 = "c_prepareColumn2";    //预留字段
    public final static String PREPARE_COLUMN3 = "c_prepareColumn3";    //预留字段
    public final static String PREPARE_COLUMN4 = "c_prepareColumn4";    //预留字段
    public final static String PREPARE_COLUMN5 = "c_prepareColumn5";    //预留字段


    /**
     * n_notReceiveCount, n_hasDraft and n_chatState are NOT NULL with default 0. Rows inserted
     * without them start at 0, which places them in queryAll's n_type 0 list. n_notReadCount has
     * no default and stays null if omitted.
     */
    public static void createTable(SQLiteDatabase db) {

        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(TABLE_NAME);
        sb.append("(");
        sb.append(ID);
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT ");
        sb.append(",");
        sb.append(OWNER_ID);
        sb.append(" TEXT ");
        sb.append(",");
        sb.append(TALK_TYPE);
        sb.append(" integer ");
        sb.append(",");
        sb.append(NOTREAD_COUNT);
        sb.append(" integer ");
        sb.append(",");
        sb.append(NOTRECEIVE_COUNT);
        sb.append(" integer ");
        sb.append(" not null ");
        sb.append(" default (0)");
        sb.append(",");
        sb.append(MESSAGE_ID);
        sb.append(" TEXT ");
        sb.append(",");
        sb.append(TIME);
        sb.append(" integer ");
        sb.append(",");
        sb.append(HASDRAFT);
        sb.append(" integer ");
        sb.append(" not null ");
        sb.append(" default (0)");
        sb.append(",");
        sb.append(CSSESSION_ID);
        sb.append(" TEXT ");
        sb.append(",");
        sb.append(CHAT_STATE);
        sb.append(" integer ");
        sb.append(" not null ");
        sb.append(" default (0)");
        sb.append(",");
        sb.append(PREPARE_COLUMN1);
        sb.append(" TEXT ");
        sb.append(",");
        sb.append(PREPARE_COLUMN2);
        sb.append(" TEXT ");
        sb.append(",");
        sb.append(PREPARE_COLUMN3);
        sb.append(" TEXT ");
        sb.append(",");
        sb.append(PREPARE_COLUMN4);
        sb.append(" TEXT ");
        sb.append(",");
        sb.append(PREPARE_COLUMN5);
        sb.append(" TEXT ");
        sb.append(")");
        sb.append(";");

        String sql = sb.toString();

        db.execSQL(sql);
    }


    /*对一条数据进行单独插入*/
    public long insertTalkListCommon(SQLiteDatabase database, ContentValues contentValues) {
        // Plain insert with no merge on session id. Returns the new row id, or -1 on null input or
        // failure.
        long lResult = -1l;

        if ((null == contentValues) || (null == database)) {
            return lResult;
        }

        try {
            /*对数据库进行数据插入*/
            lResult = database.insert(TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lResult;
    }

    /**
     * Upserts on (c_cssessionId, n_talkType). Inserting returns the new row id, but updating
     * returns the number of updated rows. It returns -1 when c_cssessionId is absent, an argument
     * is null or anything throws. The caller's contentValues object is modified in place.
     */
    public long insertTalkListMessage(SQLiteDatabase database, ContentValues contentValues) {
        long lResult = -1l;

        if ((null == contentValues) || (null == database)) {
            return lResult;
        }

        Cursor cursor = null;

        try {
            if ( contentValues.get ( CSSESSION_ID ) != null ) {
                // n_talkType must be present whenever c_cssessionId is. Unboxing a missing value
                // throws, and the catch returns -1.
                int n_talkType = contentValues.getAsInteger ( TALK_TYPE );

                String sWhere = CSSESSION_ID + " = ? and " + TALK_TYPE + " = ?";
                String[] whereArgs = new String[]{contentValues.getAsString ( CSSESSION_ID ), String.valueOf ( n_talkType )};

                int n_notReceiveCount = -1;

                // A missing or negative count is dropped. An update then keeps the stored value,
                // and an insert gets the column default 0.
                if ( contentValues.containsKey ( NOTRECEIVE_COUNT ) ) {
                    n_notReceiveCount = contentValues.getAsInteger ( NOTRECEIVE_COUNT );
                }

                if ( n_notReceiveCount > -1 ) {
                    contentValues.put ( NOTRECEIVE_COUNT, n_notReceiveCount );
                } else {
                    contentValues.remove ( NOTRECEIVE_COUNT );
                }

                cursor = database.query ( TABLE_NAME, null, sWhere, whereArgs, null, null, null );

                if ( cursor != null && cursor.getCount () > 0 ) {
                    cursor.moveToFirst ();


                    // An incoming n_notReadCount is a delta on the stored count: stored 3 plus
                    // incoming 2 writes 5. Without it the stored count is written back unchanged.
                    int n_NotReadCount = cursor.getInt ( cursor.getColumnIndex ( NOTREAD_COUNT ) );

                    if ( contentValues.containsKey ( NOTREAD_COUNT ) ) {
                        n_NotReadCount = n_NotReadCount + contentValues.getAsInteger ( NOTREAD_COUNT );
                    }

                    long n_time = cursor.getLong ( cursor.getColumnIndex ( TIME ) );

                    // n_time must be present on this path. A missing value throws on unboxing and
                    // the method returns -1.
                    long n_newTime = contentValues.getAsLong ( TIME );

                    int n_hasDraft = cursor.getInt ( cursor.getColumnIndex ( HASDRAFT ) );

                    boolean bOlderMessage = false;

                    String sMessageIdNew = contentValues.getAsString ( MESSAGE_ID );

                    String sMessageIdOld = cursor.getString ( cursor.getColumnIndex ( MESSAGE_ID ) );

                    // Only a strictly older time counts, so an equal time is handled as newer. A
                    // row with a draft is never treated as older.
                    if ( n_newTime < n_time && 0 == n_hasDraft ) {
                        bOlderMessage = true;
                    }

                    /*如果要插入的消息比列表上消息还老，且列表上的消息没有草稿，则仅在列表上的消息已不存在时改用新消息的ID和日期*/
                    if ( bOlderMessage ) {
                        String cssessionId = contentValues.getAsString ( CSSESSION_ID );
                        // From here the caller's other fields are discarded. Only the fields
                        // re-added below, plus n_notReadCount, are written.
                        contentValues.clear ();

                        ChatType.getMessageType ( n_talkType );

                        // Each session's messages live in their own table, named
                        // "t_simc_chatMessage" followed by the session id.
                        SingleChatTableDC chatDC = new SingleChatTableDC ( "t_simc_chatMessage" + cssessionId );

                        Cursor cursorMessage = chatDC.queryById ( database, sMessageIdOld );

                        // The listed message is replaced only when it can no longer be found.
                        // Otherwise its id and time stay as stored.
                        if ( cursorMessage == null || cursorMessage.getCount () < 1 ) {
                            contentValues.put ( MESSAGE_ID, sMessageIdNew );
                            contentValues.put ( TIME, n_newTime );
                        }

                        if ( null != cursorMessage ) {
                            cursorMessage.close ();
                        }

                        if ( n_notReceiveCount > -1 ) {
                            contentValues.put ( NOTRECEIVE_COUNT, n_notReceiveCount );
                        } else {
                            contentValues.remove ( NOTRECEIVE_COUNT );
                        }

                        if ( !TextUtils.isEmpty ( cssessionId ) ) {
                            contentValues.put ( CSSESSION_ID, cssessionId );
                        }
                    }

                    contentValues.put ( NOTREAD_COUNT, n_NotReadCount );
                    /*对数据库进行数据修改*/
                    lResult = database.update ( TABLE_NAME, contentValues, sWhere, whereArgs );
                } else {
                    // First row for this pair, so n_notReadCount is stored as given, without
                    // accumulation.
                    lResult = database.insert ( TABLE_NAME, null, contentValues );
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
                cursor = null;
            }
        }

        return lResult;
    }

    /*获取会话集合，n_type为0时取状态小于2的会话，为1时取状态为2的会话*/
    public Cursor queryAll(SQLiteDatabase database, int n_type) {

        if (null == database) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        String sql = null;

        sb.append("select ");
        sb.append(" a.");
        sb.append(CustomServiceChatListTableDC.OWNER_ID);
        sb.append(", a.");
        sb.append(CustomServiceChatListTableDC.TALK_TYPE);
        sb.append(", a.");
        sb.append(CustomServiceChatListTableDC.NOTREAD_COUNT);
        sb.append(", a.");
        sb.append(CustomServiceChatListTableDC.NOTRECEIVE_COUNT);
        sb.append(", a.");
        sb.append(CustomServiceChatListTableDC.MESSAGE_ID);
        sb.append(", a.");
        sb.append(CustomServiceChatListTableDC.TIME);
        sb.append(", a.");
        sb.append(CustomServiceChatListTableDC.HASDRAFT);
        sb.append(",a.");
        sb.append(CustomServiceChatListTableDC.CSSESSION_ID);
        sb.append(",a.");
        sb.append(CustomServiceChatListTableDC.CHAT_STATE);
        sb.append(", ");
        // A session with no t_simc_talkSetting row gets n_showOnTop 0 and n_newMsgIsNotify 1,
        // because the null setting falls to the else branch.
        sb.append("( case b.n_showOnTop when (b.n_showOnTop != 0) then b.n_showOnTop else 0 end ) as n_showOnTop");
        sb.append(", ");
        sb.append("( case when (b.n_newMsgIsNotify != 1) then b.n_newMsgIsNotify else 1 end ) as n_newMsgIsNotify ");
        sb.append(" from ");
        sb.append(CustomServiceChatListTableDC.TABLE_NAME);
        sb.append(" a ");
        sb.append("left join ");
        sb.append("t_simc_talkSetting");
        // The join matches this table's session id against the settings table's c_ownerId.
        sb.append(" b on a." + CustomServiceChatListTableDC.CSSESSION_ID + " = b.c_ownerId ");
        if (n_type == 0) {
            sb.append(" where a.");
            sb.append(CHAT_STATE);
            sb.append(" < 2 ");
        } else if (n_type == 1){
            sb.append(" where a.");
            sb.append(CHAT_STATE);
            sb.append(" = 2 ");
        }
        sb.append("order by ");
        sb.append("n_showOnTop");
        sb.append(" desc, ");
        sb.append("a.");
        sb.append(CustomServiceChatListTableDC.TIME);
        sb.append(" desc");

        sql = sb.toString();
        try {

            return database.rawQuery(sql, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /*按ownerId列表（逗号分隔）返回会话集合*/
    public Cursor queryByIds(SQLiteDatabase database, String ownerIds) {

        if (null == database) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        String sql = null;

        sb.append("select ");
        sb.append(" a.");
        sb.append(CustomServiceChatListTableDC.OWNER_ID);
        sb.append(", a.");
        sb.append(CustomServiceChatListTableDC.TALK_TYPE);
        sb.append(", a.");
        sb.append(CustomServiceChatListTableDC.NOTREAD_COUNT);
        sb.append(", a.");
        sb.append(CustomServiceChatListTableDC.NOTRECEIVE_COUNT);
        sb.append(", a.");
        sb.append(CustomServiceChatListTableDC.MESSAGE_ID);
        sb.append(", a.");
        sb.append(CustomServiceChatListTableDC.TIME);
        sb.append(", a.");
        sb.append(CustomServiceChatListTableDC.HASDRAFT);
        sb.append(",a.");
        sb.append(CustomServiceChatListTableDC.CSSESSION_ID);
        sb.append(",a.");
        sb.append(CustomServiceChatListTableDC.CHAT_STATE);
        sb.append(", ");
        sb.append("( case b.n_showOnTop when (b.n_showOnTop != 0) then b.n_showOnTop else 0 end ) as n_showOnTop");
        sb.append(", ");
        sb.append("( case when (b.n_newMsgIsNotify != 1) then b.n_newMsgIsNotify else 1 end ) as n_newMsgIsNotify ");
        sb.append(" from ");
        sb.append(CustomServiceChatListTableDC.TABLE_NAME);
        sb.append(" a ");
        sb.append("left join ");
        sb.append("t_simc_talkSetting");
        sb.append(" b on a." + CustomServiceChatListTableDC.CSSESSION_ID + " = b.c_ownerId ");
        // ownerIds is a comma-separated list, bound as parameters. A null or empty list yields in
        // (), which SQLite treats as false, so the cursor is empty.
        String[] ownerIdArgs = splitIdList(ownerIds);
        sb.append(" where a." + OWNER_ID + " in (" + placeholders(ownerIdArgs.length) + ")");
        sb.append("order by ");
        sb.append("n_showOnTop");
        sb.append(" desc, ");
        sb.append("a.");
        sb.append(CustomServiceChatListTableDC.TIME);
        sb.append(" desc");

        sql = sb.toString();
        try {

            return database.rawQuery(sql, ownerIdArgs);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Splits on commas first, then trims, drops empty parts, strips one matching pair of single or
     * double quotes and turns a doubled quote back into one. Example: "'a''b', \"c\" ,," gives
     * [a'b, c]. A comma inside quotes still splits: "'x,y'" gives 'x and y', both left quoted.
     */
    private static String[] splitIdList(String ids) {
        List<String> values = new ArrayList<String>();
        if (ids != null) {
            for (String part : ids.split(",")) {
                String value = part.trim();
                if (value.isEmpty()) {
                    continue;
                }
                if (value.length() >= 2
                        && ((value.charAt(0) == '\'' && value.endsWith("'"))
                        || (value.charAt(0) == '"' && value.endsWith("\"")))) {
                    char quote = value.charAt(0);
                    value = value.substring(1, value.length() - 1)
                            .replace(String.valueOf(quote) + quote, String.valueOf(quote));
                }
                values.add(value);
            }
        }
        return values.toArray(new String[values.size()]);
    }

    /**
     * 0 gives an empty string, 3 gives "?,?,?".
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.toString();
    }

    /*返回表中全部未读消息和未读@数量数据*/
    public Cursor queryAllNotReadAndReceiveCount(SQLiteDatabase db) {
        if (null == db) {
            return null;
        }

        try {
            StringBuilder sb = new StringBuilder();

            // sum skips nulls, and the addition is null when n_notReadCount is null, so such rows
            // add nothing. An empty table returns one row whose value is null. The total comes
            // back under the name n_notReadCount.
            sb.append("select sum (");
            sb.append(NOTREAD_COUNT);
            sb.append(" + ");
            sb.append(NOTRECEIVE_COUNT);
            sb.append(") as ");
            sb.append(NOTREAD_COUNT);
            sb.append(" from ");
            sb.append(TABLE_NAME);

            String sql = sb.toString();

            return db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public int delete(SQLiteDatabase database, String sOwnerId, int n_talkType) {
        int nReturn = -1;

        if ((TextUtils.isEmpty(sOwnerId)) || (null == database)) {
            return nReturn;
        }

        try {
            // sOwnerId is compared with c_cssessionId together with the talk type. Returns rows
            // deleted, or -1.
            nReturn = database.delete(TABLE_NAME, CSSESSION_ID + " = ? and " + TALK_TYPE + " = ?", new String[]{sOwnerId, String.valueOf(n_talkType)});

        } catch (Exception e) {
            e.printStackTrace();
        }

        return nReturn;
    }

    public int update(SQLiteDatabase database, ContentValues contentValues) {

        int nReturn = -1;

        if ((null == contentValues) || (null == database)) {
            return nReturn;
        }

        // Matches on c_cssessionId only, so every talk type of the session gets the same values.
        String sOwnerId = contentValues.getAsString(CSSESSION_ID);

        if ((TextUtils.isEmpty(sOwnerId)) || (null == database)) {
            return nReturn;
        }

        try {
            /*对数据库进行数据修改*/
            nReturn = database.update(TABLE_NAME, contentValues, CSSESSION_ID + " = ?", new String[]{sOwnerId});

        } catch (Exception e) {
            e.printStackTrace();
        }

        return nReturn;
    }

    /*按cssessionId进行精确返回*/
    public Cursor queryByownerId(SQLiteDatabase db, String cssessionId) {
        if (TextUtils.isEmpty(cssessionId) || (null == db)) {
            return null;
        }

        try {
            // Matches c_cssessionId, not c_ownerId. Every talk type of the session is returned.
            return db.rawQuery("select * from " + TABLE_NAME + " where " + CSSESSION_ID + " = ?", new String[]{cssessionId});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /*根据消息ID更新数据*/
    public int updateByMessageID(SQLiteDatabase database, ContentValues contentValues) {

        int nReturn = -1;

        if ((null == contentValues) || (null == database)) {
            return nReturn;
        }

        // All rows carrying this message id are updated, whatever their session.
        String sMessageId = contentValues.getAsString(MESSAGE_ID);

        if ((TextUtils.isEmpty(sMessageId)) || (null == database)) {
            return nReturn;
        }

        try {
            /*对数据库进行数据修改*/
            nReturn = database.update(TABLE_NAME, contentValues, MESSAGE_ID + " = ?", new String[]{sMessageId});

        } catch (Exception e) {
            e.printStackTrace();
        }

        return nReturn;
    }

    public boolean queryExist(SQLiteDatabase db, String cssessionId) {
        boolean bExist = false;

        if (TextUtils.isEmpty(cssessionId)) {
            return bExist;
        }

        if (null == db) {
            return bExist;
        }

        Cursor cursor = null;

        try {
            // A row of any talk type counts as existing.
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + CSSESSION_ID + " = ?", new String[]{cssessionId});

            if (null != cursor) {
                int nCount = cursor.getCount();

                if (nCount > 0) {
                    bExist = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return bExist;
    }

    // 批量更改会话的状态
    public int updateStateBySessionIds(SQLiteDatabase database, String sessionIds, int chatState) {
        // State 2 moves sessions into queryAll's n_type 1 list, and below 2 into the n_type 0
        // list. sessionIds is parsed by splitIdList. An empty list matches nothing and returns 0,
        // and a null database throws inside the try and returns -1.
        ContentValues cv = new ContentValues();
        cv.put(CustomServiceChatListTableDC.CHAT_STATE, chatState);
        try {
            /*对数据库进行数据修改*/
            String[] sessionIdArgs = splitIdList(sessionIds);
            return database.update(TABLE_NAME, cv, CSSESSION_ID + " in(" + placeholders(sessionIdArgs.length) + ")", sessionIdArgs);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


}
