/*
 * Creates and opens the SQLite file that GroupAbstractDao works on, with the name and version from
 * GroupDaoTag. The first time a database is requested and the file does not yet exist, onCreate
 * builds both tables from statements assembled out of GroupDaoTag names and the type fragments
 * below.
 */
package com.ralvalor.groupoperate.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class GroupDbHelper extends SQLiteOpenHelper {

    private static final String CREATETABLE = "CREATE TABLE ";

    /**
     * Each non-final fragment ends with a comma so the next column can follow directly, while the
     * _END forms omit it for the last column before the closing parenthesis.
     */
    private static final String PRIVATEKEY = " INTEGER PRIMARY KEY AUTOINCREMENT ,";

    private static final String TEXTTYPE = " TEXT ,";

    private static final String TEXTTYPE_END = " TEXT ";

    private static final String INTEGERTYPE = " integer ,";

    private static final String INTEGERTYPE_END = " integer ";

    private static final String LONGTYPE = " long , ";

    private static final String LONGTYPE_END = " long ";

    public GroupDbHelper(Context context) {
        this(context, GroupDaoTag.DbName, null, GroupDaoTag.DbVersion);
    }

    public GroupDbHelper(Context context, String name, CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file is first created, so changes to
     * these statements do not reach an existing install.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建群表
        createGroupInfoTable(db);
        // 创建群成员表
        createGroupMemberTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 创建群表
     * 
     * @param db
     */
    private void createGroupInfoTable(SQLiteDatabase db) {
        // Each column name is joined to a type fragment, e.g. c_id + PRIVATEKEY gives "c_id
        // INTEGER PRIMARY KEY AUTOINCREMENT ,", and c_qp uses TEXTTYPE_END so the statement ends
        // "c_qp TEXT );".
        String createGroupInfoTableSql = "create table " + GroupDaoTag.TABLE_GROUP_INFO + "("
                + GroupDaoTag.COLUMN_ID + PRIVATEKEY
                + GroupDaoTag.COLUMN_GROUPID + TEXTTYPE
                + GroupDaoTag.COLUMN_GROUPNAME + TEXTTYPE
                + GroupDaoTag.COLUMN_OWNER + TEXTTYPE
                + GroupDaoTag.COLUMN_GROUP_MEMBERS_NUM + TEXTTYPE
                + GroupDaoTag.COLUMN_MMD5 + TEXTTYPE
                + GroupDaoTag.COLUMN_MAXMID + TEXTTYPE
                + GroupDaoTag.COLUMN_MUT + TEXTTYPE
                + GroupDaoTag.COLUMN_OPERATE + TEXTTYPE
                + GroupDaoTag.COLUMN_GROUP_STATE + TEXTTYPE
                + GroupDaoTag.COLUMN_JP + TEXTTYPE
                + GroupDaoTag.COLUMN_QP + TEXTTYPE_END + ");";
        db.execSQL(createGroupInfoTableSql);
    }

    /**
     * 创建群成员表
     * 
     * @param db
     */
    private void createGroupMemberTable(SQLiteDatabase db) {
        // The member table has an autoincrement id, text group id, account, nickname, picture hash
        // and operate columns, and integer mid and member-state columns; c_operate comes last, so
        // it uses TEXTTYPE_END.
        String createGroupMemberTable = "create table " + GroupDaoTag.TABLE_GROUP_MEMBER + "("
                + GroupDaoTag.COLUMN_ID + PRIVATEKEY
                + GroupDaoTag.COLUMN_GROUPID + TEXTTYPE
                + GroupDaoTag.COLUMN_ACCOUNT + TEXTTYPE
                + GroupDaoTag.COLUMN_NICKNAME + TEXTTYPE
                + GroupDaoTag.COLUMN_MID + INTEGERTYPE
                + GroupDaoTag.COLUMN_PICTUREHASH + TEXTTYPE
                + GroupDaoTag.COLUMN_MEMBERS_STATE + INTEGERTYPE
                + GroupDaoTag.COLUMN_OPERATE + TEXTTYPE_END
                + ");";
        db.execSQL(createGroupMemberTable);
    }
}
