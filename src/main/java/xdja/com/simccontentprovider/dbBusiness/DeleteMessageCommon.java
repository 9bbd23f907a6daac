/*
 * Removes a conversation's stored data inside SQLite transactions. clearMessage empties or drops
 * one message table, while deleteMessage and deleteCustomChat also remove drafts, window settings
 * and the matching chat list row. getTableName maps a ChatType and target id to either a
 * per-conversation table or a shared notice table. For single and group chats, dropDelete walks
 * every message and removes its extension row and cached file before clearing the table and its
 * settings row.
 */
package xdja.com.simccontentprovider.dbBusiness;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.Utils;
import xdja.com.simccontentprovider.bean.ChatType;
import xdja.com.simccontentprovider.bean.MessageType;
import xdja.com.simccontentprovider.tableDataControl.ChatListTableDC;
import xdja.com.simccontentprovider.tableDataControl.ChatSettingTableDC;
import xdja.com.simccontentprovider.tableDataControl.CustomServiceChatListTableDC;
import xdja.com.simccontentprovider.tableDataControl.DraftTableDC;
import xdja.com.simccontentprovider.tableDataControl.FileInfoTableDC;
import xdja.com.simccontentprovider.tableDataControl.FriendVerifyTableDC;
import xdja.com.simccontentprovider.tableDataControl.GroupChatTableDC;
import xdja.com.simccontentprovider.tableDataControl.GroupVerifyTableDC;
import xdja.com.simccontentprovider.tableDataControl.ImageFileTableDC;
import xdja.com.simccontentprovider.tableDataControl.SingleChatTableDC;
import xdja.com.simccontentprovider.tableDataControl.URLTableDC;
import xdja.com.simccontentprovider.tableDataControl.VideoFileTableDC;
import xdja.com.simccontentprovider.tableDataControl.VoiceFileTableDC;

/**
 * @Description 删除消息公共方法类
 */

public class DeleteMessageCommon extends BaseBusiness{

	/**
	 * 删除群聊的扩展消息表
	 * @param bB
	 * @param db
	 * @param tableName 表格名称
	 * @return ret 清除结果，失败时返回负数
	 */
	private int deleteGroupExtMsgTable(BaseBusiness bB, SQLiteDatabase db,
									   String tableName){
		int ret = 0;
		Cursor cursor = null;
		final GroupChatTableDC groupChatTable = new GroupChatTableDC(tableName);
		try {
			cursor = groupChatTable.queryAll(db);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// The same walk as in deleteSingleExtMsgTable, but inside a try block whose
					// finally closes the cursor on every path, including the early return below.
					String messageId = cursor.getString(cursor.getColumnIndex("c_messageId"));
					int value = cursor.getInt(cursor.getColumnIndex("n_msgType"));
					MessageType messageType = MessageType.getMessageType(value);
					// A message's cached file is named by its id under Utils.FILE_CACHE_PATH.
					String fileName = Utils.FILE_CACHE_PATH + messageId;
					// 删除扩展消息表中非文本消息的内容
					switch (messageType) {
						// Only these five types have extension rows. Any other type, and unknown
						// codes mapped to TEXT, leave ret as it was after the previous row, which
						// is never negative here because a negative value returns at once.
						case IMAGE:// 图片
							ret = new ImageFileTableDC().delete(db, messageId);
							break;
						case VOICE:// 语音
							ret = new VoiceFileTableDC().delete(db, messageId);
							break;
						case VIDEO:// 视频
							ret = new VideoFileTableDC().delete(db, messageId);
							break;
						case FILE:// 文件
							ret = new FileInfoTableDC().delete(db, messageId);
							break;
						case URL:// URL
							ret = new URLTableDC().delete(db, messageId);
							break;
						default:
							break;

					}
					// 删除失败
					if (ret < 0) {
						return ret;
					}
					// URL messages are skipped; every other type, text included, tries to delete a
					// file at the id's path.
					if (messageType != MessageType.URL
							&& !TextUtils.isEmpty(fileName)) {
						Utils.deleteFile(fileName);
					}
				}
			}
		} catch (Exception e) {
			// An exception while reading rows is only printed, and the method still goes on to
			// clear the table.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// 删除成功
		ret = bB.clearTable(db, tableName);
		if (ret < 0) {
			return ret;
		}
		final ChatSettingTableDC chatSetTableDC = new ChatSettingTableDC();
		// The result of deleting the settings row is ignored.
		chatSetTableDC.deleteTable(db, tableName);
		return ret;

	}

	/**
	 * 删除单聊的扩展消息表
	 * @param bB
	 * @param db
	 * @param chatName 表格名称
	 * @return
	 */
	private int deleteSingleExtMsgTable(BaseBusiness bB, SQLiteDatabase db, String chatName){
		int ret = 0;
		// 清除消息对应的文件

		final SingleChatTableDC chatTableDC = new SingleChatTableDC(chatName);
		// Unlike the group version, there is no try block here, so an exception from the cursor or
		// a delete reaches the caller.
		Cursor cursor = chatTableDC.queryAll(db);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String messageId = cursor.getString(cursor.getColumnIndex("c_messageId"));
				int value = cursor.getInt(cursor.getColumnIndex("n_msgType"));
				String fileName = Utils.FILE_CACHE_PATH + messageId;
				MessageType messageType = MessageType.getMessageType(value);
				// 删除扩展消息表中非文本消息的内容
				switch (messageType) {
					case IMAGE:// 图片
						ret = new ImageFileTableDC().delete(db, messageId);
						break;
					case VOICE:// 语音
						ret = new VoiceFileTableDC().delete(db, messageId);
						break;
					case VIDEO:// 视频
						ret = new VideoFileTableDC().delete(db, messageId);
						break;
					case FILE:// 文件
						ret = new FileInfoTableDC().delete(db, messageId);
						break;
					case URL:// URL
						ret = new URLTableDC().delete(db, messageId);
						break;
					default:
						break;
				}
				// 删除失败
				if (ret < 0) {
					// The cursor is closed by hand before returning, since there is no finally
					// block to do it.
					cursor.close();
					return ret;
				}
				if (messageType != MessageType.URL
						&& !TextUtils.isEmpty(fileName)) {
					Utils.deleteFile(fileName);
				}
			}
			// 删除成功
			cursor.close();
		}
		ret = bB.clearTable(db, chatName);
		if (ret < 0) {
			return ret;
		}
		final ChatSettingTableDC chatSetTableDC = new ChatSettingTableDC();
		chatSetTableDC.deleteTable(db, chatName);
		return ret;
	}

	/**
	 *  删除表格
	 * @param bB
	 * @param db
	 * @param chatType 消息类型
	 * @param targetId 聊天Id
	 * @return ret
	 */
	private int dropDelete(BaseBusiness bB, SQLiteDatabase db, ChatType chatType, String targetId){
		int ret = 0;
		final String tableName = getTableName(chatType, targetId);
		boolean isExist = bB.tabbleIsExist(tableName);
		// A missing table, or a chat type with no branch below, gives 0. Only single and group
		// chats get per-message cleanup; the notice and service types clear their shared table
		// through this object's own clearTable rather than through bB's.
		if (isExist) {// 已经存在
			if (chatType == ChatType.P2P_CHAT) {// 国密单聊
				ret = deleteSingleExtMsgTable(bB, db, tableName);
			} else if (chatType == ChatType.P2G_CHAT) {// 国密群聊
				ret = deleteGroupExtMsgTable(bB, db, tableName);
			} else if (chatType == ChatType.YWTZ_CHAT) {// 业务通知
				ret = clearTable(db, "t_simc_dbgw");
			} else if (chatType == ChatType.UTZ_CHAT) {// 用户通知
				ret = clearTable(db, "t_simc_friend_verify");
			} else if (chatType == ChatType.GTZ_CHAT) {// 群组通知
				ret = clearTable(db, "t_simc_group_verify");
			} else if (chatType == ChatType.SPHY_CHAT) {// 视频会议
				ret = clearTable(db, "t_simc_sphy");
			}else if (chatType == ChatType.SBWH_CHAT) {// 设备维护
				ret = clearTable(db, "t_simc_sbwh");
			} else if (chatType == ChatType.SXKF_CHAT) {// 售前客服
				ret = clearTable(db, "t_simc_customServiceChatList");
			}
		}

		return ret;

	}

	/**
	 * 获取表格名称
	 * @param chatType 消息类型
	 * @param targetId 聊天ID
	 * @return tableName 表格名称
	 */
	private String getTableName(ChatType chatType, String targetId) {
		// Chat types not listed below give the empty string.
		String tableName = "";
		// 获取到表名
		if (chatType == ChatType.P2P_CHAT) {// 国密单聊
			tableName = "t_simc_chatMessage" + targetId;
		} else if (chatType == ChatType.P2G_CHAT) {// 国密群聊
			tableName = "t_simc_groupMessage" + targetId;
		} else if (chatType == ChatType.YWTZ_CHAT) {// 业务通知
			tableName = "t_simc_dbgw";
		} else if (chatType == ChatType.UTZ_CHAT) {// 用户通知
			tableName = "t_simc_friend_verify";
		} else if (chatType == ChatType.GTZ_CHAT) {// 群组通知
			tableName = "t_simc_group_verify";
		} else if (chatType == ChatType.SPHY_CHAT) {// 视频会议
			tableName = "t_simc_sphy";
		} else if (chatType == ChatType.SBWH_CHAT) {// 设备维护
			tableName = "t_simc_sbwh";
		} else if (chatType == ChatType.SXKF_CHAT) {// 售前客服
			tableName = "t_simc_customServiceChatList";
		}
        // Hyphens are stripped from the whole name. For example, P2P_CHAT with target "ab-12"
        // gives t_simc_chatMessageab12; none of the fixed names contain a hyphen.
        return tableName.replace("-", "");
    }

	/**
	 * 删除聊天消息
	 * @param bB
	 * @param db
	 * @param target_Id 聊天Id
	 * @param chatType  消息类型
	 * @param isDelete  是否删除
	 * @return ret
	 */
	protected int clearMessage(BaseBusiness bB, SQLiteDatabase db, String target_Id, ChatType chatType, boolean isDelete){
		final String tabbleName = getTableName(chatType, target_Id);
		int ret = 0;
		// 判断是否存在
		boolean isExist = bB.tabbleIsExist(tabbleName);
		// A missing table returns 0 before any transaction is opened.
		if (!isExist) {
			return 0;
		}
		db.beginTransaction();
		// With isDelete false the table is only emptied. With true it goes through dropDelete,
		// which also removes extension rows, cached files and the settings row.
		if (!isDelete) {
			// 清除聊天消息表的全部数据
			ret = bB.clearTable(db, tabbleName);
			// Only -1 aborts here; any other negative code still reaches setTransactionSuccessful
			// and is returned.
			if (ret == -1) {
				db.endTransaction();
				return ret;
			}
		} else {
			// 删除聊天消息表
			ret = dropDelete(bB, db, chatType, target_Id);
			if (ret == -1) {
				db.endTransaction();
				return ret;
			}
		}
		// If a path returns without this call, endTransaction rolls back everything done since
		// beginTransaction.
		db.setTransactionSuccessful();
		db.endTransaction();
		return ret;

	}


	/**
	 * 删除窗口
	 * @param bB
	 * @param db
	 * @param target_Id 聊天Id
	 * @param chatType 消息类型
	 * @param isDelete 是否删除
	 * @return ret
	 */
	protected int deleteCustomChat(BaseBusiness bB, SQLiteDatabase db, String target_Id, ChatType chatType, boolean isDelete){
		int ret = 0;
		// There is no table existence check here; dropDelete does its own, and the settings and
		// chat list deletes run either way.
		db.beginTransaction();
		// With isDelete false the messages stay, and only the settings row and the chat list row
		// are removed.
		if (isDelete) {
			// 删除聊天消息表和扩展消息表
			ret = dropDelete(bB, db, chatType, target_Id);
			if (ret == -1) {
				db.endTransaction();
				return ret;
			}
			// 清除草稿
			ret = new DraftTableDC().delete(db, target_Id);
			if (ret == -1) {
				db.endTransaction();
				return ret;
			}
		}
		// 清除聊天窗口设置
		new ChatSettingTableDC().delete(db, target_Id);
		// 删除chatlist一条对象
		ret = new CustomServiceChatListTableDC().delete(db, target_Id, chatType.getKey());
		if (ret == -1) {
			db.endTransaction();
			return ret;
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return ret;
	}

	/**
	 * 删除会话
	 * @param bB
	 * @param db
	 * @param target_Id 聊天Id
	 * @param chatType  消息类型
	 * @param isDelete  是否删除
	 * @return ret
	 */
	protected int deleteMessage(BaseBusiness bB, SQLiteDatabase db, String target_Id, ChatType chatType, boolean isDelete){
		int ret = 0;
		db.beginTransaction();
		if (isDelete) {
			// 删除聊天消息表和扩展消息表
			ret = dropDelete(bB, db, chatType, target_Id);
			if (ret == -1) {
				db.endTransaction();
				return ret;
			}
			// 清除草稿
			ret = new DraftTableDC().delete(db, target_Id);
			if (ret == -1) {
				db.endTransaction();
				return ret;
			}
		} else {
			// 全部更新为已读
			if (chatType == ChatType.UTZ_CHAT) {
				final FriendVerifyTableDC friendVerifyTableDC = new FriendVerifyTableDC();
				friendVerifyTableDC.updateReadedAll(db);
			}else if (chatType == ChatType.GTZ_CHAT) {
				final GroupVerifyTableDC groupVerifyTableDC = new GroupVerifyTableDC();
				groupVerifyTableDC.updateReadedAll(db);
			}
		}
		new ChatSettingTableDC().delete(db, target_Id);
		// 删除chatlist一条对象
		ret = new ChatListTableDC().delete(db, target_Id, chatType.getKey());
		if (ret == -1) {
			db.endTransaction();
			return ret;
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return ret;
	}
}
