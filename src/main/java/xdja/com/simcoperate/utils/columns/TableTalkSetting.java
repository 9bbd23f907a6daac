/*
 * Declares the per-session settings table name and its columns: an owner key, a priority level,
 * and the notify and on-top flags with their set-times. Their strings match the talk list's
 * columns of the same names. STATE_LEVEL uses the message tables' n_stateLevel spelling.
 */
package xdja.com.simcoperate.utils.columns;

/**
 * 针对每一个会话的设置表, 包括接受消息是否通知, 会话是否置顶等属性的表
 */
public class TableTalkSetting {
    public static final String TABLE_NAME = "t_simc_talkSetting";

    public static final String ID = "_id";
    public static final String OWNER_ID = "c_ownerId";
    public static final String STATE_LEVEL = "n_stateLevel";
    public static final String NEWMSG_ISNOTIFY = "n_newMsgIsNotify";
    public static final String SET_NEWMSG_NOTIFYTIME = "n_setNewMsgIsNotifyTime";
    public static final String SHOWONTOP = "n_showOnTop";
    public static final String SET_SHOWONTOP_TIME = "n_setShowOnTopTime";

    //预备用的字段
    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";
}
