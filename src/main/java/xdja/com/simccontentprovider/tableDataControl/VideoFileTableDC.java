/*
 * Creates and accesses a SQLite table of video file records keyed by a message id. The column
 * constants feed both the CREATE TABLE statement and every WHERE clause, so one rename changes the
 * schema and the lookups together. The methods keep no state and take the database from the
 * caller, and createTable must have run on it first. SQL failures are printed and turned into -1,
 * false or a null cursor.
 */
package xdja.com.simccontentprovider.tableDataControl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class VideoFileTableDC {
    public final static String TABLE_NAME = "t_simc_video_fileInfo";

    public final static String ID = "_id";
    /**
     * Lookup key for delete, queryById, queryExist and update. It has no unique constraint, so
     * each of these acts on every row that shares the id.
     */
    public final static String MESSAGE_ID = "c_messageId";
    public final static String UPLOAD_URL = "c_upLoadUrl";
    public final static String DOWNLOAD_URL = "c_downLoadUrl";
    public final static String FILE_NAME = "c_name";
    public final static String EXTENSION_NAME = "c_ext";
    public final static String FILE_SIZE = "n_size";
    public final static String TRANSFER_SIZE = "n_length";
    public final static String SEC_KEY="c_secKey";
    public final static String SEC_LIST="c_sec";
    public final static String SEC_VERSION="c_encVersion";
    public final static String VOICE_TIME="n_voiceTime";
    public final static String MINIMAP = "c_miniMap";
    public final static String DIGEST = "c_digest";
    public final static String PREPARE_COLUMN1 = "c_prepareColumn1";
    public final static String PREPARE_COLUMN2 = "c_prepareColumn2";
    public final static String PREPARE_COLUMN3 = "c_prepareColumn3";
    public final static String PREPARE_COLUMN4 = "c_prepareColumn4";
    public final static String PREPARE_COLUMN5 = "c_prepareColumn5";

    /**
     * The append order fixes the column order seen through select * cursors. The statement has no
     * IF NOT EXISTS, so a second call on the same database makes execSQL throw, and nothing here
     * catches it.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(TABLE_NAME);
        builder.append("(");
        builder.append(ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,");
        builder.append(MESSAGE_ID + " TEXT ,");
        builder.append(UPLOAD_URL + " TEXT ,");
        builder.append(DOWNLOAD_URL + " TEXT ,");
        builder.append(FILE_NAME + " TEXT ,");
        builder.append(EXTENSION_NAME + " TEXT ,");
        builder.append(FILE_SIZE + " integer ,");
        builder.append(TRANSFER_SIZE + " integer ,");
        builder.append(SEC_KEY + " TEXT ,");
        builder.append(SEC_LIST + " TEXT ,");
        builder.append(SEC_VERSION + " integer ,");
        builder.append(VOICE_TIME + " integer ,");
        builder.append(MINIMAP + " TEXT ,");
        builder.append(DIGEST + " TEXT ,");
        builder.append(PREPARE_COLUMN1 + " TEXT ,");
        builder.append(PREPARE_COLUMN2 + " TEXT ,");
        builder.append(PREPARE_COLUMN3 + " TEXT ,");
        builder.append(PREPARE_COLUMN4 + " TEXT ,");
        builder.append(PREPARE_COLUMN5 + " TEXT ");
        builder.append(");");

        String createStr = builder.toString();
        db.execSQL(createStr);
    }

    public  int delete(SQLiteDatabase db , String MessageId) {
        // A null or empty id, or a null db, returns -1 before any SQL runs. Otherwise db.delete
        // gives the number of rows removed, so 0 means no row matched.
        if((   TextUtils.isEmpty(MessageId)|| (db == null))) return -1;
        int result = -1;
        try {
            result =  db.delete(TABLE_NAME, MESSAGE_ID  +" = ? ", new String[]{MessageId});
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public Cursor queryAll(SQLiteDatabase db)
    {
        Cursor cursor = null;
        try
        {
            String condition = "select * from " + TABLE_NAME;
            // The open cursor passes to the caller, who must close it. A null db or a query error
            // is caught and yields null.
            cursor = db.rawQuery(condition, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return cursor;
    }
    public Cursor queryById(SQLiteDatabase db , String  messageid)
    {
        Cursor cursor = null;
        try
        {
            String condition = "select * from " + TABLE_NAME +
                    " where " + MESSAGE_ID + " = ?";
            cursor = db.rawQuery(condition, new String[]{messageid});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Checks for at least one row with the id and closes its cursor in finally, so unlike
     * queryById it leaves nothing open. Any exception leaves the answer false.
     */
    public boolean queryExist(SQLiteDatabase db,String  messageid) {
        boolean result = false;
        Cursor cursor = null;
        try {
            String condition = "select * from " + TABLE_NAME +
                    " where " + MESSAGE_ID + " = ?";
            cursor = db.rawQuery(condition, new String[]{messageid});
            if (null != cursor) {
                int count = cursor.getCount();
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    public int update(SQLiteDatabase db, ContentValues values)
    {
        // values is read before any guard, so it must be non-null. It must also carry the id,
        // which is both the WHERE key and written back in the SET. For example, {c_messageId:
        // "m1", n_length: 500} sets n_length to 500 on each row with id m1 and returns how many
        // rows changed.
        String MessageId=values.getAsString(MESSAGE_ID);
        if((   TextUtils.isEmpty(MessageId)|| (db == null))) return -1;
        int result = -1;
        try
        {
            result = db.update(TABLE_NAME,
                    values,
                    MESSAGE_ID +" = ? ",
                    new String[]{MessageId});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
}
