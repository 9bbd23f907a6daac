/*
 * Declares the cached-command table name and its columns as string constants. MESSAGE_ID uses the
 * same c_messageId spelling as the message and file tables, and TIME is n_time here but c_time in
 * the invalid-account table.
 */
package xdja.com.simcoperate.utils.columns;

/**
 * 缓存的命令表
 */
public class TableCacheCommand {
    public static final String TABLE_NAME = "t_simc_cacheCommand";

    public static final String ID = "_id";
    public static final String MESSAGE_ID = "c_messageId";
    public static final String COMMAND_TYPE = "n_commandType";
    public static final String TIME = "n_time";

    //预备用的字段
    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";

}
