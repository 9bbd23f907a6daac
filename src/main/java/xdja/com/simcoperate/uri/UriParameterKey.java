/*
 * Holds the query parameter names that UriBuilder writes and reads on Uris; a value only
 * round-trips when the writer and the reader use the same key.
 */
package xdja.com.simcoperate.uri;

public class UriParameterKey {
	public static final String TOPIC_ID = "c_topicId";
	public static final String MODE = "n_mode";
	public static final String FROM_ID = "c_fromId";

	/**
	 * Only the three keys above are final. These are plain static fields, so reassigning one at
	 * runtime changes the key UriBuilder uses from then on, and Uris built before that change
	 * would no longer be read back.
	 */
	public static String ID = "_id";
	/** 会话Id */
	public static String SESSION_ID = "sessionID";
	/** 聊天类型	*/
	public static String CHATTYPE = "chatType";
	/** 聊天状态	 */
	public static String CHAT_STATE = "chatState";

	/** 会话/聊天状态 */
	public static String STATE = "state";
	public static String ISDELETE_MESSAGE = "isDeleteMessage";
	public static String ISDELETE_TALK = "isDeleteTalk";

	/** 新消息通知/会话置顶 */
	public static String NOTIFY_NEWMESSAGE = "notifyNewMessage";
	public static String SHOW_ONTOP = "showOnTop";
	
	/** 拥有者ID */
	public static String OWNERID = "ownerId";
	public static String OWNERIDS = "ownerIds";
	
	public static String MESSAGEID = "messageId";
	public static String MESSAGEIDS = "messageIds";


	public static String NOTRECEIVECOUNT = "notReceiveCount";
	public static String LEASTMESSAGESORTTIME= "leastMessageSortTime";
	public static String MAXCOUNT = "maxCount";
	public static String TIME = "time";

	//命令类型
	public static String COMMAND_TYPE= "commandType";

	public static String TABLE_NAME = "tableName";
	public static String CONTENT = "content";


	public static String INSERT_RESULT = "insertResult";
}
