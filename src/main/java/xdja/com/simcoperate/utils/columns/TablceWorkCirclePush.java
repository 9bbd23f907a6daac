/*
 * Declares the work-circle push table name and its column names as string constants, so every
 * query spells them the same way. They are static final String literals, so Java copies them into
 * each calling class at compile time. Changing a value therefore needs those callers recompiled as
 * well.
 */
package xdja.com.simcoperate.utils.columns;

public class TablceWorkCirclePush {
    public static final String TABLE_NAME = "t_simc_workcircle_push";

    public static final String ID = "_id";
    public static final String FROM_ID = "c_fromId";
    public static final String TO_ID = "c_toId";
    public static final String CREATE_TIME = "c_createTime";
    public static final String TOPIC_ID = "c_topicId";
    public static final String COMMENT_ID = "c_commentId";
    public static final String CONTENT = "c_content";
    public static final String TOPICSUMMARY = "c_topicSummary";
    public static final String TOPICICONURL = "c_topicIconUrl";
    public static final String MODE = "n_mode";
    /**
     * Same string as the talk list table's NOTREAD_COUNT, but each names a column in its own
     * table, so renaming one does not affect the other.
     */
    public static final String NOTREAD_COUNT = "n_notReadCount";
    public static final String STATUS = "n_status";

    //预备用的字段
    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";
}
