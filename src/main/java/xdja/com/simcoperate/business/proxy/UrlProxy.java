/*
 * Queries a content provider for the URL records of one message, with the message id appended to
 * the query URI, and turns each returned row into a UrlInfo through its cursor constructor.
 */
package xdja.com.simcoperate.business.proxy;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.bean.UrlInfo;
import xdja.com.simcoperate.uri.UriBuilder;

public class UrlProxy {
    public static List<UrlInfo> getUrlsByMessageId(Context context, String messageId){
        if(TextUtils.isEmpty(messageId)){
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(UriBuilder.appendMessageId(Uri.parse("content://com.ralvalor.swbg.base.jx/getUrls"),messageId),null, null, null, null);
        ArrayList<UrlInfo> datas = null;
        // A null cursor or an empty result gives null rather than an empty list. The cursor is
        // closed in both cases before returning.
        if(cursor != null && cursor.getCount() > 0){
           datas = new ArrayList<UrlInfo>();
            while(cursor.moveToNext()){
                UrlInfo urlInfo = new UrlInfo(cursor);
                datas.add(urlInfo);
            }
        }
        if(cursor != null){
            cursor.close();
        }

        return datas;
    }
}
