package xdja.com.simccontentprovider.tableDataControl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import xdja.com.simccontentprovider.bean.ChatType;

/**
 * One row per conversation, found by owner id. It holds the unread and not-received counts plus
 * the last message id and time, which drive the conversation list.
 */
public class ChatListTableDC {
    public static final String TABLE_NAME = "t_simc_talklist";
    public static final String OWNER_ID = "c_ownerId"; //拥有者ID
    public static final String TALK_TYPE = "n_talkType"; //对话类型
    public static final String NOTREAD_COUNT = "n_notReadCount";    //未读消息数
    /**
     * 默认0
     */
    public static final String NOTRECEIVE_COUNT = "n_notReceiveCount";    //未接收到的消息数
    public static final String MESSAGE_ID = "c_messageId";
    public static final String TIME = "n_time";//最后一条消息发送时间
    /**
     * 保存会话的草稿箱
     */
    public static final String HASDRAFT = "n_hasDraft";
    public static final String HASAT = "n_hasAt";//是否有人@我
    public static final String ID = "_id";
    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";
    /**
     * NOTRECEIVE_COUNT, HASDRAFT and HASAT are not null with default 0, so a new row always has
     * numbers there. NOTREAD_COUNT has no default and may be null.
     */
    public static void createTable(SQLiteDatabase db){
        db.execSQL("CREATE TABLE "+ TABLE_NAME+"("+
                ID+" INTEGER PRIMARY KEY AUTOINCREMENT ,"+
                OWNER_ID+" TEXT ,"+
                TALK_TYPE+" integer ,"+
                NOTREAD_COUNT+" integer ,"+
                NOTRECEIVE_COUNT+" integer  not null  default (0),"+
                MESSAGE_ID+" TEXT ,"+
                TIME+" integer ,"+
                HASDRAFT+" integer  not null  default (0),"+
                HASAT+" integer  not null  default (0),"+
                ChatListTableDC.PREPARE_COLUMN1+" TEXT ,"+
                ChatListTableDC.PREPARE_COLUMN2+" TEXT ,"+
                ChatListTableDC.PREPARE_COLUMN3+" TEXT ,"+
                ChatListTableDC.PREPARE_COLUMN4+" TEXT ,"+
                ChatListTableDC.PREPARE_COLUMN5+" TEXT "+
                ");");
    }



    /**
     * Returns false for an empty id, a null db or a query error.
     */
    public boolean queryExist(SQLiteDatabase db,String ownerId) {
        if(TextUtils.isEmpty(ownerId)){
            return false;
        }
        if(db == null){
            return false;
        }
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from "+TABLE_NAME +" where "+OWNER_ID+" = ?" , new String[] { ownerId });
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    public Cursor queryLastTopTimeTalk(SQLiteDatabase db) {
        if (db == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select * from ");
            sb.append(TABLE_NAME);
            sb.append(" ");
            sb.append(" order by ");
            sb.append("b." + ChatSettingTableDC.SHOWONTOP);
            sb.append(" desc, ");
            sb.append("a." + TIME );
            sb.append(" desc");
            return db.rawQuery(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 会话列表，关联会话设置表，按置顶和时间倒序
     * @param db
     * @return
     */
    public Cursor queryAll(SQLiteDatabase db) {
        if (db == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select ");
            sb.append(" a.["+OWNER_ID+"]");
            sb.append(", a.["+TALK_TYPE+"]");
            sb.append(", a.["+NOTREAD_COUNT+"]");
            sb.append(", a.["+NOTRECEIVE_COUNT+"]");
            sb.append(", a."+MESSAGE_ID);
            sb.append(", a."+TIME);
            sb.append(", a."+HASDRAFT);
            sb.append(",a."+HASAT);
            sb.append(",a."+PREPARE_COLUMN1);
            sb.append(",a."+PREPARE_COLUMN2);
            sb.append(", ( case b."+ChatSettingTableDC.SHOWONTOP);
            sb.append(" when (b."+ChatSettingTableDC.SHOWONTOP);
            sb.append(" != 0) then b."+ChatSettingTableDC.SHOWONTOP);
            sb.append(" else 0 end )");
            sb.append(" as "+ChatSettingTableDC.SHOWONTOP);
            sb.append(" , ( case");
            sb.append(" when (b."+ChatSettingTableDC.NEWMSG_ISNOTIFY);
            sb.append(" != 1) then b."+ChatSettingTableDC.NEWMSG_ISNOTIFY);
            sb.append(" else 1 end )");
            sb.append(" as "+ChatSettingTableDC.NEWMSG_ISNOTIFY);
            sb.append(" ");
            sb.append(" from ");
            sb.append(TABLE_NAME);
            sb.append(" a left join ");
            sb.append(ChatSettingTableDC.TABLE_NAME);
            sb.append(" b ");
            sb.append("on ");
            sb.append("a." + OWNER_ID);
            sb.append(" = ");
            sb.append("b." + ChatSettingTableDC.OWNER_ID);
            sb.append(" ");
            sb.append(" order by ");
            sb.append(ChatSettingTableDC.SHOWONTOP + " desc, a." + TIME );
            sb.append(" desc");
            return db.rawQuery(sb.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for an empty id, a null db or an error. The caller closes the cursor.
     */
    public Cursor queryByownerId(SQLiteDatabase db,String ownerId) {
        if (TextUtils.isEmpty(ownerId)) {
            return null;
        }
        if (db == null) {
            return null;
        }
        try {
            return db.rawQuery("select * from "+TABLE_NAME +" where "+OWNER_ID+" = ?" , new String[] { ownerId });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same contract as queryByownerId, but it matches on the last message id.
     */
    public Cursor queryByMessageId(SQLiteDatabase db,String messageId) {
        if (TextUtils.isEmpty(messageId)) {
            return null;
        }
        if (db == null) {
            return null;
        }
        try {
            return db.rawQuery("select * from "+TABLE_NAME +" where "+MESSAGE_ID+" = ?" , new String[] { messageId });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * item is a column name and cannot be bound as a parameter. It is quoted as an identifier
     * instead, while ownerID is bound.
     */
    public Cursor queryNotReadorNotReceiveByOwnerID(SQLiteDatabase db, String item, String ownerID){
        if(TextUtils.isEmpty(item)){
            return null;
        }
        if(TextUtils.isEmpty(ownerID)){
            return null;
        }
        if(db == null){
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("select ");
        builder.append(quoteIdentifier(item));
        builder.append(" from ");
        builder.append(TABLE_NAME);
        builder.append(" where ");
        builder.append(OWNER_ID);
        builder.append(" = ?");
        try {
            return db.rawQuery(builder.toString() , new String[] { ownerID});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询某会话的未读和未接收消息数之和
     * @param db
     * @param ownerID
     * @return
     */
    public Cursor queryNotReadAndReceiveCount(SQLiteDatabase db, String ownerID){
        if(TextUtils.isEmpty(ownerID)){
            return null;
        }
        if(db == null){
            return null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("select ");
        builder.append("sum ( ");
        builder.append(NOTREAD_COUNT);
        builder.append(" + ");
        builder.append(NOTRECEIVE_COUNT);
        builder.append(")");
        builder.append(" as ");
        builder.append(NOTREAD_COUNT);
        builder.append(" from ");
        builder.append(TABLE_NAME);
        builder.append(" where ");
        builder.append(OWNER_ID);
        builder.append(" = ?");
        try {
            return db.rawQuery(builder.toString() , new String[] { ownerID});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 未读消息数需要排除 SXKF_CHAT
     * @param db
     * @return
     */
    public Cursor queryAllNotReadAndReceiveCount(SQLiteDatabase db){
        if(db == null){
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("select ");
        builder.append("sum ( ");
        builder.append(NOTREAD_COUNT);
        builder.append(" + ");
        builder.append(NOTRECEIVE_COUNT);
        builder.append(")");
        builder.append(" as ");
        builder.append(NOTREAD_COUNT);
        builder.append(" from ");
        builder.append(TABLE_NAME);
        builder.append(" where ");
        builder.append(OWNER_ID);
        builder.append(" != ");
        builder.append(ChatType.SXKF_CHAT.getKey());
        try {
            return db.rawQuery(builder.toString() , null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * @param db
     * @param type talk type
     * @return
     */
    public Cursor getUnReadCountAndTalkCount(SQLiteDatabase db,int type){
        if(db == null){
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ");
        builder.append("COUNT(*)");
        builder.append(",");
        builder.append("sum ( ");
        builder.append(NOTREAD_COUNT);
        builder.append(" + ");
        builder.append(NOTRECEIVE_COUNT);
        builder.append(")");
        builder.append(" FROM ");
        builder.append(TABLE_NAME);
        builder.append(" where ");
        builder.append(TALK_TYPE);
        builder.append("=");
        builder.append(type);
        builder.append(" ");
        builder.append("and ");
        builder.append("(");
        builder.append(NOTREAD_COUNT);
        builder.append(">");
        builder.append("0");
        builder.append(" or ");
        builder.append(NOTRECEIVE_COUNT);
        builder.append(" >");
        builder.append("0");
        builder.append(") ");
        try {
            return db.rawQuery(builder.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The owner id is read from the values and used as the match key. Returns -1 for null input, a
     * missing id or an error.
     */
    public int update(SQLiteDatabase db, ContentValues contentValues) {
        if (contentValues == null || db == null) {
            return -1;
        }
        String ownerId = contentValues.getAsString(OWNER_ID);
        if (TextUtils.isEmpty(ownerId) || db == null) {
            return -1;
        }
        try {
            return db.update(TABLE_NAME, contentValues, OWNER_ID+" = ?", new String[]{ownerId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same as update, but it matches every row whose last message id equals the one in the values.
     */
    public int updateByMessageID(SQLiteDatabase db, ContentValues contentValues) {
        if (contentValues == null || db == null) {
            return -1;
        }
        String messageID = contentValues.getAsString(MESSAGE_ID);
        if (TextUtils.isEmpty(messageID) || db == null) {
            return -1;
        }
        try {
            return db.update(TABLE_NAME, contentValues, MESSAGE_ID+" = ?", new String[]{messageID});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * A plain insert with no merging. It returns the new row id, or -1.
     */
    public long insertTalkListCommon(SQLiteDatabase db, ContentValues contentValues) {
        if (contentValues == null || db == null) {
            return -1;
        }
        try {
            long raw =  db.insert(TABLE_NAME, null, contentValues);
            return raw ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Merges an incoming last message into the row matched by owner id and talk type, or inserts a
     * new row. The incoming NOTREAD_COUNT is added to the stored count, not written over it.
     */
    public long insertTalkListMessage(SQLiteDatabase db, ContentValues contentValues ) {
        if (contentValues == null || db == null) {
            return -1;
        }
        long row = -1;
        if (db == null) {
            return row;
        }
        try {
            if(contentValues.get(OWNER_ID) == null){
                return row;
            }
            // TALK_TYPE must be present. A missing value fails on unboxing, the exception is
            // caught, and the method returns -1.
            int talkType = contentValues.getAsInteger(TALK_TYPE);
            StringBuilder selection = new StringBuilder();
            selection.append(ChatListTableDC.OWNER_ID);
            selection.append("=? and ");
            selection.append(ChatListTableDC.TALK_TYPE);
            selection.append("=?");
            String[] selectionArgs = new String[]{contentValues.getAsString(OWNER_ID), String.valueOf(talkType)};
            // -1 means "not supplied". A supplied negative count is also removed, so the stored
            // value stays as it is.
            int notReceivecount = -1;
            if(contentValues.containsKey(NOTRECEIVE_COUNT)){
                notReceivecount = contentValues.getAsInteger(NOTRECEIVE_COUNT);
            }
            if(notReceivecount > -1){
                contentValues.put(NOTRECEIVE_COUNT, notReceivecount);
            }else{
                contentValues.remove(NOTRECEIVE_COUNT);
            }
            String oldMessageId = "";
            long oldTime = 0, newTime = 0;
            Cursor rawQuery = db.query(ChatListTableDC.TABLE_NAME, null, selection.toString(), selectionArgs, null, null, null);
            if (rawQuery != null && rawQuery.getCount() > 0) {
                rawQuery.moveToFirst();
                int indexOfUnReadCount = rawQuery.getColumnIndex(ChatListTableDC.NOTREAD_COUNT);
                int readCount = rawQuery.getInt(indexOfUnReadCount);
                if(contentValues.containsKey(NOTREAD_COUNT)){
                    // Example: a stored count of 3 plus an incoming 2 is written as 5.
                    readCount += contentValues.getAsInteger(NOTREAD_COUNT);
                }
                int indexTime = rawQuery.getColumnIndex(ChatListTableDC.TIME);
                oldTime = rawQuery.getLong(indexTime);
                // TIME is required whenever a row already exists.
                newTime = contentValues.getAsLong(ChatListTableDC.TIME);
                int indexDraft = rawQuery.getColumnIndex(ChatListTableDC.HASDRAFT);
                int hasDraft = rawQuery.getInt(indexDraft);
                String messageIdReplace = contentValues.getAsString(ChatListTableDC.MESSAGE_ID);
                int indexMessageID = rawQuery.getColumnIndex(ChatListTableDC.MESSAGE_ID);
                oldMessageId = rawQuery.getString(indexMessageID);
                // The incoming message is older than the stored one and there is no draft. The
                // stored last message is kept unless it can no longer be found in its chat table.
                if(newTime < oldTime){
                    if(hasDraft == 0){ //无草稿
                        //判断消息是否在数据库中存在，不存在则用库中消息
                        String replaceOwnerId = null;
                        if(contentValues.containsKey(ChatListTableDC.OWNER_ID)){
                            replaceOwnerId = contentValues.getAsString(ChatListTableDC.OWNER_ID);
                        }

                        // clear drops every incoming column. Only the fields put back below reach
                        // the update, so the stored message id and time stay unless replaced.
                        contentValues.clear();
                        ChatType chatType = ChatType.getMessageType(talkType);
                        Cursor queryMessage = null;
                        // Only P2P and P2G chats are checked. For other types queryMessage stays
                        // null, so the incoming id and time are taken.
                        if(chatType == ChatType.P2P_CHAT){
                            String chatTableName = "t_simc_chatMessage"+replaceOwnerId;
                            if(tableExists(db, chatTableName)){
                                SingleChatTableDC singleChatTableDC = new SingleChatTableDC(chatTableName);
                                queryMessage = singleChatTableDC.queryById(db, oldMessageId);
                            }
                        }else if(chatType == ChatType.P2G_CHAT){
                            String groupTableName = "t_simc_groupMessage"+replaceOwnerId;
                            if(tableExists(db, groupTableName)){
                                GroupChatTableDC groupChatTableDC = new GroupChatTableDC(groupTableName);
                                queryMessage = groupChatTableDC.queryById(db, oldMessageId);
                            }
                        }

                        // The stored message is gone, so the older incoming one becomes the last
                        // message.
                        if(queryMessage == null || queryMessage.getCount()<1){
                            contentValues.put(ChatListTableDC.MESSAGE_ID, messageIdReplace);
                            contentValues.put(ChatListTableDC.TIME, newTime);
                        }
                        if(queryMessage != null){
                            queryMessage.close();
                        }

                        //不能用put方法填充，否则会把数据置空,还是把值填回去
                        if(notReceivecount > -1){
                            contentValues.put(NOTRECEIVE_COUNT, notReceivecount);
                        }else{
                            contentValues.remove(NOTRECEIVE_COUNT);
                        }

                        if (!TextUtils.isEmpty(replaceOwnerId)) {
                            contentValues.put(OWNER_ID, replaceOwnerId);
                        }
                    }
                }
                // The summed unread count is always written, even when every other incoming field
                // was discarded.
                contentValues.put(ChatListTableDC.NOTREAD_COUNT, readCount);

                row = db.update(ChatListTableDC.TABLE_NAME, contentValues, selection.toString(), selectionArgs);

            }else{
                //不存在则插入
                row = db.insert(ChatListTableDC.TABLE_NAME, null, contentValues);
            }
            if (rawQuery != null) {
                rawQuery.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            row = -1;
        }
        return row;
    }

    /**
     * 根据ownerId和talkType删除
     * @param db
     * @param ownerId
     * @param talkType
     * @return -1 失败
     */
    public int delete(SQLiteDatabase db, String ownerId, int talkType) {
        int result = -1;
        if (TextUtils.isEmpty(ownerId) || db == null) {
            return result;
        }
        try {
            return db.delete(TABLE_NAME, OWNER_ID+" = ? and "+TALK_TYPE+" = ?", new String[]{ownerId, String.valueOf(talkType)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Embedded quotes are doubled, so a"b becomes "a""b".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * collate nocase is used because SQLite table names match regardless of case. Exceptions are
     * not caught here and reach the caller.
     */
    private static boolean tableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select 1 from sqlite_master where type = 'table' and name = ? collate nocase", new String[]{tableName});
            return cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
