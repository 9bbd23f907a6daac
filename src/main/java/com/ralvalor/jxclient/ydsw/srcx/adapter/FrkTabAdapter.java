/*
 * Feeds a list-style AdapterView from FrkItemBean rows, using the same ydsw_fd_fw_item layout and
 * view ids as FdwTabAdapter. getView inflates a row only when no recycled view is given, and
 * caches the six TextViews in a ViewHolder on the row's tag. It then copies dwmc, bxsr, qbsr,
 * ratio, increase_rank and total_rank into them in that order.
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
import com.ralvalor.jxclient.ydsw.srcx.bean.FrkItemBean;

import java.util.List;

public class FrkTabAdapter extends BaseAdapter {
	private Context mContext;
	private List<FrkItemBean> datas;
	
	public FrkTabAdapter(Context context, List<FrkItemBean> datas) {
		this.mContext = context;
		this.datas = datas;
	}
	
	@Override
	public int getCount() {
		// Returning zero for a null list keeps the view empty instead of throwing.
		if(datas == null){
			return 0;
		}else{
			return datas.size();
		}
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
		ViewHolder vh = null;
		if(convertView == null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ydsw_fd_fw_item, null);
			vh.xmmcTv = (TextView)convertView.findViewById(R.id.d_hybh);
			vh.bxsrTv = (TextView)convertView.findViewById(R.id.d_tydmzh);
			vh.qbsrTv = (TextView)convertView.findViewById(R.id.d_gmcy);
			vh.zbTv = (TextView)convertView.findViewById(R.id.d_wgcy);
			vh.zfpmTv = (TextView)convertView.findViewById(R.id.z_fpm);
			vh.zlpmTv = (TextView)convertView.findViewById(R.id.z_zlpm);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		FrkItemBean _bean = datas.get(position);
		// The color is set on every bind, not only at inflation, so it is applied whether the row
		// is new or recycled.
		vh.xmmcTv.setTextColor(Color.parseColor("#3da2fa"));
		// With a null bean the row keeps whatever text its recycled view held.
		if(_bean != null){
			vh.xmmcTv.setText(_bean.getDwmc());
			vh.bxsrTv.setText(_bean.getBxsr());
			vh.qbsrTv.setText(_bean.getQbsr());
			vh.zbTv.setText(_bean.getRatio());
			vh.zfpmTv.setText(_bean.getIncrease_rank());
			vh.zlpmTv.setText(_bean.getTotal_rank());
		}
		
		return convertView;
	}

	class ViewHolder{
		TextView xmmcTv;
		TextView bxsrTv;
		TextView qbsrTv;
		TextView zbTv;
		TextView zfpmTv;
		TextView zlpmTv;
	}
}
