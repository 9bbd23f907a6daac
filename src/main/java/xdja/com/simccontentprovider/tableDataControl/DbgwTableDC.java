/*
 * Keeps cached gateway information as a JSON string, with a date, in a table whose writes target
 * the single row with _id "1". createTable builds the table, update rewrites that row, query reads
 * every row and delete empties the table. None of these inserts a row, so update has an effect
 * only once a row with _id "1" exists.
 */
package xdja.com.simccontentprovider.tableDataControl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 功能：SIMC数据库表
 * <p>
 * 客户端缓存网关
 */
public class DbgwTableDC {

    public final static String TABLE_NAME = "t_simc_" + "dbgw";    //表名
    public final static String ID = "_id";
    /**
     * Fixed key of the one row that update targets.
     */
    public final static String ID_VALUE = "1";

    public final static String CONTENT = "c_content";    //网关信息json串
    public final static String DATE = "n_date";    //更新日期

    public static void createTable(SQLiteDatabase db) {

        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(TABLE_NAME);
        sb.append("(");
        sb.append(ID);
        sb.append(" TEXT ");
        sb.append(",");
        sb.append(CONTENT);
        sb.append(" TEXT ");
        sb.append(",");
        sb.append(DATE);
        sb.append(" integer ");
        sb.append(")");
        sb.append(";");

        String sql = sb.toString();

        db.execSQL(sql);
    }

    /*更新数据*/
    public int update(SQLiteDatabase db, ContentValues contentValues) {
        try {
            /*对数据库进行数据修改*/
            return db.update(TABLE_NAME, contentValues, ID + " = ?", new String[]{ID_VALUE});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    /*返回表中全部数据*/
    public Cursor query(SQLiteDatabase db) {
        try {
            StringBuilder sb = new StringBuilder();

            sb.append("select * from " + TABLE_NAME);

            String sql = sb.toString();

            return db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A null where clause deletes every row and returns how many were removed; -1 means an
     * exception was caught.
     */
    public int delete(SQLiteDatabase database) {
        int nReturn = -1;

        try {
            nReturn = database.delete(TABLE_NAME, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return nReturn;
    }
}
