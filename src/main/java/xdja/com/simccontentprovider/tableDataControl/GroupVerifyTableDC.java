/*
 * Keeps the group request list in the SQLite table t_simc_group_verify: createTable builds the
 * schema once, and the instance methods read, update, mark read or unread, and delete rows on a
 * database handle the caller supplies. Rows are found by the TEXT _id column or by group id. Reads
 * sort by n_date, so the newest request comes first. The n_isRead flag drives the unread count:
 * updateReadedAll sets it to 1 everywhere and updateUnReaded resets one row to 0. Failures are
 * printed and turned into -1, 0 or a null cursor instead of being thrown.
 */
package xdja.com.simccontentprovider.tableDataControl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

// 表描述：新的群申请列表
public class GroupVerifyTableDC {

    public static final String TABLE_NAME = "t_simc_group_verify";
    public static final String ID = "_id";
    public static final String ISMINE = "n_isMine";
    public static final String GROUP_ID = "c_groupId";
    public static final String GROUP_NAME = "c_groupName";
    public static final String OWNER_ID = "c_ownerId";
    public static final String DATE = "n_date";
    /**
     * STATE has no default, so rows inserted without it hold NULL.
     */
    public static final String STATE = "n_state";  // default null
    /**
     * 0 means unread; the schema makes the column NOT NULL with default 0, so a new row counts as
     * unread until it is marked.
     */
    public static final String ISREAD = "n_isRead";  // default 0


    // 创建表
    public static void createTable(SQLiteDatabase db) {
        // _id is plain TEXT with no primary key or unique constraint, so several rows may share an
        // id and each id-keyed call acts on all of them.
        String strTable = "CREATE TABLE "
                + TABLE_NAME + "("
                + ID + " TEXT ,"
                + ISMINE + " integer ,"
                + GROUP_ID + " TEXT ,"
                + GROUP_NAME + " TEXT ,"
                + OWNER_ID + " TEXT ,"
                + DATE + " integer ,"
                + STATE + " integer ,"
                + ISREAD + " integer  not null  default (0)"
                + ");";
        db.execSQL(strTable);
    }

    /**
     * 更新
     */
    public int update(SQLiteDatabase db, ContentValues values) {
        int ret = -1;
        // The key is taken from the values themselves, so the same ContentValues both selects the
        // rows and writes _id back unchanged. Returns the changed row count, or -1 when the id is
        // empty, db is null or the update throws.
        String id = values.getAsString(ID);
        if(TextUtils.isEmpty(id) || db == null)
            return ret;

        try {
            ret = db.update(TABLE_NAME , values , ID + " = ?" , new String[]{id});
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
            // The returned cursor belongs to the caller, who must close it; it is null if the
            // query throws.
            sql = "select * from " + TABLE_NAME + " order by " + DATE + " desc" ;
            cursor = db.rawQuery(sql , null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     *
     * 获取所有未读
     */
    public int getUnReadedCount(SQLiteDatabase db) {
        Cursor cursor = null;
        int rtn = 0;

        try {
            // count(*) always yields exactly one row, so moveToNext lands on it; rtn stays 0 when
            // the query fails.
            String sql = "select count(*) from " + TABLE_NAME  + " where " + ISREAD + " = 0";
            cursor = db.rawQuery(sql , null);
            if (cursor != null && cursor.getCount() > 0){
                cursor.moveToNext();
                rtn = cursor.getInt(0);
            }
            if(cursor != null){
                cursor.close();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return rtn;
    }

    /**
     *
     * 通过主键获取
     */
    public Cursor queryById(SQLiteDatabase db , String id) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + ID + " = ?" , new String[]{id});
        }catch (Exception e){
            e.printStackTrace();
        }
        return cursor;
    }

    public int updateReadedAll(SQLiteDatabase db) {
        int ret = -1;

        try {
            // With no where clause every row is marked read; execSQL reports no row count, so 1
            // only signals that the statement ran without error.
            String sql = "update " + TABLE_NAME + " set " + ISREAD + " = 1";
            db.execSQL(sql );

            ret = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public int updateUnReaded(SQLiteDatabase db , String id) {
        int ret = -1;

        try {
            // Returns 1 even when no row matches the id, since execSQL gives no count.
            String sql = "update " + TABLE_NAME + " set " + ISREAD + " = 0 where " + ID + " = ?";
            db.execSQL(sql , new Object[]{id});

            ret = 1;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     *
     * 获取最新的一条
     */
    public Cursor queryLast(SQLiteDatabase db) {
        Cursor cursor = null;
        String sql = null;
        try {
            // limit 0,1 skips zero rows and takes one, the row with the largest n_date; the cursor
            // is empty when the table is empty.
            sql = "select * from " + TABLE_NAME + " order by " + DATE + " desc" + " limit 0,1";
            cursor = db.rawQuery(sql , null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return cursor;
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
            // Returns the number of deleted rows, which can be more than one because _id is not
            // unique.
            ret = db.delete(TABLE_NAME , ID + " = ?" , new String[]{id});

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public  int deleteByGroupId(SQLiteDatabase db , String groupId){
        int ret = -1;
        if(TextUtils.isEmpty(groupId) || db == null)
            return ret;

        try {
            // Removes every request for the group: two rows with c_groupId "g1" give a return of
            // 2.
            ret = db.delete(TABLE_NAME , GROUP_ID + " = ?" , new String[]{groupId});

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
