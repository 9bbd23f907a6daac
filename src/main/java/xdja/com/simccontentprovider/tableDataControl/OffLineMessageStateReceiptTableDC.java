/*
 * Holds rows keyed by owner account id with a numeric time in t_simc_offlineMsgStateReceipt.
 * createTable builds the schema, and the instance methods update, delete, list, fetch and test for
 * existence, all matching on c_ownerId, which has no unique constraint. The fetch and existence
 * checks skip the query entirely for an empty id or a null db. Failures are printed and mapped to
 * -1, false or a null cursor.
 */
package xdja.com.simccontentprovider.tableDataControl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class OffLineMessageStateReceiptTableDC {

    public static final String TABLE_NAME = "t_simc_offlineMsgStateReceipt";
    public static final String ID = "_id";
    public static final String OWNER_ID = "c_ownerId";
    public static final String TIME = "n_time";

    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";

    // 创建表
    public static void createTable(SQLiteDatabase db) {
        String strTable = "CREATE TABLE "
                + TABLE_NAME + "("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + OWNER_ID + " TEXT ,"
                + TIME + " integer ,"

                + PREPARE_COLUMN1 + " TEXT ,"
                + PREPARE_COLUMN2 + " TEXT ,"
                + PREPARE_COLUMN3 + " TEXT ,"
                + PREPARE_COLUMN4 + " TEXT ,"
                + PREPARE_COLUMN5 + " TEXT "

                + ");";
        db.execSQL(strTable);
    }

    /**
     * 更新
     */
    public int update(SQLiteDatabase db , ContentValues values) {
        int ret = -1;

        // The owner id comes from the values, so it selects the rows and is written back
        // unchanged; returns the changed count, or -1 for an empty id, a null db or an exception.
        String user = values.getAsString(OWNER_ID);
        if(TextUtils.isEmpty(user) || db == null)
            return ret;

        try {
            ret = db.update(TABLE_NAME , values , OWNER_ID + " = ?" , new String[]{user});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;

    }

    /**
     *
     * 删除一条数据
     */
    public  int delete(SQLiteDatabase db , String id){
        int ret = -1;
        if(TextUtils.isEmpty(id) || db == null)
            return ret;

        try {
            // The id parameter is matched against c_ownerId, not _id, and every row for that owner
            // is removed.
            ret = db.delete(TABLE_NAME , OWNER_ID + " = ?" , new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;

    }

    /**
     *
     * 获取所有
     */
    public Cursor queryAll(SQLiteDatabase db) {
        Cursor cursor = null;
        String sql = null;
        try {
            // The caller must close the returned cursor; it is null if the query throws.
            sql = "select * from " + TABLE_NAME ;
            cursor = db.rawQuery(sql , null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     *
     * 通过账号获取
     */
    public Cursor queryById(SQLiteDatabase db , String id) {
        Cursor cursor = null;
        String sql = null;
        try {
            // An empty id or a null db skips the query, so the caller gets a null cursor and must
            // check for it before use.
            if(!TextUtils.isEmpty(id) && db != null) {
                sql = "select * from " + TABLE_NAME + " where " + OWNER_ID + " = ?";
                cursor = db.rawQuery(sql , new String[]{id});
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     *
     * 判断已存在
     */
    public boolean queryExist(SQLiteDatabase db , String id) {
        Cursor cursor = null;
        String sql = null;
        boolean rtn = false;

        try {
            // The same guard returns false without querying; otherwise any matching row gives
            // true, and the cursor is closed in finally.
            if (!TextUtils.isEmpty(id) && db != null) {
                sql = "select * from " + TABLE_NAME + " where " + OWNER_ID + " = ?";
                cursor = db.rawQuery(sql, new String[]{id});
                if (cursor != null && cursor.getCount() > 0)
                    rtn = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }
        return rtn;
    }
}
