/*
 * Shows subscribed columns in an ExpandableListView. Each group is a name from groupList, and its
 * children are the ColumnBean list at the same index in childList, so the two lists must stay
 * aligned by position. Child rows use the same layout, image loading and two actions as the search
 * result rows. A tap on a row opens ColumnInfoActivity with the bean, and a tap on its button
 * sends the bean to the caller's Handler. Group rows show only their name.
 */
package com.ralvalor.jxclient.jingxun.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.FlowLayout;
import com.ralvalor.jxclient.jingxun.activity.ColumnInfoActivity;
import com.ralvalor.jxclient.jingxun.bean.ColumnBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 已订阅相关扩展栏信息
 */
public class TakeColumnExpAdapter extends BaseExpandableListAdapter {

    /**
     * Group names, indexed by group position.
     */
    private ArrayList<String> groupList;
    /**
     * Entry i holds the columns of group i and may be null for a group with no columns.
     */
    private ArrayList<List<ColumnBean>> childList;
    private Context mContext;

    private Handler handler;

    private LayoutInflater mInflater;

    public TakeColumnExpAdapter(ArrayList<String> groupList,
                                ArrayList<List<ColumnBean>> childList, Context mContext, Handler handler) {
        this.groupList = groupList;
        this.childList = childList;
        this.mContext = mContext;
        this.handler = handler;
        mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Positions are used as given; getChildrenCount bounds them for the list.
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final  ChildViewHolder holder;

        // A new child row inflates the column item layout and caches its views; a recycled row
        // reuses the ChildViewHolder from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.jingxun_column_list_item, null);

            holder = new ChildViewHolder();
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.column_item_layout);
            holder.columnName = (TextView) convertView.findViewById(R.id.column_name_tv);
            holder.imageView = (ImageView) convertView.findViewById(R.id.column_head_imgview);
            holder.task = (TextView) convertView.findViewById(R.id.column_task_tv);
            holder.taskbtn = (Button) convertView.findViewById(R.id.column_task_btn);
            convertView.setTag(holder);
        } else {
            holder=(ChildViewHolder) convertView.getTag();
        }

        // Fetched through getChild, so this is childList[groupPosition][childPosition].
        final ColumnBean columnBean = (ColumnBean) getChild(groupPosition,childPosition);
        holder.columnName.setText(columnBean.getName());
        Glide.with(mContext).load(columnBean.getImgUrl())
                .placeholder(R.drawable.img_column_list_head)
                .error(R.drawable.img_column_list_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);

        // Child rows are recycled across groups and beans, so both visibilities are set in each
        // branch. Example: takeFlag false hides the task text and shows the button.
        if(columnBean.isTakeFlag()){
            holder.task.setVisibility(View.VISIBLE);
            holder.taskbtn.setVisibility(View.GONE);
        }else{
            holder.task.setVisibility(View.GONE);
            holder.taskbtn.setVisibility(View.VISIBLE);
        }

        // The bean is also put on the row's tag, while the listener below uses the captured final
        // reference.
        holder.layout.setTag(columnBean);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bd = new Bundle();
                bd.putSerializable("column_bean",columnBean);
                Intent intent = new Intent(mContext, ColumnInfoActivity.class);
                bd.putBoolean("flag",true);
                intent.putExtras(bd);
                mContext.startActivity(intent);
            }
        });

        holder.taskbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean travels as obj to the handler from the constructor, which runs it on
                // that handler's looper thread.
                Message message = handler.obtainMessage();
                message.obj = columnBean;
                handler.sendMessage(message);
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A null child list counts as zero children. Example: childList [[a, b], null] gives 2 for
        // group 0 and 0 for group 1.
        if (childList.get(groupPosition) == null) {
            return 0;
        }

        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as no groups.
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // The group layout is inflated only for a new view; the holder keeps its name TextView
            // for reuse.
            convertView = mInflater.inflate(R.layout.jingxun_column_list_group, null);
            holder = new ViewHolder();
            holder.categoryName = (TextView) convertView.findViewById(R.id.group_name_tv);
            holder.childListView = (FlowLayout) convertView.findViewById(R.id.child_list);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.categoryName.setText(groupList.get(groupPosition));

        // A clickable group view consumes its own taps, so they don't reach the list's item click
        // handling, which expands and collapses groups.
        convertView.setClickable(true);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable, which lets the list deliver child click events.
        return true;
    }

    class ViewHolder{
        TextView categoryName;
        FlowLayout childListView ;
    }

    class ChildViewHolder{
        RelativeLayout layout;
        TextView columnName;
        ImageView imageView;
        TextView task;
        Button taskbtn;
    }
}
