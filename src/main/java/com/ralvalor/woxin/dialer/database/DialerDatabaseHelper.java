/*
 * Keeps a SQLite database for dialpad search. smartdial_table holds one row per contact number
 * with its use statistics, prefix_table maps search prefixes (number tokens and name prefixes
 * built from name_py) to contact ids, and properties stores the schema version. Writes go through
 * updateSmartDialDatabase, which under a shared lock deletes the given contacts, inserts them
 * again with their number prefixes, adds their name prefixes, then builds indexes and runs
 * ANALYZE. A static flag raised during that update makes getLooseMatches return an empty list.
 * getLooseMatches matches the query against the prefixes and ranks contacts by recency, use count
 * and name.
 */
package com.ralvalor.woxin.dialer.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.ralvalor.woxin.contacts.SmartDialPrefix;
import com.ralvalor.woxin.ui.dialpad.ContactNumber;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class DialerDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance and shared by every caller in the process.
     */
    private static DialerDatabaseHelper sSingleton = null;

    /**
     * onUpgrade checks the version stored in the properties table, not the version the framework
     * passes in.
     */
    public static final int DATABASE_VERSION = 4;

    public static final String DATABASE_NAME = "dialer.db";

    /**
     * Key in the properties table; setupTables and onUpgrade write it and onUpgrade reads it back.
     */
    private static final String DATABASE_VERSION_PROPERTY = "database_version";

    private static final String PREFIX_TABLE = "prefix_table";

    private static final String SMARTDIAL_TABLE = "smartdial_table";

    private static final String PROPERTIES_TABLE = "properties";

    private static final String PREF_TABLE_CONTACT_ID_INDEX = "nameprefix_contact_id_index";

    private static final String LAST_UPDATED_MILLIS = "last_updated_millis";

    /**
     * Name of the SharedPreferences file whose last_updated_millis is reset to 0 each time the
     * tables are rebuilt.
     */
    private static final String DATABASE_LAST_CREATED_SHARED_PREF = "com.android.dialer";

    private static final String TAG = "DialerDatabaseHelper";

    private final Context mContext;

    /**
     * Static, so every instance shares it; it serializes whole runs of updateSmartDialDatabase.
     */
    private static final Object mLock = new Object();
    /**
     * Read by getLooseMatches without taking mLock, so a search during an update returns an empty
     * list instead of waiting.
     */
    private static final AtomicBoolean sInUpdate = new AtomicBoolean(false);

    /**
     * Limit on distinct contacts returned by getLooseMatches, counted after duplicates are
     * dropped.
     */
    private static final int MAX_ENTRIES = 20;

    protected DialerDatabaseHelper(Context context, String databaseName) {
        this(context, databaseName, DATABASE_VERSION);
    }

    /**
     * A null context is accepted, but setupTables then needs mContext to reach SharedPreferences,
     * so creating or upgrading the database requires a real context.
     */
    protected DialerDatabaseHelper(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
        if (context != null) {
            mContext = context;
        } else {
            mContext = null;
        }
    }

    /**
     * The first caller's context is used; later context arguments are ignored. The application
     * context keeps the long-lived singleton from holding a shorter-lived context.
     */
    public static synchronized DialerDatabaseHelper getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new DialerDatabaseHelper(context.getApplicationContext(), DATABASE_NAME);
        }
        return sSingleton;
    }

    /**
     * Removes every row of each listed contact_id, across all of that contact's numbers. Because
     * updateSmartDialDatabase reinserts only the given rows, a contact with several numbers must
     * arrive with all of them in one batch, or its other numbers vanish.
     */
    private void removeDeletedContacts(SQLiteDatabase db, ContentValues[] contacts) {
        db.beginTransaction();
        try {
            for (ContentValues c : contacts) {
                final String[] whereArgs = new String[] { c.getAsString("contact_id") };
                db.delete(SMARTDIAL_TABLE, "contact_id" + "=?", whereArgs);
                db.delete(PREFIX_TABLE, "contact_id" + "=?", whereArgs);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * commit writes synchronously, so the zero is stored before setupTables returns.
     */
    private void resetSmartDialLastUpdatedTime() {
        final SharedPreferences databaseLastUpdateSharedPref = mContext
                .getSharedPreferences(DATABASE_LAST_CREATED_SHARED_PREF, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = databaseLastUpdateSharedPref.edit();
        editor.putLong(LAST_UPDATED_MILLIS, 0);
        editor.commit();
    }

    /**
     * Dropping first lets this serve both onCreate and a full rebuild from onUpgrade, and all
     * previous data is lost.
     */
    private void setupTables(SQLiteDatabase db) {
        dropTables(db);

        // Creates the small size smart dial database table
        db.execSQL("CREATE TABLE " + SMARTDIAL_TABLE
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT,phone_number TEXT,"
                + "contact_id" + " INTEGER," + "name_py" + " TEXT, "
                + "display_name" + " TEXT, "
                + "photo_id" + " TEXT, " + "last_time_used"
                + " LONG, " + "times_used" + " INTEGER );");

        // NOCASE makes prefix comparisons ignore letter case.
        db.execSQL("CREATE TABLE " + PREFIX_TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "prefix"
                + " TEXT COLLATE NOCASE, " + "contact_id" + " INTEGER);");

        db.execSQL("CREATE TABLE " + PROPERTIES_TABLE
                + " (property_key TEXT PRIMARY KEY, property_value TEXT );");

        // Recorded so a later onUpgrade can read the schema version from the database itself.
        setProperty(db, DATABASE_VERSION_PROPERTY, String.valueOf(DATABASE_VERSION));

        resetSmartDialLastUpdatedTime();
    }

    int countPrefixTableRows(SQLiteDatabase db) {
        return (int) DatabaseUtils.longForQuery(db,
                "SELECT COUNT(1) FROM " + PREFIX_TABLE, null);
    }

    /**
     * Runs outside a transaction and without mLock, so it can interleave with an update that is
     * running.
     */
    public void deleteContacts(String contactId){
        SQLiteDatabase db = getWritableDatabase();
        final String[] whereArgs = new String[] { contactId };
        db.delete(SMARTDIAL_TABLE,  "contact_id" + "=?", whereArgs);
        db.delete(PREFIX_TABLE, "contact_id" + "=?", whereArgs);
    }

    public void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + PREFIX_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + SMARTDIAL_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + PROPERTIES_TABLE);
    }

    /**
     * Returns at most MAX_ENTRIES distinct contacts, or an empty list when an update is running or
     * the query is empty.
     */
    public ArrayList<ContactNumber> getLooseMatches(String query) {

		/*
		 * If we are in an update return an empty list. There is no need to wait.
		 * Dialpad should just not show any suggestions during very short update
		 * phase.
		 */
        if (sInUpdate.get()) {
            return new ArrayList<>();
        }
        final SQLiteDatabase db = getReadableDatabase();

        if (TextUtils.isEmpty(query)) {
            return new ArrayList<>();
        }

        // Puts % before each query character and escapedQuery adds a trailing one, so "123" becomes
        // "%1%2%3%". A prefix matches when it holds those characters in order, with any gap
        // between them. % or _ typed in the query is not escaped and acts as a LIKE wildcard.
        String atomicQuery = "";
        char[] number = query.toCharArray();
        if (number != null && number.length > 0) {
            for(int i = 0; i < number.length; i++) {
                atomicQuery = atomicQuery + "%" + number[i];
            }
        }

        if (!TextUtils.isEmpty(atomicQuery)) {
            final String escapedQuery = atomicQuery  + '%';
            final ArrayList<ContactNumber> result = new ArrayList<>();
            // Bound as ?1 so the SQL can compute how long ago each row was used, in milliseconds.
            final String currentTimeStamp = Long.toString(System.currentTimeMillis());

						/*
						 *  The inner query looks up the prefix table for contacts having a prefix
						 *  that contains the query characters in order.
						 */
            String rawQuery
                    = "SELECT "
                    + "display_name" + ", "
                    + "photo_id" + ", "
                    + "phone_number" + ", "
                    + "contact_id"
                    + " FROM " + SMARTDIAL_TABLE
                    + " WHERE " + "contact_id"
                    + " IN "
                    + " (SELECT " + "contact_id" + " FROM " + PREFIX_TABLE
                    + " WHERE " + PREFIX_TABLE + ".prefix" + " LIKE ?2)"
                    + " ORDER BY "
                    + "(CASE WHEN ( ?1 - " + SMARTDIAL_TABLE + "." + "last_time_used"
                    + ") < " + "259200000"
                    + " THEN 0 "
                    // Time since last used greater than 3 days but less than 30 days
                    + " WHEN ( ?1 - " + SMARTDIAL_TABLE + "." + "last_time_used"
                    + ") < " + "2592000000"
                    + " THEN 1 "
                    // Time since last used greater than 30 days
                    + " ELSE 2 END), "
                    + SMARTDIAL_TABLE + "." + "times_used" + " DESC, "
                    + SMARTDIAL_TABLE + "." + "display_name" + ", "
                    + SMARTDIAL_TABLE + "." + "contact_id";

            // Argument order matters: ?1 is the timestamp and ?2 the pattern. For example, a row
            // last used one day ago lands in bucket 0 and one used ten days ago in bucket 1, and
            // the bucket sorts ahead of times_used.
            Cursor cursor = db.rawQuery(rawQuery, new String[] { currentTimeStamp, escapedQuery });

            // Iterates through the cursor to remove duplicate entries of contacts
            Set<Long> duplicates = new HashSet<>();

            int index = 0;

            try {
                // index counts only kept contacts, so the loop stops after 20 distinct contacts,
                // not after 20 rows.
                while (cursor.moveToNext() && index < MAX_ENTRIES) {

                    String name = cursor.getString(0);
                    String phoneNumber = cursor.getString(2);
                    long id = cursor.getLong(3);
                    // Column 1 is photo_id, passed on as the photo value.
                    String uriString = cursor.getString(1);

                    if (!duplicates.contains(id)) {
                        duplicates.add(id);
                        final ContactNumber entry = new ContactNumber();

                        entry.setContactId(id);
                        entry.setDisplayName(name);
                        entry.setPhoneNumber(phoneNumber);
                        entry.setPhotoId(uriString);
                        entry.setSourceID(1);
                        result.add(entry);
                        index++;
                    }
                }
            } finally {
                cursor.close();
            }

            return result;
        }

        return new ArrayList<>();
    }

    /**
     * Falls back to defaultValue when the key is absent, its value is null, or the query or close
     * throws SQLiteException, for example when the properties table does not exist.
     */
    public String getProperty(SQLiteDatabase db, String key, String defaultValue) {
        Cursor cursor = null;
        String value = null;
        try {
            cursor = db.query(PROPERTIES_TABLE, new String[] { "property_value" },
                    "property_key=?", new String[] { key }, null, null, null);
            if (cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
        } catch (SQLiteException e) {
            return defaultValue;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (SQLiteException e) {
                return defaultValue;
            }
        }
        return value != null ? value : defaultValue;
    }

    public String getProperty(String key, String defaultValue) {
        return getProperty(getReadableDatabase(), key, defaultValue);
    }

    /**
     * The empty default fails to parse, so a missing key also ends in defaultValue.
     */
    public int getPropertyAsInt(SQLiteDatabase db, String key, int defaultValue) {
        final String value = getProperty(db, key, "");
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Adds one prefix_table row for each name prefix generated from a contact's name_py. A
     * contact_id that does not parse as a long throws, and the transaction rolls back every insert
     * in the batch.
     */
    void insertNamePrefixes(SQLiteDatabase db,
                            ContentValues[] contacts) {

        db.beginTransaction();

        long tagID;

        try {

            final SQLiteStatement prefixInsert = db.compileStatement("INSERT INTO " + PREFIX_TABLE
                    + " (" + "contact_id" + ", " + "prefix" + ")  VALUES (?, ?)");
            for (ContentValues contact : contacts) {
                ArrayList<String> namePrefixes = SmartDialPrefix.generateNamePrefixes(contact
                        .getAsString("name_py"));
                for (String prefix : namePrefixes) {
                    tagID = Long.valueOf(String.valueOf(contact.get("contact_id")));
                    prefixInsert.bindLong(1, tagID);
                    prefixInsert.bindString(2, prefix);
                    prefixInsert.executeInsert();
                    prefixInsert.clearBindings();
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 插入更新后的联系人和电话  */
    protected void insertUpdatedContactsAndNumberPrefix(final SQLiteDatabase db,
                                                        final ContentValues[] contacts) {

        // Each ContentValues becomes one smartdial_table row, plus one prefix_table row for each
        // token parsed from its phone_number, all in one transaction.
        db.beginTransaction();
        try {
            final String insertPrefixSql = "INSERT INTO " + PREFIX_TABLE + " ("
                    + "contact_id" + ", " + "prefix" + ")  VALUES (?, ?)";

            final SQLiteStatement prefixInsert = db.compileStatement(insertPrefixSql);

            for (final ContentValues contact : contacts) {
                // Only smartdial_table columns may remain in the values, so "type" is stripped
                // before the insert.
                contact.remove("type");

                db.insert(SMARTDIAL_TABLE, null, contact);
                final ArrayList<String> numberPrefixes = SmartDialPrefix
                        .parseToNumberTokens(contact.getAsString("phone_number"));

                for (final String prefix : numberPrefixes) {
                    // contact_id is turned into text and parsed again, so it may arrive as a
                    // number or as a numeric string.
                    final long tagID = Long.valueOf(String.valueOf(contact.get("contact_id")));
                    prefixInsert.bindLong(1, tagID);
                    prefixInsert.bindString(2, prefix);
                    prefixInsert.executeInsert();
                    prefixInsert.clearBindings();
                }
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        setupTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reads the stored property rather than oldVersion, so a missing or unreadable value
        // counts as 0.
        final int oldDBVersion = getPropertyAsInt(db, DATABASE_VERSION_PROPERTY, 0);
        if (oldDBVersion == 0) {
            Log.e(TAG, "Malformed database version..recreating database");
        }
        // Any stored version below 4, including the malformed 0, rebuilds the tables and drops all
        // existing data.
        if (oldDBVersion < 4) {
            setupTables(db);
            return;
        }
        // A stored version above 4 is not handled and stops the upgrade.
        if (oldDBVersion != 4) {
            throw new IllegalStateException("error upgrading the database to version " +
                    DATABASE_VERSION);
        }
        setProperty(db, DATABASE_VERSION_PROPERTY, String.valueOf(DATABASE_VERSION));
    }

    /**
     * Clears both contact tables but leaves the properties table alone.
     */
    void removeAllContacts(SQLiteDatabase db) {
        db.delete(SMARTDIAL_TABLE, null, null);
        db.delete(PREFIX_TABLE, null, null);
    }

    public void setProperty(SQLiteDatabase db, String key, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("property_key", key);
        contentValues.put("property_value", value);
        // property_key is the primary key, so replace overwrites an existing value instead of
        // adding a second row.
        db.replace(PROPERTIES_TABLE, null, contentValues);
    }

    public void setProperty(String key, String value) {
        setProperty(getWritableDatabase(), key, value);
    }

    /**
     * Runs the update on the calling thread; no thread is started here.
     */
    public void startSmartDialUpdateThread(ContentValues[] contentValues) {
        updateSmartDialDatabase(contentValues);
    }

    /**
     * The order is delete, number prefixes, then name prefixes, so reinserted contacts are never
     * duplicated. Each step has its own transaction; an exception is printed and skips the
     * remaining steps, while earlier steps stay committed.
     */
    public void updateSmartDialDatabase(ContentValues[] contentValues) {

        final SQLiteDatabase db = getWritableDatabase();

        synchronized (mLock) {
            sInUpdate.getAndSet(true);

            try {
                /*
                 * Deletes the given contacts from smartdial_table and the prefix_table.
                 */
                removeDeletedContacts(db, contentValues);

                /*
                 * Inserts the given contacts into smartdial_table and their number prefixes
                 * into prefix_table.
                 */
                insertUpdatedContactsAndNumberPrefix(db, contentValues);

                /*
                 * Inserts the name prefixes of the given contacts into the prefix table.
                 */
                insertNamePrefixes(db, contentValues);

                // IF NOT EXISTS makes repeated updates skip indexes that already exist. The
                // indexes cover the contact_id lookups and the sort used by getLooseMatches.
                db.execSQL("CREATE INDEX IF NOT EXISTS smartdial_contact_id_index ON "
                        + SMARTDIAL_TABLE + " (" + "contact_id" + ");");
                db.execSQL("CREATE INDEX IF NOT EXISTS smartdial_sort_index ON " + SMARTDIAL_TABLE
                        + " (" + "last_time_used" + ", " + "times_used" + ", "
                        + "display_name" + ", " + "contact_id" + ");");

                db.execSQL("CREATE INDEX IF NOT EXISTS nameprefix_index ON " + PREFIX_TABLE
                        + " (" + "prefix" + ");");

                db.execSQL("CREATE INDEX IF NOT EXISTS nameprefix_contact_id_index ON "
                        + PREFIX_TABLE + " (" + "contact_id" + ");");

                // ANALYZE refreshes the query planner's statistics after the bulk changes.
                db.execSQL("ANALYZE " + SMARTDIAL_TABLE);
                db.execSQL("ANALYZE " + PREFIX_TABLE);
                db.execSQL("ANALYZE smartdial_contact_id_index");
                db.execSQL("ANALYZE nameprefix_index");
                db.execSQL("ANALYZE " + PREF_TABLE_CONTACT_ID_INDEX);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Placed after the catch, so the flag also clears when a step throws an Exception.
            sInUpdate.getAndSet(false);
        }
    }

}
