/*
 * Shows a list of SpyjBean entries as rows, filling four text fields per row from spr, yj, spsm
 * and sprq. The list can be replaced through setAdvicesList, which does not notify the view, so
 * the caller calls notifyDataSetChanged afterwards for the rows to redraw. Rows are recycled
 * through a ViewHolder kept as the view's tag.
 */
package com.ralvalor.jxclient.ydsw.dbgw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.dbgw.bean.SpyjBean;

import java.util.List;

public class LdpsAdviceAdapter extends BaseAdapter {

	private List<SpyjBean> advicesList = null;
	private Context context;

	public LdpsAdviceAdapter(Context context, List<SpyjBean> advicesList) {
		this.advicesList = advicesList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, and an empty list gives zero through size.
		if (advicesList == null)
			return 0;
		return advicesList.size();
	}

	@Override
	public Object getItem(int position) {
		return advicesList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The holder is created only when a view is inflated; a recycled view brings its holder
		// back through getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dbgw_ldps_list_item_advice, null);
			holder = new ViewHolder();
			holder.dbgw_ldps_name = (TextView) convertView
					.findViewById(R.id.dbgw_ldps_name);
			holder.ldps_clyj = (TextView) convertView
					.findViewById(R.id.ldps_clyj);
			holder.ldps_spsm = (TextView) convertView
					.findViewById(R.id.ldps_spsm);
			holder.ldps_clyj_time = (TextView) convertView
					.findViewById(R.id.ldps_clyj_time);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All four fields are set on every bind, so a recycled row never keeps text from an
		// earlier item.
		SpyjBean spyjBean = advicesList.get(position);
		holder.dbgw_ldps_name.setText(spyjBean.getSpr());
		holder.ldps_clyj.setText(spyjBean.getYj());
		holder.ldps_spsm.setText(spyjBean.getSpsm());
		holder.ldps_clyj_time.setText(spyjBean.getSprq());
		return convertView;
	}

	/**
	 * Swaps the held reference only; the view redraws after the caller calls notifyDataSetChanged.
	 */
	public void setAdvicesList(List<SpyjBean> advicesList) {
		this.advicesList = advicesList;
	}

	private class ViewHolder {
		TextView dbgw_ldps_name;
		TextView ldps_clyj;
		TextView ldps_spsm;
		TextView ldps_clyj_time;
	}

}
