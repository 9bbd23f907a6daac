/*
 * Binds StorageTax rows into a four-column list item: name, amount, year-on-year ratio and ratio
 * amount. Inflated rows are reused through a ViewHolder kept in the view's tag. Each bind resets
 * the stripe and the name colour, then takes the current or cumulative values according to the
 * type given to the constructor. The ratio text goes through PublicValue.changeDote, while the
 * amounts are shown by string concatenation.
 */
package com.ralvalor.jxclient.ydsw.srcx.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.srcx.bean.PublicValue;
import com.ralvalor.jxclient.ydsw.srcx.bean.StorageTax;

import java.util.List;

/**
 * Income rows from StorageTax. Type 1 shows the _now fields; any other type shows the _sum fields.
 */
public class SrtjAdapter extends BaseAdapter {

	private Context mContext;
	private List<StorageTax> datas;
	/**
	 * Fixed for the adapter's lifetime. Only the value 1 is tested; every other value selects the
	 * cumulative branch.
	 */
	private int type ;
	
	public SrtjAdapter(Context mContext, List<StorageTax> datas, int type) {
		this.mContext = mContext;
		this.datas = datas;
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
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
		// The position doubles as the id, so ids do not follow a row when the list changes.
		return position;
	}

	/**
	 * No getViewTypeCount override is given here, so any row view may be recycled for any
	 * position. That is why the background and the name colour are set again on every bind.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.srcx_list_item, null);
			holder.xmmcTv = (TextView) convertView.findViewById(R.id.srcx_xmmc);
			holder.sreTv = (TextView) convertView.findViewById(R.id.srcx_sre);
			holder.btqTv = (TextView) convertView.findViewById(R.id.srcx_btq);
			holder.btqeTv = (TextView) convertView.findViewById(R.id.srcx_btq_e);
			// The layout's own name colours are captured once, at inflation, so that the else
			// branch below can restore them on a recycled view that an earlier level "1" row
			// turned blue.
			holder.xmmcColor = holder.xmmcTv.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The stripe is set on every bind, from the current position.
		int bg = position % 2 == 0 ? Color.parseColor("#fafafa") : Color.TRANSPARENT;
		holder.xmmcTv.setBackgroundColor(bg);
		holder.sreTv.setBackgroundColor(bg);
		holder.btqTv.setBackgroundColor(bg);
		holder.btqeTv.setBackgroundColor(bg);
		// For a null entry only the backgrounds are refreshed. The texts and text colours stay as
		// the recycled view last showed them.
		StorageTax o = datas.get(position);
		if (o != null) {
			// Only level "1" rows turn the name blue. Other levels get the layout's colour back.
			if("1".equals(o.getLevel())){
				holder.xmmcTv.setTextColor(Color.parseColor("#3da2fa"));
			} else {
				holder.xmmcTv.setTextColor(holder.xmmcColor);
			}
			// Both branches set all three coloured columns and all four texts, so nothing from a
			// previous non-null row survives.
			if(type == 1){
				// Ratio_now_isPlus "2" is green; anything else, including null, is red.
				if("2".equals(o.getRatio_now_isPlus())){
					holder.btqTv.setTextColor(Color.parseColor("#02c41e"));
					holder.sreTv.setTextColor(Color.parseColor("#02c41e"));
					holder.btqeTv.setTextColor(Color.parseColor("#02c41e"));
				}else{
					holder.btqTv.setTextColor(Color.parseColor("#f7585a"));
					holder.sreTv.setTextColor(Color.parseColor("#f7585a"));
					holder.btqeTv.setTextColor(Color.parseColor("#f7585a"));
				}
				holder.sreTv.setText(o.getSe_now()+"");
				holder.xmmcTv.setText(o.getSwjg());
				holder.btqTv.setText(PublicValue.changeDote(o.getRatio_now()));
				holder.btqeTv.setText(o.getRatioE_now()+"");
				
			}else{
				// The same rule applies to the cumulative flag: "2" is green, every other value
				// red.
				if("2".equals(o.getRatio_sum_isPlus())){
					holder.btqTv.setTextColor(Color.parseColor("#02c41e"));
					holder.sreTv.setTextColor(Color.parseColor("#02c41e"));
					holder.btqeTv.setTextColor(Color.parseColor("#02c41e"));
				}else{
					holder.btqTv.setTextColor(Color.parseColor("#f7585a"));
					holder.sreTv.setTextColor(Color.parseColor("#f7585a"));
					holder.btqeTv.setTextColor(Color.parseColor("#f7585a"));
				}
				holder.sreTv.setText(o.getSe_sum()+"");
				holder.xmmcTv.setText(o.getSwjg());
				holder.btqTv.setText(PublicValue.changeDote(o.getRatio_sum()));
				holder.btqeTv.setText(o.getRatioE_sum()+"");
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView xmmcTv;
		TextView sreTv;
		TextView btqTv;
		TextView btqeTv;
		ColorStateList xmmcColor;
	}
}
