// Stands in for ThinkAndroid's TAIConfig (com.ta.util.config): the app's settings, keyed by a string
// resource id (its text is the key) or by a plain string, as the callers use them.
package com.ta.util.config;

public interface TAIConfig {

    boolean getBoolean(int resId, boolean defaultValue);

    Boolean getBoolean(String key, Boolean defaultValue);

    void setBoolean(int resId, boolean value);

    void setBoolean(String key, boolean value);

    String getString(int resId, String defaultValue);

    void setString(int resId, String value);

    void clear();
}
