/*
 * Binds to-do document items to rows of dbgw_list_item_layout. getView inflates a row once, keeps
 * its image and two text views in a ViewHolder set as the view tag, and reuses them when it is
 * handed a recycled view. Each row shows the title and arrival time, an icon chosen by bllx, and a
 * bold title while sfyy is not "1".
 */
package com.ralvalor.jxclient.ydsw.dbgw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.dbgw.bean.DbgzlbItemBean;

import java.util.List;

/**
 * 待办列表数据适配器
 *
 */
public class DbgwAdapter extends BaseAdapter {

    private List<DbgzlbItemBean> datas;
    private final static String GWLX_YJ = "2";//文件类型为阅件
    private final static String GWLX_BJ = "1";//文件类型为办件
    /**
     * Shares the value "1" with GWLX_BJ but is compared against sfyy, not bllx.
     */
    private final static String GWLX_SFYY = "1";//文件是否已阅
    private Context context;

    public DbgwAdapter(Context context, List<DbgzlbItemBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return datas != null && !datas.isEmpty() ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dbgw_list_item_layout, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.dbgw_list_item_img);
            holder.title = (TextView) convertView.findViewById(R.id.dbgw_list_item_title);
            holder.time = (TextView) convertView.findViewById(R.id.dbgw_list_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DbgzlbItemBean bean = datas.get(position);
        if (null != bean) {
            holder.title.setText(bean.getDocalias());
            // A bllx other than "1" or "2" leaves the image unchanged, so a recycled row keeps its
            // previous icon.
            if (GWLX_BJ.equals(bean.getBllx())) {//办件
                holder.imageView.setImageResource(R.drawable.dbgw_img_bj);
            } else if (GWLX_YJ.equals(bean.getBllx())) {//阅件
                holder.imageView.setImageResource(R.drawable.dbgw_img_yj);
            }
            // Null or any value other than "1" counts as unread and shows a bold title.
            if (GWLX_SFYY.equals(bean.getSfyy())) {//文件已阅
                holder.title.getPaint().setFakeBoldText(false);
            } else {
                holder.title.getPaint().setFakeBoldText(true);
            }
            holder.time.setText(bean.getDdsj());
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView imageView;
        public TextView title;
        public TextView time;
    }
}
