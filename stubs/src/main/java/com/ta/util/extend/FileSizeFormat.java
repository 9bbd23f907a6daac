// Stands in for ThinkAndroid's FileSizeFormat (com.ta.util.extend): a byte count as B, KB, MB or GB.
package com.ta.util.extend;

import java.util.Locale;

public class FileSizeFormat {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public static String getSizeString(long size) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + UNITS[0] : String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }
}
