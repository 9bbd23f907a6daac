/*
 * Builds and parses the query parameters of content Uris that carry chat, message and owner data.
 * Each append or app method returns a new Uri from buildUpon() with one more parameter, and
 * callers chain them; the get methods read a value back by the same key from UriParameterKey.
 * Numbers travel as decimal text and booleans as true or false, so each getter must be paired with
 * the setter of the same key. getTalkMsgTableName stands apart: it derives a per-owner message
 * table name from a chat type.
 */
package xdja.com.simcoperate.uri;

import android.net.Uri;

import xdja.com.simcoperate.bean.enumerate.ChatType;

public class UriBuilder {
	/************************************************************************/
	/* 向Uri中添加参数                                                       
	/************************************************************************/
	public static Uri appendChatType(Uri uri, int chatType) {
		// Numbers are written as decimal text through chatType + "", so 3 becomes "3", and
		// getChatType parses it back to 3. appendQueryParameter adds rather than replaces, so
		// appending the same key twice leaves two entries, and getQueryParameter then returns the
		// first.
		return uri.buildUpon().appendQueryParameter(UriParameterKey.CHATTYPE, chatType + "").build();
	}
	public static Uri appendTopicId(Uri uri, String topicId) {
		return uri.buildUpon().appendQueryParameter(UriParameterKey.TOPIC_ID, topicId).build();
	}
	public static Uri appendFromId(Uri uri, String fromId) {
		return uri.buildUpon().appendQueryParameter(UriParameterKey.FROM_ID, fromId).build();
	}
	public static Uri appendId(Uri uri, String _id) {
		return uri.buildUpon().appendQueryParameter(UriParameterKey.ID, _id).build();
	}
	public static Uri appendTableName(Uri uri, String tableName) {
		return uri.buildUpon().appendQueryParameter(UriParameterKey.TABLE_NAME, tableName).build();
	}
	public static Uri appendChatState(Uri uri, int chatState) {
		return uri.buildUpon().appendQueryParameter(UriParameterKey.CHAT_STATE, chatState + "").build();
	}
	public static Uri appendIsShowOnTop(Uri uri, boolean isShowOnTop) {
		// Booleans are written as the literal text true or false, and the matching getters below
		// count only the exact text true as true.
		return uri.buildUpon().appendQueryParameter(UriParameterKey.SHOW_ONTOP, isShowOnTop ? "true": "false").build();
	}
	public static Uri appendIsNotifyNewMessage(Uri uri, boolean isNotify) {
		return uri.buildUpon().appendQueryParameter(UriParameterKey.NOTIFY_NEWMESSAGE, isNotify ? "true": "false").build();
	}
	public static Uri appendInsertResult(Uri uri, long insertResult) {
		return uri.buildUpon().appendQueryParameter(UriParameterKey.INSERT_RESULT, insertResult + "").build();
	}
	public static Uri appendIsDeleteMessage(Uri uri, boolean isDeleteMessage) {
		return uri.buildUpon().appendQueryParameter(UriParameterKey.ISDELETE_MESSAGE,isDeleteMessage ? "true" : "false" ).build();
	}
	public static Uri appendIsDeleteTalk(Uri uri, boolean isDeleteTalk) {
		return uri.buildUpon().appendQueryParameter(UriParameterKey.ISDELETE_TALK,isDeleteTalk ? "true" : "false" ).build();
	}
	public static Uri appendMessageId(Uri uri, String messageId) {
		return uri.buildUpon().appendQueryParameter(UriParameterKey.MESSAGEID, messageId).build();
	}
	public static Uri appendMessageIds(Uri uri, String messageIds) {
		return uri.buildUpon().appendQueryParameter(UriParameterKey.MESSAGEIDS, messageIds).build();
	}
	public static Uri appendMode(Uri uri, int mode) {
		return uri.buildUpon().appendQueryParameter(UriParameterKey.MODE, mode + "").build();
	}
	public static Uri appendOwnerId(Uri uri, String ownerId) {
		return uri.buildUpon().appendQueryParameter(UriParameterKey.OWNERID, ownerId).build();
	}
	public static Uri appendOwnerIds(Uri uri, String ownerIds) {
		return uri.buildUpon().appendQueryParameter(UriParameterKey.OWNERIDS, ownerIds).build();
	}
	public static Uri appendSessionId(Uri uri, String seesionId) {
		return uri.buildUpon().appendQueryParameter(UriParameterKey.SESSION_ID, seesionId).build();
	}
	/**
	 * The app-prefixed methods work just like the append ones, and each pairs with the get method
	 * for the same key further down.
	 */
	public static Uri appNotReceiveCount(Uri uri, int count) {
		return uri.buildUpon().appendQueryParameter(UriParameterKey.NOTRECEIVECOUNT, count+"").build();
	}
	public static Uri appNextLeastMessageSortTime(Uri uri, long time) {
		return uri.buildUpon().appendQueryParameter(UriParameterKey.LEASTMESSAGESORTTIME, time+"").build();
	}
	public static Uri appMaxCount(Uri uri, int count) {
		return uri.buildUpon().appendQueryParameter(UriParameterKey.MAXCOUNT, count+"").build();
	}
	public static Uri appTime(Uri uri, long time) {
		return uri.buildUpon().appendQueryParameter(UriParameterKey.TIME, time+"").build();
	}
	public static Uri appCommandType(Uri uri, int commandType) {
		return uri.buildUpon().appendQueryParameter(UriParameterKey.COMMAND_TYPE, commandType+"").build();
	}
	
	/************************************************************************/
	/* 从Uri中获取参数值                                                       
	/************************************************************************/
	public static String getTalkMsgTableName(ChatType chatType, String ownerId) {
		//返回表名
		String msgTableName = "";
		// Chat types are compared by reference, so a null chatType falls through every branch.
		// With ownerId 42, P2P gives t_simc_chatMessage_42 and P2G gives t_simc_groupMessage_42,
		// while P2M or any other value returns the empty string.
		if(chatType == ChatType.P2P_CHAT) {
			msgTableName = "t_simc_chatMessage_" + ownerId;
		} else if(chatType == ChatType.P2G_CHAT) {
			msgTableName = "t_simc_groupMessage_" + ownerId;
		} else if(chatType == ChatType.P2M_CHAT) {
			msgTableName = "";
		}
		return msgTableName;
	}
	public static String getTopicId(Uri uri) {
		// String getters return the decoded value, or null when the key is absent.
		return uri.getQueryParameter(UriParameterKey.TOPIC_ID);
	}
	public static String getUriMessageIdParameter(Uri uri) {
		return uri.getQueryParameter(UriParameterKey.MESSAGEID);
	}
	public static String getUriTableParameter(Uri uri) {
		return uri.getQueryParameter(UriParameterKey.TABLE_NAME);
	}
	public static long getInsertResult(Uri uri) {
		// Long.parseLong throws NumberFormatException when the parameter is absent (null) or not a
		// decimal number, so this works only on a Uri built with appendInsertResult.
		return Long.parseLong(uri.getQueryParameter(UriParameterKey.INSERT_RESULT));
	}
	public static boolean getIsDeleteMessage(Uri uri) {
		String result = uri.getQueryParameter(UriParameterKey.ISDELETE_MESSAGE);
		// An absent key and any text other than exactly true, such as TRUE or 1, both give false.
		return result != null && result.equals("true");
	}
	public static boolean getIsDeleteTalk(Uri uri) {
		String result = uri.getQueryParameter(UriParameterKey.ISDELETE_TALK);
		return result != null && result.equals("true");
	}
	public static boolean getIsNotifyNewMessage(Uri uri) {
		String result = uri.getQueryParameter(UriParameterKey.NOTIFY_NEWMESSAGE);
		return result != null && result.equals("true");
	}
	public static boolean getIsShowOnTop(Uri uri) {
		String result = uri.getQueryParameter(UriParameterKey.SHOW_ONTOP);
		return result != null && result.equals("true");
	}
	public static String getMessageIds(Uri uri) {
		return uri.getQueryParameter(UriParameterKey.MESSAGEIDS);
	}
	public static String getOwnerId(Uri uri) {
		return uri.getQueryParameter(UriParameterKey.OWNERID);
	}
	public static String getOwnerIds(Uri uri) {
		return uri.getQueryParameter(UriParameterKey.OWNERIDS);
	}
	public static int getChatType(Uri uri) {
		String chatTypeString = uri.getQueryParameter(UriParameterKey.CHATTYPE);
		// Integer.parseInt throws NumberFormatException when chatType is missing, non-numeric or
		// outside the int range; the other numeric getters below follow the same rule.
		return Integer.parseInt(chatTypeString);
	}
	public static int getNotReceiveCount(Uri uri) {
		String countString = uri.getQueryParameter(UriParameterKey.NOTRECEIVECOUNT);
		return Integer.parseInt(countString);
	}
	public static long getNextLeastMessageSortTime(Uri uri) {
		String timeString = uri.getQueryParameter(UriParameterKey.LEASTMESSAGESORTTIME);
		// Reads back the full long that appNextLeastMessageSortTime wrote as text.
		return Long.parseLong(timeString);
	}
	public static int getMaxCount(Uri uri) {
		String countString = uri.getQueryParameter(UriParameterKey.MAXCOUNT);
		return Integer.parseInt(countString);
	}
	public static long getTime(Uri uri) {
		String timeString = uri.getQueryParameter(UriParameterKey.TIME);
		return Long.parseLong(timeString);
	}
	public static int getCommandType(Uri uri) {
		String typeString = uri.getQueryParameter(UriParameterKey.COMMAND_TYPE);
		return Integer.parseInt(typeString);
	}
}
