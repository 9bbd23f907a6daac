/*
 * Defines the SQLite schema for the check-rule table and reads its rows back as cursors. The
 * static createTable builds the table, while queryAll and queryById are instance methods that
 * return open cursors the caller must close, or null if the query throws.
 */
package xdja.com.simccontentprovider.tableDataControl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CheckRuleTableDC {

    public final static String TABLE_NAME = "t_simc_" + "checkRule";    //表名

    /**
     * _id is created as plain TEXT with no primary key or unique constraint, so nothing in this
     * table stops two rows from sharing one id.
     */
    public final static String ID = "_id";                    //主键id
    public final static String TYPE = "type";
    public final static String TITLE = "title";
    public final static String CONTENT = "content";
    public final static String ADMINSTRATOR = "administrator";
    public final static String DATA = "data";
    public final static String CREATETIME = "createTime";
    public final static String PREPARE_COLUMN1 = "c_prepareColumn1";    //预留字段
    public final static String PREPARE_COLUMN2 = "c_prepareColumn2";    //预留字段
    public final static String PREPARE_COLUMN3 = "c_prepareColumn3";    //预留字段
    public final static String PREPARE_COLUMN4 = "c_prepareColumn4";    //预留字段
    public final static String PREPARE_COLUMN5 = "c_prepareColumn5";    //预留字段

    /**
     * Runs CREATE TABLE without IF NOT EXISTS, so it only succeeds on a database that does not yet
     * have this table; otherwise execSQL throws.
     */
    public static void createTable(SQLiteDatabase db) {

        // createTime is the only integer column; every other column, including the five reserved
        // c_prepareColumn ones, is TEXT.
        String sql = "CREATE TABLE " + TABLE_NAME + "("
                + ID + " TEXT ,"
                + TYPE + " TEXT ,"
                + TITLE + " TEXT ,"
                + CONTENT + " TEXT ,"
                + ADMINSTRATOR + " TEXT ,"
                + DATA + " TEXT ,"
                + CREATETIME + " integer ,"
                + PREPARE_COLUMN1 + " TEXT ,"
                + PREPARE_COLUMN2 + " TEXT ,"
                + PREPARE_COLUMN3 + " TEXT ,"
                + PREPARE_COLUMN4 + " TEXT ,"
                + PREPARE_COLUMN5 + " TEXT "
                + ");";

        db.execSQL(sql);
    }

    /*返回表中全部数据*/
    public Cursor queryAll(SQLiteDatabase db) {
        try {
            StringBuilder sb = new StringBuilder();

            // Sorting by createTime descending puts the newest rows first; SQLite places rows with
            // a NULL createTime last in descending order.
            sb.append("select * from " + TABLE_NAME);
            sb.append(" order by ");
            sb.append(CREATETIME);
            sb.append(" desc");

            String sql = sb.toString();

            return db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exceptions are printed and swallowed, so a null return is the only sign of a failed
        // query.
        return null;
    }

    /*按ID进行精确返回*/
    public Cursor queryById(SQLiteDatabase db, String id) {
        try {
            StringBuilder sb = new StringBuilder();

            sb.append("select * from ");
            sb.append(TABLE_NAME);
            sb.append(" where ");
            sb.append(ID);
            sb.append(" = ?");

            String sql = sb.toString();

            // The id is bound as an argument rather than concatenated, so quotes in it cannot
            // change the SQL; because _id is not unique, the cursor may hold several rows.
            return db.rawQuery(sql, new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
