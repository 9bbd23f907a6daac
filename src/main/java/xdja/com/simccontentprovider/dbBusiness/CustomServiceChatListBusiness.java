/*
 * Reads and updates the customer-service session table: it lists sessions, zeroes one session's
 * unread or unreceived count, sets chat state and deletes sessions through DeleteMessageCommon.
 * Every database call runs inside a block synchronized on the inherited lock. After a count is
 * cleared, resetTalkList rewrites the one main chat-list row whose owner id is the
 * customer-service chat type key, so all customer-service sessions show as a single list entry.
 * Query methods return their cursors open, for the caller to read and close.
 */
package xdja.com.simccontentprovider.dbBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.bean.ChatType;
import xdja.com.simccontentprovider.tableDataControl.ChatListTableDC;
import xdja.com.simccontentprovider.tableDataControl.CustomServiceChatListTableDC;

/**
 * Module Desc:
 * 	会话：客服会话表业务逻辑类
 */
public class CustomServiceChatListBusiness extends BaseBusiness{
	/**
	 * Each query or update method assigns a new table helper here before using it, so no method
	 * depends on an earlier value.
	 */
	CustomServiceChatListTableDC dc;
	
	
	public CustomServiceChatListBusiness(Context context) {
		super(context);
	}
	
	/**
	 * 删除消息，调用删除消息公用类
	 * @param ownerId
	 * @param type
	 * @param deleteMessage
	 * @return
	 */
	public int deleteChat(String ownerId, ChatType type,boolean deleteMessage){
		DeleteMessageCommon deleteHelper=new DeleteMessageCommon();
		synchronized (lock) {
			// The delete helper gets this business object and the open database, and runs entirely
			// under the lock; its result is returned unchanged.
			int result = deleteHelper.deleteCustomChat(this,db, ownerId, type,deleteMessage);
			return result;
		}
	}
	
	/**
	 * 获取客服会话列表
	 * @return
	 */
	public Cursor getChatList(int a_serviceType) {
		dc = new CustomServiceChatListTableDC();
		
		Cursor c = null;
		synchronized (lock) {
			// Only the query runs under the lock; the caller reads the returned cursor's rows
			// after the lock is released.
			c = dc.queryAll(db, a_serviceType);
		}
		return c;
	}
	
	/**
	 * 根据id获取客服会话列表
	 * @return
	 */
	public Cursor getChatListByIds(String userIds) {
		dc = new CustomServiceChatListTableDC();
		
		Cursor c = null;
		synchronized (lock) {
			c = dc.queryByIds(db,userIds);
		}
		return c;
	}
	

	/**
	 * 清空某条对话未读会话数
	 * @param customerpk_ids
	 */
	public int clearTalkNotReadCount(String customerpk_ids) {
		int count = -1;
		dc = new CustomServiceChatListTableDC();
		ContentValues values = new ContentValues();
		// The session id goes into the same ContentValues as the zeroed count; the update helper
		// gets no separate key argument.
		values.put("c_cssessionId", customerpk_ids);
		values.put("n_notReadCount", 0);
		synchronized (lock) {
			// The result of this update is not used; the method returns the count from the
			// chat-list refresh below.
			dc.update(db, values);

			// The refresh runs while the lock is still held, so the summary is computed from the
			// count that was just cleared.
			count = resetTalkList(dc);
		}

		return count;
	}
	
	/**
	 * 清空某条对话未接收会话数
	 * @param customerpk_ids
	 */
	public int clearTalkNotReceiveCount(String customerpk_ids) {
		int count = -1;
		dc = new CustomServiceChatListTableDC();
		ContentValues values = new ContentValues();
		values.put("c_cssessionId", customerpk_ids);
		values.put("n_notReceiveCount", 0);
		synchronized (lock) {
			dc.update(db, values);

			count = resetTalkList(dc);
		}

		return count;
	}

	/**
	 * 设置客服会话状态
	 * @param customerpk_ids
	 * @param talkState
	 * @return
	 */
	public int setTalkState(String customerpk_ids, int talkState) {
		int count = -1;
		dc = new CustomServiceChatListTableDC();
		ContentValues values = new ContentValues();
		values.put("c_cssessionId", customerpk_ids);
		values.put("n_chatState", talkState);
		synchronized (lock) {
			// Unlike the two clear methods, this does not refresh the main chat list; it returns
			// the update count directly.
			count = dc.update(db, values);
		}

		return count;
	}

	/**
	 * 设置客服会话状态
	 *
	 * @param customerpk_ids
	 * @param talkState
	 * @return
	 */
	public int setTalkStates(String customerpk_ids, int talkState) {
		int count = -1;
		dc = new CustomServiceChatListTableDC();
		synchronized (lock) {
			count = dc.updateStateBySessionIds(db, customerpk_ids, talkState);
		}

		return count;
	}

	/**
	 * 根据客服会话未读数，重置会话列表中的客服会话项
	 * @param dc
	 * @return
	 */
	private int resetTalkList(CustomServiceChatListTableDC dc) {
		int count = -1;
		int notReadCount = 0;

		Cursor c = null;
		try {
			c= dc.queryAllNotReadAndReceiveCount(db);
			
			ChatListTableDC dc0=new ChatListTableDC();
			if(c!=null&&c.getCount()>0){
				c.moveToNext();
				notReadCount=c.getInt(c.getColumnIndex("n_notReadCount"));
			}
			ContentValues values=new ContentValues();
			values.put("c_ownerId", ChatType.SXKF_CHAT.getKey()+"");
			values.put("n_notReceiveCount", 0);
			if(notReadCount>0){
				values.put("n_notReadCount", 1);
			}else{
				values.put("n_notReadCount", 0);
			}
			count = dc0.update(db, values);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c!=null){
				c.close();
			}
		}
		return count;
	}

}
