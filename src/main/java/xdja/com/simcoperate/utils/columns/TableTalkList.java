/*
 * Declares the talk list table name and its column names. Per-session counters, flags and the
 * shown message id sit beside notify and on-top settings. The notify, on-top and on-top-time
 * strings match the per-session settings table exactly, so values can be copied column for column.
 */
package xdja.com.simcoperate.utils.columns;

/**
 * 已经打开过的会话列表表, 该表负责记录当前账号下, 已经打开过的会话. 如点击通讯录条目之后, 显示的会话列表
 */
public class TableTalkList {
    public static final String TABLE_NAME = "t_simc_talklist";

    public static final String ID = "_id";
    public static final String CSSESSION_ID = "c_cssessionId";
    public static final String OWNER_ID = "c_ownerId";
    public static final String TALK_TYPE = "n_talkType";//TalkListInfo.TALK_TYPE_SINGLE,TALK_TYPE_GROUP,TALK_TYPE_TEMP
    public static final String NOTREAD_COUNT = "n_notReadCount";
    public static final String NOTRECEIVE_COUNT = "n_notReceiveCount";
    public static final String IS_FINISH = "n_isfinish";//TalkListInfo.FINISH,UNFINISH
    public static final String MESSAGE_ID = "c_messageId";//显示的消息id
    /**
     * Spelled n_time, unlike the c_time column in the invalid-account table.
     */
    public static final String TIME = "n_time";
    public static final String NEWMSG_ISNOTIFY = "n_newMsgIsNotify";
    /**
     * Paired with NEWMSG_ISNOTIFY to record when that choice was last set. SET_SHOWONTOP_TIME
     * plays the same role for SHOWONTOP.
     */
    public static final String SET_NEWMSG_NOTIFYTIME = "n_setNewMsgIsNotifyTime";//新消息通知选项设置时间戳
    public static final String SHOWONTOP = "n_showOnTop";
    public static final String SET_SHOWONTOP_TIME = "n_setShowOnTopTime";
    public static final String HASDRAFT = "n_hasDraft";//是否有草稿，TalkListInfo.HadDraft,NoDraft
    /**
     * By the rule stated beside it, a value of 0 means no @ mention. Any other value is cleared
     * back to 0 once the session is opened from the list.
     */
    public static final String HASAT = "n_hasAt";//0或其他，0表示没有，其他表示哪个群有@信息，用户在会话列表点击时进入，点击后置0

    //预备用的字段
    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";
}
