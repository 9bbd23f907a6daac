/*
 * Keeps one dbgw record and mirrors it into the business-notification conversation of the chat
 * list. insertDbgw holds the inherited lock and, in one transaction, deletes every existing dbgw
 * row and inserts the new one. It then raises the unread count of the existing notification row or
 * creates that row. The transaction is committed only when the insert and the chat-list write both
 * return positive values; otherwise endTransaction rolls everything back.
 */
package xdja.com.simccontentprovider.dbBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.ContentValueUtils;
import xdja.com.simccontentprovider.bean.ChatType;
import xdja.com.simccontentprovider.tableDataControl.ChatListTableDC;
import xdja.com.simccontentprovider.tableDataControl.DbgwTableDC;

/**
 * Module Desc:
 * 	Dbgw:dbgw表业务逻辑类
 */
public class DbgwBusiness extends BaseBusiness{
	
	public DbgwBusiness(Context context) {
		super(context);
	}
	
	/**
	 * 获取dbgw记录
	 * @return
	 */
	public Cursor getDbgw() {
		Cursor c = null;
		DbgwTableDC dc = new DbgwTableDC();
		synchronized (lock) {
			c = dc.query(db);
		}
		return c;
	}
	
	/**
	 * 插入dbgw记录，并且同步信息到业务通知
	 * @param values
	 * @return
	 */
	public long insertDbgw(ContentValues values) {
		long ret = -1;
		synchronized (lock) {
			if (db != null) {
				try {
					db.beginTransaction();
					
					//删除所有的dbgw记录
					DbgwTableDC dbgwTableDC=new DbgwTableDC();
					// Deleting first means the table holds only the row inserted next.
					dbgwTableDC.delete(db);
					
					//插入基础信息
					ret=insert(db, "t_simc_dbgw", values);
					
					if (ret > 0) {
						
						//默认添加到业务通知的会话
						ContentValues valuesForTalk=ContentValueUtils.getTalkListByDbgw(values);
						ChatListTableDC dc=new ChatListTableDC();
						Cursor c=dc.queryByownerId(db, ChatType.YWTZ_CHAT.getKey()+"");
						if(c!=null&&c.getCount()>0){
							c.moveToNext();
							int notReadCount=c.getInt(c.getColumnIndex("n_notReadCount"));
							// The existing unread count goes up by one, for example from 3 to 4.
							valuesForTalk.put("n_notReadCount", notReadCount+1);
							ret=dc.update(db, valuesForTalk);
						}else{
							ret=dc.insertTalkListCommon(db, valuesForTalk);
						}
						
						if(c!=null){
							c.close();
						}
						
						if(ret > 0){
							db.setTransactionSuccessful();
						}
					}
				} catch (Exception e) {
					// No commit was made, so the delete and insert are rolled back in finally.
					ret = -1;
				} finally {
					db.endTransaction();
				}
			}
			return ret;
		}
	}
}
