/*
 * Binds ResyhsnSrjcxx rows to list items for the fragment's tabs. The type field picks what the
 * two lower text views show: type 1 shows the two ranking amounts, and any other type shows the
 * legal representative and the tax officer. Each item view is tagged with a ViewHolder, which
 * getView reuses on recycling and which keeps the last bound bean for click handling.
 */
package com.ralvalor.jxclient.ydsw.yhscx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.yhscx.bean.ResyhsnSrjcxx;

import java.util.ArrayList;

public class YhcxAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ResyhsnSrjcxx> datas = null;

	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	private int textSize = 0;

	public YhcxAdapter(Context context, ArrayList<ResyhsnSrjcxx> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}

	public class ViewHolder {
		TextView titleText;
		TextView conText;
		TextView timeText;
		TextView typeText;
		/**
		 * Set at the end of each bind, so a click handler can read the row's bean from the view
		 * tag.
		 */
		public ResyhsnSrjcxx ssgl;
	}

	@Override
	public int getCount() {
		// Returns 0 until a non-null list is set, so an empty or unset adapter shows no rows.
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
		ResyhsnSrjcxx mu = (ResyhsnSrjcxx) getItem(position);
		ViewHolder vHold = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.srcx_yhcx_list_view_item, null);

			vHold = new ViewHolder();
			vHold.titleText = (TextView) convertView
					.findViewById(R.id.manage_title);
			vHold.conText = (TextView) convertView
					.findViewById(R.id.manage_context);
			vHold.timeText = (TextView) convertView
					.findViewById(R.id.manage_time);
			vHold.typeText = (TextView) convertView
					.findViewById(R.id.manage_type);
			convertView.setTag(vHold);
		} else {
			vHold = (ViewHolder) convertView.getTag();
		}
		// A recycled view is rebound in full, so its text never carries over from the previous
		// row, except when the bean is null.
		setData(vHold, mu, position);

		return convertView;
	}

	private void setData(ViewHolder vH, ResyhsnSrjcxx ssgl, int position) {
		// A null bean returns early, leaving the recycled view's old text and ssgl in place.
		if (ssgl == null) {
			return;
		}

		vH.titleText.setText(ssgl.getNsrmc() != null ? ssgl.getNsrmc() : "");
		vH.conText.setText(ssgl.getNsrsbh() != null ? ssgl.getNsrsbh() : "");

		if (type == 1) {
			// In type 1, nsrztmc and zzsnsrlx hold the monthly and yearly amounts that the
			// fragment copies in from ResPhb.
			vH.timeText.setText("本月税额：" + (ssgl.getNsrztmc() != null ? ssgl.getNsrztmc() : ""));
			vH.typeText.setText("年度累计：" + (ssgl.getZzsnsrlx() != null ? ssgl.getZzsnsrlx() : ""));
		} else {
			// Names longer than 8 characters are cut. A 10-character name shows its first 8
			// characters followed by "...".
			if (ssgl.getFddbrxm() != null && ssgl.getFddbrxm().length() > 8) {
				vH.timeText.setText("法人：" + ssgl.getFddbrxm().substring(0, 8)  + "...");
			} else {
				vH.timeText.setText("法人：" + (ssgl.getFddbrxm() != null ? ssgl.getFddbrxm() : ""));
			}

			vH.typeText.setText("税管员：" + (ssgl.getSwryxm() != null ? ssgl.getSwryxm() : ""));
		}

		vH.ssgl = ssgl;
	}

	/**
	 * Keeps the caller's list itself, so later appends by setDataLoadMore go into that same list.
	 */
	public void setData(ArrayList<ResyhsnSrjcxx> data) {
		this.datas = data;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list, so a non-null list must already be set.
	 */
	public void setDataLoadMore(ArrayList<ResyhsnSrjcxx> data) {
		datas.addAll(data);
		notifyDataSetChanged();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
}
