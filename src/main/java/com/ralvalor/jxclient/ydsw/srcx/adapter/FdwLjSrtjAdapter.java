/*
 * Binds a list of CityTax entries to rows of eight text columns built from the
 * srcx_fdw_ljcx_list_item layout, filled mainly from the cumulative getters. getItemViewType
 * splits rows by position parity, so each recycled view keeps the stripe background it was
 * inflated with. On each bind the xmmcTv text turns blue. Four figure columns take green, red or
 * black from the code that getIncrease_rgblj returns. ViewHolder caches the eight TextViews in the
 * row's tag so that findViewById runs only at inflation.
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

public class FdwLjSrtjAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Kept by reference as passed in; null is allowed and shows as an empty list.
	 */
	private List<CityTax> datas;

	public FdwLjSrtjAdapter(Context mContext, List<CityTax> datas) {
		this.mContext = mContext;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// Reporting zero rows for a null list means getView and getItem are never asked for a
		// position.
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
		// Must cover the values 0 and 1 that getItemViewType returns, or the list would recycle
		// rows across stripe types.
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
					R.layout.srcx_fdw_ljcx_list_item, null);
			holder.xmmcTv = (TextView) convertView.findViewById(R.id.srcx_dwmc);
			holder.njhTv = (TextView) convertView.findViewById(R.id.srcx_njh);
			holder.sreTv = (TextView) convertView.findViewById(R.id.srcx_ljwc);
			holder.wnjhTv = (TextView) convertView.findViewById(R.id.srcx_wnjh);
			holder.btqTv = (TextView) convertView.findViewById(R.id.srcx_btq);
			holder.btqeTv = (TextView) convertView.findViewById(R.id.srcx_btq_e);
			holder.zfpmTv = (TextView) convertView.findViewById(R.id.srcx_zfpm);
			holder.zlpmTv = (TextView) convertView.findViewById(R.id.srcx_zlpm);
			// The stripe is chosen only when a row is inflated, from its position at that time. A
			// recycled view keeps the background it got then; views are only recycled for rows of
			// the same parity (see getItemViewType).
			if (position % 2 == 0) {
				holder.xmmcTv.setBackgroundColor(Color.parseColor("#fafafa"));
				holder.njhTv.setBackgroundColor(Color.parseColor("#fafafa"));
				holder.sreTv.setBackgroundColor(Color.parseColor("#fafafa"));
				holder.wnjhTv.setBackgroundColor(Color.parseColor("#fafafa"));
				holder.btqTv.setBackgroundColor(Color.parseColor("#fafafa"));
				holder.btqeTv.setBackgroundColor(Color.parseColor("#fafafa"));
				holder.zfpmTv.setBackgroundColor(Color.parseColor("#fafafa"));
				holder.zlpmTv.setBackgroundColor(Color.parseColor("#fafafa"));
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Set on every bind, so the name column is blue on both stripe types.
		holder.xmmcTv.setTextColor(Color.parseColor("#3da2fa"));
		CityTax o = datas.get(position);
		// A null entry leaves the view untouched, so a recycled view keeps the previous row's text
		// and colours.
		if (o != null) {
			// Only the codes "1", "2" and "3" set the colours of sreTv, wnjhTv, zfpmTv and btqTv.
			// Any other code, or null, leaves whatever colours the view last had, which on a
			// reused view belong to another row.
			if("1".equals(o.getIncrease_rgblj())){
				holder.sreTv.setTextColor(Color.parseColor("#02c41e"));//绿色
				holder.wnjhTv.setTextColor(Color.parseColor("#02c41e"));
				holder.zfpmTv.setTextColor(Color.parseColor("#02c41e"));
				holder.btqTv.setTextColor(Color.parseColor("#02c41e"));
			}else if("2".equals(o.getIncrease_rgblj())){
				holder.sreTv.setTextColor(Color.parseColor("#f7585a"));//红色
				holder.wnjhTv.setTextColor(Color.parseColor("#f7585a"));
				holder.zfpmTv.setTextColor(Color.parseColor("#f7585a"));
				holder.btqTv.setTextColor(Color.parseColor("#f7585a"));
			}else if("3".equals(o.getIncrease_rgblj())){
				holder.sreTv.setTextColor(Color.parseColor("#000000"));//无
				holder.wnjhTv.setTextColor(Color.parseColor("#000000"));
				holder.zfpmTv.setTextColor(Color.parseColor("#000000"));
				holder.btqTv.setTextColor(Color.parseColor("#000000"));
			}
			holder.xmmcTv.setText(o.getSwjg());
			holder.njhTv.setText(o.getNjh()+"");
			holder.sreTv.setText(o.getSe_sum()+"");
			holder.wnjhTv.setText(o.getRatio_njh()+"");
			// Only btqTv is formatted through PublicValue.changeDote; the other numbers become
			// text by appending to an empty string.
			holder.btqTv.setText(PublicValue.changeDote(o.getRatio_sum()));
			holder.btqeTv.setText(o.getRatioE_sum()+"");
			holder.zfpmTv.setText(o.getIncrease_rank());
			holder.zlpmTv.setText(o.getTotal_rank()+"");
		}
		return convertView;
	}

	class ViewHolder {
		TextView xmmcTv;//公司名称
		TextView njhTv;//年计划
		TextView sreTv;//累计实际完成
		TextView wnjhTv;//完成计划率（%）
		TextView btqTv;//比同期（%）
		TextView btqeTv;//比同期额（%）	
		TextView zfpmTv;//增幅排名
		TextView zlpmTv;//总量排名
	}
}
