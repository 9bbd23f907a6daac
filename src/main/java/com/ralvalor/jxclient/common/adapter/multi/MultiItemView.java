package com.ralvalor.jxclient.common.adapter.multi;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ralvalor.jxclient.common.adapter.ViewHolder;

/**
 * One kind of row of a MultiAdapter: its layout, which items it shows, and how it fills a row.
 */
public abstract class MultiItemView<T> {

    protected final Context mContext;

    public MultiItemView(Context context) {
        this.mContext = context;
    }

    public abstract int getLayoutResId();

    protected abstract boolean isForViewType(@NonNull T item);

    protected abstract void onBindView(ViewHolder holder, T item, int position);
}
