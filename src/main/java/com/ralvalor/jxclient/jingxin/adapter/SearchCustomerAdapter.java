package com.ralvalor.jxclient.jingxin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.jxclient.R;
import com.ralvalor.commonutils.DateUtil;
import com.ralvalor.jxclient.jingxin.bean.TalkBean;
import com.ralvalor.jxclient.jingxin.manage.NewMsgArrivedNotice;

import java.util.Date;
import java.util.List;

import xdja.com.simcoperate.bean.TalkListBean;
import xdja.com.simcoperate.bean.TalkMessageBean;

/**
 * The customer-service conversations found by a search: the WeChat user's head image and
 * nickname, the last message and its time, the unread count; a tap opens the conversation.
 */
public class SearchCustomerAdapter extends BaseAdapter {

    Activity mContext;
    private List<TalkBean> datas;

    public SearchCustomerAdapter(Activity context, List<TalkBean> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchCustomerViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.customer_service_list_item, parent, false);
            holder = new SearchCustomerViewHolder();
            holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.headerImgUrl = (ImageView) convertView.findViewById(R.id.header_img);
            holder.talkName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.showContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_unread_count = (TextView) convertView.findViewById(R.id.tv_unread_count);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.msgState = (ImageView) convertView.findViewById(R.id.msg_state_img);
            convertView.setTag(holder);
        } else {
            holder = (SearchCustomerViewHolder) convertView.getTag();
        }
        TalkBean bean = datas.get(position);
        holder.customerBean = bean;
        bind(holder, bean);
        holder.rl_item.setOnClickListener(new SearchCustomerClickListener(bean, this));
        return convertView;
    }

    /** Fills a row; the status line is left to the lists that know the session's state. */
    protected void bind(SearchCustomerViewHolder holder, TalkBean bean) {
        TalkListBean talk = bean.getTalkListBean();
        holder.talkName.setText(bean.getTalkName());
        String[] head = bean.getHeaderImgUrl();
        Glide.with(mContext).load(head != null && head.length > 0 ? head[0] : null)
                .placeholder(R.drawable.img_jx_person).error(R.drawable.img_jx_person)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.headerImgUrl);
        Object last = talk.getTalkShowContent();
        holder.showContent.setText(last instanceof TalkMessageBean
                ? NewMsgArrivedNotice.getSummary(mContext, (TalkMessageBean) last) : "");
        holder.tvTime.setText(talk.getTime() > 0 ? DateUtil.getTimestampString(new Date(talk.getTime()), false) : "");
        TalkListAdapter.showUnread(holder.tv_unread_count, talk.getNotReadCount() + talk.getNotReceiveCount());
        holder.tvStatus.setVisibility(View.GONE);
    }
}
