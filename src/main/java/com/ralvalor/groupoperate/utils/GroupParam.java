/*
 * Holds the extra keys and numeric change-type codes that group messages carry. A receiver must
 * use these exact strings, since some keys are upper case and some lower case, and must switch on
 * these codes to tell a disband, update, kick, join or exit apart.
 */
package com.ralvalor.groupoperate.utils;

public class GroupParam {
    public static final String packageName = "com.ralvalor.mainframe";

    public static final String GROUP_ID = "GROUP_ID";
    public static final String GROUP_NAME = "group_name";
    public static final String GROUP_USER_LIST = "GROUP_USER_LIST";
    public static final String GROUP_OWNER = "group_owner";
    public static final String GROUP_USER_UPDATE_TYPE = "GROUP_USER_UPDATE_TYPE";
    public static final String GROUP_UPDATE_TYPE = "group_update_type";

    //群组变更类型
    public static final int GROUP_TYPE_DISBAND = 8602;  //解散群组
    /**
     * The codes are not in order of meaning: kick 8601, disband 8602, join 8603, update 8604 and
     * exit 8606. Compare against the constants, never against a range.
     */
    public static final int GROUP_TYPE_UPDATE = 8604;   //群组信息变更
    public static final int GROUP_TYPE_KICKOUT = 8601;  //踢人
    public static final int GROUP_TYPE_JOIN = 8603;  //加人
    public static final int GROUP_TYPE_EXIT = 8606; //退出群
}
