package com.ralvalor.jxclient.appcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.appcenter.bean.AppTypeBean;

import java.util.List;

/**
 * 类描述：应用分类列表adapter：logo, name, number of apps and description of each category.
 */
public class AppSortAdapter extends BaseAdapter {
    private Context context;
    private List<AppTypeBean> typeList;

    public AppSortAdapter(Context context, List<AppTypeBean> typeList) {
        this.context = context;
        this.typeList = typeList;
    }

    @Override
    public int getCount() {
        return typeList.size();
    }

    @Override
    public Object getItem(int i) {
        return typeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.appcenter_sort_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) view.findViewById(R.id.app_img);
            holder.name = (TextView) view.findViewById(R.id.app_name);
            holder.count = (TextView) view.findViewById(R.id.app_size);
            holder.description = (TextView) view.findViewById(R.id.app_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AppTypeBean type = typeList.get(i);
        holder.name.setText(type.getTypeName());
        holder.count.setText(context.getString(R.string.app_sort_count, TextUtils.isEmpty(type.getAppCount()) ? "0" : type.getAppCount()));
        holder.description.setText(type.getTypeDescription());
        if (TextUtils.isEmpty(type.getTypeLogoFilePath())) {
            holder.img.setImageResource(R.drawable.appcenter_img_default);
        } else {
            Glide.with(context).load(type.getTypeLogoFilePath())
                    .placeholder(R.drawable.appcenter_img_default)
                    .error(R.drawable.appcenter_img_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.img);
        }
        return view;
    }

    class ViewHolder {
        ImageView img;
        TextView name, count, description;
    }
}
