package com.ralvalor.util;

public class ObjectUtil {

    /**
     * True for null, a blank string and a number that is 0 (an int
     * setting not set yet, such as a port).
     */
    public static boolean objectIsEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof String) {
            return stringIsEmpty((String) obj);
        }
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue() == 0;
        }
        return false;
    }

    /** True for null, "" and blanks only. */
    public static boolean stringIsEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
