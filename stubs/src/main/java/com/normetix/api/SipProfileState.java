// Stand-in for the SIP engine's registration state of one account: a row of DBProvider's
// account_status table, which SipService writes as it registers and unregisters accounts.
package com.normetix.api;

import android.database.Cursor;

public class SipProfileState {

    public static final String ACCOUNT_ID = "account_id";
    public static final String ACTIVE = "active";
    public static final String STATUS_CODE = "status_code";
    public static final String STATUS_TEXT = "status_text";
    public static final String EXPIRES = "expires";

    private final long accountId;
    private final boolean active;
    private final int statusCode;
    private final int expires;

    public SipProfileState(Cursor c) {
        accountId = c.getLong(c.getColumnIndexOrThrow(ACCOUNT_ID));
        active = c.getInt(c.getColumnIndexOrThrow(ACTIVE)) != 0;
        statusCode = c.getInt(c.getColumnIndexOrThrow(STATUS_CODE));
        expires = c.getInt(c.getColumnIndexOrThrow(EXPIRES));
    }

    public long getAccountId() {
        return accountId;
    }

    /** Active, registered (SIP 200) and the registration not expired. */
    public boolean isValidForCall() {
        return active && statusCode == 200 && expires > 0;
    }
}
