/*
 * Holds the key names for extras carried by the SDK's broadcasts; a sender stores a value under
 * one of these keys and a receiver reads it back with the same key, so both sides must use the
 * same constant. Keys are matched as exact strings, and the values mix camelCase, snake_case and
 * upper case, so the value, not the field name, is what counts.
 */
package xdja.com.simcoperate.utils;

/**
 * 安全IM SDK广播常量 Extra 集合
 */
public class SimcExtraName {

    public static final String WXUSER = "wxUser";

    /**
     * 未读的信息数量
     */
    public static final String UNREAD_COUNT = "unReadCount";

    /**
     * 消息状态，可通过IMessageState的getDescription方法获取状态描述
     */
    public static final String MESSAGE_STATE = "msgState";

    /**
     * 消息ID
     */
    public static final String MESSAGE_ID = "msgId";

    /**
     * 信息错误时需要显示给用户的错误信息
     */
    public static final String MESSAGE_ERROR_STATE_INFO = "messageErrorInfo";

    /**
     * The value capitalises the L in OffLine, which the field name does not show; writers and
     * readers must both use this constant.
     */
    public static final String ISOFFLINEMESSAGE = "isOffLineMessage";

    public static final String NEW_RECEIVE_OFFLINE_MESSAGE_COUNT = "newReceiveOfflineMessageCount";

    public static final String DESCRIBE = "describe";

    public static final String NEW_CHAT_MESSAGE = "newChatMessage";
    public static final String PERSONID = "personId";
    public static final String GROUP_ID = "groupId";
    public static final String GROUP_VERIFY = "group_verify";
    public static final String REQUESTRESULT = "REQUESTRESULT";

    // 转发结果返回码
    public static final String TRANSMIT_RESULT = "transmit_result";
    public static final String CHANGE_GROUP_OWNER = "CHANGE_GROUP_OWNER";

    public static final String INVALID_ACCOUNT = "invalid_account";
    public static final String REASON = "reason";
    /**
     * Value is id_count without the flag part of the field name; NEW_MSG_COUNT_FLAG below likewise
     * maps to new_msg_count.
     */
    public static final String ID_COUNT_FLAG = "id_count";
    public static final String NEW_MSG_COUNT_FLAG = "new_msg_count";

    public static final String WORK_CIRCLE = "workCircle";

    public static final String COMMENT_COUNT_CHANGED = "commentCountChanged";
    public static final String COMMENT_FROM_MINE = "commentFromMine";
    public static final String MESSAGE_TYPE_TRANSMIT = "isTransmit";

    public static final String TALK_ID = "talkId";
    public static final String TALK_DETAILE_BEAN = "talkDetailBean";
    public static final String SESSION_ID = "SESSION_ID";
    public static final String PACKET_ID = "PACKET_ID";
    public static final String FILE_SIZE = "size";
    public static final String TRANS_LENGTH = "length";
    public static final String FRIEND_VERIFY = "friend_verify";
    public static final String IS_MINE = "is_mine";
}
