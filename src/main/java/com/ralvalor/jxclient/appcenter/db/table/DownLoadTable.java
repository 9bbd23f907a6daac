/*
 * Defines the download-queue table: the column-name constants used by MAMDao, the CREATE statement
 * run from MamDbHelper.onCreate, and the overrides that aim BaseTable's keyed update, delete and
 * lookup at the file id column.
 */
package com.ralvalor.jxclient.appcenter.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * @description 下载队列存储表
 */

public class DownLoadTable extends BaseTable{
    public static final String TABLE_NAME = "t_download_queue";

    /**
     * 版本号
     */
    public static final String VERSION_CODE = "n_version";
    /**
     * 文件包名
     */
    public static final String PACKAGE = "c_package";

    /**
     * 文件id
     */
    public static final String FILE_ID = "n_fileId";

    /**
     * 下载进度
     */
    public static final String PROGRESS = "n_progress";


    /**
     * 文件总大小
     */
    public static final String FILE_SIZE = "n_file_size";

    /**
     * 文件下载状态
     */
    public static final String STATE = "n_state";



    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Keyed operations match on the file id column, not _id, so one call can touch several rows
     * that share an id.
     */
    @Override
    public String getWhereColumn() {
        return FILE_ID;
    }

    public void createTable(SQLiteDatabase db) {
        // n_version, n_progress and n_file_size are declared as "long", which SQLite treats with
        // NUMERIC affinity. The file id is TEXT, so ids are compared as strings. Five spare TEXT
        // columns from BaseTable complete the schema.
        db.execSQL("CREATE TABLE "+ TABLE_NAME +
                "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
                + " ," + VERSION_CODE + " long"
                + " , " + PACKAGE + " TEXT"
                + " ," + FILE_ID + " TEXT"
                + " ," + PROGRESS + " long"
                + " , " + FILE_SIZE + " long"
                + " , " + STATE + " integer"
                + " ," + PREPARE_COLUMN1 + " TEXT"
                + " ," + PREPARE_COLUMN2 + " TEXT"
                + " ," + PREPARE_COLUMN3 + " TEXT"
                + " ," + PREPARE_COLUMN4 + " TEXT"
                + " ," + PREPARE_COLUMN5 + " TEXT"
                + " );");
    }
}
