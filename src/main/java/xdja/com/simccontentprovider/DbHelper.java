/*
 * Opens the SQLite database at the given path and builds its schema through one table class per
 * table, each of which supplies its own createTable. onCreate builds every table at once for a new
 * database, and onUpgrade adds the tables that older database versions lack.
 */
package xdja.com.simccontentprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import xdja.com.simccontentprovider.tableDataControl.CacheCommandTableDC;
import xdja.com.simccontentprovider.tableDataControl.ChatListTableDC;
import xdja.com.simccontentprovider.tableDataControl.ChatSettingTableDC;
import xdja.com.simccontentprovider.tableDataControl.CheckRuleTableDC;
import xdja.com.simccontentprovider.tableDataControl.CustomServiceChatListTableDC;
import xdja.com.simccontentprovider.tableDataControl.DbgwTableDC;
import xdja.com.simccontentprovider.tableDataControl.DraftTableDC;
import xdja.com.simccontentprovider.tableDataControl.FileInfoTableDC;
import xdja.com.simccontentprovider.tableDataControl.FriendVerifyTableDC;
import xdja.com.simccontentprovider.tableDataControl.GroupVerifyTableDC;
import xdja.com.simccontentprovider.tableDataControl.ImageFileTableDC;
import xdja.com.simccontentprovider.tableDataControl.InvalidAccountTableDC;
import xdja.com.simccontentprovider.tableDataControl.OffLineMessageStateReceiptTableDC;
import xdja.com.simccontentprovider.tableDataControl.SbwhTableDC;
import xdja.com.simccontentprovider.tableDataControl.SphyTableDC;
import xdja.com.simccontentprovider.tableDataControl.SystemConfigTableDC;
import xdja.com.simccontentprovider.tableDataControl.SystemTableDC;
import xdja.com.simccontentprovider.tableDataControl.URLTableDC;
import xdja.com.simccontentprovider.tableDataControl.VideoFileTableDC;
import xdja.com.simccontentprovider.tableDataControl.VoiceFileTableDC;
import xdja.com.simccontentprovider.tableDataControl.WorkCirclePushTableDC;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * pathName is passed to SQLiteOpenHelper as the database name. Comparing version with the
     * stored version decides whether onCreate or onUpgrade runs on first open.
     */
    public DbHelper(Context context, String pathName, CursorFactory factory,
                    int version) {
        super(context, pathName, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 字段更新 数据库版本要更新 新字段要通过升级接口添加

        CacheCommandTableDC.createTable(db);
        ChatListTableDC.createTable(db);
        ChatSettingTableDC.createTable(db);
        FileInfoTableDC.createTable(db);
        ImageFileTableDC.createTable(db);
        InvalidAccountTableDC.createTable(db);
        OffLineMessageStateReceiptTableDC.createTable(db);
        SystemConfigTableDC.createTable(db);
        // initTable is called on an instance, unlike the static createTable calls, and it runs
        // right after the system config table has been created. onCreate runs inside a transaction
        // opened by SQLiteOpenHelper, so if any step here throws, the whole schema is rolled back.
        SystemConfigTableDC systemConfigTableDC = new SystemConfigTableDC();
        systemConfigTableDC.initTable(db);
        SystemTableDC.createTable(db);
        VoiceFileTableDC.createTable(db);
        VideoFileTableDC.createTable(db);
        DraftTableDC.createTable(db);
        URLTableDC.createTable(db);
        FriendVerifyTableDC.createTable(db);
        GroupVerifyTableDC.createTable(db);
        DbgwTableDC.createTable(db);
        SphyTableDC.createTable(db);
        SbwhTableDC.createTable(db);
        CustomServiceChatListTableDC.createTable(db);
        // These two tables are created here too because onUpgrade does not run for a new database.
        CheckRuleTableDC.createTable(db);
        WorkCirclePushTableDC.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // cases fall through so every later upgrade step is applied too
        switch (oldVersion){
            // An oldVersion of 1 creates the check-rule table and then falls into case 2. An
            // oldVersion of 2 creates only the work-circle push table, and any other oldVersion
            // changes nothing.
            case 1:
                CheckRuleTableDC.createTable(db);
            case 2:
                WorkCirclePushTableDC.createTable(db);
            default:
                break;
        }
    }
}
