/*
 * Stands in for xUtils 2's util.IOUtils (com.lidroid.xutils, not served by any registry), as far
 * as the code calls it.
 */
package com.lidroid.xutils.util;

import android.database.Cursor;

public final class IOUtils {

    private IOUtils() {
    }

    /** Closes the cursor if there is one. */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
