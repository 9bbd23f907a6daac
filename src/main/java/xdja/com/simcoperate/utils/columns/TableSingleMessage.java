/*
 * Declares the single-chat message table name and its column names. MESSAGE_SOURCE records where
 * the message came from. The state, time and limit columns match the group message table's
 * strings. CSSESSION_ID uses the same string as the talk list's session column.
 */
package xdja.com.simcoperate.utils.columns;

public class TableSingleMessage {
    public static final String TABLE_NAME = "t_simc_chatMessage";

    public static final String ID = "_id";
    public static final String MESSAGE_ID = "c_messageId";
    public static final String CSSESSION_ID = "c_cssessionId";
    public static final String OWNER_ID = "c_ownerId";
    public static final String CONTENT = "c_content";
    public static final String MSG_TYPE = "n_msgType";//消息类型，0普通文本，1新朋友，2文件，3语音，4位置，5视频，6图片，7公告，12-14撤销消息，16-18是已读消息
    /**
     * The listed source codes run from 0 to 3.
     */
    public static final String MESSAGE_SOURCE = "n_msgSource";//0-本地，1-从前端转发的，2-离线消息，3-实时消息
    public static final String STATE = "n_state";//发送接受状态，0正在发送 ，1正在接收，2成功 ，3失败，4暂停，5等待接受
    public static final String STATE_LEVEL = "n_stateLevel";//通用消息标优先级，数值越大，显示越靠前
    public static final String SHOW_TIME = "n_showTime";//消息在会话列表显示时间
    public static final String SORT_TIME = "n_sortTime";//用于排序的时间，
    public static final String ISMINE = "n_isMine";
    public static final String LIMIT_TIME = "n_limitTime";//发送方指定的消息限时阅读时间
    /**
     * By the rule stated beside it, showTime 500 with limitTime 60 gives 560.
     */
    public static final String NEED_UPDATETIME = "n_needUpdateTime";//本地定时器失效时间，为showtime+limitTime，单位秒

    //预备用的字段
    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";
}
