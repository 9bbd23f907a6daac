package com.ralvalor.jxclient.jingwu.download;

import android.database.Cursor;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.http.HttpHandler;

/**
 * Stores a download's state in its table as the state's name.
 */
public class HttpHandlerStateConverter implements ColumnConverter<HttpHandler.State> {

    @Override
    public HttpHandler.State getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : HttpHandler.State.valueOf(cursor.getString(index));
    }

    @Override
    public Object fieldValue2ColumnValue(HttpHandler.State fieldValue) {
        return fieldValue.name();
    }
}
