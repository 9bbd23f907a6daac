/*
 * Declares the invalid-account table name and its columns: an owner id, a time column and five
 * reserve columns.
 */
package xdja.com.simcoperate.utils.columns;

/**
 * 存储禁用掉的, 或者需要进入禁用会话的的账号
 */
public class TableInvalidAccount {
    public static final String TABLE_NAME = "t_simc_invalidAccount";

    public static final String ID = "_id";
    public static final String OWNER_ID = "c_ownerId";
    /**
     * This table spells its time column c_time, while the command, receipt and system message
     * tables use n_time. Code that builds queries must take the constant from the right class.
     */
    public static final String TIME = "c_time";//时间戳

    //预备用的字段
    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";
}
