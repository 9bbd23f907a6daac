/*
 * Names a table with ID, date and content columns, plus ID_VALUE, a fixed "1" kept beside ID.
 */
package xdja.com.simcoperate.utils.columns;

public class TableSbwh {
    public static final String TABLE_NAME = "t_simc_sbwh";

    public static final String ID = "_id";
    public static final String ID_VALUE = "1";
    public static final String DATE = "n_date";
    public static final String CONTENT = "c_content";
}
