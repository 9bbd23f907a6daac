/*
 * Names the friend-verification table and its columns: owner, date, state, read and mine flags,
 * and content.
 */
package xdja.com.simcoperate.utils.columns;

public class TableFriendVerify {
    public static final String TABLE_NAME = "t_simc_friend_verify";

    public static final String ID = "_id";
    public static final String OWNER_ID = "c_ownerId";
    public static final String DATE = "n_date";
    public static final String STATE = "n_state";
    public static final String ISMINE = "n_isMine";
    public static final String ISREAD = "n_isRead";
    public static final String CONTENT = "c_content";
}
