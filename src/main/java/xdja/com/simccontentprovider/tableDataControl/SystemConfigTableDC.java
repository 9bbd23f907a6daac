/*
 * Stores configuration as key–value rows, each stamped with the time it was last written. After
 * createTable, initTable inserts default rows for the login user name, the elapsed relative time
 * and the domain. Callers then read a row with queryByKey and change it with updateValueByKey,
 * both keyed by the c_configKey in the ContentValues they pass.
 */
package xdja.com.simccontentprovider.tableDataControl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

public class SystemConfigTableDC {

    public static final String ID                 = "_id";
    public static final String CONFIG_KEY = "c_configKey";
    public static final String CONFIG_VALUE = "c_configValue";
    public static final String CONFIG_TIME = "n_configUpdateTime";

    public static final String PREPARE_COLUMN1 = "c_prepareColumn1";
    public static final String PREPARE_COLUMN2 = "c_prepareColumn2";
    public static final String PREPARE_COLUMN3 = "c_prepareColumn3";
    public static final String PREPARE_COLUMN4 = "c_prepareColumn4";
    public static final String PREPARE_COLUMN5 = "c_prepareColumn5";

    public static final String TABLE_NAME= "t_simc_config";

    public static void createTable(SQLiteDatabase db){


        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ")
                .append(TABLE_NAME).append("(")
                .append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT ,")
                .append(CONFIG_KEY).append(" TEXT ,")
                .append(CONFIG_VALUE).append(" TEXT ,")
                .append(CONFIG_TIME).append(" long , ")
                .append(PREPARE_COLUMN1).append(" TEXT ,")
                .append(PREPARE_COLUMN2).append(" TEXT ,")
                .append(PREPARE_COLUMN3).append(" TEXT ,")
                .append(PREPARE_COLUMN4).append(" TEXT ,")
                .append(PREPARE_COLUMN5).append(" TEXT ")
                .append(");");

        db.execSQL(sql.toString());
    }

    public static final String DENG = " = ";

    public static final String CONFIG_LOGIN_USERNAME = "loginUserName";
    public static final String CONFIG_ELAPSED_RELATIVE_TIME = "elapsedRelativeTime";
    public static final String DOMAIN = "domain";

    /**
     * Inserts one row through a compiled statement stamped with the current time; the statement is
     * closed in finally even when the insert throws. bindString throws on a null key or value.
     */
    private void insert(SQLiteDatabase db,String key ,String value){
        SQLiteStatement stmt = db.compileStatement("insert into " + TABLE_NAME + "(" + CONFIG_KEY + "," + CONFIG_VALUE+","+CONFIG_TIME  + ") values(?,?,?)");
        try {
            stmt.bindString(1, key);
            stmt.bindString(2, value);
            stmt.bindLong(3 , System.currentTimeMillis());
            stmt.executeInsert();
        } finally {
            stmt.close();
        }
    }
    /**
     * Nothing makes c_configKey unique, so running this twice leaves two rows per key. An
     * exception in one insert skips the later ones.
     */
    public void initTable(SQLiteDatabase db){

        if(db != null){
            try {
                insert(db,CONFIG_LOGIN_USERNAME,"");
                insert(db,CONFIG_ELAPSED_RELATIVE_TIME,"0");
                insert(db,DOMAIN,"");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns the key, value and time columns for rows whose key matches values' c_configKey; null
     * for null values, an empty key, a null db or a failed query.
     */
    public Cursor queryByKey(SQLiteDatabase db ,ContentValues values){

        if(values == null ){
            return null ;
        }

        if(db != null){
            String key = values.getAsString(CONFIG_KEY);

            if(TextUtils.isEmpty(key)){
                return null ;
            }
            try {
                return db.query(TABLE_NAME, new String[]{CONFIG_KEY,CONFIG_VALUE,CONFIG_TIME},CONFIG_KEY + " = ?", new String[] {key},
                        null, null, null);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return null ;
    }

    /**
     * Writes the current time into the caller's values before the update, so the passed
     * ContentValues is changed. Every row with that key is updated and the count is returned, or
     * -1 on null input, an empty key or an exception.
     */
    public int updateValueByKey(SQLiteDatabase db , ContentValues values){
        if(values == null || db == null){
            return -1 ;
        }
        try {
            String key = values.getAsString(CONFIG_KEY);
            String value = values.getAsString(CONFIG_VALUE);
            if(TextUtils.isEmpty(key)){
                return -1 ;
            }
            long cuurentTime = System.currentTimeMillis() ;
            values.put(CONFIG_TIME,cuurentTime);
            return db.update(TABLE_NAME,values,CONFIG_KEY + " = ?", new String[] {key});
        }catch (Exception e){
            e.printStackTrace();
        }

        return -1 ;
    }

}
