/*
 * Reads and writes one text row through a fixed content URI, then touches the chat-list refresh
 * URI after a successful write. getDbgw returns the first row's c_content or an empty string, and
 * insertDbgw always writes row _id 1 with a timestamp built from a stored clock offset when one
 * exists.
 */
package xdja.com.simcoperate.business.proxy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;

import com.ralvalor.util.SharePreferenceCommonUtils;

import xdja.com.simcoperate.uri.UriBuilder;

public class DbgwProxy {
    public static String getDbgw(Context context){
        Uri uri=Uri.parse("content://com.ralvalor.swbg.base.jx/setDbgw");
        Cursor cursor=null;
        // An empty string is returned when the cursor is null or empty, or when the query throws.
        String contente="";
        try {
            cursor=context.getContentResolver().query(uri,null,null,null,null);
            if(cursor!=null){
                if(cursor.getCount()>0){
                    cursor.moveToFirst();
                    contente=cursor.getString(cursor.getColumnIndex("c_content"));
                }
            }
        }catch (Exception e){
            return "";
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
    return contente;
    }
    public static void insertDbgw(Context context,String content){
        ContentValues contentValues=new ContentValues();
        // The fixed _id of "1" makes every call target the same row.
        contentValues.put("_id","1");
        contentValues.put("c_content",content);
        long elapsedRelativeTime=new SharePreferenceCommonUtils(context).getSharedDataLong(
                "elapsedRelativeTime");
        // A stored value of -1 is treated as "no offset", so the device wall clock is used
        // instead.
        if(elapsedRelativeTime==-1){
            contentValues.put("n_date",System.currentTimeMillis());
        }else {
            // Adds the stored offset to the time since boot; for example, an offset of 1000 and an
            // elapsedRealtime of 500 give an n_date of 1500.
            long currentTime=elapsedRelativeTime+SystemClock.elapsedRealtime();
            contentValues.put("n_date",currentTime);
        }
        Uri uri=Uri.parse("content://com.ralvalor.swbg.base.jx/setDbgw");
        Uri insertUri=context.getContentResolver().insert(uri,contentValues);
        long insertId=UriBuilder.getInsertResult(insertUri);
        // The refresh is only sent when the insert result is above -1.
        if(insertId>-1){
            Uri refreshUri=Uri.parse("content://com.ralvalor.swbg.base.jx/chatListRefresh");
            context.getContentResolver().update(refreshUri,null,null,null);
        }
    }
}
