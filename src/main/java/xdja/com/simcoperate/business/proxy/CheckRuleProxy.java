/*
 * Saves check notifications received as JSON into a content provider and reads them back with
 * their typed payload. saveCheckRule keeps the "data" member as a raw JSON string under a random
 * id. getCheckNotify later turns that string into a CheckRuleData or CheckAuthorizeData according
 * to the bean's type, and getCheckNotifyTitle looks up one notification by id.
 */
package xdja.com.simcoperate.business.proxy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import xdja.com.simcoperate.bean.check.CheckAuthorizeData;
import xdja.com.simcoperate.bean.check.CheckBean;
import xdja.com.simcoperate.bean.check.CheckRuleData;
import xdja.com.simcoperate.uri.UriBuilder;

public class CheckRuleProxy {



    public static void saveCheckRule(Context context, String str) {

        // Gson maps the whole message onto CheckBean, but the "data" member is read again below as
        // text, since the bean stores it as a string and resetCheckBean parses it only when the
        // notification is read.
        CheckBean checkBean = new Gson().fromJson(str,
                new TypeToken<CheckBean>() {}.getType());

        String dataString = null;


        // If "data" is missing, getString throws, the exception is only printed, and the bean is
        // saved with null data.
        try {
            JSONObject jsonObject = new JSONObject(str);
            dataString = jsonObject.getString("data");

        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (checkBean != null) {
            checkBean.setData(dataString);
            // A dashless random UUID, 32 hex characters, becomes the notification's ID.
            String id = UUID.randomUUID().toString().replace("-", "");
            checkBean.setID(id);
            ContentValues values = checkBean.getContentValues();
            Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/insertCheckNotify");
            Uri resultUri = context.getContentResolver().insert(uri, values);

            long result = UriBuilder.getInsertResult(resultUri);
            // The chat list is refreshed only when the insert yields a positive id.
            if (result > 0) {
                context.getContentResolver().update(Uri.parse(
                        "content://com.ralvalor.swbg.base.jx/chatListRefresh"), null, null, null);
            }
        }
    }

    /**
     * Returns null when no cursor is returned; a row that fails to build stops the loop, keeping
     * the rows added before it.
     */
    public static List<CheckBean> getCheckNotify(Context context) {
        List<CheckBean> checkBeenList = null;

        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/insertCheckNotify");
        Cursor cursor = context.getContentResolver().query(uri,
                null, null, null, null);
        if (cursor != null) {
            try {
                checkBeenList = new ArrayList<CheckBean>();
                while (cursor.moveToNext()) {
                    CheckBean checkBean = new CheckBean(cursor);
                    resetCheckBean(checkBean);
                    checkBeenList.add(checkBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }

        }
        return checkBeenList;
    }

    /**
     * "open" and "alter" payloads parse as CheckRuleData and "authorize" as CheckAuthorizeData;
     * any other type leaves the data object unset.
     */
    private static void resetCheckBean(CheckBean checkBean) {

        if (checkBean.getType().equals("open") || checkBean.getType().equals("alter")) {
            CheckRuleData dataObject = new Gson().fromJson(checkBean.getDataString(),
                    new TypeToken<CheckRuleData>() {
                    }.getType());
            checkBean.setDataObject(dataObject);
        } else if (checkBean.getType().equals("authorize")) {

            CheckAuthorizeData dataObject = new Gson().fromJson(checkBean.getDataString(),
                    new TypeToken<CheckAuthorizeData>() {
                    }.getType());
            checkBean.setDataObject(dataObject);
        }
    }


    /**
     * Only the first matching row is read; returns null when there is no cursor, no row, or
     * reading the row throws.
     */
    public static String getCheckNotifyTitle(Context context, String id) {
        CheckBean resultCheckBean = null;
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/queryCheckNotify");
        uri = UriBuilder.appendId(uri, id);
        Cursor cursor = context.getContentResolver().query(uri,
                null, null, null, null);
        if (cursor != null) {

            try {
                while (cursor.moveToNext()) {
                    CheckBean checkBean = new CheckBean(cursor);
                    resultCheckBean = checkBean;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                resultCheckBean = null;
            } finally {
                cursor.close();
            }

        }

        if (resultCheckBean == null) {
            return null;
        }
        return resultCheckBean.getTitle();
    }
}
