/*
 * Stand-in for the iFlytek MSC SDK's parameter set (the obfuscated class SpeechParams keeps its
 * settings in): key/value pairs, written and read as "key=value,key=value".
 */
package com.iflytek.cloud.b;

import java.util.LinkedHashMap;
import java.util.Map;

public class a {

    private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    /** Removes every parameter. */
    public void a() {
        values.clear();
    }

    /** Sets one parameter. */
    public void a(String key, String value) {
        values.put(key, value);
    }

    /** A copy of this set. */
    public a b() {
        a copy = new a();
        copy.values.putAll(values);
        return copy;
    }

    /** Adds the parameters of a "key=value,key=value" text. */
    public void b(String text) {
        for (String pair : text.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
    }

    /** Removes one parameter; true when it was set. */
    public boolean c(String key) {
        return values.remove(key) != null;
    }

    /** The value of one parameter, null when unset. */
    public String e(String key) {
        return values.get(key);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (text.length() > 0) {
                text.append(',');
            }
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        return text.toString();
    }
}
