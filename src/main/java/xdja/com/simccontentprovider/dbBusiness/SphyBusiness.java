/*
 * Keeps real-name verification records and mirrors each new record into the chat-list table.
 * insertSphy deletes the old records, inserts the new one, and then either raises the unread count
 * on the existing chat row for the SPHY chat type or inserts a new chat row. It does all of this
 * in one transaction under the shared lock. getSphy reads the records under the same lock.
 */
package xdja.com.simccontentprovider.dbBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.ContentValueUtils;
import xdja.com.simccontentprovider.bean.ChatType;
import xdja.com.simccontentprovider.tableDataControl.ChatListTableDC;
import xdja.com.simccontentprovider.tableDataControl.SphyTableDC;

public class SphyBusiness extends BaseBusiness {

    public SphyBusiness(Context context) {
        super(context);
    }

    public Cursor getSphy() {
        Cursor cursor = null;
        SphyTableDC sphyDC = new SphyTableDC();
        // Holding the lock insertSphy holds keeps this read out of the middle of its
        // delete-then-insert.
        synchronized (lock) {
            cursor = sphyDC.query(db);
        }
        return cursor;
    }

    /**
     * @return long 当result < 0 时，插入失败
     */
    public long insertSphy(ContentValues contentValues) {
        // The method returns -1 when db is null or when any step throws.
        long result = -1;
        synchronized (lock) {
            if (db != null) {
                try {
                    db.beginTransaction();
                    SphyTableDC sphyDC = new SphyTableDC();
                    //删除实名认证表（只保留最新一条）
                    sphyDC.delete(db);
                    //插入实名认证到实名认证表
                    result = insert(db, "t_simc_sphy", contentValues);
                    // A result of zero or less skips the chat-list write, and the transaction then
                    // ends without being marked successful, which also undoes the delete.
                    if (result > 0) {
                        //插入实名认证到会话表
                        contentValues = ContentValueUtils
                                .getTalkListBySphy(contentValues);
                        ChatListTableDC chatListTableDC = new ChatListTableDC();
                        // The chat row for verification messages is looked up by the SPHY chat
                        // type key written as a string.
                        Cursor cursor = chatListTableDC.queryByownerId(db, ChatType.SPHY_CHAT.getKey() + "");
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToNext();
                            // Only the first matching row is read; for example, an unread count of
                            // 3 is stored as 4.
                            int unreadCount = cursor.getInt(cursor.getColumnIndex("n_notReadCount")) + 1;
                            contentValues.put("n_notReadCount", unreadCount);
                            // result now holds the chat-list write's outcome, so the commit below
                            // depends on that write.
                            result = chatListTableDC.update(db, contentValues);
                        } else {
                            result = chatListTableDC.insertTalkListCommon(db, contentValues);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (result > 0) {
                            db.setTransactionSuccessful();
                        }
                    }
                } catch (Exception e) {
                    // An exception maps to -1, and the transaction is left unmarked so that it
                    // rolls back.
                    result = -1;
                } finally {
                    // This runs on every path once beginTransaction has been called, so the
                    // transaction is always closed.
                    db.endTransaction();
                }
            }
        }
        return result;
    }
}
