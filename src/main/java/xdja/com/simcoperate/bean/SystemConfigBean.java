/*
 * Holds one system configuration entry, a key, a value and its update time, and converts it to a
 * ContentValues row.
 */
package xdja.com.simcoperate.bean;

import android.content.ContentValues;

/**
 * @description 系统配置数据实体类
 */
public class SystemConfigBean {

    private String configKey;//配置项key
    private String configValue;//配置value
    private long configUpdateTime;//更新时间

    public String getConfigKey() {
        return configKey;
    }

    public long getConfigUpdateTime() {
        return configUpdateTime;
    }

    public String getConfigValue() {
        return configValue;
    }
    
    public ContentValues getContentValues() {
        // Key and value are each put only when non-null, so a bean with just a key yields a row of
        // c_configKey and n_configUpdateTime. The update time is always put, and it is 0 if never
        // set.
        ContentValues cv = new ContentValues();
        if (configKey != null) {
            cv.put("c_configKey", configKey);//配置项key
        }
        if (configValue != null) {
            cv.put("c_configValue", configValue);//配置value
        }
        cv.put("n_configUpdateTime", configUpdateTime);//更新时间
        return cv;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setConfigUpdateTime(long configUpdateTime) {
        this.configUpdateTime = configUpdateTime;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
}
