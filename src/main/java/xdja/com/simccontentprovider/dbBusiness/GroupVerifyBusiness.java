package xdja.com.simccontentprovider.dbBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.ContentValueUtils;
import xdja.com.simccontentprovider.bean.ChatType;
import xdja.com.simccontentprovider.tableDataControl.ChatListTableDC;
import xdja.com.simccontentprovider.tableDataControl.GroupVerifyTableDC;

public class GroupVerifyBusiness extends BaseBusiness {

    private GroupVerifyTableDC dc;

    public GroupVerifyBusiness(Context context) {
        super(context);
    }

    public int clearGroupVerify() {
        synchronized (lock) {
            return super.clearTable(db, "t_simc_group_verify");
        }
    }

    public int clearGroupVerifyByGroupId(String groupId) {
        synchronized (lock) {
            GroupVerifyTableDC dc = new GroupVerifyTableDC();
            int result = dc.deleteByGroupId(db, groupId);
            //清除数据并更新会话
            if (result> 0){
                Cursor cursor =dc.queryLast(db);
                //最后一条数据
                if (cursor != null && cursor.getCount()>0){
                    cursor.moveToNext();
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    //更新会话列表
                    ChatListTableDC dcChatList = new ChatListTableDC();
                    ContentValues talkListvalues = new ContentValues();
                    talkListvalues.put("c_ownerId", ChatType.GTZ_CHAT.getKey()+"");
                    talkListvalues.put("c_messageId", id);
                    talkListvalues.put("n_time", cursor.getString(cursor.getColumnIndex("n_date")));
                    dcChatList.update(db,talkListvalues);
                }

                if (cursor !=null){
                    cursor.close();
                }
            }
            return result;
        }
    }

    public Cursor getGroupVerifyById(String id) {
        dc = new GroupVerifyTableDC();
        synchronized (lock) {
            return dc.queryById(db, id);
        }
    }

    public Cursor getGroupVerifyList() {
        dc = new GroupVerifyTableDC();
        synchronized (lock) {
            return dc.queryAll(db);
        }
    }

    public long insertGroupVerify(ContentValues values) {
        synchronized (lock) {
            long result = 0;
            if (db != null) {
                try {
                    db.beginTransaction();
                    long id = super.insert(db, "t_simc_group_verify", values);
                    result = id;
                    if (id > 0) {
                        /**更新会话列表*/
                        ContentValues talkListvalues = ContentValueUtils.getTalkListByGroupVerify(values);
                        ChatListTableDC chatListDc = new ChatListTableDC();
                        /**判断会话id是否存在*/
                        Cursor cursor = chatListDc.queryByownerId(db, ChatType.GTZ_CHAT.getKey() + "");
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToNext();
                            talkListvalues.put("n_notReadCount",
                                    cursor.getInt(cursor.getColumnIndex("n_notReadCount")) + 1);
                            result =   chatListDc.update(db, talkListvalues);
                        } else {
                            talkListvalues.put("n_notReadCount", 1);
                            result =   chatListDc.insertTalkListCommon(db, talkListvalues);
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

    public int updateGroupVerify(ContentValues values) {
        int result = 0;
        synchronized (lock) {
            if (db != null) {
                try {
                    db.beginTransaction();
                    dc = new GroupVerifyTableDC();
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
                        Cursor cursor = chatListDc.queryByownerId(db, ChatType.GTZ_CHAT.getKey() + "");
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToNext();
                            isExist = true;
                            notReadCount = cursor.getInt(cursor.getColumnIndex("n_notReadCount"));
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        ContentValues talkListvalues = ContentValueUtils.getTalkListByGroupVerify(values);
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
