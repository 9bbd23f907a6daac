/*
 * Keeps a record in its own table, created by createTable, holding content and a numeric date,
 * with _id stored as text. update writes only the row whose _id is the text 1, delete empties the
 * table, and query returns all rows. Each returns -1 or null when the call throws.
 */
package xdja.com.simccontentprovider.tableDataControl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SphyTableDC {

    public static final String ID                 = "_id";
    public static final String CONTENT            = "c_content";
    public static final String DATE = "n_date";
    public static final String ID_VALUE = "1";

    public static final String TABLE_NAME= "t_simc_sphy";

    public static void createTable(SQLiteDatabase db){
        String sql = "CREATE TABLE "+TABLE_NAME+"("
                    +ID +" TEXT ,"
                    +CONTENT +" TEXT ,"
                    +DATE +" integer "
                    +");";

        db.execSQL(sql);

    }

    /**
     * A null where clause removes all rows.
     */
    public int delete(SQLiteDatabase db) {
        int i ;
        try {
            i = db.delete(TABLE_NAME, null, null);
        }catch (Exception e){
            e.printStackTrace();
            return -1 ;
        }
        return i ;
    }

    public Cursor query(SQLiteDatabase db) {

        Cursor cursor ;
        try {
            String sql = "select * from " + TABLE_NAME;
            cursor = db.rawQuery(sql, null);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return cursor;
    }

    /**
     * Returns 0 when no row has _id equal to 1, because no row is inserted here.
     */
    public int update(SQLiteDatabase db ,ContentValues values){

        int i ;
        try {
            i = db.update(TABLE_NAME,values,"_id = ?", new String[] {ID_VALUE});
        }catch (Exception e){
            e.printStackTrace();
            return -1;
        }
        return i;
    }

}
