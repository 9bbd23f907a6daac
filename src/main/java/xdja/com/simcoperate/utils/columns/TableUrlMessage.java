/*
 * Declares the link message table name and its columns: message id, title, intro, thumbnail and
 * URL. c_miniMap is spelled as in the image, video and voice tables.
 */
package xdja.com.simcoperate.utils.columns;

public class TableUrlMessage {
    public static final String TABLE_NAME = "t_simc_url";

    public static final String ID = "_id";
    public static final String MESSAGE_ID = "c_messageId";
    public static final String TITLE = "c_title";
    public static final String INTRO = "c_intro";
    public static final String MINIMAP = "c_miniMap";
    public static final String URL = "c_url";
}
