/*
 * Declares the configuration table name and its key, value and update-time columns. Each entry
 * pairs a key string with its value and the time it was last set.
 */
package xdja.com.simcoperate.utils.columns;

/**
 * 系统配置表, 按键值存储配置项及其更新时间
 */
public class TableSystemConfig {
    public static final String TABLE_NAME = "t_simc_config";

    public static final String ID = "_id";
    public static final String CONFIG_KEY = "c_configKey";
    public static final String CONFIG_VALUE = "c_configValue";
    /**
     * The constant is CONFIG_TIME, but the column string is n_configUpdateTime. Queries must use
     * the constant, not a name built from it.
     */
    public static final String CONFIG_TIME = "n_configUpdateTime";

    //预备用的字段
    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";
}
