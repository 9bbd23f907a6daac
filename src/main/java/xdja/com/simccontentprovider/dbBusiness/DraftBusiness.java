/*
 * Saves and removes message drafts and keeps the matching conversation entry in step by setting
 * its n_hasDraft flag and its n_time sort time. Plain drafts update the main chat list; customer
 * drafts update the customer-service session list. Inserts and deletes run under the inherited
 * lock in one transaction, committed only when the list update returns a positive id or count, so
 * a failed list write also undoes the draft change. On deletion the list time falls back to the
 * sort time of the conversation's last message, which is read from the per-conversation message
 * table that filterTableName names.
 */
package xdja.com.simccontentprovider.dbBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.bean.ChatType;
import xdja.com.simccontentprovider.tableDataControl.ChatListTableDC;
import xdja.com.simccontentprovider.tableDataControl.CustomServiceChatListTableDC;
import xdja.com.simccontentprovider.tableDataControl.DraftTableDC;
import xdja.com.simccontentprovider.tableDataControl.GroupChatTableDC;
import xdja.com.simccontentprovider.tableDataControl.SingleChatTableDC;

/**
 * 存草稿：草稿表业务逻辑类 //根据ownerID insert update
 * 
 */
public class DraftBusiness extends BaseBusiness {

	public DraftBusiness(Context context) {
		super(context);
	}

	/**
	 * 查询某条草稿		//根据ownerID	 拿到对应的草稿属性
	 * @param ownerId
	 * @return
	 */
	public Cursor getDraft(String ownerId) {
		Cursor c = null;
		// Returns null without querying when there is no database or no owner id.
		if (db == null) {
			return c;
		}
		if (TextUtils.isEmpty(ownerId)) {
			return c;// 无拥有者id返回空
		}
		DraftTableDC dc = new DraftTableDC();
		synchronized (lock) {
			c = dc.queryById(db, ownerId);
		}
		return c;
	}

	/**
	 * 保存草稿
	 * @param values
	 * @return
	 */
	public long insertDraft(ContentValues values) {				//插入草稿
		long ret = -1;
		synchronized (lock) {
			if (db != null) {
				try {
					db.beginTransaction();

					String ownerId = "";
					int talkType = 0;
					long time = 0;

					if (values.containsKey("c_ownerId")) {
						ownerId = values.getAsString("c_ownerId");
					}
					if (values.containsKey("n_talkType")) {
						talkType = values.getAsInteger("n_talkType");
						// The talk type is removed before the values are written to the draft
						// table; it is used only for the list update.
						values.remove("n_talkType");
					}
					if (values.containsKey("n_time")) {
						time = values.getAsLong("n_time");
					}
					// A time of -1 asks to put the conversation on top. For example, a list row
					// with n_time 1000 gives the draft time 1001; if there is no list row, the
					// time is 0.
					if (time == -1) {// 时间为-1时,取最近会话时间
						// 1.取最近会话时间
						ChatListTableDC dc = new ChatListTableDC();
						Cursor c = dc.queryByownerId(db, ownerId);
						if (c != null && c.moveToNext()) {
							// 置为第一
							time = c.getLong(c.getColumnIndex("n_time")) + 1;
						} else {
							time = 0;
						}
						if (c != null) {
							c.close();
						}
					}

					values.put("n_time", time);

					DraftTableDC dc = new DraftTableDC();
					// 查询草稿表
					boolean exist = dc.queryExist(db, ownerId);
					if (exist) {// 已存在
						// The draft write's own result is not kept; ret is overwritten next, so
						// only the list update decides whether the transaction is committed.
						dc.update(db, values);
					} else {
						ret = insert(db, "t_simc_draft", values);
					}
					// 更新最近会话表
					ret = updateChatList(ownerId, 1, talkType, time);// 存起来有草稿的状态
					if (ret > 0) {
						db.setTransactionSuccessful();
					}
				} catch (Exception e) {
					ret = -1;
				} finally {
					db.endTransaction();
				}
			}
		}
		return ret;
	}

	/**
	 * 保存客服草稿
	 * @param values
	 * @return
	 */
	public long insertCustomerDraft(ContentValues values) {				//插入草稿
		// Same steps as insertDraft, except that the list update targets the customer-service
		// session table, which is keyed by c_cssessionId.
		long ret = -1;
		synchronized (lock) {
			if (db != null) {
				try {
					db.beginTransaction();

					String ownerId = "";
					int talkType = 0;
					long time = 0;

					if (values.containsKey("c_ownerId")) {
						ownerId = values.getAsString("c_ownerId");
					}
					if (values.containsKey("n_talkType")) {
						talkType = values.getAsInteger("n_talkType");
						values.remove("n_talkType");
					}
					if (values.containsKey("n_time")) {
						time = values.getAsLong("n_time");
					}
					if (time == -1) {// 时间为-1时,取最近会话时间
						// 1.取最近会话时间
						ChatListTableDC dc = new ChatListTableDC();
						Cursor c = dc.queryByownerId(db, ownerId);
						if (c != null && c.moveToNext()) {
							// 置为第一
							time = c.getLong(c.getColumnIndex("n_time")) + 1;
						} else {
							time = 0;
						}
						if (c != null) {
							c.close();
						}
					}

					values.put("n_time", time);

					DraftTableDC dc = new DraftTableDC();
					// 查询草稿表
					boolean exist = dc.queryExist(db, ownerId);
					if (exist) {// 已存在
						dc.update(db, values);
					} else {
						ret = insert(db, "t_simc_draft", values);
					}
					// 更新最近会话表
					ret = updateCustomerChatList(ownerId, 1, talkType, time);// 存起来有草稿的状态
					if (ret > 0) {
						db.setTransactionSuccessful();
					}
				} catch (Exception e) {
					ret = -1;
				} finally {
					db.endTransaction();
				}
			}
		}
		return ret;
	}


	/**
	 * 清除草稿
	 * @param id
	 * @param talkType
	 * @return
	 */
	public int deleteDraft(String id, int talkType) {
		long ret = -1;
		synchronized (lock) {
			if (db != null) {
				try {
					// Passing time 0 is a placeholder: when the list row exists, updateChatList
					// replaces it with a real time. When no list row exists, it returns -1, so the
					// draft deletion is rolled back as well.
					db.beginTransaction();
					DraftTableDC dc = new DraftTableDC();
					dc.delete(db, id);

					// 更新最近会话表
					ret = updateChatList(id, 0, talkType, 0);// 传递草稿应该删除的状态
					if (ret > 0) {
						db.setTransactionSuccessful();
					}
				} catch (Exception e) {
					ret = -1;
				} finally {
					db.endTransaction();
				}
			}
		}
		return (int) ret;
	}

	/**
	 * 清除客服草稿
	 * @param id
	 * @param talkType
	 * @return
	 */
	public int deleteCustomerDraft(String id, int talkType) {
		long ret = -1;
		synchronized (lock) {
			if (db != null) {
				try {
					// Customer-service counterpart of deleteDraft; the list update goes to the
					// session table.
					db.beginTransaction();
					DraftTableDC dc = new DraftTableDC();
					dc.delete(db, id);

					// 更新最近会话表
					ret = updateCustomerChatList(id, 0, talkType, 0);// 传递草稿应该删除的状态
					if (ret > 0) {
						db.setTransactionSuccessful();
					}
				} catch (Exception e) {
					ret = -1;
				} finally {
					db.endTransaction();
				}
			}
		}
		return (int) ret;
	}


	/**
	 * 根据最近会话表的owerid 和草稿的状态，更新talkList
	 * 
	 * @param ownerId
	 * @param hasDraft
	 * @return
	 */
	private long updateChatList(String ownerId, int hasDraft, int talkType, long time) {
		long tId = -1;
		ChatListTableDC dc = new ChatListTableDC();
		String tableName = filterTableName(ownerId, talkType);

		ContentValues values = new ContentValues();
		values.put("c_ownerId", ownerId);
		values.put("n_hasDraft", hasDraft);// 更新有无草稿标志
		values.put("n_talkType", talkType);
		values.put("n_time", time);

		// 查询最近会话表 根据ownerid 判断是否存在 最近会话
		ChatListTableDC dc0 = new ChatListTableDC();
		Cursor chatListCursor = dc.queryByownerId(db, ownerId);// 最近会话表
		if (chatListCursor != null && chatListCursor.moveToNext()) {
			String messageId = chatListCursor.getString(chatListCursor.getColumnIndex("c_messageId"));
			long oldTime = chatListCursor.getLong(chatListCursor.getColumnIndex("n_time"));
			// The cursor is closed early, once its two values are read; the isClosed check at the
			// end stops it being closed twice.
			chatListCursor.close();
			// 存在去chatList取messageId
			Cursor c = null;
			if (hasDraft == 0) {// 当为删除草稿的调用
				// 根据messageId,去聊天表查询st,并存入values
				if (talkType == ChatType.P2P_CHAT.getKey()) {
					SingleChatTableDC dc1 = new SingleChatTableDC(tableName);
					c = dc1.queryById(db, messageId);
				} else if (talkType == ChatType.P2G_CHAT.getKey()) {
					GroupChatTableDC dc1 = new GroupChatTableDC(tableName);
					c = dc1.queryById(db, messageId);
				}

				
				if (c != null && c.moveToNext()) {
					long sortTime = c.getLong(c.getColumnIndex("n_sortTime"));
					// For example, a last message with sort time 500 sets the list time back from
					// the draft time of 900 to 500. Talk types other than P2P and P2G leave c null
					// and keep oldTime.
					values.put("n_time", sortTime);// 删除草稿后,最近会话表:时间=该会话最后一条消息的排序时间
					c.close();
				} else {
					values.put("n_time", oldTime);
					if (c != null) {
						c.close();
					}
				}
			}

			tId = dc0.update(db, values);
		} else if (hasDraft == 1) {
			// 不存在且需要添加该会话
			tId = dc0.insertTalkListCommon(db, values);
		}
		// This covers a cursor that is non-null but empty, which the branch above never closed.
		if (chatListCursor != null && !chatListCursor.isClosed()) {
			chatListCursor.close();
		}
		return tId;
	}

	/**
	 * 根据客服会话表的sessionId 和草稿的状态，更新客服会话列表
	 *
	 * @param ownerId
	 * @param hasDraft
	 * @return
	 */
	private long updateCustomerChatList(String ownerId, int hasDraft, int talkType, long time) {
		long tId = -1;
		CustomServiceChatListTableDC dc = new CustomServiceChatListTableDC();
		String tableName = filterTableName(ownerId, talkType);

		ContentValues values = new ContentValues();
		values.put("c_cssessionId", ownerId);
		values.put("n_hasDraft", hasDraft);// 更新有无草稿标志
		values.put("n_talkType", talkType);
		values.put("n_time", time);

		// 查询客服会话表 根据ownerid 判断是否存在 会话
		Cursor chatListCursor = dc.queryByownerId(db, ownerId);// 客服会话表
		if (chatListCursor != null && chatListCursor.moveToNext()) {
			String messageId = chatListCursor.getString(chatListCursor.getColumnIndex("c_messageId"));
			long oldTime = chatListCursor.getLong(chatListCursor.getColumnIndex("n_time"));
			chatListCursor.close();
			// 存在去chatList取messageId
			Cursor c = null;
			if (hasDraft == 0) {// 当为删除草稿的调用
				// 根据messageId,去聊天表查询st,并存入values
				if (talkType == ChatType.P2P_CHAT.getKey()) {
					SingleChatTableDC dc1 = new SingleChatTableDC(tableName);
					c = dc1.queryById(db, messageId);
				}

				if (c != null && c.moveToNext()) {
					long sortTime = c.getLong(c.getColumnIndex("n_sortTime"));
					values.put("n_time", sortTime);// 删除草稿后,会话表:时间=该会话最后一条消息的排序时间
					c.close();
				} else {
					values.put("n_time", oldTime);
					if (c != null) {
						c.close();
					}
				}
			}

			tId = dc.update(db, values);
		} else if (hasDraft == 1) {
			// 不存在且需要添加该会话
			tId = dc.insertTalkListCommon(db, values);
		}
		if (chatListCursor != null && !chatListCursor.isClosed()) {
			chatListCursor.close();
		}
		return tId;
	}

	/**
	 * 过滤聊天表名
	 * @param ownerId
	 * @param talkType
	 * @return
	 */
	private String filterTableName(String ownerId, int talkType) {
		String tableName = null;
		if (talkType == ChatType.P2P_CHAT.getKey()) {
			tableName = "t_simc_chatMessage" + ownerId;
		} else if (talkType == ChatType.P2G_CHAT.getKey()) {
			tableName = "t_simc_groupMessage" + ownerId;
		}
		if (!TextUtils.isEmpty(tableName)) {
			tableName = tableName.replace("-", ""); // 所有的表名去掉中划线
		}
		return tableName;
	}

}
