package com.ralvalor.jxclient.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The row view of a CommonAdapter or MultiAdapter, with the views found in it kept by id.
 */
public class ViewHolder {

    private final View convertView;
    private final int layoutResId;
    private final SparseArray<View> views = new SparseArray<View>();

    private ViewHolder(Context context, ViewGroup parent, int layoutResId) {
        this.layoutResId = layoutResId;
        convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        convertView.setTag(this);
    }

    /** The holder of a recycled row made from the same layout, or that of a new row. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutResId) {
        if (convertView != null && convertView.getTag() instanceof ViewHolder
                && ((ViewHolder) convertView.getTag()).layoutResId == layoutResId) {
            return (ViewHolder) convertView.getTag();
        }
        return new ViewHolder(context, parent, layoutResId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }
}
