/*
 * Keeps one timestamp per owner id in an invalid-account table, reached through the static URI
 * field INVALID_ACCOUNT_TABLE_URI. queryInvalidAccount reads c_time from the first row for an
 * owner. updateInvalidAccount acts as an upsert: it queries first, then updates c_time when a row
 * exists or falls back to insertToDb when none does. deleteInvalidAccount removes all rows for an
 * owner, and errors while reading a cursor are logged and turned into a null or -1 result.
 */
package xdja.com.simcoperate.business.proxy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvalor.util.XdjaLog;

import xdja.com.simcoperate.bean.InvalidAccountBean;
import xdja.com.simcoperate.uri.UriBuilder;

public class InvalidAccountProxy {
    /**
     * Every method passes this field straight to the content resolver at call time.
     */
    private static Uri INVALID_ACCOUNT_TABLE_URI = null;

    /**
     * Returns null when ownerId is null or empty, when no row matches, or when reading the cursor
     * throws.
     */
    public  static InvalidAccountBean queryInvalidAccount(Context context, String ownerId) {
        InvalidAccountBean invalidAccount = null;
        if (!TextUtils.isEmpty(ownerId)) {
            Cursor cursor = context.getContentResolver().query(INVALID_ACCOUNT_TABLE_URI, null, "c_ownerId=?",
                    new String[]{ownerId}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        invalidAccount = new InvalidAccountBean();
                        invalidAccount.setOwnerId(ownerId);
                        invalidAccount.setTime(cursor.getLong(cursor.getColumnIndex("c_time")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    XdjaLog.e("InvalidAccountProxy", "queryInvalidAccount:\t" + e.getMessage());
                } finally {
                    cursor.close();
                }
            }
        }
        return invalidAccount;
    }

    /**
     * Returns the number of updated rows when the owner already has a row, the insert result when
     * it does not, and -1 for a null bean, a null cursor or an exception.
     */
    public  static long updateInvalidAccount(Context context, InvalidAccountBean invalidAccount) {
        if (invalidAccount != null) {
            Cursor cursor = context.getContentResolver().query(INVALID_ACCOUNT_TABLE_URI, null, "c_ownerId=?",
                    new String[]{invalidAccount.getOwnerId()}, null);
            if (cursor != null) {
                try {
                    // Checking for an existing row first means this path inserts a row only when
                    // the owner has none yet.
                    if (cursor.moveToFirst()) {
                        ContentValues values = new ContentValues();
                        values.put("c_time", invalidAccount.getTime());
                        int result = context.getContentResolver().update(INVALID_ACCOUNT_TABLE_URI,
                                values, "c_ownerId=?",
                                new String[]{invalidAccount.getOwnerId()});
                        return result;
                    } else {
                        // Only the owner id and the time are copied into the new bean handed to
                        // insertToDb.
                        InvalidAccountBean invalidAccountBean = new InvalidAccountBean();
                        invalidAccountBean.setOwnerId(invalidAccount.getOwnerId());
                        invalidAccountBean.setTime(invalidAccount.getTime());
                        return insertToDb(context, invalidAccountBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    XdjaLog.e("InvalidAccountProxy", "updateInvalidAccount:\t" + e.getMessage());
                } finally {
                    // The finally block runs even after the returns inside the try, so the cursor
                    // is closed on every path.
                    cursor.close();
                }
            }
        }
        return -1;
    }

    public  static long insertToDb(Context context, InvalidAccountBean invalidAccount) {
        if (invalidAccount != null) {
            Uri uri = context.getContentResolver().insert(INVALID_ACCOUNT_TABLE_URI,
                    invalidAccount.getContentValues());
            if (uri != null) {
                return UriBuilder.getInsertResult(uri);
            }
        }
        return -1;
    }

    /**
     * Returns 0 for a null or empty id without calling the provider; otherwise returns the
     * provider's count of deleted rows.
     */
    public static int deleteInvalidAccount(Context context, String ownerId) {
        int result = 0;
        if (!TextUtils.isEmpty(ownerId)) {
            result = context.getContentResolver().delete(INVALID_ACCOUNT_TABLE_URI, "c_ownerId=?",
                    new String[]{ownerId});
        }
        return result;
    }
}
