/*
 * Stores, reads and deletes offline message state receipt records per owner through a content
 * provider. Inserting puts the owner ids into the URI through UriBuilder.appendOwnerIds and passes
 * no content values, so the provider gets everything it needs from the URI. Querying returns the
 * n_time value of the first row for one owner, and deleting removes that owner's rows.
 */
package xdja.com.simcoperate.business.proxy;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvalor.util.XdjaLog;

import xdja.com.simcoperate.bean.OffLineReceiptBean;
import xdja.com.simcoperate.uri.UriBuilder;

/**
 * 离线消息状态回执操作类
 */
public class OffLineMessageStateReceiptProxy {

    /**
     * 根据 ownerIds 插入离线消息状态回执
     *
     * @param context   context
     * @param ownerIds  owner ids
     * @return Insert Result
     */
    public static long insertOffLineMessageStateReceipt(Context context, String ownerIds) {

        // The ids travel only in the URI; the insert call below passes null values.
        Uri uri = UriBuilder.appendOwnerIds(Uri.parse("content://com.ralvalor.swbg.base.jx/offLineMessageStateReceipt"),
                ownerIds);
        Uri tempUri = context.getContentResolver().insert(uri, null);
        if (uri != null) {
            return UriBuilder.getInsertResult(tempUri);
        }
        return -1;
    }


    /**
     * 根据用户ID 查询数据库 返回上次存储的时间戳
     */
    public static OffLineReceiptBean queryOffLineMessageStateReceipt(Context context, String ownedId) {
        // Returns null when the id is null or empty, when no row matches, or when reading fails.
        OffLineReceiptBean offLineReceiptBean = null;
        if (!TextUtils.isEmpty(ownedId)) {
            Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.ralvalor.swbg.base.jx/offLineMessageStateReceipt"),
                    null, "c_ownerId=?",
                    new String[]{ownedId}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        offLineReceiptBean = new OffLineReceiptBean();
                        offLineReceiptBean.setOwnerId(ownedId);
                        // The timestamp is read from the n_time column, unlike the c_time column
                        // of the invalid-account table.
                        offLineReceiptBean.setTime(cursor.getLong(cursor.getColumnIndex
                                ("n_time")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    XdjaLog.e("OffLineMessageStateReceiptProxy", "queryOffLineMessageStateReceipt:\t" + e.getMessage());

                } finally {
                    cursor.close();
                }

            }
        }
        return offLineReceiptBean;
    }

    /**
     * 根据 OwnerId 删除离线消息队列
     *
     * @param context context
     * @param ownerId Ownerid mark key
     * @return Delete Result  0 no operate
     */
    public static int deleteOffLineMessageStateReceipt(Context context, String ownerId) {
        // A result of 0 means either no id was given or no row matched.
        int result = 0;
        if (!TextUtils.isEmpty(ownerId)) {
            result = context.getContentResolver().delete(Uri.parse("content://com.ralvalor.swbg.base.jx/offLineMessageStateReceipt"),
                    "c_ownerId=?",
                    new String[]{ownerId});
        }
        return result;
    }

}
