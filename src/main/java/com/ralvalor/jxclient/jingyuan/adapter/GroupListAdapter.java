package com.ralvalor.jxclient.jingyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvalor.groupoperate.bean.GroupInfoBean;
import com.ralvalor.jxclient.R;

import java.util.List;

/**
 * The user's chat groups: each group's name with its member count.
 */
public class GroupListAdapter extends BaseAdapter {
    private final Context context;
    private final List<GroupInfoBean> groups;

    public GroupListAdapter(Context context, List<GroupInfoBean> groups) {
        this.context = context;
        this.groups = groups;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.jingyuan_group_item, parent, false);
        }
        GroupInfoBean group = groups.get(position);
        ((TextView) convertView.findViewById(R.id.group_item_name)).setText(group.getGroupName() + "(" + group.getGroupNum() + ")");
        return convertView;
    }
}
