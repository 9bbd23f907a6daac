/*
 * Stores attendance-notification rules and keeps the attendance session in the chat list in step
 * with them. The reads go through CheckRuleTableDC under the lock and return cursors for the
 * caller to close. insert writes the rule and the session row in one transaction.
 */
package xdja.com.simccontentprovider.dbBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.ContentValueUtils;
import xdja.com.simccontentprovider.bean.ChatType;
import xdja.com.simccontentprovider.tableDataControl.ChatListTableDC;
import xdja.com.simccontentprovider.tableDataControl.CheckRuleTableDC;

/**
 * 考勤通知
 */
public class CheckRuleBusiness extends BaseBusiness {
    public CheckRuleBusiness(Context context) {
        super(context);
    }

    public Cursor getCheckNotifyByID(String id) {
        CheckRuleTableDC dc = new CheckRuleTableDC();
        synchronized (lock) {
            return dc.queryById(db, id);
        }

    }

    public Cursor getCheckNotifyList() {
        CheckRuleTableDC dc = new CheckRuleTableDC();

        synchronized (lock) {
            return dc.queryAll(db);
        }
    }

    /**
     * Returns -1 when db is null or an exception occurs. Otherwise it returns the last result:
     * after a successful rule insert, that is the chat-list insert id or update count, not the
     * rule's row id. The rule and session writes are committed together only when the chat-list
     * step returns above 0, and otherwise both roll back.
     */
    public long insert(ContentValues values) {
        long result = -1;
        synchronized (lock) {
            if (db != null) {
                try {
                    db.beginTransaction();
                    result = insert(db, "t_simc_checkRule", values);

                    if (result > 0) {
                        ContentValues valuesTalk = ContentValueUtils.getTalkListByCheckRule(values);
                        ChatListTableDC dcChatList = new ChatListTableDC();
                        // The attendance session uses owner id "10" (KQTZ_CHAT). If no row exists
                        // it is inserted from valuesTalk; otherwise the stored unread count goes
                        // up by one before the update, so 3 becomes 4.
                        Cursor cursor = dcChatList.queryByownerId(db, ChatType.KQTZ_CHAT.getKey() + "");
                        if (cursor == null || cursor.getCount() <= 0) {
                            result = dcChatList.insertTalkListCommon(db, valuesTalk);
                        } else {
                            cursor.moveToNext();
                            int notReadCount = cursor.getInt(cursor.getColumnIndex("n_notReadCount"));
                            valuesTalk.put("n_notReadCount", notReadCount + 1);
                            result = dcChatList.update(db, valuesTalk);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (result > 0) {
                            db.setTransactionSuccessful();
                        }
                    }
                } catch (Exception e) {

                    result = -1;
                } finally {
                    db.endTransaction();

                }
            }
        }
        return result;
    }
}
