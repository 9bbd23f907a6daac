/*
 * Manages t_simc_sbwh as a single record: update always targets the row whose _id equals ID_VALUE
 * "1", query returns whatever rows exist, and delete clears the table. Update never inserts, so
 * when no row with _id "1" exists it changes nothing and returns 0.
 */
package xdja.com.simccontentprovider.tableDataControl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SbwhTableDC {

    public static final String TABLE_NAME = "t_simc_sbwh";
    public static final String ID = "_id";
    /**
     * This is the fixed key of the single row; it is compared as text because _id is a TEXT
     * column.
     */
    public static final String ID_VALUE = "1";
    public static final String CONTENT = "c_content";
    public static final String DATE = "n_date";

    // 创建表
    public static void createTable(SQLiteDatabase db) {
        String strTable = "CREATE TABLE "
                + TABLE_NAME + "("
                + ID + " TEXT ,"
                + CONTENT + " TEXT ,"
                + DATE + " integer "
                + ");";
        db.execSQL(strTable);
    }

    /**
     *
     * 删除所有数据
     */
    public  int delete(SQLiteDatabase db ){
        int ret = -1;

        try {
            // A null where clause deletes all rows and returns how many were removed; -1 only if
            // delete throws.
            ret = db.delete(TABLE_NAME , null,  null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     *
     * 获取所有
     */
    public Cursor query(SQLiteDatabase db) {
        Cursor cursor = null;
        String sql = null;
        try {
            sql = "select * from " + TABLE_NAME ;
            // The caller closes the cursor; it is null when the query throws.
            cursor = db.rawQuery(sql , null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     *
     * 更新
     */
    public int update(SQLiteDatabase db, ContentValues values) {
        int ret = -1;

        try {
            // Returns 0 when no row with _id "1" exists yet, because update does not create the
            // row.
            ret = db.update(TABLE_NAME , values , ID + " = ?" , new String[]{ID_VALUE});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
