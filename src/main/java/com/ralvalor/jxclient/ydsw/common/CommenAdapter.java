package com.ralvalor.jxclient.ydsw.common;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters of the tax modules: holds the context and the rows; a subclass
 * builds the row views.
 */
public abstract class CommenAdapter extends BaseAdapter {

    protected Context mcontext;
    protected List<Object> datas;

    @SuppressWarnings("unchecked")
    public CommenAdapter(Context context, List<?> datas) {
        this.mcontext = context;
        this.datas = (List<Object>) datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
