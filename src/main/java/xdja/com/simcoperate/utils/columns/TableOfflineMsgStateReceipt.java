/*
 * Declares the table name and columns for cached offline-message receipts, keyed by owner and
 * timed by n_time. It has the same reserve columns as the other tables.
 */
package xdja.com.simcoperate.utils.columns;

/**
 * 缓存的离线消息回执的命令表
 */
public class TableOfflineMsgStateReceipt {
    public static final String TABLE_NAME = "t_simc_offlineMsgStateReceipt";

    public static final String ID = "_id";
    public static final String TIME = "n_time";
    public static final String OWNER_ID = "c_ownerId";

    //预备用的字段
    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";

}
