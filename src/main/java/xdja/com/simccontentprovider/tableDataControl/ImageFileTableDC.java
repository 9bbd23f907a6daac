/*
 * Stores the file details for encrypted picture messages in t_simc_picture_fileInfo: URLs, name
 * and extension, two size values, key fields, a thumbnail field and a digest. createTable builds
 * the schema, and every lookup, update and delete is keyed by c_messageId instead of the
 * auto-incremented _id. queryExist reports whether a message already has a row; this class has no
 * insert method of its own. Errors are printed and reported as -1, false or a null cursor.
 */
package xdja.com.simccontentprovider.tableDataControl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

// 表描述：发送加密照片的文件信息表
public class ImageFileTableDC {

    public static final String TABLE_NAME = "t_simc_picture_fileInfo";
    public static final String ID = "_id";
    public static final String MESSAGE_ID = "c_messageId";
    public static final String UPLOAD_URL = "c_upLoadUrl";
    public static final String DOWNLOAD_URL = "c_downLoadUrl";
    public static final String FILE_NAME = "c_name";
    public static final String EXTENSION_NAME = "c_ext";
    public static final String FILE_SIZE = "n_size";
    public static final String TRANSFER_SIZE = "n_length";
    public static final String SEC_KEY = "c_secKey";
    public static final String SEC_VERSION = "c_encVersion";
    public static final String SEC_LIST = "c_sec";
    public static final String MINIMAP = "c_miniMap";
    public static final String DIGEST = "c_digest";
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
                + MESSAGE_ID + " TEXT ,"
                + UPLOAD_URL + " TEXT ,"
                + DOWNLOAD_URL + " TEXT ,"
                + FILE_NAME + " TEXT ,"
                + EXTENSION_NAME + " TEXT ,"
                + FILE_SIZE + " integer ,"
                + TRANSFER_SIZE + " integer ,"
                + SEC_KEY + " TEXT ,"
                + SEC_LIST + " TEXT ,"
                + SEC_VERSION + " integer ,"
                + MINIMAP + " TEXT ,"
                + DIGEST + " TEXT ,"
                + PREPARE_COLUMN1 + " TEXT ,"
                + PREPARE_COLUMN2 + " TEXT ,"
                + PREPARE_COLUMN3 + " TEXT ,"
                + PREPARE_COLUMN4 + " TEXT ,"
                + PREPARE_COLUMN5 + " TEXT "
                + ");";
        db.execSQL(strTable);
    }

    /**
     *
     * 获取所有
     */
    public Cursor queryAll(SQLiteDatabase db) {
        Cursor cursor = null;
        String sql = null;
        try {
            // Rows come back unordered; the caller must close the returned cursor, which is null
            // if the query throws.
            sql = "select * from " + TABLE_NAME;
            cursor = db.rawQuery(sql , null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     *
     * 通过消息ID获取
     */
    public Cursor queryById(SQLiteDatabase db , String msgId) {
        Cursor cursor = null;
        // Despite the method name, this filters on the message id column, not on _id.
        String whereByIp = MESSAGE_ID + " = ?";
        try {
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + whereByIp, new String[]{msgId});
        }catch (Exception e){
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     *
     * 判断已存在
     */
    public boolean queryExist(SQLiteDatabase db , String msgId) {
        Cursor cursor = null;
        boolean rtn = false;

        try {
            String whereByIp = MESSAGE_ID + " = ?";
            // Loads full rows only to test getCount() > 0; the finally block closes the cursor on
            // both the success path and the exception path.
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + whereByIp, new String[]{msgId});
            if(cursor != null && cursor.getCount() > 0)
                rtn = true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // 防止资源泄漏
            if(cursor != null)
                cursor.close();
        }
        return rtn;
    }

    /**
     * 更新
     */
    public int update(SQLiteDatabase db , ContentValues values) {
        int ret = -1;

        // The message id must be in the values; it selects the rows and is written back unchanged.
        // Returns the changed row count, or -1 for an empty id, a null db or a thrown error.
        String msgId = values.getAsString(MESSAGE_ID);
        if(TextUtils.isEmpty(msgId) || db == null)
            return ret;

        try {
            ret = db.update(TABLE_NAME , values , MESSAGE_ID + " = ?" , new String[]{msgId});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     *
     * 删除关联数据
     */
    public  int delete(SQLiteDatabase db , String messageId){
        int ret = -1;
        if(TextUtils.isEmpty(messageId) || db == null)
            return ret;

        try {
            // Deletes every file row tied to the message and returns how many were removed.
            ret = db.delete(TABLE_NAME , MESSAGE_ID + " = ?" , new String[]{messageId});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
