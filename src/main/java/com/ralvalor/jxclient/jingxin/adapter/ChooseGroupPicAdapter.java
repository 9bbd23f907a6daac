package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.bean.ImageGroupBean;

import java.io.File;
import java.util.List;

/**
 * The folder list of the picture and video choosers: each folder with its cover (first item),
 * its name, the number of items when showCount is set, and a mark on the folder shown now.
 */
public class ChooseGroupPicAdapter extends BaseAdapter {

    private Context mContext;
    private List<ImageGroupBean> groups;
    private boolean showCount;
    private int currentSelected;

    public ChooseGroupPicAdapter(Context context, List<ImageGroupBean> groups, boolean showCount) {
        this.mContext = context;
        this.groups = groups;
        this.showCount = showCount;
    }

    public int getCurrentSelected() {
        return currentSelected;
    }

    public void setCurrentSelected(int currentSelected) {
        this.currentSelected = currentSelected;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_group_pic_item, parent, false);
        }
        ImageGroupBean group = groups.get(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.img_pic);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView count = (TextView) convertView.findViewById(R.id.tv_num);
        RadioButton current = (RadioButton) convertView.findViewById(R.id.radioBtn);
        name.setText(group.getFolderName());
        count.setVisibility(showCount ? View.VISIBLE : View.GONE);
        count.setText(String.valueOf(group.getImageCounts()));
        current.setChecked(position == currentSelected);
        if (group.getTopImagePath() != null) {
            Glide.with(mContext).load(Uri.fromFile(new File(group.getTopImagePath()))).asBitmap()
                    .placeholder(R.drawable.img_pic_default).error(R.drawable.img_pic_default).into(cover);
        }
        return convertView;
    }
}
