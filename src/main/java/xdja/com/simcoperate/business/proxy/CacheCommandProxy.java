/*
 * Stores, lists and deletes cached commands in the cacheCommand table of a content provider, each
 * row holding a message id, a command type and a time. Inserts and deletes both return -1 when the
 * message id is empty, and deletes select rows through URI parameters built by UriBuilder rather
 * than a selection string.
 */
package xdja.com.simcoperate.business.proxy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvalor.util.XdjaLog;

import java.util.ArrayList;

import xdja.com.simcoperate.bean.CacheCommandBean;
import xdja.com.simcoperate.uri.UriBuilder;

/**
 * 缓存的命令。主要用于存在数据库，传递命令用
 */
public class CacheCommandProxy {

    /**
     * Returns the id parsed from the inserted row's URI, or -1 for an empty message id or when the
     * provider returns no URI.
     */
    public static long insertToDb(Context mContext, CacheCommandBean cacheCommandBean) {
        if (TextUtils.isEmpty(cacheCommandBean.getMessageId())) {
            return -1;
        }

        ContentValues cv = cacheCommandBean.getContentValues();
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/cacheCommand");
        Uri insertUri = mContext.getContentResolver().insert(uri, cv);
        return insertUri != null ? UriBuilder.getInsertResult(insertUri) : -1;
    }

    /**
     * Returns null only when the provider gives no cursor; otherwise a list that is empty when no
     * rows match, and that holds only the rows read so far if a read throws. The cursor is closed
     * in every case.
     */
    public static ArrayList<CacheCommandBean> getCacheCommandList(Context mContext) {

        ArrayList<CacheCommandBean> cacheCommandList = null;
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/cacheCommand");
        Cursor cursor = mContext.getContentResolver().query(uri,
                null, null, null, null);
        // 如果检索到了cursor，则遍历
        if (cursor != null) {
            try {
                cacheCommandList = new ArrayList<CacheCommandBean>();
                while (cursor.moveToNext()) {
                    CacheCommandBean cc = new CacheCommandBean();
                    cc.setMessageId(cursor.getString(cursor.getColumnIndex("c_messageId")));
                    cc.setCommandType(cursor.getInt(cursor.getColumnIndex("n_commandType")));
                    cc.setTime(cursor.getLong(cursor.getColumnIndex("n_time")));
                    cacheCommandList.add(cc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                XdjaLog.e("CacheCommandBean", "getCacheCommandList:\t" + e.getMessage());
            } finally {
                cursor.close();
            }
        }
        return cacheCommandList;

    }

    public static int deleteCacheCommand(Context mContext, CacheCommandBean cacheCommandBean) {
        return deleteCacheCommands(mContext, cacheCommandBean.getMessageId(), cacheCommandBean.getCommandType());
    }

    /**
     * The message id and command type go into the URI itself, so the selection arguments stay
     * null; returns the provider's deleted-row count.
     */
    public static int deleteCacheCommands(Context mContext, String messageId, int commandType) {
        if (TextUtils.isEmpty(messageId)) {
            return -1;
        }
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/cacheCommand");
        uri = UriBuilder.appendMessageIds(uri, messageId);
        uri = UriBuilder.appCommandType(uri, commandType);
        return mContext.getContentResolver().delete(uri, null, null);
    }
}
