/*
 * Holds the content URI strings for one Android content provider. A single authority URI is
 * defined first, and every other constant appends one path segment to it, so each constant names
 * one provider operation that callers pass as a URI. The constants are grouped by feature: talk
 * list, drafts, unread and undelivered counts, messages and customer-service talks, verification
 * notices, offline messages, history sync and the work circle. Every value is a compile-time
 * constant expression, so Java copies it into each calling class. Changing a path therefore means
 * recompiling every caller, not only this class.
 */
package xdja.com.simcoperate.utils;

public class SimcContentProviderUrl {
	
	/**
	 * Base authority URI. Every constant below is this string plus a slash and one segment, so
	 * editing it moves all of them together. It must equal the authority that the provider
	 * declares, or resolving any of these URIs fails.
	 */
	public static final String SIMC_CONTENTPROVIDER = "content://com.ralvalor.swbg.base.jx";//contentProvider名称
	public static final String SIMC_DBGW = SIMC_CONTENTPROVIDER + "/setDbgw";
	public static final String SIMC_FILEINFO = SIMC_CONTENTPROVIDER + "/fileInfo";//查询文件信息
	public static final String SIMC_IMAGE_FILEINFO = SIMC_CONTENTPROVIDER + "/imageFileInfo";//查询图片文件信息
	public static final String SIMC_VOICE_FILEINFO = SIMC_CONTENTPROVIDER + "/voiceFileInfo";//查询语音文件信息
	public static final String SIMC_VIDEO_FILEINFO = SIMC_CONTENTPROVIDER + "/videoFileInfo";//查询视频文件信息
	public static final String SIMC_CACHA_COMMAND = SIMC_CONTENTPROVIDER + "/cacheCommand";//获取缓存中命令内容
	
	/**
	 * The segment is capitalised (FriendVerify), as is GroupVerify further down, unlike most
	 * camel-case segments here. Keep the case exactly as written wherever the path is compared.
	 */
	public static final String SIMC_FRIEND_VERIFY = SIMC_CONTENTPROVIDER + "/FriendVerify";//好友验证
	public static final String SIMC_SBWH = SIMC_CONTENTPROVIDER + "/Sbwh";
	public static final String SIMC_SPHY = SIMC_CONTENTPROVIDER + "/Sphy";
	public static final String SIMC_QUERY_URLS = SIMC_CONTENTPROVIDER + "/getUrls";//获取文件服务，推送地址
	
	//会话列表命令
	public static final String SIMC_QUERY_TALK_LIST = SIMC_CONTENTPROVIDER + "/queryTalkList";//查询会话列表返回cursor
	public static final String SIMC_DEL_TALK_ITEM = SIMC_CONTENTPROVIDER + "/delTalk";//删除会话列表项
	public static final String SIMC_CLEAR_CHAT_TALK_MSG = SIMC_CONTENTPROVIDER + "/clearChatTalkMsg";//清空会话
	public static final String SIMC_SHOW_CHAT_ONTOP = SIMC_CONTENTPROVIDER + "/showChatOnTop";//会话置顶
	public static final String SIMC_CLEAR_TALK_NOTREADCOUNT = SIMC_CONTENTPROVIDER + "/clearTalkNotReadCount";//清空未阅读数量
	public static final String SIMC_CLEAR_TALK_NOTRECEIVECOUNT = SIMC_CONTENTPROVIDER + "/clearTalkNotReceiveCount";//清空未送达数量
	public static final String SIMC_CLEAR_TALK_ATME = SIMC_CONTENTPROVIDER + "/clearTalkListAtMe";//清空会话中有人@
	public static final String SIMC_QUERY_UNREAD_AT = SIMC_CONTENTPROVIDER + "/getUnReadAt";//查询会话中有人@
	public static final String SIMC_SET_TALK_ATME = SIMC_CONTENTPROVIDER + "/setTalkListAtMe";//设置会话中有人@
	//会话草稿命令
	public static final String SIMC_CHAT_DRAFT = SIMC_CONTENTPROVIDER + "/chatDraft";//会话草稿
	public static final String SIMC_SAVE_CHAT_DRAFT = SIMC_CONTENTPROVIDER + "/saveChatDraft";//保存草稿
	public static final String SIMC_CUSTOMER_CHAT_DRAFT = SIMC_CONTENTPROVIDER + "/customerChatDraft";//客服草稿
	//聊天未读和未送达数字
	public static final String SIMC_UPDATE_TALK_NOTREAD_COUNT = SIMC_CONTENTPROVIDER + "/updateTalkNotReadCount";//更新会话未读数量
	public static final String SIMC_UPDATE_TALK_NOTRECEIVE_COUNT = SIMC_CONTENTPROVIDER + "/updateTalkNotReceiveCount";//更新会话未送达数量
	public static final String SIMC_QUERY_CHAT_NOTREAD_NOTRECEIVE_COUNT = SIMC_CONTENTPROVIDER + "/getChatNotReadAndNotReceiveCount";//查询对应聊天的未读和未送达数量
	public static final String SIMC_QUERY_CHAT_NOTREAD_COUNT = SIMC_CONTENTPROVIDER + "/getChatNotReadCount";//查询对应聊天的未读数量
	public static final String SIMC_QUERY_CHAT_NOTRECEIVE_COUNT = SIMC_CONTENTPROVIDER + "/getChatNotReceiveCount";//查询对应聊天的未送达数量
	public static final String SIMC_QUERY_CHAT_NOTREADANDTALK_COUNT = SIMC_CONTENTPROVIDER + "/getChatNotReadAndTalkCount";//查询聊天未读数量和会话数量
	/**
	 * The segment reads getfirstNewMessageId, with a lowercase "first", unlike the neighbouring
	 * getChat... segments. Search for that exact string, not the constant name, when tracing where
	 * it is handled.
	 */
	public static final String SIMC_QUERY_FRIST_NEW_MSG = SIMC_CONTENTPROVIDER + "/getfirstNewMessageId";//查询第一条未读消息ID
	//消息命令
	public static final String SIMC_QUERY_CHAT_MSG_LIST = SIMC_CONTENTPROVIDER + "/queryChatMessageList";//加载对应聊天记录
	public static final String SIMC_QUERY_IMAGE_MSG_LIST = SIMC_CONTENTPROVIDER + "/queryImageMsgList";//加载对应图片列表记录
	public static final String SIMC_QUERY_VIDEO_MSG_LIST = SIMC_CONTENTPROVIDER + "/queryVideoMsgList";//加载对应视频列表记录
	public static final String SIMC_QUERY_CHAT_MSG = SIMC_CONTENTPROVIDER + "/queryChatMessage";//查询单条聊天记录
	public static final String SIMC_REVOKE_MESSAGE = SIMC_CONTENTPROVIDER + "/revokeMessage";//撤回单条聊天记录
	public static final String SIMC_DELETE_MESSAGE = SIMC_CONTENTPROVIDER + "/deleteMessage";//删除单条聊天记录
	public static final String SIMC_UPDATE_MESSAGE_STATE = SIMC_CONTENTPROVIDER + "/updateMessageState";//更新单条信息状态
	public static final String SIMC_INSERT_CHAT_MSG = SIMC_CONTENTPROVIDER + "/insertChatMsg";//添加单条消息
	public static final String SIMC_QUERY_EXTEND_MSG_FILE_INFO = SIMC_CONTENTPROVIDER + "/queryExtendMsgFileInfo";//查询扩展消息的文件信息
	public static final String SIMC_QUERY_CUSTOM_SERVICE_LIST = SIMC_CONTENTPROVIDER + "/queryCustomServiceList";//查询客服列表
	public static final String SIMC_GET_CUSTOM_SERVICE_LIST_BY_IDS = SIMC_CONTENTPROVIDER + "/getCustomServiceListByIds";//根据Ids查询客服列表
	public static final String SIMC_UPDATE_CUSTOM_TALK_STATE = SIMC_CONTENTPROVIDER+"/updateCustomTalkStates";//更新客服会话状态
	/**
	 * The constant name says SET ... STATE, but the path is setCustomTalkFinish. Providers and
	 * callers match on the string value, so trace usages by the path rather than by the constant
	 * name.
	 */
	public static final String SIMC_SET_CUSTOM_TALK_STATE = SIMC_CONTENTPROVIDER+"/setCustomTalkFinish";//设置客服会话已完成
	public static final String SIMC_INSERT_CUSTOM_TO_TALKLIST = SIMC_CONTENTPROVIDER+"/insertCustomToTalkList";//添加客服到会话列表
	public static final String SIMC_CLEAR_CUSTOM_TALK_NOTREADCOUNT = SIMC_CONTENTPROVIDER + "/clearCustomTalkNotReadCount";//清空客服会话未读数量
	public static final String SIMC_CLEAR_CUSTOM_TALK_NOTRECEIVECOUNT = SIMC_CONTENTPROVIDER + "/clearCustomTalkNotReceiveCount";//清空客服会话未送达数量
	public static final String SIMC_DEL_CUSTOM_TALK_ITEM = SIMC_CONTENTPROVIDER + "/delCustomTalk";//删除客服列表项
	/**
	 * This is the "All" variant of the getChatNotReadAndNotReceiveCount path above, and the two
	 * segments differ only by that prefix.
	 */
	public static final String SIMC_QUERY_ALL_CHAT_NOTREAD_NOTRECEIVE_COUNT = SIMC_CONTENTPROVIDER + "/getAllChatNotReadAndNotReceiveCount";//查询所有对应聊天的未读和未送达数量
	//认证通知
	public static final String SIMC_CHECK_NOTIFY = SIMC_CONTENTPROVIDER + "/insertCheckNotify";//认证通知
	/**
	 * Its comment matches the one on SIMC_QUERY_GROUP_VERIFY, but this path reads check notices
	 * while that one reads group-verify notices. The two are not interchangeable.
	 */
	public static final String SIMC_CHECK_NOTIFY_BY_ID = SIMC_CONTENTPROVIDER + "/queryCheckNotify";//根据ID查询通知内容
	public static final String SIMC_CHAT_LIST_REFRESH = SIMC_CONTENTPROVIDER + "/chatListRefresh";//通知聊天界面刷新
	public static final String SIMC_NEW_CHAT_MSG_RECEIVED = SIMC_CONTENTPROVIDER + "/newChatMsgReceived";//收到新聊天消息
	public static final String SIMC_UPDATE_MESSAGE_TIME_STATE = SIMC_CONTENTPROVIDER + "/updateMessageTimeAndState";//更新消息时间和状态
	//群组通知
	public static final String SIMC_GROUP_VERIFY = SIMC_CONTENTPROVIDER + "/GroupVerify";//群组通知
	public static final String SIMC_QUERY_GROUP_VERIFY = SIMC_CONTENTPROVIDER + "/queryGroupVerifyById";//根据ID查询通知内容
	public static final String SIMC_QUERY_GROUP_VERIFY_LIST = SIMC_CONTENTPROVIDER + "/queryGroupVerifyList";//根据群组查询通知内容列表
	public static final String SIMC_GROUP_VERIFY_BYGROUPID = SIMC_CONTENTPROVIDER + "/GroupVerifyByGroupId";//根据群组ID执行某条通知
	/**
	 * Friend notices are read here by id, and on the next line as a full list. SIMC_FRIEND_VERIFY
	 * near the top is a separate path.
	 */
	public static final String SIMC_QUERY_FRIEND_VERIFY = SIMC_CONTENTPROVIDER + "/queryFriendVerifyById";//根据ID查询好友通知内容
	public static final String SIMC_QUERY_FRIEND_VERIFY_LIST = SIMC_CONTENTPROVIDER + "/queryFriendVerifyList";//查询所有好友通知内容
	//离线消息相关
	public static final String SIMC_OFF_LINE_MESSAGE_STATE_RECEIPT = SIMC_CONTENTPROVIDER + "/offLineMessageStateReceipt";//发送离线消息回执
	/**
	 * This constant and the next share the same comment but differ in path, with and without the
	 * wc prefix, so each reaches a different provider operation.
	 */
	public static final String SIMC_WC_OFFLINE_MESSAGEIDS = SIMC_CONTENTPROVIDER + "/wcOffLineMessageIds";//查询离线消息ID
	public static final String SIMC_OFFLINE_MESSAGEIDS = SIMC_CONTENTPROVIDER + "/offLineMessageIds";//查询离线消息ID
	public static final String SIMC_OFFLINE_MSG_COMPLETED = SIMC_CONTENTPROVIDER + "/offLineMsgCompleted";//离线消息拉取完毕处理结果
	public static final String SIMC_INSERT_OFFLINE_CHAT_MSG = SIMC_CONTENTPROVIDER + "/insertOffLineChatMsg";//插入离线消息
	//同步历史消息
	public static final String SIMC_NOTIFY_CHAT_NEWMESSAGE = SIMC_CONTENTPROVIDER + "/notifyChatNewMessage";//通知聊天界面刷新新消息

	public static final String SIMC_GET_CHATMSG_DETAIL = SIMC_CONTENTPROVIDER + "/getChatMsgDetail";//查询聊天消息详情
	
	//工作圈
	public static final String WORK_CIRCLE = SIMC_CONTENTPROVIDER + "/workCircle";//更新工作圈数据
	public static final String WORK_CIRCLE_UNREAD = SIMC_CONTENTPROVIDER + "/workCircleUnread";//更新工作圈未读数量
	public static final String WORK_CIRCLE_UNREAD_COUNT = SIMC_CONTENTPROVIDER + "/workCircleUnreadCount";//查询工作圈未读数量
    
}
