package xdja.com.simccontentprovider.dbBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.ContentValueUtils;
import xdja.com.simccontentprovider.bean.ChatType;
import xdja.com.simccontentprovider.bean.DeleteChatMessageParam;
import xdja.com.simccontentprovider.bean.QueryChatMessageListParam;
import xdja.com.simccontentprovider.bean.QueryChatMessageParam;
import xdja.com.simccontentprovider.bean.UpdateMessagesStateParam;
import xdja.com.simccontentprovider.tableDataControl.ChatListTableDC;
import xdja.com.simccontentprovider.tableDataControl.GroupChatTableDC;

/**
 * 群聊消息：每个群一张表 t_simc_groupMessage{群id}，首次写入时建表；写入消息同时更新会话列表，
 * 有人@我时会话列表带@标记。
 */
public class GroupMessageBusiness extends BaseBusiness {

    public GroupMessageBusiness(Context context) {
        super(context);
    }

    private static String table(String groupId) {
        return ChatMessageBusiness.tableName(GroupChatTableDC.TABLE_NAME, groupId);
    }

    private GroupChatTableDC groupTable(String groupId, boolean create) {
        String name = table(groupId);
        if (name == null) {
            return null;
        }
        GroupChatTableDC dc = new GroupChatTableDC(name);
        if (!tabbleIsExist(name)) {
            if (!create) {
                return null;
            }
            dc.createTable(db);
        }
        return dc;
    }

    public long insertGroupChatMessage(ContentValues values) {
        return insertMessage(values, -1);
    }

    public long insertGroupOffLineMessage(ContentValues values, int notReceiveCount) {
        return insertMessage(values, notReceiveCount);
    }

    /** As ChatMessageBusiness.insertChatMessage, keyed by the group id. */
    private long insertMessage(ContentValues values, int notReceiveCount) {
        if (values == null) {
            return -1;
        }
        ContentValues detail = ContentValueUtils.getGroupDetailContentValue(values);
        if (detail == null) {
            return -1;
        }
        String groupId = detail.getAsString(GroupChatTableDC.GROUP_ID);
        synchronized (lock) {
            db.beginTransaction();
            try {
                GroupChatTableDC dc = groupTable(groupId, true);
                if (dc == null) {
                    return -1;
                }
                String messageId = detail.getAsString(GroupChatTableDC.MESSAGE_ID);
                boolean exists = dc.queryExist(db, messageId);
                long result = exists ? dc.update(db, detail) : db.insert(table(groupId), null, detail);
                if (result < 0) {
                    return -1;
                }
                ChatMessageBusiness.saveExtension(db, values, messageId, exists);
                ContentValues listValues = ContentValueUtils.getListContentValue(values);
                if (exists) {
                    listValues.remove(ChatListTableDC.NOTREAD_COUNT);
                }
                if (notReceiveCount > -1) {
                    listValues.put(ChatListTableDC.NOTRECEIVE_COUNT, notReceiveCount);
                }
                if (new ChatListTableDC().insertTalkListMessage(db, listValues) < 0) {
                    return -1;
                }
                db.setTransactionSuccessful();
                return result;
            } finally {
                db.endTransaction();
            }
        }
    }

    /** Placeholder rows for offline group message ids ("id:time#id:time"); see ChatMessageBusiness. */
    public long insertOfflineGroupMessageID(String groupId, String messageIds) {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(messageIds)) {
            return -1;
        }
        synchronized (lock) {
            db.beginTransaction();
            try {
                if (groupTable(groupId, true) == null) {
                    return -1;
                }
                ContentValues list = ChatMessageBusiness.insertPlaceholders(db, table(groupId),
                        GroupChatTableDC.GROUP_ID, groupId, null, messageIds, ChatType.P2G_CHAT);
                int count = list.getAsInteger(ChatListTableDC.NOTREAD_COUNT);
                if (count > 0 && new ChatListTableDC().insertTalkListMessage(db, list) < 0) {
                    return -1;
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

    public Cursor getGroupChatMessage(QueryChatMessageParam param) {
        synchronized (lock) {
            GroupChatTableDC dc = groupTable(param.getOwnerId(), false);
            return dc == null ? null : dc.queryById(db, param.getMessageId());
        }
    }

    public Cursor getGroupChatList(QueryChatMessageListParam param) {
        synchronized (lock) {
            GroupChatTableDC dc = groupTable(param.getOwerId(), false);
            return dc == null ? null : dc.queryListByLimit(db, param.getLargestOrderTime(), param.getMaxCount());
        }
    }

    public Cursor getMessageListById(QueryChatMessageListParam param) {
        synchronized (lock) {
            GroupChatTableDC dc = groupTable(param.getOwerId(), false);
            return dc == null ? null : dc.queryMessageListById(db, param.getMessageId(), param.getMaxCount(),
                    param.getLargestOrderTime());
        }
    }

    public Cursor queryfirstNewMessage(String groupId, int count) {
        synchronized (lock) {
            GroupChatTableDC dc = groupTable(groupId, false);
            return dc == null ? null : dc.queryfirstNewMessage(db, count);
        }
    }

    public Cursor getGroupImageMessageList(String groupId) {
        synchronized (lock) {
            GroupChatTableDC dc = groupTable(groupId, false);
            return dc == null ? null : dc.queryImageList(db);
        }
    }

    public Cursor getGroupVideoMessageList(String groupId) {
        synchronized (lock) {
            GroupChatTableDC dc = groupTable(groupId, false);
            return dc == null ? null : dc.queryVideoList(db);
        }
    }

    /** Received, unread messages of the group that mention me. */
    public Cursor queryUnReadAt(String groupId) {
        synchronized (lock) {
            GroupChatTableDC dc = groupTable(groupId, false);
            return dc == null ? null : dc.queryAtList(db);
        }
    }

    public int updateMessageTimeAndState(String groupId, String messageId, long time, int state) {
        synchronized (lock) {
            if (groupTable(groupId, false) == null) {
                return -1;
            }
            return ChatMessageBusiness.updateStateForward(db, table(groupId), messageId, time, state);
        }
    }

    public int updateGroupMessageListState(UpdateMessagesStateParam param) {
        ContentValues values = new ContentValues();
        values.put(GroupChatTableDC.STATE, param.getState());
        synchronized (lock) {
            GroupChatTableDC dc = groupTable(param.getOwerId(), false);
            return dc == null ? -1 : dc.update(db, values, param.getMessageIds());
        }
    }

    public int deleteGroupMessage(DeleteChatMessageParam param) {
        synchronized (lock) {
            if (groupTable(param.getOwerId(), false) == null) {
                return -1;
            }
            return ChatMessageBusiness.deleteRow(db, table(param.getOwerId()), param.getOwerId(),
                    param.getMessageId(), param.getIsClearMessage());
        }
    }

    public int recoveMessage(String groupId, String messageId, String content) {
        synchronized (lock) {
            return ChatMessageBusiness.revokeRow(db, table(groupId), groupId, messageId, content);
        }
    }
}
