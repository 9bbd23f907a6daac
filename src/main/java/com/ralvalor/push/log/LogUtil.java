/*
 * Builds log tags as a fixed prefix plus a class's simple name.
 */
package com.ralvalor.push.log;

public class LogUtil {
    public static String makeLogTag(Class cls) {
        return "Androidpn_" + cls.getSimpleName();
    }
}
