/*
 * Feeds a list-style AdapterView from a list of TaxDetailTab beans, one row per bean. A new row is
 * inflated from ydsw_fd_fw_item, and its six TextViews are looked up once and kept in a ViewHolder
 * stored as the row's tag. A recycled row reuses that holder instead of searching the view tree
 * again.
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
import com.ralvalor.jxclient.ydsw.srcx.bean.TaxDetailTab;

import java.util.List;

public class FdwTabAdapter extends BaseAdapter{

	private Context mContext;
	private List<TaxDetailTab> datas;
	
	public FdwTabAdapter(Context context, List<TaxDetailTab> datas) {
		this.mContext = context;
		this.datas = datas;
	}
	
	@Override
	public int getCount() {
		// A null list is reported as zero rows rather than failing.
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
		// The id is the position itself, so it only identifies a row within the current list
		// order.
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
			// Recycled rows always carry a ViewHolder because the tag is set at the moment of
			// inflation.
			vh = (ViewHolder)convertView.getTag();
		}
		TaxDetailTab _bean = datas.get(position);
		vh.xmmcTv.setTextColor(Color.parseColor("#3da2fa"));
		// A null bean leaves the texts a recycled row already showed; only the color above is
		// reapplied on every bind.
		if(_bean != null){
			vh.xmmcTv.setText(_bean.getType());
			vh.bxsrTv.setText(_bean.getType());
			vh.qbsrTv.setText(_bean.getType());
			vh.zbTv.setText(_bean.getType());
			vh.zfpmTv.setText(_bean.getType());
			vh.zlpmTv.setText(_bean.getType());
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
