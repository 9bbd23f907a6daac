/*
 * Stores link data for messages in one fixed table, with c_url, c_title, c_intro and c_miniMap
 * text per c_messageId. After the static createTable, queryById returns an open cursor over a
 * message's rows, or null on failure, and delete removes them by the same id.
 */
package xdja.com.simccontentprovider.tableDataControl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class URLTableDC {

    public static final String ID                 = "_id";
    public static final String MESSAGE_ID = "c_messageId";
    public static final String URL            = "c_url";
    public static final String TITLE = "c_title";
    public static final String INTRO = "c_intro";
    public static final String MINIMAP = "c_miniMap";

    public static final String TABLE_NAME= "t_simc_url";

    /**
     * Throws if the table already exists, since the statement has no IF NOT EXISTS.
     */
    public static void createTable(SQLiteDatabase db){


        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ")
                .append(TABLE_NAME).append("(")
                .append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT ,")
                .append(MESSAGE_ID).append(" TEXT ,")
                .append(URL).append(" TEXT ,")
                .append(TITLE).append(" TEXT ,")
                .append(INTRO).append(" TEXT ,")
                .append(MINIMAP).append(" TEXT ")
                .append(");");

        db.execSQL(sql.toString());
    }

    public Cursor queryById(SQLiteDatabase db,String id) {
        String sql = "select * from " + TABLE_NAME + " where " + MESSAGE_ID + " = ?";
        Cursor cursor ;
        try {
            cursor = db.rawQuery(sql, new String[]{id});
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return cursor;
    }

    /**
     * Returns the rows deleted, or -1 for an empty id, a null db or an exception, so -1 tells
     * failure apart from 0, no match.
     */
    public int delete(SQLiteDatabase db ,String id) {

        if(TextUtils.isEmpty(id) || db == null){
            return -1 ;
        }
        int i ;
        try {
            i = db.delete(TABLE_NAME, MESSAGE_ID+" = ?", new String[]{id});
        }catch (Exception e){
            e.printStackTrace();
            return -1 ;
        }
        return i ;
    }

}
