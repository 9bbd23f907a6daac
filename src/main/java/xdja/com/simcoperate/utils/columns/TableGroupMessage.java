/*
 * Declares the group message table name and its column names. The state, time, limit and reserve
 * columns use the same strings as the single-chat message table. The group table adds c_groupId,
 * c_account, n_isAtMe and c_atList.
 */
package xdja.com.simcoperate.utils.columns;

public class TableGroupMessage {
    public static final String TABLE_NAME = "t_simc_groupMessage";

    public static final String ID = "_id";
    public static final String MESSAGE_ID = "c_messageId";
    public static final String GROUP_ID = "c_groupId";//群号，如imu234@servername
    public static final String ACCOUNT = "c_account";
    public static final String CONTENT = "c_content";
    public static final String MSG_TYPE = "n_msgType";//消息类型，0普通消息，1系统消息，2验证消息，3撤销消息
    public static final String IS_ATME = "n_isAtMe";//是否@我的消息
    public static final String STATE = "n_state";//发送接受状态，0正在发送 ，1正在接收，2成功 ，3失败，4暂停，5等待接受
    /**
     * Ordering depends on this value rising with priority: a row with level 2 sorts ahead of one
     * with level 1.
     */
    public static final String STATE_LEVEL = "n_stateLevel";//通用消息标优先级，数值越大，显示越靠前
    public static final String SHOW_TIME = "n_showTime";//消息在会话列表显示时间
    public static final String SORT_TIME = "n_sortTime";//用于排序的时间，
    public static final String ISMINE = "n_isMine";
    public static final String LIMIT_TIME = "n_limitTime";//发送方指定的消息限时阅读时间
    /**
     * By the rule stated beside it, a message shown at 1000 with a limit of 30 gets 1030.
     */
    public static final String NEED_UPDATETIME = "n_needUpdateTime";//本地定时器失效时间，为showtime+limitTime，单位秒
    /**
     * Same c_atList spelling as the draft column, so an at-list value can be carried between the
     * two tables under one name.
     */
    public static final String AT_LIST = "c_atList";

    //预备用的字段
    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";
}
