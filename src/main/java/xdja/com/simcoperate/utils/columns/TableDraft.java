/*
 * Column names for drafts: owner, content and an at-list column spelled like the group message
 * c_atList.
 */
package xdja.com.simcoperate.utils.columns;

public class TableDraft {
    public static final String ID = "_id";
    public static final String OWNER_ID = "c_ownerId";
    public static final String CONTENT = "c_content";
    public static final String ATLIST = "c_atList";
}
