/*
 * Declares the file-info table name and its column names as constants. The image, video and voice
 * tables reuse the same column strings, from c_messageId through c_sec and the five reserve names.
 * Keeping this file and those three aligned keeps one column spelling valid in all four tables.
 */
package xdja.com.simcoperate.utils.columns;

public class TableFileInfo {
    public static final String TABLE_NAME = "t_simc_fileInfo";

    public static final String ID = "_id";
    public static final String MESSAGE_ID = "c_messageId";
    public static final String FILE_SIZE = "n_size";
    public static final String EXTENSION_NAME = "c_ext";
    public static final String FILE_NAME = "c_name";
    public static final String UPLOAD_URL = "c_upLoadUrl";
    public static final String DOWNLOAD_URL = "c_downLoadUrl";
    /**
     * The Java name and the column string differ here: TRANSFER_SIZE maps to n_length and
     * FILE_SIZE to n_size. Searches of SQL text need the string, not the constant name.
     */
    public static final String TRANSFER_SIZE = "n_length";
    public static final String DIGEST = "c_digest";

    /**
     * SEC_VERSION maps to the column c_encVersion, not to a name built from "sec".
     */
    public static final String SEC_VERSION = "c_encVersion";
    public static final String SEC_KEY = "c_secKey";
    public static final String SEC_LIST = "c_sec";

    //预备用的字段
    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";
}
