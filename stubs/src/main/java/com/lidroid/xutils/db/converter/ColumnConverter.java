/*
 * Stands in for xUtils 2's ColumnConverter (com.lidroid.xutils, not served by any registry): how
 * DbUtils stores a field type it has no mapping of its own for (registered through
 * ColumnConverterFactory), e.g. an enum.
 */
package com.lidroid.xutils.db.converter;

import android.database.Cursor;

public interface ColumnConverter<T> {

    /** The field value read back from the cursor's column at index. */
    T getFieldValue(Cursor cursor, int index);

    /** The value stored for a non-null field value: a String, a Number or a byte[]. */
    Object fieldValue2ColumnValue(T fieldValue);
}
