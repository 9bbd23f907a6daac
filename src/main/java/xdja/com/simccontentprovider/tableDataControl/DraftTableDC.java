/*
 * Stores message drafts keyed by the owner id, which is a group id or the peer's uid in a
 * one-to-one chat, rather than by the autoincrement _id. Every reader and writer here selects rows
 * with c_ownerId = ?, so update, queryById, queryExist and delete all act on the same rows for a
 * given owner. update and delete return -1 for an empty owner id or a null database. The queries
 * return null or false when they fail.
 */
package xdja.com.simccontentprovider.tableDataControl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class DraftTableDC {

    public final static String TABLE_NAME = "t_simc_" + "draft";    //表名

    public final static String ID = "_id";
    /**
     * No unique constraint is declared on the owner id, so several drafts can share one; update
     * and delete then affect all of them.
     */
    public final static String OWNER_ID = "c_ownerId";    //群ID
    public final static String CONTENT = "c_content";    //内容
    public final static String ATLIST = "c_atList";    //@用户列表
    public final static String UPDATE_DATE = "n_time";    //更新日期


    public static void createTable(SQLiteDatabase db) {

        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(TABLE_NAME);
        sb.append("(");
        sb.append(ID);
        // The autoincrement _id is never used to select rows; it only gives each row a distinct
        // key.
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT ");
        sb.append(",");
        sb.append(OWNER_ID);
        sb.append(" TEXT ");
        sb.append(",");
        sb.append(CONTENT);
        sb.append(" TEXT ");
        sb.append(",");
        sb.append(ATLIST);
        sb.append(" TEXT ");
        sb.append(",");
        sb.append(UPDATE_DATE);
        sb.append(" integer ");
        sb.append(")");
        sb.append(";");

        String sql = sb.toString();

        db.execSQL(sql);
    }

    /*更新数据*/
    public int update(SQLiteDatabase db, ContentValues contentValues) {

        // The owner id is read from the values being written, so the same ContentValues both
        // chooses the rows and rewrites them, setting c_ownerId to its current value.
        String sOwnerId = contentValues.getAsString(OWNER_ID);    //群id或单聊的对方uid

        if ((TextUtils.isEmpty(sOwnerId)) || (null == db)) {
            return -1;
        }

        try {
            /*对数据库进行数据修改*/
            return db.update(TABLE_NAME, contentValues, OWNER_ID + " = ?", new String[]{sOwnerId});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /*按ID进行精确返回*/
    public Cursor queryById(SQLiteDatabase db, String sOwnerId) {

        try {
            StringBuilder sb = new StringBuilder();

            sb.append("select * from ");
            sb.append(TABLE_NAME);
            sb.append(" where ");
            sb.append(OWNER_ID);
            sb.append(" = ?");

            String sql = sb.toString();

            return db.rawQuery(sql, new String[]{sOwnerId});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public int delete(SQLiteDatabase database, String sOwnerId) {
        int nReturn = -1;

        // An empty or null owner id returns -1 without running any delete.
        if ((TextUtils.isEmpty(sOwnerId)) || (null == database)) {
            return nReturn;
        }

        try {
            nReturn = database.delete(TABLE_NAME, OWNER_ID + " = ?", new String[]{sOwnerId});

        } catch (Exception e) {
            e.printStackTrace();
        }

        return nReturn;
    }

    public boolean queryExist(SQLiteDatabase db, String sOwnerId) {
        boolean bExist = false;

        Cursor cursor = null;

        try {
            StringBuilder sb = new StringBuilder();

            sb.append("select * from ");
            sb.append(TABLE_NAME);
            sb.append(" where ");
            sb.append(OWNER_ID);
            sb.append(" = ?");

            String sql = sb.toString();

            // The cursor is used only for its row count and is closed in finally on every path;
            // any exception leaves bExist false, so a failed lookup reads as no draft.
            cursor = db.rawQuery(sql, new String[]{sOwnerId});

            if (null != cursor) {
                int nCount = cursor.getCount();

                if (nCount > 0) {
                    bExist = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return bExist;
    }
}
