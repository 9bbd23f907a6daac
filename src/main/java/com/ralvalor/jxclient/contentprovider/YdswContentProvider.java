/*
 * Serves read-only queries for account data, contacts and the department tree to other components.
 * `query` picks a private method by URI path. Account rows come from a `DBManager`, contacts and
 * departments from `DbUtils`, and the root department from shared preferences. Account and contact
 * results are copied into a `MatrixCursor` so the source cursor can be closed. The department and
 * person queries return the live database cursor, which the caller must close. Insert, update and
 * delete change nothing; insert and `getType` return null, and update and delete return 0.
 */
package com.ralvalor.jxclient.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.db.MyDbUtil;
import com.ralvalor.jxclient.ydsw.db.DBManager;

public class YdswContentProvider extends ContentProvider {

    /**
     * Appended to user numbers and person codes to build the email values returned to callers.
     */
    private final String EMAIL_DNS = "@corp.example";
    public static final String AUTHORITY = "com.ralvalor.swbg.provider.ydswprovider";
    private static final int CONTACTS_ALL_CODE = 1;
    private static final int ACCOUNT_CODE = 3;
    private static final int GETROOT_DEPT_CODE = 6;
    private static final int GETPERSONS_BY_DEPT_CODE = 4;
    private static final int GETDEPTS_BY_DEPT_CODE = 5;
    private static final int DBGW_ACCOUNT = 2;
    /**
     * Query parameter read from the URI, for example a path ending in
     * `getPersonsByDeptID?deptId=12`.
     */
    private static final String DEPT_ID = "deptId";

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(AUTHORITY, "contacts", CONTACTS_ALL_CODE);
        sUriMatcher.addURI(AUTHORITY, "account", ACCOUNT_CODE);
        sUriMatcher.addURI(AUTHORITY, "getPersonsByDeptID", GETPERSONS_BY_DEPT_CODE);
        sUriMatcher.addURI(AUTHORITY, "getDeptByPID", GETDEPTS_BY_DEPT_CODE);
        sUriMatcher.addURI(AUTHORITY, "getRootDept", GETROOT_DEPT_CODE);
        sUriMatcher.addURI(AUTHORITY, "dbgw_account", DBGW_ACCOUNT);
    }

    /**
     * Created in `onCreate`; used by both account queries.
     */
    private DBManager dbgwdb = null;

    /**
     * Shared instance set in `onCreate`; only `getContacts` uses it.
     */
    private DbUtils db;

    public YdswContentProvider() {
    }

    /**
     * Returns at most one row: the first user with `user_type` 1, with the suffix added to the
     * number. Any exception is logged and yields an empty cursor; the source cursor is closed in
     * every case.
     */
    private Cursor getAccountInfo() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"email_", "password_"});

        Cursor c = null;
        try {
            dbgwdb.openDB();
            c = dbgwdb.query("select user_no, user_pass from ydsw_user where user_type = ? ", new String[]{"1"});
            if (c != null) {
                if (c.moveToNext()) {
                    MatrixCursor.RowBuilder builder = cursor.newRow();
                    builder.add(c.getString(c.getColumnIndex("user_no")) + EMAIL_DNS);
                    builder.add(c.getString(c.getColumnIndex("user_pass")));
                }
            }
        } catch (Exception e) {
            JXLog.e("ydsw", e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return cursor;
    }

    /**
     * The caller's selection and sort order are appended to the SQL as given. Bind arguments are
     * used only when both a selection and a non-empty argument array are supplied.
     */
    private Cursor getContacts(String selection, String[] selectionArgs, String sortOrder) {
        StringBuffer sql = new StringBuffer();
        sql.append("select person_id, person_code, person_name, person_name_jp from person_table");
        if(!TextUtils.isEmpty(selection)) {
            sql.append(" where " + selection);
        }
        if(!TextUtils.isEmpty(sortOrder)) {
            sql.append(" order by " + sortOrder);
        }
        Cursor cursor = null;
        db.openDatabase();

        MatrixCursor c = new MatrixCursor(new String[]{"person_id", "person_name","person_name_jp", "person_email"});
        try {
            SqlInfo sqlInfo = null;
            if(!TextUtils.isEmpty(selection) && selectionArgs != null && selectionArgs.length > 0) {
                sqlInfo = new SqlInfo();
                sqlInfo.setSql(sql.toString());
                // `addBindArgs` takes an `Object` array, so the string arguments are copied into
                // one.
                Object selectArgs[] = new Object[selectionArgs.length];
                for(int i=0; i < selectionArgs.length; i++) {
                    selectArgs[i] = selectionArgs[i];
                }
                sqlInfo.addBindArgs(selectArgs);
                cursor = db.execQuery(
                        sqlInfo);
            } else {
                cursor = db.execQuery(
                        sql.toString());
            }
            while (cursor != null &&  cursor.moveToNext()) {
                MatrixCursor.RowBuilder builder = c.newRow();
                builder.add(cursor.getString(cursor.getColumnIndex("person_id")));
                builder.add(cursor.getString(cursor.getColumnIndex("person_name")));
                builder.add(cursor.getString(cursor.getColumnIndex("person_name_jp")));
                // `person_email` is built from `person_code` plus the suffix. The code itself is
                // not returned as its own column.
                builder.add(cursor.getString(cursor.getColumnIndex("person_code")) + EMAIL_DNS);
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return c;
    }

    /**
     * Same lookup as `getAccountInfo`, but returns only the user number, without the suffix and
     * without the password.
     */
    private Cursor getDbgwAccount() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"account_no"});

        Cursor c = null;
        try {
            dbgwdb.openDB();
            c = dbgwdb.query("select user_no from ydsw_user where user_type = ? ", new String[]{"1"});
            if (c != null) {
                if (c.moveToNext()) {
                    MatrixCursor.RowBuilder builder = cursor.newRow();
                    builder.add(c.getString(c.getColumnIndex("user_no")));
                }
            }
        } catch (Exception e) {
            JXLog.e("ydsw", e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return cursor;
    }

    /**
     * Lists the displayed child departments of the given parent, ordered by `dept_seq`. It uses
     * its own `DbUtils` instance rather than the `db` field. It returns null if that instance is
     * missing or a `DbException` occurs.
     */
    private Cursor getDeptByPID(Uri uri) {
        String deptId = uri.getQueryParameter(DEPT_ID);

        DbUtils db = MyDbUtil.getDbInstance(getContext());
        StringBuffer sb = new StringBuffer();
        sb.append("select dept_id, dept_name, dept_code, dept_parent_id from dept_table where dept_parent_id = ?").append(" and ");
        sb.append(" dept_display_flag = '").append("1").append("' ");
        sb.append(" order by dept_seq asc");

        String sql = sb.toString();
        JXLog.e("ydsw", "getDeptByPID---->" + sql);
        if (db == null)
            return null;
        Cursor cursor = null;
        try {
            db.openDatabase();
            // the parent id is bound as text, a missing one as "null"
            SqlInfo sqlInfo = new SqlInfo();
            sqlInfo.setSql(sql);
            sqlInfo.addBindArgs(new Object[]{String.valueOf(deptId)});
            cursor = db.execQuery(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Lists displayed persons of one department, ordered by `person_seq`. It returns null when
     * there is no database instance or when a `DbException` occurs.
     */
    private Cursor getPersonsByDeptID(Uri uri) {

        String deptId = uri.getQueryParameter(DEPT_ID);
        DbUtils db = MyDbUtil.getDbInstance(getContext());
        StringBuffer sb = new StringBuffer();
        sb.append("select person_id,");
        sb.append("person_code, ");
        sb.append("person_display_flag, ");
        sb.append("person_name, ");
        sb.append("person_mobile, ");
        sb.append("person_jx_state, ");
        sb.append("person_dep_id, ");
        sb.append("head_img_id from person_table where person_dep_id = ?");
        sb.append(" and ").append("person_display_flag ='").append("1");
        sb.append("' order by person_seq asc");
        String sql = sb.toString();
        LogUtils.e("getPersonsByDeptID---->" + sql);
        if (db == null)
            return null;
        Cursor cursor = null;
        try {
            db.openDatabase();
            // the department id is bound as text, a missing one as "null"
            SqlInfo sqlInfo = new SqlInfo();
            sqlInfo.setSql(sql);
            sqlInfo.addBindArgs(new Object[]{String.valueOf(deptId)});
            cursor = db.execQuery(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Always returns exactly one row. If the preferences have no entries, both columns hold empty
     * strings.
     */
    private Cursor getRootDept() {
        SharedPreferences sp = getContext().getSharedPreferences("root_dept", Context.MODE_PRIVATE);
        String dept_name = sp.getString("root_dept_name","");
        String dept_id = sp.getString("root_dept_id","");
        MatrixCursor cursor = new MatrixCursor(new String[]{"root_dept_id", "root_dept_name"});
        MatrixCursor.RowBuilder builder = cursor.newRow();
        builder.add(dept_id);
        builder.add(dept_name);
        return cursor;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Both handles must exist before any query runs, since the account and contact queries use
        // them without null checks.
        db = com.ralvalor.commonutils.db.MyDbUtil.getDbInstance(getContext());
        dbgwdb = new DBManager(getContext());
        return false;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A URI that matches no registered path gets null instead of a cursor.
        switch (sUriMatcher.match(uri)) {
            case ACCOUNT_CODE:
                return getAccountInfo();
            case CONTACTS_ALL_CODE:
                JXLog.e("ydsw", "通讯录Uri");
                return getContacts(selection,selectionArgs,sortOrder);
            case GETPERSONS_BY_DEPT_CODE:
                return getPersonsByDeptID(uri);
            case GETDEPTS_BY_DEPT_CODE:
                return getDeptByPID(uri);
            case GETROOT_DEPT_CODE:
                return getRootDept();
            case DBGW_ACCOUNT:
                return getDbgwAccount();
            default:
                return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
