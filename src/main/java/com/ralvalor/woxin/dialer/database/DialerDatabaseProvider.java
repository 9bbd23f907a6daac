/*
 * Gives other components write access to the dialer search database through a single URI,
 * insert/contacts, under this provider's authority. insert, bulkInsert and update all pass their
 * values to the shared helper's update method, and delete removes one contact by an id passed as
 * the selection. query and getType return null, so this URI offers no reading.
 */
package com.ralvalor.woxin.dialer.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * 监听通讯录变化
 */
public class DialerDatabaseProvider extends ContentProvider{

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final String AUTHORITY = "com.ralvalor.contacts.db.swbg";

    private static final int INSERT_CONTACTS = 1;

    static {
        // Only this path matches; any other URI falls through every switch and does nothing.
        URI_MATCHER.addURI(AUTHORITY, "insert/contacts", INSERT_CONTACTS);
    }

    private DialerDatabaseHelper dialerDatabaseHelper;

    @Override
    public boolean onCreate() {
        // Uses the process-wide helper, so this provider and direct callers share one lock and one
        // in-update flag.
        dialerDatabaseHelper = DialerDatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // Matched or not, query returns null.
        switch (URI_MATCHER.match(uri)) {
            case INSERT_CONTACTS:
                break;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        switch (URI_MATCHER.match(uri)) {
            case INSERT_CONTACTS:
                // A single row is wrapped in an array so it goes through the same update path as
                // bulkInsert.
                dialerDatabaseHelper.startSmartDialUpdateThread(new ContentValues[]{values});
                break;
        }
        // Returns the request URI unchanged rather than a URI for a new row.
        return uri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        switch (URI_MATCHER.match(uri)) {
            case INSERT_CONTACTS:
                dialerDatabaseHelper.startSmartDialUpdateThread(values);
                break;
        }
        // Returns 0 whether or not any rows were written.
        return 0;
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        switch (URI_MATCHER.match(uri)) {
            case INSERT_CONTACTS:
                // The selection argument carries a bare contact id, not a WHERE clause;
                // selectionArgs are ignored.
                dialerDatabaseHelper.deleteContacts(selection);
                break;
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        switch (URI_MATCHER.match(uri)) {
            case INSERT_CONTACTS:
                dialerDatabaseHelper.startSmartDialUpdateThread(new ContentValues[]{values});
                break;
        }
        return 0;
    }
}
