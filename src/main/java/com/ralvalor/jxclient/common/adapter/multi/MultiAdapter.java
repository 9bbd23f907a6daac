package com.ralvalor.jxclient.common.adapter.multi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvalor.jxclient.common.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows come in several kinds: each item is shown by the first registered
 * MultiItemView that takes it.
 */
public abstract class MultiAdapter<T> extends BaseAdapter implements IMultiManager<T> {

    protected final Context mContext;
    protected final List<T> mDatas;
    private final List<MultiItemView<T>> itemViews = new ArrayList<MultiItemView<T>>();

    public MultiAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
        registerItemViewType(this);
    }

    protected abstract void registerItemViewType(IMultiManager manager);

    @Override
    @SuppressWarnings("unchecked")
    public void registerMultiView(MultiItemView<? extends T> view) {
        itemViews.add((MultiItemView<T>) view);
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, itemViews.size());
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < itemViews.size(); i++) {
            if (itemViews.get(i).isForViewType(item)) {
                return i;
            }
        }
        throw new IllegalStateException("no row kind for item " + position);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MultiItemView<T> itemView = itemViews.get(getItemViewType(position));
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, itemView.getLayoutResId());
        itemView.onBindView(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
