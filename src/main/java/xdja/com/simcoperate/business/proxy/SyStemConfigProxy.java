/*
 * Stores configuration entries as rows of key, value and update time, reached through the public
 * static field SYSTEM_CONFIG_TABLE_URI. querySystemConfig builds a bean from the first row with a
 * given key. updateSystemConfig queries first, then either rewrites all three columns of the
 * matching rows or inserts a copy through insertToDb. Exceptions while handling a cursor are
 * logged and give null or -1.
 */
package xdja.com.simcoperate.business.proxy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ralvalor.util.XdjaLog;

import xdja.com.simcoperate.bean.SystemConfigBean;
import xdja.com.simcoperate.uri.UriBuilder;

/**
 * System Config Info Db proxy
 */
public class SyStemConfigProxy {
    /**
     * The field is public and not final, so any class can assign it, and every method reads its
     * value at call time.
     */
    public static Uri SYSTEM_CONFIG_TABLE_URI = null;

    public  static SystemConfigBean querySystemConfig(Context context, String configKey) {
        SystemConfigBean systemConfigBean = null;
        // Only a null key is skipped here; an empty key is still queried, unlike the
        // TextUtils.isEmpty checks used in the other tables' helpers.
        if (configKey != null) {
            Cursor cursor = context.getContentResolver().
                    query(SYSTEM_CONFIG_TABLE_URI, null, "c_configKey=?",
                            new String[]{configKey}, null);
            if (cursor != null) {
                try {
                    // Only the first matching row fills the bean; the key is taken from the
                    // argument, not the cursor.
                    if (cursor.moveToFirst()) {
                        systemConfigBean = new SystemConfigBean();
                        systemConfigBean.setConfigKey(configKey);
                        systemConfigBean.setConfigUpdateTime
                                (cursor.getLong(cursor.getColumnIndex("n_configUpdateTime")));
                        systemConfigBean.setConfigValue
                                (cursor.getString(cursor.getColumnIndex("c_configValue")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    XdjaLog.e("SyStemConfigProxy", "querySystemConfig:\t" + e.getMessage());
                } finally {
                    cursor.close();
                }
            }
        }
        return systemConfigBean;
    }


    public  static long updateSystemConfig(Context context, SystemConfigBean systemConfigBean) {
        if (systemConfigBean != null) {
            Cursor cursor = context.getContentResolver().
                    query(SYSTEM_CONFIG_TABLE_URI, null, "c_configKey=?",
                            new String[]{systemConfigBean.getConfigKey()}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        ContentValues values = new ContentValues();
                        // The key is written back with the same value used in the selection, so it
                        // does not change.
                        values.put("c_configKey", systemConfigBean.getConfigKey());
                        values.put("n_configUpdateTime", systemConfigBean.getConfigUpdateTime());
                        values.put("c_configValue", systemConfigBean.getConfigValue());

                        // Every row with this key gets the new value and time, and the count of
                        // rows updated is returned.
                        int result = context.getContentResolver().update(SYSTEM_CONFIG_TABLE_URI,
                                values,
                                "c_configKey=?",
                                new String[]{systemConfigBean.getConfigKey()});
                        return result;
                    } else {
                        // Key, value and update time are copied into a fresh bean before it is
                        // inserted.
                        SystemConfigBean configInfo = new SystemConfigBean();
                        configInfo.setConfigValue(systemConfigBean.getConfigValue());
                        configInfo.setConfigUpdateTime(systemConfigBean.getConfigUpdateTime());
                        configInfo.setConfigKey(systemConfigBean.getConfigKey());
                        return insertToDb(context, configInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    XdjaLog.e("SyStemConfigProxy", "updateSystemConfig:\t" + e.getMessage());
                } finally {
                    // Runs after either return in the try, so the cursor is always closed once it
                    // was obtained.
                    cursor.close();
                }
            }
        }
        return -1;
    }

    public  static long insertToDb(Context context, SystemConfigBean systemConfigBean) {
        if (systemConfigBean != null) {
            Uri uri = context.getContentResolver().insert(SYSTEM_CONFIG_TABLE_URI,
                    systemConfigBean.getContentValues());
            // A null URI from the provider, like a null bean, gives -1.
            if (uri != null) {
                return UriBuilder.getInsertResult(uri);
            }
        }
        return -1;
    }
}
