/*
 * Keeps rows of owner account ids with a time value in t_simc_invalidAccount, through a static
 * createTable and instance methods that update, delete, list, fetch and test for an owner. Every
 * keyed call matches on c_ownerId, which has no unique constraint, so an owner that appears twice
 * is updated or deleted in both rows at once. Errors are printed and come back as -1, false or a
 * null cursor.
 */
package xdja.com.simccontentprovider.tableDataControl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class InvalidAccountTableDC {

    public static final String TABLE_NAME = "t_simc_invalidAccount";
    public static final String ID = "_id";
    public static final String OWNER_ID = "c_ownerId";
    public static final String TIME = "c_time";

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
    public int update(SQLiteDatabase db, ContentValues values) {
        int ret = -1;

        // The owner id is read from the values, so it both selects the rows and is rewritten
        // unchanged; returns -1 if it is empty, db is null or the update throws.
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
    public  int delete(SQLiteDatabase db , ContentValues values){
        int ret = -1;

        // Only c_ownerId is read from values, and the other entries are ignored. Returns the
        // number of rows removed, or -1.
        String user = values.getAsString(OWNER_ID);
        if(TextUtils.isEmpty(user) || db == null)
            return ret;

        try {
            ret = db.delete(TABLE_NAME , OWNER_ID + " = ?" , new String[]{user});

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
            // The caller owns the cursor and must close it; it is null on failure.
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
            sql = "select * from " + TABLE_NAME + " where " + OWNER_ID + " = ?";
            // There is no guard on db here: a null db makes db.rawQuery throw inside the try, so
            // the error is printed and null is returned.
            cursor = db.rawQuery(sql , new String[]{id});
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
            sql = "select * from " + TABLE_NAME + " where " + OWNER_ID + " = ?";
            // Returns true when at least one row has this owner; the cursor is closed in finally
            // whatever happens.
            cursor = db.rawQuery(sql , new String[]{id});
            if(cursor != null && cursor.getCount() > 0)
                rtn = true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }
        return rtn;
    }
}
