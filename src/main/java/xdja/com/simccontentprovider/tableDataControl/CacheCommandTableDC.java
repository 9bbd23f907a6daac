/*
 * Defines the SQLite table that caches commands by message id and command type, with helpers that
 * create, query, delete and update it on a database the caller passes in. createTable must run
 * before the other methods. Those methods catch SQL errors, print them and then return null, false
 * or -1; query cursors stay open for the caller to close.
 */
package xdja.com.simccontentprovider.tableDataControl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class CacheCommandTableDC {
    public static final String TABLE_NAME = "t_simc_cacheCommand";
    /**
     * 主键
     */
    public static final String ID = "_id";
    /**
     * 消息ID
     */
    public static final String MESSAGE_ID = "c_messageId"; //消息id
    /**
     * 类型，表明消息类型
     */
    public static final String COMMAND_TYPE = "n_commandType"; //消息类型
    /**
     * 时间戳
     */
    public static final String TIME = "n_time";    //时间
    /**
     * 享元数据段存在保留列 1
     */
    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    /**
     * 享元数据段存在保留列 2
     */
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    /**
     * 享元数据段存在保留列 3
     */
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    /**
     * 享元数据段存在保留列 4
     */
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    /**
     * 享元数据段存在保留列 5
     */
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";
    /**
     * _id is the only key; nothing makes message id unique, so several rows can share one.
     */
    public static void createTable(SQLiteDatabase db){
        db.execSQL("CREATE TABLE "+ TABLE_NAME+"("+
                ID+" INTEGER PRIMARY KEY AUTOINCREMENT ,"+
                MESSAGE_ID+" TEXT ,"+
                COMMAND_TYPE+" integer ,"+
                TIME+" integer ,"+
                PREPARE_COLUMN1+" TEXT ,"+
                PREPARE_COLUMN2+" TEXT ,"+
                PREPARE_COLUMN3+" TEXT ,"+
                PREPARE_COLUMN4+" TEXT ,"+
                PREPARE_COLUMN5+" TEXT "+
                ");");
    }



    /**
     * Returns an open cursor over every row with this message id, passed as a bound argument, or
     * null only if the query throws.
     */
    public Cursor queryById(SQLiteDatabase db,String messageId) {
        try {
            return db.rawQuery("select * from "+TABLE_NAME +" where "+MESSAGE_ID+" = ?" , new String[] { messageId });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The finally block closes the cursor on every path, including the early return of true; an
     * error or an empty result yields false.
     */
    public boolean queryExist(SQLiteDatabase db,String messageId) {
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from "+TABLE_NAME +" where "+MESSAGE_ID+" = ?" , new String[] { messageId });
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

    public Cursor queryAll(SQLiteDatabase db) {
        try {
            return db.rawQuery("select * from "+TABLE_NAME , null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * messageIds 以 # 分隔
     */
    public int delete(SQLiteDatabase db, String messageIds,int commandType) {
        // Returns -1 for an empty id list, a null database or an SQL error, and otherwise the
        // number of deleted rows.
        int result = -1;
        if (TextUtils.isEmpty(messageIds) || db == null) {
            return result;
        }
        try {
            // sqlEscapeString quotes each id and doubles its inner single quotes, so each id
            // enters the IN list as a literal; split drops trailing empty pieces, so "a#" gives
            // one id.
            String[] messageArray = messageIds.split("#");
            String strChatItems = MESSAGE_ID+" in (";
            for(int i=0; i<messageArray.length; i++){
                String message = messageArray[i];
                if(i==0){
                    strChatItems += DatabaseUtils.sqlEscapeString(message);
                }else{
                    strChatItems += ", "+DatabaseUtils.sqlEscapeString(message);
                }
            }
            // For ids "a#b" and type 3 the clause is c_messageId in ('a', 'b') and n_commandType=?
            // with argument "3", so only rows matching both conditions go.
            return db.delete(TABLE_NAME, strChatItems+") and "+COMMAND_TYPE+"=?", new String[]{String.valueOf(commandType)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int update(SQLiteDatabase db, ContentValues contentValues) {
        String messageId = contentValues.getAsString(MESSAGE_ID);
        if (TextUtils.isEmpty(messageId) || db == null) {
            return -1;
        }
        try {
            // The message id inside the values is the key and is written back unchanged; every row
            // with that id is updated and the count is returned.
            return db.update(TABLE_NAME, contentValues, MESSAGE_ID+" = ?", new String[]{messageId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
