/*
 * Defines the per-owner chat settings table, with helpers that query, update and delete its rows
 * and drop a table by name, all on a database the caller passes in. Rows are found by owner id
 * through bound arguments, and createTable must run before the other methods. Those methods catch
 * errors, print them and then return null, false or -1.
 */
package xdja.com.simccontentprovider.tableDataControl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class ChatSettingTableDC {
    public static final String TABLE_NAME = "t_simc_talkSetting";

    public static final String OWNER_ID = "c_ownerId"; //拥有者ID
    public static final String SHOWONTOP = "n_showOnTop";    //是否置顶
    public static final String SET_SHOWONTOP_TIME = "n_setShowOnTopTime";    //设置置顶时间
    public static final String NEWMSG_ISNOTIFY = "n_newMsgIsNotify";    //新消息通知
    public static final String SET_NEWMSG_NOTIFYTIME = "n_setNewMsgIsNotifyTime";    //设置新消息通知时间
    public static final String STATE_LEVEL = "n_stateLevel";    // 当前各种状态开关设置
    public static final String ID = "_id";
    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";

    /**
     * If an insert omits them, show-on-top starts at 0 and new-message notify at 1; owner id is
     * not unique, so lookups may match several rows.
     */
    public static void createTable(SQLiteDatabase db){
        db.execSQL("CREATE TABLE "+ TABLE_NAME+"("+
                ID+" INTEGER PRIMARY KEY AUTOINCREMENT ,"+
                OWNER_ID+" TEXT ,"+
                SHOWONTOP+" integer "+ " default 0 "+","+
                SET_SHOWONTOP_TIME+" integer ,"+
                NEWMSG_ISNOTIFY+" integer "+ " default 1 "+","+
                SET_NEWMSG_NOTIFYTIME+" integer ,"+
                STATE_LEVEL+" integer ,"+
                PREPARE_COLUMN1+" TEXT ,"+
                PREPARE_COLUMN2+" TEXT ,"+
                PREPARE_COLUMN3+" TEXT ,"+
                PREPARE_COLUMN4+" TEXT ,"+
                PREPARE_COLUMN5+" TEXT "+
                ");");
    }

    public Cursor queryById(SQLiteDatabase db,String ownerId) {
        try {
            return db.rawQuery("select * from "+TABLE_NAME +" where "+OWNER_ID+" = ?" , new String[] { ownerId });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The finally block closes the cursor on every path; the result is true only when at least one
     * row has this owner id.
     */
    public boolean queryExist(SQLiteDatabase db,String ownerId) {
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from "+TABLE_NAME +" where "+OWNER_ID+" = ?" , new String[] { ownerId });
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * Returns every row through an open cursor that the caller must close, or null if the query
     * throws.
     */
    public Cursor queryAll(SQLiteDatabase db) {
        try {
            return db.rawQuery("select * from "+TABLE_NAME , null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int update(SQLiteDatabase db, ContentValues contentValues) {
        String ownerId = contentValues.getAsString(OWNER_ID);
        if (TextUtils.isEmpty(ownerId) || db == null) {
            return -1;
        }
        try {
            // The owner id in the values is the key and is written back unchanged; returns the
            // rows changed, or -1 for a missing id, a null database or an error.
            return db.update(TABLE_NAME, contentValues, OWNER_ID+" = ?", new String[]{ownerId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Removes every row of this owner and returns how many were removed, or -1 if the delete
     * throws.
     */
    public int delete(SQLiteDatabase db, String ownerId) {
        try {
            return db.delete(TABLE_NAME, OWNER_ID+" = ?", new String[]{ownerId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Drops whatever table is named, not only this one; an empty name or a null database returns
     * with no action.
     */
    public void deleteTable(SQLiteDatabase db, String tableName) {
        if (TextUtils.isEmpty(tableName) || db == null) {
            return ;
        }
        try {
            // The name is wrapped in double quotes with inner quotes doubled, so a"b becomes
            // "a""b" and is read as one identifier.
            String sql = "drop table \""+tableName.replace("\"", "\"\"")+"\"";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
