/*
 * Lists the columns found by a search, one row per ColumnBean, and passes each row's two actions
 * outward. A tap on the row opens ColumnInfoActivity with the bean in the extras. A tap on the
 * row's button posts the bean in a Message to the Handler given to the constructor, which decides
 * what to do with it. Each bean's takeFlag picks which of the task text and the button is shown.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxun.activity.ColumnInfoActivity;
import com.ralvalor.jxclient.jingxun.bean.ColumnBean;

import java.util.List;

/**
 * 智慧安全导航搜索到的扩展栏相关信息列表
 */
public class SearchColumnAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ColumnBean> list;
    private Context mContext = null;

    private Handler handler;


    public SearchColumnAdapter(List<ColumnBean> list, Context mContext, Handler handler) {
        super();
        this.list = list;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.handler = handler;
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
        ViewHolder holder;

        // Views are inflated and looked up only for a new row; every later bind reuses them
        // through the ViewHolder stored in the tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.jingxun_column_list_item, null);
            holder.layout = (RelativeLayout)convertView.findViewById(R.id.column_item_layout);
            holder.columnName = (TextView)convertView.findViewById(R.id.column_name_tv);
            holder.imageView = (ImageView)convertView.findViewById(R.id.column_head_imgview);
            holder.task = (TextView)convertView.findViewById(R.id.column_task_tv);
            holder.taskbtn = (Button)convertView.findViewById(R.id.column_task_btn);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }

        final ColumnBean columnBean = list.get(position);
        holder.columnName.setText(columnBean.getName());
        // Glide shows img_column_list_head while the image loads and also when the load fails, and
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
        Glide.with(mContext).load(columnBean.getImgUrl())
                .placeholder(R.drawable.img_column_list_head)
                .error(R.drawable.img_column_list_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);

        // Each branch sets both visibilities because a recycled row may still carry the state of
        // the bean it showed before. Example: a subscribed bean (takeFlag true) shows the task
        // text and hides the button.
        if(columnBean.isTakeFlag()){
            holder.task.setVisibility(View.VISIBLE);
            holder.taskbtn.setVisibility(View.GONE);
        }else{
            holder.task.setVisibility(View.GONE);
            holder.taskbtn.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind, so a recycled row acts on its current bean, which
        // the final local captures.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bd = new Bundle();
                // The bean goes in as a Serializable under "column_bean", and "flag" is always
                // true on this path.
                bd.putSerializable("column_bean",columnBean);
                Intent intent = new Intent(mContext,ColumnInfoActivity.class);
                bd.putBoolean("flag",true);
                intent.putExtras(bd);
                mContext.startActivity(intent);
            }
        });

        holder.taskbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // obtainMessage takes a pooled Message already targeted at this handler; the
                // column is passed only in obj, and what is left at 0.
                Message message = handler.obtainMessage();
                message.obj = columnBean;
                handler.sendMessage(message);
            }
        });

        return convertView;
    }

    class ViewHolder{
        RelativeLayout layout;
        TextView columnName;
        ImageView imageView;
        TextView task;
        Button taskbtn;
        TextView number;
    }
}
