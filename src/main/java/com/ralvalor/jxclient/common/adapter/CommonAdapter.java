package com.ralvalor.jxclient.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over listData whose rows all come from one layout; subclasses fill a row.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected List<T> listData;

    public CommonAdapter(Context context) {
        this.mContext = context;
    }

    public abstract int getLayoutResId();

    public abstract void onBindView(ViewHolder holder, T item);

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, getLayoutResId());
        onBindView(holder, getItem(position));
        return holder.getConvertView();
    }
}
