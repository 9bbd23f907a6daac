/*
 * Names the group-verification table and its columns. It has the same owner, date, state, flag and
 * content columns as the friend table, plus the group name and id.
 */
package xdja.com.simcoperate.utils.columns;

public class TableGroupVerify {
    public static final String TABLE_NAME = "t_simc_group_verify";

    public static final String ID = "_id";
    public static final String OWNER_ID = "c_ownerId";
    public static final String DATE = "n_date";
    public static final String STATE = "n_state";
    public static final String ISMINE = "n_isMine";//表明是谁发起的加群申请
    public static final String ISREAD = "n_isRead";
    public static final String GROUP_NAME = "c_groupName";
    /**
     * Spelled like the group message table's c_groupId.
     */
    public static final String GROUP_ID = "c_groupId";
    public static final String CONTENT = "c_content";
}
