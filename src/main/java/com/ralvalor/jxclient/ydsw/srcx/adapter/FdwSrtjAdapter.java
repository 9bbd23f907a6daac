/*
 * Binds a list of CityTax entries to rows of five text columns built from the
 * srcx_fdw_srcx_list_item layout, filled from the current-period getters such as getSe_now and
 * getRatio_now. Rows alternate between two view types by position parity, so a recycled view keeps
 * the stripe background it was inflated with. Each bind turns the xmmcTv text blue. It also
 * colours four figure columns from the code that getIncrease_rgbbq returns.
 */
package com.ralvalor.jxclient.ydsw.srcx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.srcx.bean.CityTax;
import com.ralvalor.jxclient.ydsw.srcx.bean.PublicValue;

import java.util.List;

public class FdwSrtjAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference as passed in; null is allowed and shows as an empty list.
	 */
	private List<CityTax> datas;
	public FdwSrtjAdapter(Context mContext, List<CityTax> datas) {
		this.mContext = mContext;
		this.datas = datas;
	}
	
	@Override
	public int getCount() {
		// Zero rows for a null list keeps getView and getItem from being called.
		if (datas == null) {
			return 0;
		}
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside the list throw from List.get.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values, 0 and 1, that getItemViewType returns.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position % 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.srcx_fdw_srcx_list_item, null);
			holder.xmmcTv = (TextView) convertView.findViewById(R.id.srcx_dwmc);
			holder.njhTv = (TextView) convertView.findViewById(R.id.srcx_njh);
			holder.sreTv = (TextView) convertView.findViewById(R.id.srcx_bywc);
			holder.btqTv = (TextView) convertView.findViewById(R.id.srcx_btq);
			holder.btqeTv = (TextView) convertView.findViewById(R.id.srcx_btq_e);
			// The stripe is set only at inflation, from the position then. Recycled rows keep that
			// background; views are only recycled for rows of the same parity (see
			// getItemViewType).
			if (position % 2 == 0) {
				holder.xmmcTv.setBackgroundColor(Color.parseColor("#fafafa"));
				holder.njhTv.setBackgroundColor(Color.parseColor("#fafafa"));
				holder.sreTv.setBackgroundColor(Color.parseColor("#fafafa"));
				holder.btqTv.setBackgroundColor(Color.parseColor("#fafafa"));
				holder.btqeTv.setBackgroundColor(Color.parseColor("#fafafa"));
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The entry is read before the null check; a null entry leaves a recycled view showing
		// another row's text and colours.
		CityTax o = datas.get(position);
		holder.xmmcTv.setTextColor(Color.parseColor("#3da2fa"));
		if (o != null) {
			// The codes "1" (green), "2" (red) and "3" (black) colour btqeTv, njhTv, sreTv and
			// btqTv. Any other code keeps the colours the view already had.
			if("1".equals(o.getIncrease_rgbbq())){
				holder.btqeTv.setTextColor(Color.parseColor("#02c41e"));
				holder.njhTv.setTextColor(Color.parseColor("#02c41e"));
				holder.sreTv.setTextColor(Color.parseColor("#02c41e"));
				holder.btqTv.setTextColor(Color.parseColor("#02c41e"));
			}else if("2".equals(o.getIncrease_rgbbq())){
				holder.btqeTv.setTextColor(Color.parseColor("#f7585a"));
				holder.njhTv.setTextColor(Color.parseColor("#f7585a"));
				holder.sreTv.setTextColor(Color.parseColor("#f7585a"));
				holder.btqTv.setTextColor(Color.parseColor("#f7585a"));
			}else if("3".equals(o.getIncrease_rgbbq())){
				holder.btqeTv.setTextColor(Color.parseColor("#000000"));
				holder.njhTv.setTextColor(Color.parseColor("#000000"));
				holder.sreTv.setTextColor(Color.parseColor("#000000"));
				holder.btqTv.setTextColor(Color.parseColor("#000000"));
			}
			holder.xmmcTv.setText(o.getSwjg());
			holder.njhTv.setText(o.getNjh()+"");
			holder.sreTv.setText(o.getSe_now()+"");
			// Only btqTv goes through PublicValue.changeDote; the other figures are turned into
			// text by appending to an empty string.
			holder.btqTv.setText(PublicValue.changeDote(o.getRatio_now()));
			holder.btqeTv.setText(o.getRatioE_now()+"");
		}
		return convertView;
	}

	class ViewHolder {
		TextView xmmcTv;
		TextView njhTv;
		TextView sreTv;
		TextView btqTv;
		TextView btqeTv;	
	}
}
