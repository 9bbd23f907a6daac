// Stand-in for the SIP engine's content provider: its SIP accounts, the accounts' registration
// states (written by SipService) and the call log, in one SQLite database.
package com.normetix.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.normetix.api.SipProfile;
import com.normetix.api.SipProfileState;

public class DBProvider extends ContentProvider {

    public static final String AUTHORITY = "com.ralvalor.voip.db";
    public static final String ACCOUNTS_TABLE = "accounts";
    public static final String ACCOUNTS_STATUS_TABLE = "account_status";
    public static final String CALLLOGS_TABLE = "calllogs";

    public static final String[] ACCOUNT_FULL_PROJECTION = {
            SipProfile.FIELD_ID, SipProfile.FIELD_ACTIVE, SipProfile.FIELD_DISPLAY_NAME,
            SipProfile.FIELD_ACC_ID, SipProfile.FIELD_REG_URI, SipProfile.FIELD_PROXY,
            SipProfile.FIELD_REALM, SipProfile.FIELD_USERNAME, SipProfile.FIELD_DATA,
            SipProfile.FIELD_SCHEME, SipProfile.FIELD_DATATYPE, SipProfile.FIELD_TRANSPORT,
            SipProfile.FIELD_WIZARD, SipProfile.FIELD_USE_RFC5626, SipProfile.FIELD_RFC5626_INSTANCE_ID
    };

    private static final String DATABASE_NAME = "com.normetix.db";
    private static final int DATABASE_VERSION = 1;

    /** Even codes name a whole table, odd ones a row of it. */
    private static final String[] TABLES = {ACCOUNTS_TABLE, ACCOUNTS_STATUS_TABLE, CALLLOGS_TABLE};
    private static final String[] ID_COLUMNS = {SipProfile.FIELD_ID, SipProfileState.ACCOUNT_ID, "_id"};
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            URI_MATCHER.addURI(AUTHORITY, TABLES[i], 2 * i);
            URI_MATCHER.addURI(AUTHORITY, TABLES[i] + "/#", 2 * i + 1);
        }
    }

    private SQLiteOpenHelper helper;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // No AUTOINCREMENT on accounts: the account added after all were deleted gets id 1 again,
            // the id the app's calls name.
            db.execSQL("CREATE TABLE " + ACCOUNTS_TABLE + " (" + SipProfile.FIELD_ID + " INTEGER PRIMARY KEY, "
                    + SipProfile.FIELD_ACTIVE + " INTEGER, " + SipProfile.FIELD_DISPLAY_NAME + " TEXT, "
                    + SipProfile.FIELD_ACC_ID + " TEXT, " + SipProfile.FIELD_REG_URI + " TEXT, "
                    + SipProfile.FIELD_PROXY + " TEXT, " + SipProfile.FIELD_REALM + " TEXT, "
                    + SipProfile.FIELD_USERNAME + " TEXT, " + SipProfile.FIELD_DATA + " TEXT, "
                    + SipProfile.FIELD_SCHEME + " TEXT, " + SipProfile.FIELD_DATATYPE + " INTEGER, "
                    + SipProfile.FIELD_TRANSPORT + " INTEGER, " + SipProfile.FIELD_WIZARD + " TEXT, "
                    + SipProfile.FIELD_USE_RFC5626 + " INTEGER, " + SipProfile.FIELD_RFC5626_INSTANCE_ID + " TEXT)");
            db.execSQL("CREATE TABLE " + ACCOUNTS_STATUS_TABLE + " (" + SipProfileState.ACCOUNT_ID + " INTEGER PRIMARY KEY, "
                    + SipProfileState.ACTIVE + " INTEGER, " + SipProfileState.STATUS_CODE + " INTEGER, "
                    + SipProfileState.STATUS_TEXT + " TEXT, " + SipProfileState.EXPIRES + " INTEGER)");
            db.execSQL("CREATE TABLE " + CALLLOGS_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "name TEXT, numberlabel TEXT, numbertype INTEGER, duration INTEGER, date INTEGER, "
                    + "new INTEGER, number TEXT, type INTEGER, account_id INTEGER, "
                    + "status_code INTEGER, status_text TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    private int match(Uri uri) {
        int code = URI_MATCHER.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    /** The selection, narrowed to the row a row URI names. */
    private static String where(int code, Uri uri, String selection) {
        if (code % 2 == 0) {
            return selection;
        }
        String byId = ID_COLUMNS[code / 2] + "=" + ContentUris.parseId(uri);
        return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
    }

    private void notifyChange(int code) {
        getContext().getContentResolver().notifyChange(
                Uri.parse("content://" + AUTHORITY + "/" + TABLES[code / 2]), null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = match(uri);
        Cursor c = helper.getReadableDatabase().query(TABLES[code / 2], projection,
                where(code, uri, selection), selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(),
                Uri.parse("content://" + AUTHORITY + "/" + TABLES[code / 2]));
        return c;
    }

    @Override
    public String getType(Uri uri) {
        int code = match(uri);
        return (code % 2 == 0 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/")
                + "vnd.normetix." + TABLES[code / 2];
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        long rowId = helper.getWritableDatabase().replace(TABLES[code / 2], null, values);
        if (rowId < 0) {
            return null;
        }
        notifyChange(code);
        return ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/" + TABLES[code / 2]), rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count = helper.getWritableDatabase().delete(TABLES[code / 2], where(code, uri, selection), selectionArgs);
        notifyChange(code);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count = helper.getWritableDatabase().update(TABLES[code / 2], values, where(code, uri, selection), selectionArgs);
        notifyChange(code);
        return count;
    }
}
