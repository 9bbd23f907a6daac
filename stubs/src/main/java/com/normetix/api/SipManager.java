// Stand-in for the SIP engine's constants: the call-log table of its content provider.
package com.normetix.api;

import android.net.Uri;

import com.normetix.db.DBProvider;

public final class SipManager {

    public static final Uri CALLLOG_URI = Uri.parse("content://" + DBProvider.AUTHORITY + "/" + DBProvider.CALLLOGS_TABLE);

    /** Call-log columns besides the ones named like android.provider.CallLog.Calls. */
    public static final String CALLLOG_PROFILE_ID_FIELD = "account_id";
    public static final String CALLLOG_STATUS_CODE_FIELD = "status_code";
    public static final String CALLLOG_STATUS_TEXT_FIELD = "status_text";

    private SipManager() {
    }
}
