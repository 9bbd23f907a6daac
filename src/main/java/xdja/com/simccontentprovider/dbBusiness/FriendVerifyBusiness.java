package xdja.com.simccontentprovider.dbBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.ContentValueUtils;
import xdja.com.simccontentprovider.bean.ChatType;
import xdja.com.simccontentprovider.tableDataControl.ChatListTableDC;
import xdja.com.simccontentprovider.tableDataControl.FriendVerifyTableDC;

public class FriendVerifyBusiness extends BaseBusiness {

    private FriendVerifyTableDC dc;

    public FriendVerifyBusiness(Context context) {
        super(context);
    }

    public int clearFriendVerify() {
        synchronized (lock) {
            return super.clearTable(db, "t_simc_friend_verify");
        }
    }

    public Cursor getFriendVerifyById(String id) {
        dc = new FriendVerifyTableDC();
        synchronized (lock) {
            return dc.queryById(db, id);
        }
    }

    public Cursor getFriendVerifyList() {
        dc = new FriendVerifyTableDC();
        synchronized (lock) {
            return dc.queryAll(db);
        }
    }

    public long insertFriendVerify(ContentValues values) {
        synchronized (lock) {
            long result = 0;
            if (db != null) {
                try {
                    db.beginTransaction();
                    long id = super.insert(db, "t_simc_friend_verify", values);
                    result = id;
                    if (id > 0) {
                        /**更新会话列表*/
                        ContentValues talkListvalues = ContentValueUtils.getTalkListByFriendVerify(values);
                        ChatListTableDC chatListDc = new ChatListTableDC();
                        /**判断会话id是否存在*/
                        Cursor cursor = chatListDc.queryByownerId(db, ChatType.UTZ_CHAT.getKey() + "");
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToNext();
                            talkListvalues.put("n_notReadCount",
                                    cursor.getInt(cursor.getColumnIndex("n_notReadCount")) + 1);
                            result = chatListDc.update(db, talkListvalues);
                        } else {
                            talkListvalues.put("n_notReadCount", 1);
                            result = chatListDc.insertTalkListCommon(db, talkListvalues);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (result > 0) {
                            db.setTransactionSuccessful();
                        }
                    }
                } catch (Exception e) {
                } finally {
                    db.endTransaction();
                }
            }
            return result;
        }
    }

    public int updateFriendVerify(ContentValues values) {
        synchronized (lock) {
            int result = 0;
            if (db != null) {
                try {
                    db.beginTransaction();
                    dc = new FriendVerifyTableDC();
                    String state = values.getAsString("n_state");
                    /**状态为0时更新会话列表*/
                    if (!TextUtils.isEmpty(state) && state.equals("0")) {
                        boolean isNeedAddReadCount = false;
                        boolean isExist = false;
                        int notReadCount = 0;
                        /**该验证消息已读时，未读数加1*/
                        String id = values.getAsString("_id");
                        Cursor cursorMessage = dc.queryById(db, id);
                        if (cursorMessage != null && cursorMessage.getCount() > 0) {
                            cursorMessage.moveToNext();
                            int isRead = cursorMessage.getInt(cursorMessage.getColumnIndex("n_isRead"));
                            isNeedAddReadCount = isRead != 0;
                        }
                        if (cursorMessage != null) {
                            cursorMessage.close();
                        }

                        ChatListTableDC chatListDc = new ChatListTableDC();
                        Cursor cursor = chatListDc.queryByownerId(db, ChatType.UTZ_CHAT.getKey() + "");
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToNext();
                            isExist = true;
                            notReadCount = cursor.getInt(cursor.getColumnIndex("n_notReadCount"));
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        ContentValues talkListvalues = ContentValueUtils.getTalkListByFriendVerify(values);
                        if (isNeedAddReadCount) {
                            talkListvalues.put("n_notReadCount", notReadCount + 1);
                        } else {
                            talkListvalues.put("n_notReadCount", notReadCount);
                        }

                        if (isExist) {
                            result = chatListDc.update(db, talkListvalues);
                        } else {
                            result = (int) chatListDc.insertTalkListCommon(db, talkListvalues);
                        }
                    }

                    result = dc.update(db, values);
                    if (result > 0) {
                        db.setTransactionSuccessful();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
            return result;
        }
    }
}
