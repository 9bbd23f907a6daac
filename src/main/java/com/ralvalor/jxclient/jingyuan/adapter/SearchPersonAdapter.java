package com.ralvalor.jxclient.jingyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.jxclient.R;

import java.util.List;

/**
 * Local search results: head image, name, mobile and department, and the mark of those who use
 * the app (jxstate 1).
 */
public class SearchPersonAdapter extends BaseAdapter {
    private final List<PersonBean> list;
    private final Context context;

    public SearchPersonAdapter(List<PersonBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchPersonViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jingyuan_person_item, parent, false);
            convertView.findViewById(R.id.person_word_layout).setVisibility(View.GONE);
            convertView.findViewById(R.id.person_check).setVisibility(View.GONE);
            holder = new SearchPersonViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.person_img);
            holder.name = (TextView) convertView.findViewById(R.id.person_name);
            holder.mobile = (TextView) convertView.findViewById(R.id.person_mobile);
            holder.dept = (TextView) convertView.findViewById(R.id.person_dept);
            holder.jx_flag_img = (ImageView) convertView.findViewById(R.id.person_jx_flag);
            convertView.setTag(holder);
        } else {
            holder = (SearchPersonViewHolder) convertView.getTag();
        }
        PersonBean bean = list.get(position);
        holder.name.setText(bean.getName());
        holder.mobile.setText(bean.getMobile());
        holder.dept.setText(bean.getDeptName());
        holder.jx_flag_img.setVisibility("1".equals(bean.getJxstate()) ? View.VISIBLE : View.GONE);
        CylxrAdapter.showHead(holder.img, bean);
        return convertView;
    }
}
