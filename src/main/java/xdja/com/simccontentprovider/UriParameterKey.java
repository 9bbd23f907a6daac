/*
 * Names the query parameters that UriBuilder writes with appendQueryParameter and reads back with
 * getQueryParameter, so one field serves both sides of a call. For example, appendId(uri, "5")
 * adds _id=5, and getUriIdParameter on the result returns "5".
 */
package xdja.com.simccontentprovider;

/**
 * Only MODE, FROM_ID and TOPIC_ID are final; the other keys are plain static fields, read at each
 * use rather than inlined into callers.
 */
public class UriParameterKey {

    /**
     * id
     */
    public static String ID = "_id";

    /**
     * 表名
     */
    public static String TABLE_NAME = "tableName";

    /**
     * Key for a single message id; MESSAGEIDS is a separate key, "messageIds", read by
     * getMessageIds.
     */
    public static String MESSAGEID = "messageId";

    /**
     * 是否删除消息
     */
    public static String ISDELETE_MESSAGE = "isDeleteMessage";

    /**
     * 是否删除聊天
     */
    public static String ISDELETE_TALK = "isDeleteTalk";

    /**
     * ownerId
     */
    public static String OWNERID = "ownerId";
    /**
     * ownerIds
     */
    public static String OWNERIDS = "ownerIds";

    /**
     * chattype
     */
    public static String CHATTYPE = "chatType";

    /**
     * messageIds
     */
    public static String MESSAGEIDS = "messageIds";

    public static String STATE = "state";

    /**
     * 未收消息数量
     */
    public static String NOTRECEIVECOUNT = "notReceiveCount";

    /**
     * 消息的时间
     */
    public static String LEASTMESSAGESORTTIME = "leastMessageSortTime";

    /**
     * 消息的最大值
     */
    public static String MAXCOUNT = "maxCount";

    /**
     * 时间
     */
    public static String TIME = "time";

    /**
     * 是否显示在最上面，置顶 true 是置顶，false 不置顶
     */
    public static String SHOW_ONTOP = "showOnTop";

    /**
     * 是否通知新消息 true 通知，false 不通知
     */
    public static String NOTIFY_NEWMESSAGE = "notifyNewMessage";

    /**
     * 命令类型
     */
    public static String COMMAND_TYPE = "commandType";

    /**
     * 消息的内容
     */
    public static String CONTENT = "content";

    /**
     * 聊天状态
     */
    public static String CHAT_STATE = "chatState";
    /**
     * 聊天更新的SessionID
     */
    public static String SESSION_ID = "sessionID";
    
   /**
     * 消息的插入结果
     */
    public static String INSERT_RESULT = "insertResult";

    /**
     * 查询字段，n_mode
     */
    public static final String MODE = "n_mode";

    /**
     * 查询字段，c_fromId
     */
    public static final String FROM_ID = "c_fromId";

    /**
     * 查询字段， c_topicId
     */
    public static final String TOPIC_ID = "c_topicId";
}
