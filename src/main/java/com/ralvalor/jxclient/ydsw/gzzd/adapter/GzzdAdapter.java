package com.ralvalor.jxclient.ydsw.gzzd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.gzzd.bean.GzzdInfo;

import java.util.List;

/**
 * Rows of the regulations list, each the name of one regulation; the row's holder keeps the
 * regulation it shows.
 */
public class GzzdAdapter extends BaseAdapter {

    private final Context context;
    private final List<GzzdInfo> infos;

    public GzzdAdapter(Context context, List<GzzdInfo> infos) {
        this.context = context;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gzzd_list_item, null);
            holder = new ViewHolder();
            holder.rl_item = (LinearLayout) convertView.findViewById(R.id.rl_item);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.gzzdInfo = infos.get(position);
        holder.tvName.setText(holder.gzzdInfo.getName());
        return convertView;
    }

    /**
     * Holds one row's container and title views, plus the GzzdInfo bound to that row.
     */
    static class ViewHolder {
        public LinearLayout rl_item;
        public TextView tvName;

        public GzzdInfo gzzdInfo;
    }
}
