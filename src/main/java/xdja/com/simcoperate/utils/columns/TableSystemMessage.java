/*
 * Declares the system message table name and its columns: message id, type, content and time.
 * MSG_TYPE and TIME use the same strings as columns in the chat and command tables.
 */
package xdja.com.simcoperate.utils.columns;

public class TableSystemMessage {
    public static final String TABLE_NAME = "t_simc_systemMessage";
    public static final String ID = "_id";
    public static final String MESSAGE_ID = "c_messageId";
    public static final String MSG_TYPE = "n_msgType";
    public static final String CONTENT = "c_content";
    public static final String TIME = "n_time";

    //预备用的字段
    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";
}
