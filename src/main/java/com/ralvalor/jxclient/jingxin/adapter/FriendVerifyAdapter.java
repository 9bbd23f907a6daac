/*
 * Shows friend verification requests, with each row giving a name, a round avatar, the request
 * text and either action buttons or a result label. getView inflates or reuses a row and hands it
 * to the private setData, which branches on the request's getIsMine and getState values. For
 * received requests (isMine 0) in state 0, the agree and refuse buttons each get a
 * FriendVerifyProcessRequestListener, built with true or false. States 1 and 2 replace the buttons
 * with a fixed label. Tapping the avatar goes to FriendVerifyPersonListener, and the public
 * setData replaces the whole list and asks the view to redraw.
 */
package com.ralvalor.jxclient.jingxin.adapter;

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
import com.ralvalor.jxclient.jingxin.activity.FriendVerifyListActivity;
import com.ralvalor.jxclient.jingxin.bean.FriendVerifyBean;
import com.ralvalor.jxclient.utils.GlideRoundTransform;

import java.util.ArrayList;

public class FriendVerifyAdapter extends BaseAdapter {

    FriendVerifyListActivity context;
    private ArrayList<FriendVerifyBean> datas = null;

    public FriendVerifyAdapter(FriendVerifyListActivity context, ArrayList<FriendVerifyBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Fills one reused row from a bean. Every visibility and text is set again on each call
     * because the holder may still carry the last item's values.
     */
    private void setData(ViewHolder holder, final FriendVerifyBean friendVerifyBean, int position) {

        if (friendVerifyBean != null) {
            // Both branches apply the same drawable, so the row's parity has no visible effect.
            if (position % 2 == 0) {
                holder.rl_item.setBackgroundResource(R.drawable.sessionlist_item);
            } else {
                holder.rl_item.setBackgroundResource(R.drawable.sessionlist_item);
            }
            holder.talkName.setText(friendVerifyBean.getTalkName());

            // The avatar URL is used as given, without a path prefix, and the default person
            // drawable covers both loading and failure.
            Glide.with(context)
                    .load(friendVerifyBean.getHeaderImgUrl())
                    .transform(new GlideRoundTransform(context, 16))
                    .placeholder(R.drawable.img_jx_person)
                    .error(R.drawable.img_jx_person)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.headerImgUrl);

            // The listener receives the bean and this adapter, so it can act on the tapped
            // request.
            holder.headerImgUrl.setOnClickListener(new FriendVerifyPersonListener(friendVerifyBean, this));

            holder.showContent.setText(friendVerifyBean.getShowContent());

            // Among received requests, a state other than 0, 1 or 2 changes neither layout's
            // visibility. A recycled row then keeps whatever the previous item set.
            if (friendVerifyBean.getFriendVerify().getIsMine() == 0) {
                if (friendVerifyBean.getFriendVerify().getState() == 0) {
                    holder.show_layout.setVisibility(View.GONE);
                    holder.but_layout.setVisibility(View.VISIBLE);
                    // The boolean marks the choice: true for agree, false for refuse. Both
                    // listeners share the same bean.
                    holder.agree.setOnClickListener(new FriendVerifyProcessRequestListener(friendVerifyBean, true, this));
                    holder.refuse.setOnClickListener(new FriendVerifyProcessRequestListener(friendVerifyBean, false, this));
                } else if (friendVerifyBean.getFriendVerify().getState() == 1) {
                    holder.show_layout.setVisibility(View.VISIBLE);
                    holder.but_layout.setVisibility(View.GONE);
                    // State 1 shows the agreed label and state 2 shows the refused label. In
                    // neither case are buttons offered.
                    holder.show.setText(R.string.agree);
                } else if (friendVerifyBean.getFriendVerify().getState() == 2) {
                    holder.show_layout.setVisibility(View.VISIBLE);
                    holder.but_layout.setVisibility(View.GONE);
                    holder.show.setText(R.string.refuse);
                }
            } else if (friendVerifyBean.getFriendVerify().getIsMine() == 1) {
                // With isMine 1, the content text set above is replaced by the agree_me or
                // refuse_me string and both layouts are hidden. Other states keep the content
                // text and also hide both layouts.
                holder.show_layout.setVisibility(View.GONE);
                holder.but_layout.setVisibility(View.GONE);
                if (friendVerifyBean.getFriendVerify().getState() == 1) {
					holder.showContent.setText(R.string.agree_me);
					holder.show_layout.setVisibility(View.GONE);
					holder.but_layout.setVisibility(View.GONE);
				} else if (friendVerifyBean.getFriendVerify().getState() == 2) {
					holder.showContent.setText(R.string.refuse_me);
					holder.show_layout.setVisibility(View.GONE);
					holder.but_layout.setVisibility(View.GONE);
				}
            }
            // Keeps the bound request on the holder alongside its views.
            holder.friendVerifyBean = friendVerifyBean;
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView, which dereferences the list, is not called.
        if (datas == null) {
            return 0;
        }

        return datas.size();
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
        // The bean is fetched before the row is inflated. A null bean leaves a recycled row's
        // contents untouched, because setData skips all work.
        final FriendVerifyBean friendVerifyBean = datas.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.jingxin_friend_verify_list_item, null);
            viewHolder = new ViewHolder();

            viewHolder.talkName = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.headerImgUrl = (ImageView) convertView
                    .findViewById(R.id.header_img);
            viewHolder.showContent = (TextView) convertView
                    .findViewById(R.id.tv_content);
            viewHolder.agree = (TextView) convertView
                    .findViewById(R.id.agree);
            viewHolder.refuse = (TextView) convertView
                    .findViewById(R.id.refuse);
            viewHolder.show = (TextView) convertView
                    .findViewById(R.id.show);
            viewHolder.show_layout = (RelativeLayout) convertView
                    .findViewById(R.id.show_layout);
            viewHolder.but_layout = (RelativeLayout) convertView
                    .findViewById(R.id.but_layout);
            viewHolder.rl_item = (RelativeLayout) convertView
                    .findViewById(R.id.rl_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Calls the private three-argument overload, not the public list-replacing one.
        setData(viewHolder, friendVerifyBean, position);

        return convertView;
    }

    /**
     * Swaps the backing list and triggers a redraw. Passing null empties the list through
     * getCount.
     */
    public void setData(ArrayList<FriendVerifyBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView talkName;
        ImageView headerImgUrl;
        TextView showContent;
        TextView agree;
        TextView refuse;
        TextView show;
        RelativeLayout show_layout;
        RelativeLayout but_layout;
        RelativeLayout rl_item;
        FriendVerifyBean friendVerifyBean;
    }

}
