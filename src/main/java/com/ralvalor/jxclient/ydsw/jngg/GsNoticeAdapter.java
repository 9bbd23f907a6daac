/*
 * Adapts a list of JnggItem notices to rows of the dbgw_list_item layout, showing each item's
 * docalias as the title and fbsj as the time. Rows are recycled through a ViewHolder cached in the
 * row's tag. The list is held by reference, so the owning activity changes it in place and then
 * calls notifyDataSetChanged.
 */
package com.ralvalor.jxclient.ydsw.jngg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.jngg.bean.JnggItem;

import java.util.List;

public class GsNoticeAdapter extends BaseAdapter{
    private Context context;
    private List<JnggItem> datas;
    private  static final String GWLX_YJ = "2";
    private static final String GWLX_BJ="1";
    private static final String GWLX_SFYY = "1";

    public GsNoticeAdapter(Context cxt ,List<JnggItem> datas) {
        this.context = cxt;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows rather than failing.
        return (datas==null || datas.isEmpty()) ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view. Its child views are looked up
        // once and kept in the holder to avoid findViewById on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.dbgw_list_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.manage_left_image);
            holder.title = (TextView) convertView.findViewById(R.id.manage_title);
            holder.time = (TextView) convertView.findViewById(R.id.manage_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JnggItem item= datas.get(position);
        // A null entry keeps whatever text the recycled row last showed.
        if (item != null) {
            holder.title.setText(item.getDocalias());
            holder.time.setText(item.getFbsj());
        }
        return convertView;
    }

    private class ViewHolder{
        ImageView imageView;
        TextView title;
        TextView time;
    }
}
