package xdja.com.simccontentprovider.dbBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.ContentValueUtils;
import xdja.com.simccontentprovider.Utils;
import xdja.com.simccontentprovider.bean.ChatType;
import xdja.com.simccontentprovider.bean.DeleteChatMessageParam;
import xdja.com.simccontentprovider.bean.MessageType;
import xdja.com.simccontentprovider.bean.QueryChatMessageListParam;
import xdja.com.simccontentprovider.bean.QueryChatMessageParam;
import xdja.com.simccontentprovider.bean.UpdateMessagesStateParam;
import xdja.com.simccontentprovider.bean.UrlInfo;
import xdja.com.simccontentprovider.tableDataControl.ChatListTableDC;
import xdja.com.simccontentprovider.tableDataControl.CustomServiceChatListTableDC;
import xdja.com.simccontentprovider.tableDataControl.FileInfoTableDC;
import xdja.com.simccontentprovider.tableDataControl.ImageFileTableDC;
import xdja.com.simccontentprovider.tableDataControl.SingleChatTableDC;
import xdja.com.simccontentprovider.tableDataControl.URLTableDC;
import xdja.com.simccontentprovider.tableDataControl.VideoFileTableDC;
import xdja.com.simccontentprovider.tableDataControl.VoiceFileTableDC;

/**
 * 单聊消息：每个会话一张表 t_simc_chatMessage{对方id}（微信客服消息以会话id为表名后缀），
 * 首次写入时建表；写入消息同时更新会话列表。
 */
public class ChatMessageBusiness extends BaseBusiness {

    /** Returned by delete and revoke when the conversation list row changed with the message. */
    static final int TALK_LIST_CHANGED = 999;

    public ChatMessageBusiness(Context context) {
        super(context);
    }

    /**
     * prefix + id without '-', as DeleteMessageCommon names the tables; null when the id is empty
     * or would not make a plain SQLite identifier (it is spliced into the SQL).
     */
    static String tableName(String prefix, String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String name = prefix + id.replace("-", "");
        return name.matches("\\w+") ? name : null;
    }

    /** The conversation's table, created when create is set; null when it is missing. */
    private SingleChatTableDC chatTable(String key, boolean create) {
        String name = tableName(SingleChatTableDC.TABLE_NAME, key);
        if (name == null) {
            return null;
        }
        SingleChatTableDC dc = new SingleChatTableDC(name);
        if (!tabbleIsExist(name)) {
            if (!create) {
                return null;
            }
            dc.createTable(db);
        }
        return dc;
    }

    private static String tableKey(ContentValues values) {
        String sessionId = values.getAsString(SingleChatTableDC.CSSESSION_ID);
        return TextUtils.isEmpty(sessionId) ? values.getAsString(SingleChatTableDC.OWNER_ID) : sessionId;
    }

    public long insertChatMessage(ContentValues values) {
        return insertMessage(values, -1);
    }

    public long insertOffLineMessage(ContentValues values, int notReceiveCount) {
        return insertMessage(values, notReceiveCount);
    }

    /**
     * Inserts the message, or rewrites it when its id is stored already (the update path and the
     * bodies of offline placeholders); writes its file or link rows and, for a new message, merges
     * it into the conversation list with its unread count.
     */
    private long insertMessage(ContentValues values, int notReceiveCount) {
        if (values == null) {
            return -1;
        }
        ContentValues detail = ContentValueUtils.getDetailContentValue(values);
        if (detail == null) {
            return -1;
        }
        synchronized (lock) {
            db.beginTransaction();
            try {
                SingleChatTableDC dc = chatTable(tableKey(values), true);
                if (dc == null) {
                    return -1;
                }
                String messageId = detail.getAsString(SingleChatTableDC.MESSAGE_ID);
                boolean exists = dc.queryExist(db, messageId);
                long result;
                if (exists) {
                    result = dc.update(db, detail);
                } else {
                    result = db.insert(tableName(SingleChatTableDC.TABLE_NAME, tableKey(values)), null, detail);
                }
                if (result < 0) {
                    return -1;
                }
                saveExtension(db, values, messageId, exists);
                ContentValues listValues;
                long listResult;
                if (values.containsKey(SingleChatTableDC.CSSESSION_ID)) {
                    listValues = ContentValueUtils.getCustomListValue(values);
                    if (exists) {
                        listValues.remove(CustomServiceChatListTableDC.NOTREAD_COUNT);
                    }
                    if (notReceiveCount > -1) {
                        listValues.put(CustomServiceChatListTableDC.NOTRECEIVE_COUNT, notReceiveCount);
                    }
                    listResult = new CustomServiceChatListTableDC().insertTalkListMessage(db, listValues);
                } else {
                    listValues = ContentValueUtils.getListContentValue(values);
                    if (exists) {
                        listValues.remove(ChatListTableDC.NOTREAD_COUNT);
                    }
                    if (notReceiveCount > -1) {
                        listValues.put(ChatListTableDC.NOTRECEIVE_COUNT, notReceiveCount);
                    }
                    listResult = new ChatListTableDC().insertTalkListMessage(db, listValues);
                }
                if (listResult < 0) {
                    return -1;
                }
                db.setTransactionSuccessful();
                return result;
            } finally {
                db.endTransaction();
            }
        }
    }

    /** Writes the file-info or link rows that the message's type carries. */
    static void saveExtension(SQLiteDatabase db, ContentValues values, String messageId, boolean exists) {
        Integer type = values.getAsInteger("n_msgType");
        if (type == null) {
            return;
        }
        ContentValues ext;
        String table;
        switch (MessageType.getMessageType(type)) {
            case IMAGE:
                ext = ContentValueUtils.getImageValues(values);
                table = ImageFileTableDC.TABLE_NAME;
                break;
            case VOICE:
                ext = ContentValueUtils.getVoiceValues(values);
                table = VoiceFileTableDC.TABLE_NAME;
                break;
            case VIDEO:
                ext = ContentValueUtils.getVideoValues(values);
                table = VideoFileTableDC.TABLE_NAME;
                break;
            case FILE:
                ext = ContentValueUtils.getFileValues(values);
                table = FileInfoTableDC.TABLE_NAME;
                break;
            case URL:
                List<UrlInfo> urls = ContentValueUtils.getUrlValues(values);
                if (urls != null) {
                    new URLTableDC().delete(db, messageId);
                    for (UrlInfo url : urls) {
                        ContentValues row = url.getContentValues();
                        row.put(URLTableDC.MESSAGE_ID, messageId);
                        db.insert(URLTableDC.TABLE_NAME, null, row);
                    }
                }
                return;
            default:
                return;
        }
        ext.put(FileInfoTableDC.MESSAGE_ID, messageId);
        if (!exists || db.update(table, ext, FileInfoTableDC.MESSAGE_ID + " = ?", new String[]{messageId}) < 1) {
            db.insert(table, null, ext);
        }
    }

    /** Removes the message's file-info or link rows and its cached file. */
    static void deleteExtension(SQLiteDatabase db, Cursor message, String messageId) {
        int type = message.getInt(message.getColumnIndex("n_msgType"));
        switch (MessageType.getMessageType(type)) {
            case IMAGE:
                new ImageFileTableDC().delete(db, messageId);
                break;
            case VOICE:
                new VoiceFileTableDC().delete(db, messageId);
                break;
            case VIDEO:
                new VideoFileTableDC().delete(db, messageId);
                break;
            case FILE:
                new FileInfoTableDC().delete(db, messageId);
                break;
            case URL:
                new URLTableDC().delete(db, messageId);
                return;
            default:
                return;
        }
        Utils.deleteFile(Utils.FILE_CACHE_PATH + messageId);
    }

    /**
     * Offline message ids ("id:time#id:time") become placeholder rows without content until their
     * bodies are fetched; each new one counts as unread. Returns the number of new rows, or -1.
     */
    public long insertOfflineChatMessageIDs(String ownerId, String messageIds) {
        return insertMessageIds(ownerId, null, messageIds);
    }

    public long insertWCOfflineChatMessageIDs(String ownerId, String sessionId, String messageIds) {
        return insertMessageIds(ownerId, sessionId, messageIds);
    }

    private long insertMessageIds(String ownerId, String sessionId, String messageIds) {
        if (TextUtils.isEmpty(ownerId) || TextUtils.isEmpty(messageIds)) {
            return -1;
        }
        boolean wx = !TextUtils.isEmpty(sessionId);
        String key = wx ? sessionId : ownerId;
        synchronized (lock) {
            db.beginTransaction();
            try {
                if (chatTable(key, true) == null) {
                    return -1;
                }
                ContentValues list = insertPlaceholders(db, tableName(SingleChatTableDC.TABLE_NAME, key),
                        SingleChatTableDC.OWNER_ID, ownerId, sessionId, messageIds, ChatType.P2P_CHAT);
                int count = list.getAsInteger(ChatListTableDC.NOTREAD_COUNT);
                if (count > 0) {
                    long listResult;
                    if (wx) {
                        list.put(CustomServiceChatListTableDC.CSSESSION_ID, sessionId);
                        listResult = new CustomServiceChatListTableDC().insertTalkListMessage(db, list);
                    } else {
                        listResult = new ChatListTableDC().insertTalkListMessage(db, list);
                    }
                    if (listResult < 0) {
                        return -1;
                    }
                }
                db.setTransactionSuccessful();
                return count;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return -1;
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Inserts a row without content for each id not stored yet. Returns the conversation-list
     * values: the new rows as unread count, the newest as last message.
     */
    static ContentValues insertPlaceholders(SQLiteDatabase db, String table, String ownerColumn, String ownerId,
                                            String sessionId, String messageIds, ChatType chatType) {
        int count = 0;
        String lastId = null;
        long lastTime = 0;
        for (String idAndTime : messageIds.split("#")) {
            int colon = idAndTime.lastIndexOf(':');
            String id = colon < 0 ? idAndTime : idAndTime.substring(0, colon);
            long time = colon < 0 ? 0 : Long.parseLong(idAndTime.substring(colon + 1));
            Cursor stored = db.rawQuery("select 1 from " + table + " where c_messageId = ?", new String[]{id});
            boolean exists = stored.getCount() > 0;
            stored.close();
            if (TextUtils.isEmpty(id) || exists) {
                continue;
            }
            ContentValues row = new ContentValues();
            row.put("c_messageId", id);
            row.put(ownerColumn, ownerId);
            row.put("n_msgType", MessageType.NO_CONTENT.getKey());
            row.put("n_isMine", 0);
            row.put("n_showTime", time);
            row.put("n_sortTime", time);
            row.put("n_state", 0);
            if (!TextUtils.isEmpty(sessionId)) {
                row.put(SingleChatTableDC.CSSESSION_ID, sessionId);
            }
            db.insertOrThrow(table, null, row);
            count++;
            if (lastId == null || time >= lastTime) {
                lastId = id;
                lastTime = time;
            }
        }
        ContentValues list = new ContentValues();
        list.put(ChatListTableDC.OWNER_ID, ownerId);
        list.put(ChatListTableDC.TALK_TYPE, chatType.getKey());
        list.put(ChatListTableDC.NOTREAD_COUNT, count);
        list.put(ChatListTableDC.MESSAGE_ID, lastId);
        list.put(ChatListTableDC.TIME, lastTime);
        return list;
    }

    public Cursor getChatMessage(QueryChatMessageParam param) {
        synchronized (lock) {
            SingleChatTableDC dc = chatTable(param.getOwnerId(), false);
            return dc == null ? null : dc.queryById(db, param.getMessageId());
        }
    }

    /** A page of at most maxCount messages before largestOrderTime (a negative time: the newest). */
    public Cursor getChatList(QueryChatMessageListParam param) {
        synchronized (lock) {
            SingleChatTableDC dc = chatTable(param.getOwerId(), false);
            return dc == null ? null : dc.queryListByLimit(db, param.getLargestOrderTime(), param.getMaxCount());
        }
    }

    public Cursor getMessageListById(QueryChatMessageListParam param) {
        synchronized (lock) {
            SingleChatTableDC dc = chatTable(param.getOwerId(), false);
            return dc == null ? null : dc.queryMessageListById(db, param.getMessageId(), param.getMaxCount(),
                    param.getLargestOrderTime());
        }
    }

    public Cursor queryfirstNewMessage(String ownerId, int count) {
        synchronized (lock) {
            SingleChatTableDC dc = chatTable(ownerId, false);
            return dc == null ? null : dc.queryfirstNewMessage(db, count);
        }
    }

    public Cursor getImageMessageList(String ownerId) {
        synchronized (lock) {
            SingleChatTableDC dc = chatTable(ownerId, false);
            return dc == null ? null : dc.queryImageList(db);
        }
    }

    public Cursor getVideoMessageList(String ownerId) {
        synchronized (lock) {
            SingleChatTableDC dc = chatTable(ownerId, false);
            return dc == null ? null : dc.queryVideoList(db);
        }
    }

    /**
     * A sent message's state from a receipt, with the server's time. The state only moves
     * forward (sent, delivered, read, destroyed): a late receipt does not take it back. Returns
     * the rows changed, or -1 when nothing was written.
     */
    public int updateMessageTimeAndState(String ownerId, String messageId, long time, int state, String sessionId) {
        String key = TextUtils.isEmpty(sessionId) ? ownerId : sessionId;
        synchronized (lock) {
            if (chatTable(key, false) == null) {
                return -1;
            }
            return updateStateForward(db, tableName(SingleChatTableDC.TABLE_NAME, key), messageId, time, state);
        }
    }

    static int updateStateForward(SQLiteDatabase db, String table, String messageId, long time, int state) {
        if (table == null || TextUtils.isEmpty(messageId)) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("n_state", state);
        if (time > 0) {
            values.put("n_sortTime", time);
        }
        try {
            int rows = db.update(table, values, "c_messageId = ? and (n_state is null or n_state < ?)",
                    new String[]{messageId, String.valueOf(state)});
            return rows > 0 ? rows : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int updateMessageListState(UpdateMessagesStateParam param) {
        ContentValues values = new ContentValues();
        values.put(SingleChatTableDC.STATE, param.getState());
        synchronized (lock) {
            SingleChatTableDC dc = chatTable(param.getOwerId(), false);
            return dc == null ? -1 : dc.update(db, values, param.getMessageIds());
        }
    }

    /**
     * Deletes one message with its file or link rows. When the conversation list shows it and
     * the caller asks for the talk too (isClearMessage), the list moves to the newest message left
     * and 999 is returned so that the list is refreshed.
     */
    public int deleteMessage(DeleteChatMessageParam param) {
        synchronized (lock) {
            if (chatTable(param.getOwerId(), false) == null) {
                return -1;
            }
            String table = tableName(SingleChatTableDC.TABLE_NAME, param.getOwerId());
            return deleteRow(db, table, param.getOwerId(), param.getMessageId(), param.getIsClearMessage());
        }
    }

    static int deleteRow(SQLiteDatabase db, String table, String ownerId, String messageId, boolean updateTalk) {
        Cursor message = db.rawQuery("select * from " + table + " where c_messageId = ?", new String[]{messageId});
        try {
            if (!message.moveToFirst()) {
                return 0;
            }
            db.beginTransaction();
            try {
                deleteExtension(db, message, messageId);
                int rows = db.delete(table, "c_messageId = ?", new String[]{messageId});
                int result = rows;
                if (updateTalk && isLastInTalk(db, ownerId, messageId)) {
                    Cursor last = db.rawQuery("select c_messageId, n_sortTime from " + table
                            + " order by n_sortTime desc limit 1", null);
                    ContentValues list = new ContentValues();
                    list.put(ChatListTableDC.OWNER_ID, ownerId);
                    if (last.moveToFirst()) {
                        list.put(ChatListTableDC.MESSAGE_ID, last.getString(0));
                        list.put(ChatListTableDC.TIME, last.getLong(1));
                    } else {
                        list.putNull(ChatListTableDC.MESSAGE_ID);
                    }
                    last.close();
                    new ChatListTableDC().update(db, list);
                    result = TALK_LIST_CHANGED;
                }
                db.setTransactionSuccessful();
                return result;
            } finally {
                db.endTransaction();
            }
        } finally {
            message.close();
        }
    }

    static boolean isLastInTalk(SQLiteDatabase db, String ownerId, String messageId) {
        Cursor cursor = db.rawQuery("select 1 from " + ChatListTableDC.TABLE_NAME + " where "
                + ChatListTableDC.OWNER_ID + " = ? and " + ChatListTableDC.MESSAGE_ID + " = ?",
                new String[]{ownerId, messageId});
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * A revoked message keeps its place and becomes a notice with the given text; its file or
     * link rows go. Returns 999 when the conversation list shows it, the rows changed otherwise,
     * or -1 when the message is unknown.
     */
    public int recoveMessage(String ownerId, String messageId, String content) {
        synchronized (lock) {
            return revokeRow(db, tableName(SingleChatTableDC.TABLE_NAME, ownerId), ownerId, messageId, content);
        }
    }

    static int revokeRow(SQLiteDatabase db, String table, String ownerId, String messageId, String content) {
        if (table == null || TextUtils.isEmpty(messageId)) {
            return -1;
        }
        Cursor message = null;
        try {
            message = db.rawQuery("select * from " + table + " where c_messageId = ?", new String[]{messageId});
            if (!message.moveToFirst()) {
                return -1;
            }
            deleteExtension(db, message, messageId);
            ContentValues values = new ContentValues();
            values.put("c_content", content);
            values.put("n_msgType", MessageType.PRESENTATION.getKey());
            int rows = db.update(table, values, "c_messageId = ?", new String[]{messageId});
            if (rows > 0 && isLastInTalk(db, Utils.getPersonIdFromKakaId(ownerId), messageId)) {
                return TALK_LIST_CHANGED;
            }
            return rows;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (message != null) {
                message.close();
            }
        }
    }
}
