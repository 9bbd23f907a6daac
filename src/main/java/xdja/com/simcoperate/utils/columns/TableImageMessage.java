/*
 * Declares the image table name and its column names. The set matches the file-info table's
 * columns, plus c_miniMap, which the URL, video and voice tables also use.
 */
package xdja.com.simcoperate.utils.columns;

public class TableImageMessage {
    public static final String TABLE_NAME = "t_simc_picture_fileInfo";

    public static final String ID = "_id";
    public static final String MESSAGE_ID = "c_messageId";
    public static final String FILE_NAME = "c_name";
    public static final String FILE_SIZE = "n_size";
    public static final String EXTENSION_NAME = "c_ext";
    public static final String UPLOAD_URL = "c_upLoadUrl";
    public static final String DOWNLOAD_URL = "c_downLoadUrl";
    /**
     * TRANSFER_SIZE is stored as n_length, the same as in the file-info table.
     */
    public static final String TRANSFER_SIZE = "n_length";
    public static final String DIGEST = "c_digest";
    public static final String MINIMAP = "c_miniMap";

    /**密级*/
    public static final String SEC_VERSION = "c_encVersion";
    public static final String SEC_KEY = "c_secKey";
    public static final String SEC_LIST = "c_sec";

    /**预备用的字段*/
    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";
}
