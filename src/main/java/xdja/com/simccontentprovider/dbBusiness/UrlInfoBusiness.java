/*
 * Stores and reads URL rows that belong to a message. insertUrls copies each UrlInfo's values,
 * stamps them with the message id, and inserts them into t_simc_url. getUrlsByMessageId hands the
 * lookup to URLTableDC and returns its cursor.
 */
package xdja.com.simccontentprovider.dbBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.bean.UrlInfo;
import xdja.com.simccontentprovider.tableDataControl.URLTableDC;

public class UrlInfoBusiness extends BaseBusiness {


    public UrlInfoBusiness(Context context) {
        super(context);
    }

    public Cursor getUrlsByMessageId(String messageId) {

        URLTableDC urlTableDC = new URLTableDC();
        return urlTableDC.queryById(db, messageId);

    }

    public long insertUrls(String messageId, List<UrlInfo> listUrls) {

        ContentValues contentValues;
        // For an empty list this stays -1; otherwise only the last row's insert result is
        // returned.
        long requestStatus = -1;
        for (UrlInfo urlInfo : listUrls) {

            contentValues = urlInfo.getContentValues();
            contentValues.put("c_messageId", messageId);
            requestStatus = insert(db, "t_simc_url", contentValues);
        }

        return requestStatus;
    }

}
