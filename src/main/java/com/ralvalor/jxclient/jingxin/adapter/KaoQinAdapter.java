/*
 * Lists CheckBean records as rows with a title, content and a formatted creation time, inflating
 * or reusing each row with a KaoQinViewHolder stored as its tag. getView gets the bean for the
 * position and calls the private setData to fill the holder. The public setData(ArrayList) swaps
 * the backing list and redraws.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvalor.commonutils.DateUtil;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.kaoqin.KaoQinListActivity;

import java.util.ArrayList;
import java.util.Date;

import xdja.com.simcoperate.bean.check.CheckBean;

public class KaoQinAdapter extends BaseAdapter {

	private KaoQinListActivity context;
	private ArrayList<CheckBean> datas = null;

	public KaoQinAdapter(KaoQinListActivity context, ArrayList<CheckBean> datas) {
		this.context = context;
		this.datas = datas;
	}

	/**
	 * Sets the row background, title and content, then turns getCreateTime into a Date, read as
	 * epoch milliseconds, and formats it through DateUtil with false as the second argument. A
	 * null record leaves the recycled row unchanged, and a zero time is still formatted, as the
	 * epoch instant.
	 */
	private void setData(KaoQinViewHolder holder, CheckBean kaoQinMsgBean, final int position) {
		if (kaoQinMsgBean != null) {
			holder.rl_item.setBackgroundResource(R.drawable.sessionlist_item);

			holder.talkName.setText(kaoQinMsgBean.getTitle());
			holder.showContent.setText(kaoQinMsgBean.getContent());
			holder.showTime.setText(DateUtil.getTimestampString(new Date(kaoQinMsgBean.getCreateTime()),false));
			// The holder records which record it now shows.
			holder.kaoQinMsgBean = kaoQinMsgBean;
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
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
		// The position doubles as the id, so ids shift when the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final CheckBean bean = datas.get(position);
		KaoQinViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jingxin_kaoqin_list_item, null);
			holder = new KaoQinViewHolder();
			holder.talkName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.headerImgUrl = (ImageView) convertView.findViewById(R.id.header_img);
			holder.showContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.showTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);

			convertView.setTag(holder);
		} else {
			holder = (KaoQinViewHolder) convertView.getTag();
		}
		setData(holder, bean, position);
		return convertView;
	}

	/**
	 * Replaces the list by reference and calls notifyDataSetChanged so the visible rows rebind.
	 */
	public void setData(ArrayList<CheckBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

}
