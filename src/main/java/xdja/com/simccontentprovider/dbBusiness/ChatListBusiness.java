/*
 * Maintains the per-session rows of the chat list: unread, unreceived and @-mention counters, talk
 * type and time. Each method stores a fresh ChatListTableDC in the shared dc field and makes the
 * table call inside BaseBusiness's lock on its db. Update calls carry the session's c_ownerId
 * inside the ContentValues, next to the column being changed. Notification sessions use their
 * ChatType key as owner id, so clearing their unread count also marks the matching verify tables
 * read.
 */
package xdja.com.simccontentprovider.dbBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.bean.ChatType;
import xdja.com.simccontentprovider.tableDataControl.ChatListTableDC;
import xdja.com.simccontentprovider.tableDataControl.FriendVerifyTableDC;
import xdja.com.simccontentprovider.tableDataControl.GroupVerifyTableDC;

/**
 * 聊天列表相关Business
 */
public class ChatListBusiness extends BaseBusiness {


    /**
     * Replaced at the start of each method that uses it, so no state carries from one call to the
     * next.
     */
    private ChatListTableDC dc;


    public ChatListBusiness(Context context) {
        super(context);

    }


    /**
     * 清空@消息
     *
     * @param ownerId 主id
     */
    public int clearTalkAtMe(String ownerId) {
        // n_hasAt 0 undoes the flag that setTalkAtMe sets to 1.
        dc = new ChatListTableDC();
        ContentValues values = new ContentValues();
        values.put("c_ownerId", ownerId);
        values.put("n_hasAt", 0);
        synchronized (lock) {
            return dc.update(db, values);
        }

    }

    /**
     * 清空未读数量
     *
     * @param ownerId 主id
     */
    public int clearTalkNotReadCount(String ownerId) {
        dc = new ChatListTableDC();
        ContentValues values = new ContentValues();
        values.put("c_ownerId", ownerId);
        values.put("n_notReadCount", 0);
        synchronized (lock) {
            int result = dc.update(db, values);
            // Owner id "5" (GTZ_CHAT) also marks every group-verify entry read, and "4" (UTZ_CHAT)
            // does the same for friend-verify, still inside the lock. The method returns the
            // chat-list update count, not the verify-table result.
            if (TextUtils.equals(ownerId, ChatType.GTZ_CHAT.getKey() + "")) {
                new GroupVerifyTableDC().updateReadedAll(db);
            } else if (TextUtils.equals(ownerId, ChatType.UTZ_CHAT.getKey() + "")) {
                new FriendVerifyTableDC().updateReadedAll(db);
            }
            return result;
        }

    }

    /**
     * 清空已接收数量
     *
     * @param ownerId 主id
     */
    public int clearTalkNotReceiveCount(String ownerId) {
        dc = new ChatListTableDC();
        ContentValues values = new ContentValues();
        values.put("c_ownerId", ownerId);
        values.put("n_notReceiveCount", 0);
        synchronized (lock) {
            return dc.update(db, values);
        }

    }

    /**
     * 删除会话
     *
     * @param ownerId   主id
     * @param chatType  会话类型
     * @param isDispose 是否仅是临时解散
     */
    public int deleteChat(String ownerId, ChatType chatType, boolean isDispose) {
        // Hands the whole delete to DeleteMessageCommon, passing this business and its db so the
        // work runs within the lock taken here.
        DeleteMessageCommon deleteMessageCommon = new DeleteMessageCommon();
        synchronized (lock) {
            return deleteMessageCommon.deleteMessage(this, db, ownerId, chatType, isDispose);
        }

    }

    /**
     * 查询所有未读数量
     */
    public Cursor getAllNotReadAndReceiveCount() {
        dc = new ChatListTableDC();
        synchronized (lock) {
            return dc.queryAllNotReadAndReceiveCount(db);
        }
    }


    /**
     * 查询所有聊天数据
     */
    public Cursor getChatList() {

        dc = new ChatListTableDC();
        synchronized (lock) {
            return dc.queryAll(db);
        }
    }

    /**
     * 获取未读未接收数
     */
    public Cursor getNotReadAndReceiveCount(String ownerId) {

        dc = new ChatListTableDC();
        synchronized (lock) {
            return dc.queryNotReadAndReceiveCount(db, ownerId);
        }
    }

    /**
     * 查询未读数量
     *
     * @param ownerId 相关联Id
     */
    public Cursor getNotReadCount(String ownerId) {

        // getNotReadCount and getNotReceiveCount share one query and differ only in the column
        // name they pass.
        dc = new ChatListTableDC();
        synchronized (lock) {
            return dc.queryNotReadorNotReceiveByOwnerID(db, "n_notReadCount", ownerId);
        }
    }

    /**
     * 查询未接收数量
     *
     * @param ownerId 相关联Id
     */
    public Cursor getNotReceiveCount(String ownerId) {

        dc = new ChatListTableDC();
        synchronized (lock) {
            return dc.queryNotReadorNotReceiveByOwnerID(db, "n_notReceiveCount", ownerId);
        }
    }


    /**
     * 获取会话未读数和会话数
     *
     * @param type 查询类型
     */
    public Cursor getUnReadCountAndTalkCount(int type) {

        dc = new ChatListTableDC();
        synchronized (lock) {
            return dc.getUnReadCountAndTalkCount(db, type);
        }
    }

    /**
     * 添加客服会话在会话列表
     */
    public long insertCustom() {
        // Adds the customer-service session (owner id "9", SXKF_CHAT) only when no chat-list row
        // has that owner id, with both counters at 0. It returns the insert result, or -1 when the
        // row already exists or an exception is thrown, and the cursor is closed in every case.
        dc = new ChatListTableDC();
        Cursor cursor = null;
        long result = -1;
        try {
            cursor = new ChatListTableDC().queryByownerId(db, ChatType.SXKF_CHAT.getKey() + "");
            if (cursor == null || cursor.getCount() < 1) {
                ContentValues values = new ContentValues();
                values.put("c_ownerId", ChatType.SXKF_CHAT.getKey() + "");
                values.put("n_talkType", ChatType.SXKF_CHAT.getKey() + "");
                values.put("n_notReadCount", 0);
                values.put("n_notReceiveCount", 0);
                result = dc.insertTalkListCommon(db, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }


    /**
     * 设置@消息
     *
     * @param ownerId 主id
     */
    public int setTalkAtMe(String ownerId) {
        dc = new ChatListTableDC();
        ContentValues values = new ContentValues();
        values.put("c_ownerId", ownerId);
        values.put("n_hasAt", 1);
        synchronized (lock) {
            return dc.update(db, values);
        }

    }

    /**
     * 更新聊天设置
     *
     * @param ownerId  会话Id
     * @param talkType 会话类型
     */
    public int updateChatSetting(String ownerId, int talkType) {
        dc = new ChatListTableDC();
        // Picks update or insert: an existing row gets n_time set to now plus the new talk type,
        // and otherwise a row is inserted with the same values through insertTalkListMessage. The
        // long result is cast to int.
        boolean isExist = dc.queryExist(db, ownerId);
        ContentValues values = new ContentValues();
        values.put("c_ownerId", ownerId);
        values.put("n_time", System.currentTimeMillis());
        values.put("n_talkType", talkType);
        synchronized (lock) {
            if (isExist)
                return (int) dc.update(db, values);
            else
                return (int) dc.insertTalkListMessage(db, values);
        }
    }
}
