package com.ralvalor.jxclient.ydsw.push.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.push.bean.PushMsgBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the cached tax push messages on the lock screen: the text, its sender and time.
 */
public class PushMsgListAdapter extends BaseAdapter {

    private final List<PushMsgBean> msgs;
    private final Context context;

    public PushMsgListAdapter(List<PushMsgBean> msgs, Context context) {
        this.msgs = msgs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return msgs.size();
    }

    @Override
    public Object getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dbgw_list_item, null);
            convertView.findViewById(R.id.manage_left_image).setVisibility(View.GONE);
        }
        PushMsgBean msg = msgs.get(position);
        ((TextView) convertView.findViewById(R.id.manage_title)).setText(msg.getContent() + "  " + msg.getFromuser());
        ((TextView) convertView.findViewById(R.id.manage_time)).setText(
                new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(msg.getTime())));
        return convertView;
    }
}
