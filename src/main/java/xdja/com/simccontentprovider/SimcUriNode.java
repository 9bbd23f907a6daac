package xdja.com.simccontentprovider;

/**
 * 记录SIMC和DBSM需要使用到的Uri节点名。
 */
public class SimcUriNode {

    /**
     * authority
     */
    public static final String AUTHORITY = "com.ralvalor.swbg.base.jx";


    //SIMC 使用的----------------------------------------------------------------------
    // 其中包含有插入数据库使用的，电子邮件等使用后的通知刷新UI使用的也以下。
  
    /**
     * 查询未读和未收消息数量节点
     */
    public static final String SIMC_QUERY_CHAT_NOTREAD_NOTRECEIVE_COUNT = "getChatNotReadAndNotReceiveCount";

    /**
     * 查询未读和AT消息数量节点
     */
    public static final String SIMC_QUERY_CHAT_NOTREADANDTALK_COUNT = "getChatNotReadAndTalkCount";

    /**
     * 查询未收消息数量节点
     */
    public static final String SIMC_QUERY_CHAT_NOTRECEIVE_COUNT = "getChatNotReceiveCount";

    /**
     * 查询未读消息数量节点
     */
    public static final String SIMC_QUERY_CHAT_NOTREAD_COUNT = "getChatNotReadCount";

    /**
     * 清空AT消息
     */
    public static final String SIMC_CLEAR_TALK_ATME ="clearTalkListAtMe";


    /**
     * 设置AT消息
     */
    public static final String SIMC_SET_TALK_ATME ="setTalkListAtMe";
    /**
     * 查询所有未读和未收消息数量节点
     */
    public static final String SIMC_QUERY_ALL_CHAT_NOTREAD_NOTRECEIVE_COUNT = "getAllChatNotReadAndNotReceiveCount";

    /**
     * 查询未读@列表数量
     */
    public static final String SIMC_QUERY_UNREAD_AT="getUnReadAt";

    /**
     * 客服列表
     */
    public static final String SIMC_QUERY_CUSTOM_SERVICE_LIST = "queryCustomServiceList";

    /**
     * 根据客服ids获取客服的详细信息
     */
    public static final String SIMC_GET_CUSTOM_SERVICE_LIST_BY_IDS = "getCustomServiceListByIds";

    /**
     *在首页聊天列表中显示客服
     */
    public static final String SIMC_INSERT_CUSTOM_TO_TALKLIST = "insertCustomToTalkList";

    /**
     *删除首页聊天列表中的客服
     */
    public static final String SIMC_DEL_CUSTOM_TALK_ITEM = "delCustomTalk";
    /**
     *清除客服消息未读数
     */
    public static final String SIMC_CLEAR_CUSTOM_TALK_NOTREADCOUNT = "clearCustomTalkNotReadCount";
    /**
     *清除客服消息未收数
     */
    public static final String SIMC_CLEAR_CUSTOM_TALK_NOTRECEIVECOUNT = "clearCustomTalkNotReceiveCount";
    /**
     *设置客服对话完成
     */
    public static final String SIMC_SET_CUSTOM_TALK_STATE = "setCustomTalkFinish";
    /**
     *更新客服对话状态
     */
    public static final String SIMC_UPDATE_CUSTOM_TALK_STATE = "updateCustomTalkStates";
    /**
     * 设置聊天list项 置顶操作
     */
    public static final String SIMC_SHOW_CHAT_ONTOP = "showChatOnTop";


    /**
     * 查询消息详情节点
     */
    public static final String SIMC_QUERY_CHAT_MSG = "queryChatMessage";

    /**
     * 查询消息详情列表节点
     */
    public static final String SIMC_QUERY_CHAT_MSG_LIST = "queryChatMessageList";

    /**
     * 查询所有消息详情列表节点（命令消息，聊天消息，草稿消息）
     */
    public static final String SIMC_QUERY_TALK_LIST = "queryTalkList";

    /**
     * 聊天草稿信息
     */
    public static final String SIMC_CHAT_DRAFT = "chatDraft";

    /**
     * 客服聊天草稿信息
     */
    public static final String SIMC_CUSTOMER_CHAT_DRAFT = "customerChatDraft";

    /**
     * 缓存命令消息
     */
    public static final String SIMC_CACHA_COMMAND = "cacheCommand";

    /**
     * 清空聊天列表的未读数
     */
    public static final String SIMC_CLEAR_TALK_NOTREADCOUNT = "clearTalkNotReadCount";

    /**
     * 清空聊天列表的未收数
     */
    public static final String SIMC_CLEAR_TALK_NOTRECEIVECOUNT = "clearTalkNotReceiveCount";

    /**
     * 清空聊天消息
     */
    public static final String SIMC_CLEAR_CHAT_TALK_MSG = "clearChatTalkMsg";
    /**
     * 删除聊天列表项节点
     */
    public static final String SIMC_DEL_TALK_ITEM = "delTalk";
    /**
     * chat list 刷新节点
     */
    public static final String SIMC_CHAT_LIST_REFRESH = "chatListRefresh";

    /**
     * 插入聊天消息
     */
    public static final String SIMC_INSERT_CHAT_MSG = "insertChatMsg";

    /**
     * 插入离线的聊天消息
     */
    public static final String SIMC_INSERT_OFFLINE_CHAT_MSG = "insertOffLineChatMsg";

    /**
     * 删除聊天消息节点
     */
    public static final String SIMC_DELETE_MESSAGE = "deleteMessage";
    /**
     * 撤销聊天消息节点
     */
    public static final String SIMC_REVOKE_MESSAGE = "revokeMessage";

    /**
     * 查询本地缺少的图片
     */
    public static final String SIMC_QUERY_IMAGE_MSG_LIST = "queryImageMsgList";

    /**
     * 查询本地缺少的视频
     */
    public static final String SIMC_QUERY_VIDEO_MSG_LIST = "queryVideoMsgList";

    /**
     * 消息状态收据更新节点
     */
    public static final String SIMC_OFF_LINE_MESSAGE_STATE_RECEIPT = "offLineMessageStateReceipt";
  /**
     * 离线消息id列表
     */
    public static final String SIMC_OFFLINE_MESSAGEIDS = "offLineMessageIds";

    /**
     * 工作圈离线消息id列表
     */
    public static final String SIMC_WC_OFFLINE_MESSAGEIDS = "wcOffLineMessageIds";

    /**
     * 获取第一条新的消息id列表
     */
    public static final String SIMC_QUERY_FRIST_NEW_MSG = "getfirstNewMessageId";

    /**
     * 更新消息的状态
     */
    public static final String SIMC_UPDATE_MESSAGES_STATE = "updateMessageState";

    /**
     * 更新消息的状态和发送时间
     */
    public static final String SIMC_UPDATE_MESSAGE_TIME_STATE = "updateMessageTimeAndState";
    //文件相关uri节点命名----------------------------------------------------------------------

    public static final String SIMC_FILEINFO = "fileInfo";

    public static final String SIMC_IMAGE_FILEINFO = "imageFileInfo";

    public static final String SIMC_VOICE_FILEINFO = "voiceFileInfo";

    /**
     * Distinct from the image and voice nodes only by its leading word, so the whole segment has
     * to be matched.
     */
    public static final String SIMC_VIDEO_FILEINFO = "videoFileInfo";

    /**
     * 流数据联系人
     */
    public static final String SIMC_SBWH = "Sbwh";

    /**
     * 流数据联系人
     */
    public static final String SIMC_SPHY = "Sphy";

    /**
     * 流数据DBGW
     */
    public static final String SIMC_DBGW = "setDbgw";

    /**
     * 聊天界面刷新
     */
    public static final String SIMC_NOTIFY_CHAT_NEWMESSAGE = "notifyChatNewMessage";

    /**
     * 群组申请
     */
    public static final String SIMC_GROUP_VERIFY = "GroupVerify";

    /**
     * 群组申请(根据id)
     */
    public static final String SIMC_GROUP_VERIFY_BYGROUPID = "GroupVerifyByGroupId";

    /**
     * 好友申请
     */
    public static final String SIMC_FRIEND_VERIFY = "FriendVerify";

    /**
     * 查询好友申请(list)
     */
    public static final String SIMC_QUERY_FRIEND_VERIFY_LIST = "queryFriendVerifyList";

    /**
     * 查询群申请(list)
     */
    public static final String SIMC_QUERY_GROUP_VERIFY_LIST = "queryGroupVerifyList";

    /**
     * 查询好友申请(id)
     */
    public static final String SIMC_QUERY_FRIEND_VERIFY = "queryFriendVerifyById";

    /**
     * 查询群申请(id)
     */
    public static final String SIMC_QUERY_GROUP_VERIFY = "queryGroupVerifyById";

    /**
     * 工作圈
     */
    public static final String WORK_CIRCLE = "workCircle";


    /**
     * 工作圈未读消息
     */
    public static final String WORK_CIRCLE_UNREAD = "workCircleUnread";

    /**
     * The value starts with WORK_CIRCLE_UNREAD's "workCircleUnread", which itself starts with
     * WORK_CIRCLE's "workCircle", so a prefix test for "workCircle" would match all three nodes;
     * only an equality check tells them apart.
     */
    public static final String WORK_CIRCLE_UNREAD_COUNT = "workCircleUnreadCount";

    /**
     * 新的好友申请的uri
     */
    public static final String SIMC_CHECK_NOTIFY = "insertCheckNotify";

    /**
     * 查询申请列表的uri
     */
    public static final String SIMC_CHECK_NOTIFY_BY_ID = "queryCheckNotify";

    /**
     * Like the other nodes, this is only a path segment; any parameters for it are attached with
     * UriBuilder rather than written into this value.
     */
    public static final String SIMC_QUERY_URLS = "getUrls";
}
