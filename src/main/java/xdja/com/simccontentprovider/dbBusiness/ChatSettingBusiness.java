/*
 * Stores per-session chat settings (new-message notification, pin to top, and the times they were
 * set) and makes sure a matching chat-list row exists. Each public setter packs its arguments into
 * ContentValues and calls the private updateDC inside the lock and a database transaction. The
 * transaction is committed only when updateDC returns a non-negative result. updateDC splits the
 * input between the settings row and the chat-list row and works out the pin time.
 */
package xdja.com.simccontentprovider.dbBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.bean.ChatType;
import xdja.com.simccontentprovider.bean.ClearChatMessageParam;
import xdja.com.simccontentprovider.tableDataControl.ChatListTableDC;
import xdja.com.simccontentprovider.tableDataControl.ChatSettingTableDC;

public class ChatSettingBusiness extends BaseBusiness {

    private ChatSettingTableDC dc;
    private DeleteMessageCommon deleteMessageCommon;
    private Context mContext;

    public ChatSettingBusiness(Context context) {
        super(context);
        mContext=context;
    }

    /**
     * 更新聊天设置表
     *
     * @param ownerId 会话id
     * @param values  设置值
     */
    private int updateDC(String ownerId, ContentValues values) {
        dc = new ChatSettingTableDC();
        ChatListTableDC chatListTableDC = new ChatListTableDC();
        boolean isExist = dc.queryExist(db, ownerId);
        boolean isExist2 = chatListTableDC.queryExist(db, ownerId);
        ContentValues contentValues = new ContentValues();
        ContentValues contentValues1 = new ContentValues();
        long result;
        result = -1;
        // Two value sets are built: contentValues for the settings row, and contentValues1 for the
        // chat-list row, which gets only c_ownerId and n_talkType.
        if (values.containsKey("c_ownerId")) {
            contentValues.put("c_ownerId", values.getAsString("c_ownerId"));
            contentValues1.put("c_ownerId", values.getAsString("c_ownerId"));
        }
        if (values.containsKey("n_newMsgIsNotify")) {
            contentValues.put("n_newMsgIsNotify", values.getAsBoolean("n_newMsgIsNotify"));
        }
        boolean isShowOnTop = false;
        long time = -1;
        if (values.containsKey("n_showOnTop")) {
            isShowOnTop = values.getAsBoolean("n_showOnTop");
            contentValues.put("n_showOnTop", isShowOnTop);
        }
        if (values.containsKey("n_setShowOnTopTime")) {
            time = values.getAsLong("n_setShowOnTopTime");
            contentValues.put("n_setShowOnTopTime", time);
        }
        // A pin request with no time given takes n_time from the row that queryLastTopTimeTalk
        // returns and adds 1: a last pinned talk at 1000 gives 1001. If no row comes back, no pin
        // time is written. setIsShowOnTop always supplies a time, so this path runs only when the
        // caller passes -1.
        if (time == -1 && isShowOnTop) {
            Cursor cursor = chatListTableDC.queryLastTopTimeTalk(db);
            long topTime;
            if (cursor != null && cursor.moveToNext()) {
                topTime = cursor.getLong(cursor.getColumnIndex("n_time"));
                contentValues.put("n_setShowOnTopTime", topTime + 1);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // Unpinning, or a new row without n_showOnTop, forces the pin time to 0 and overrides any
        // supplied time.
        if (!isShowOnTop && (values.containsKey("n_showOnTop") || !isExist)) {
            contentValues.put("n_setShowOnTopTime", 0);
        }
        if (values.containsKey("n_setNewMsgIsNotifyTime")) {
            contentValues.put("n_setNewMsgIsNotifyTime", values.getAsLong("n_setNewMsgIsNotifyTime"));
        }
        if (values.containsKey("n_talkType")) {
            contentValues1.put("n_talkType", values.getAsInteger("n_talkType"));
        }
        // Updates the settings row if it exists and otherwise inserts it into t_simc_talkSetting.
        // A negative result returns at once, so the caller does not commit.
        if (isExist) {
            result = dc.update(db, contentValues);
            if (result <= -1) {
                return (int) result;
            }
        } else {
            result = (int) insert(db, "t_simc_talkSetting", contentValues);
            if (result <= -1) {
                return (int) result;
            }
        }
        // A chat-list row is inserted only when none exists, and an existing row keeps its talk
        // type. When this insert runs, its result is returned instead of the settings result.
        if (!isExist2) {
            result = (int) chatListTableDC.insertTalkListCommon(db, contentValues1);
            if (result <= -1) {
                return (int) result;
            }
        }
        return (int) result;
    }

    /**
     * 清空聊天会话消息
     */
    public int clearChatMessage(ClearChatMessageParam clearChatMessageParam) {
        // Unpacks the param and passes it to DeleteMessageCommon.clearMessage under the lock,
        // without opening a transaction here.
        deleteMessageCommon = new DeleteMessageCommon();
        String owerId = clearChatMessageParam.getOwerId();
        ChatType chatType = clearChatMessageParam.getChatType();
        boolean isDeleteChat = clearChatMessageParam.getIsDeleteChat();
        synchronized (lock) {

            return deleteMessageCommon.clearMessage(this, db, owerId, chatType,
                    isDeleteChat);

        }
    }

    /**
     * 查询是否新消息通知
     */
    public Cursor getIsNotifyNewMessage(String ownerId) {
        // getIsNotifyNewMessage and getIsShowOnTop run the same queryById without taking the lock;
        // the caller reads the column it needs and closes the cursor.
        dc = new ChatSettingTableDC();
        return dc.queryById(db, ownerId);
    }

    /**
     * 查询排序时间
     */
    public Cursor getIsShowOnTop(String ownerId) {
        dc = new ChatSettingTableDC();
        return dc.queryById(db, ownerId);
    }

    /**
     * 设置是否通知新消息
     *
     * @param ownerId  会话Id
     * @param isNotify 是否通知
     * @param talkType 会话类型
     */
    public int setIsNotifyNewMessage(String ownerId, boolean isNotify, int talkType) {
        // Starts at 0, so if updateDC throws, the transaction rolls back and 0 is returned. With
        // no n_showOnTop in the values, a new settings row gets pin time 0 and an existing row
        // keeps its pin fields.
        int result = 0;
        ContentValues values = new ContentValues();
        values.put("c_ownerId", ownerId);
        values.put("n_newMsgIsNotify", isNotify);
        values.put("n_talkType", talkType);
        synchronized (lock) {
            db.beginTransaction();
            try {
                result = updateDC(ownerId, values);
                if (result > -1) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {

            } finally {
                db.endTransaction();
            }
        }
        return result;
    }

    /**
     * 设置是否置顶显示
     *
     * @param ownerId     会话Id
     * @param isShowOnTop 是否置顶显示
     * @param talkType    会话类型
     */

    public int setIsShowOnTop(String ownerId, boolean isShowOnTop, int talkType
            , long lastSetShowOnTopTalkTime) {
        // Starts at -1, which is returned if updateDC throws. Passing -1 as
        // lastSetShowOnTopTalkTime while pinning lets updateDC derive the time; unpinning always
        // stores 0.
        int result = -1;
        ContentValues values = new ContentValues();
        values.put("c_ownerId", ownerId);
        values.put("n_showOnTop", isShowOnTop);
        values.put("n_setShowOnTopTime", lastSetShowOnTopTalkTime);
        values.put("n_talkType", talkType);
        new ChatListBusiness(mContext);
        synchronized (lock) {
            db.beginTransaction();
            try {
                result = updateDC(ownerId, values);
                if (result > -1) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
            } finally {
                db.endTransaction();
            }

        }
        return result;

    }
}
