/*
 * Keeps one text value in the Sphy table and reads it back. insertSphy writes the text as row id 1
 * with a timestamp. If the insert result is not negative, it then sends an update with no values
 * to the chat-list refresh URI. getSphy returns c_content of the first row, or "" when there is
 * none or reading fails.
 */
package xdja.com.simcoperate.business.proxy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.BaseColumns;

import com.ralvalor.util.SharePreferenceCommonUtils;

import xdja.com.simcoperate.uri.UriBuilder;

/**
 * Sphy 表操作类
 */
public class SphyProxy {


    public static void insertSphy(Context context, String sphy) {
        ContentValues values = new ContentValues();
        values.put(BaseColumns._ID, "1");
        values.put("c_content", sphy);
        SharePreferenceCommonUtils sp = new SharePreferenceCommonUtils(context);
        // -1 means no offset is stored, so the wall clock is used; otherwise n_date is time since
        // boot plus the offset, e.g. 2000 plus 300 gives 2300.
        long elapsedRelativeTime = sp.getSharedDataLong("elapsedRelativeTime");
        if (elapsedRelativeTime == -1) {
            values.put("n_date", System.currentTimeMillis());
        }else{
            values.put("n_date", SystemClock.elapsedRealtime()
                    +elapsedRelativeTime);
        }
        Uri uriTemp = Uri.parse("content://com.ralvalor.swbg.base.jx/Sphy");
        // getInsertResult is called on whatever URI the provider returns, and its value decides
        // whether the refresh below runs.
        Uri uri = context.getContentResolver().insert(uriTemp, values);
        long num = UriBuilder.getInsertResult(uri);
        if (num > -1) {
            context.getContentResolver().update(Uri.parse("content://com.ralvalor.swbg.base.jx/chatListRefresh"), null, null, null);
        }

    }


    public static String getSphy(Context context) {
        String result = "";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse
                    ("content://com.ralvalor.swbg.base.jx/Sphy"), null, null, null, null);
            // An empty table leaves result as "", the same value returned on an exception.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndex("c_content"));
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

}
