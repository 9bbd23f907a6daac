// Stand-in for the SIP engine's account record: one row of DBProvider's accounts table.
package com.normetix.api;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.normetix.db.DBProvider;

public class SipProfile {

    public static final long INVALID_ID = -1;

    public static final Uri ACCOUNT_URI = Uri.parse("content://" + DBProvider.AUTHORITY + "/" + DBProvider.ACCOUNTS_TABLE);
    public static final Uri ACCOUNT_ID_URI_BASE = Uri.parse("content://" + DBProvider.AUTHORITY + "/" + DBProvider.ACCOUNTS_TABLE + "/");
    public static final Uri ACCOUNT_STATUS_URI = Uri.parse("content://" + DBProvider.AUTHORITY + "/" + DBProvider.ACCOUNTS_STATUS_TABLE);

    public static final String FIELD_ID = "id";
    public static final String FIELD_ACTIVE = "active";
    public static final String FIELD_DISPLAY_NAME = "display_name";
    public static final String FIELD_ACC_ID = "acc_id";
    public static final String FIELD_REG_URI = "reg_uri";
    public static final String FIELD_PROXY = "proxy";
    public static final String FIELD_REALM = "realm";
    public static final String FIELD_USERNAME = "username";
    public static final String FIELD_DATA = "data";
    public static final String FIELD_SCHEME = "scheme";
    public static final String FIELD_DATATYPE = "datatype";
    public static final String FIELD_TRANSPORT = "transport";
    public static final String FIELD_WIZARD = "wizard";
    public static final String FIELD_USE_RFC5626 = "use_rfc5626";
    public static final String FIELD_RFC5626_INSTANCE_ID = "rfc5626_instance_id";

    /** Proxies are kept in one column, joined by this separator. */
    private static final String PROXIES_SEPARATOR = "|";

    public long id = INVALID_ID;
    public boolean active = true;
    public String display_name = "";
    public String acc_id;
    public String reg_uri;
    public String[] proxies;
    public String realm;
    public String username;
    public String data;
    public String scheme;
    public int datatype;
    public Integer transport = 0;
    public String wizard;
    public boolean use_rfc5626 = true;
    public String rfc5626_instance_id;

    public SipProfile() {
    }

    public SipProfile(Cursor c) {
        id = c.getLong(c.getColumnIndexOrThrow(FIELD_ID));
        active = c.getInt(c.getColumnIndexOrThrow(FIELD_ACTIVE)) != 0;
        display_name = c.getString(c.getColumnIndexOrThrow(FIELD_DISPLAY_NAME));
        acc_id = c.getString(c.getColumnIndexOrThrow(FIELD_ACC_ID));
        reg_uri = c.getString(c.getColumnIndexOrThrow(FIELD_REG_URI));
        String proxy = c.getString(c.getColumnIndexOrThrow(FIELD_PROXY));
        proxies = proxy == null ? null : proxy.split("\\" + PROXIES_SEPARATOR);
        realm = c.getString(c.getColumnIndexOrThrow(FIELD_REALM));
        username = c.getString(c.getColumnIndexOrThrow(FIELD_USERNAME));
        data = c.getString(c.getColumnIndexOrThrow(FIELD_DATA));
        scheme = c.getString(c.getColumnIndexOrThrow(FIELD_SCHEME));
        datatype = c.getInt(c.getColumnIndexOrThrow(FIELD_DATATYPE));
        transport = c.getInt(c.getColumnIndexOrThrow(FIELD_TRANSPORT));
        wizard = c.getString(c.getColumnIndexOrThrow(FIELD_WIZARD));
        use_rfc5626 = c.getInt(c.getColumnIndexOrThrow(FIELD_USE_RFC5626)) != 0;
        rfc5626_instance_id = c.getString(c.getColumnIndexOrThrow(FIELD_RFC5626_INSTANCE_ID));
    }

    /**
     * The stored account with this id, or a new empty profile (id INVALID_ID) when there is none.
     */
    public static SipProfile getProfileFromDbId(Context context, long accountId, String[] projection) {
        if (accountId != INVALID_ID) {
            Cursor c = context.getContentResolver().query(
                    ContentUris.withAppendedId(ACCOUNT_ID_URI_BASE, accountId), projection, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        return new SipProfile(c);
                    }
                } finally {
                    c.close();
                }
            }
        }
        return new SipProfile();
    }

    public ContentValues getDbContentValues() {
        ContentValues cv = new ContentValues();
        if (id != INVALID_ID) {
            cv.put(FIELD_ID, id);
        }
        cv.put(FIELD_ACTIVE, active);
        cv.put(FIELD_DISPLAY_NAME, display_name);
        cv.put(FIELD_ACC_ID, acc_id);
        cv.put(FIELD_REG_URI, reg_uri);
        cv.put(FIELD_PROXY, proxies == null ? null : android.text.TextUtils.join(PROXIES_SEPARATOR, proxies));
        cv.put(FIELD_REALM, realm);
        cv.put(FIELD_USERNAME, username);
        cv.put(FIELD_DATA, data);
        cv.put(FIELD_SCHEME, scheme);
        cv.put(FIELD_DATATYPE, datatype);
        cv.put(FIELD_TRANSPORT, transport);
        cv.put(FIELD_WIZARD, wizard);
        cv.put(FIELD_USE_RFC5626, use_rfc5626);
        cv.put(FIELD_RFC5626_INSTANCE_ID, rfc5626_instance_id);
        return cv;
    }
}
