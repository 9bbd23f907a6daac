/*
 * Writes and reads a single text value in the Sbwh table. insertSbwh stores the text under row id
 * 1 with a timestamp. When the insert result is 0 or more, it then calls update on a chat-list
 * refresh URI with no values. getSbwh returns c_content from the first row, or an empty string.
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
 * Sbwh 表操作类
 */
public class SbwhProxy {

    public static void insertSbwh(Context context, String sbwh) {
        ContentValues values = new ContentValues();
        // Every insert uses the same row id, 1, and getSbwh reads only the first row.
        values.put(BaseColumns._ID, "1");
        values.put("c_content", sbwh);
        SharePreferenceCommonUtils sp = new SharePreferenceCommonUtils(context);
        long elapsedRelativeTime = sp.getSharedDataLong("elapsedRelativeTime");
        // A stored value of -1 selects the wall clock; any other value is added to time since
        // boot, e.g. elapsedRealtime 5000 plus an offset of 1000 gives n_date 6000.
        if (elapsedRelativeTime == -1) {
            values.put("n_date", System.currentTimeMillis());
        }else{
            values.put("n_date", SystemClock.elapsedRealtime()
                    +elapsedRelativeTime);
        }
        Uri uriTemp = Uri.parse("content://com.ralvalor.swbg.base.jx/Sbwh");
        Uri uri = context.getContentResolver().insert(uriTemp, values);
        long num = UriBuilder.getInsertResult(uri);
        // The refresh update passes null values and no selection; it runs only when the insert
        // result is not negative.
        if (num > -1) {
            context.getContentResolver().update(Uri.parse("content://com.ralvalor.swbg.base.jx/chatListRefresh"), null, null, null);
        }
    }

    public static String getSbwh(Context context) {
        String result = "";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse
                    ("content://com.ralvalor.swbg.base.jx/Sbwh"), null, null, null, null);
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndex("c_content"));
            }
        } catch (Exception e) {
            // Any exception, such as a missing c_content column, makes the method return an empty
            // string; the finally block still closes the cursor.
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
