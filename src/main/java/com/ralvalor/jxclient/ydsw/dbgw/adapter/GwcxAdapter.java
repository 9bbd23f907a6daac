/*
 * Binds a list of GwcxResultItemBean to list rows, showing each item's docalias as the title and
 * its sdrq as the time. The list passed to the constructor is held by reference, so the caller's
 * later changes to it appear once the list view asks the adapter again. Rows are recycled through
 * a ViewHolder stored as the view's tag.
 */
package com.ralvalor.jxclient.ydsw.dbgw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.dbgw.bean.GwcxResultItemBean;

import java.util.List;

public class GwcxAdapter extends BaseAdapter {
	
	private static final String GWLX_SFYY = "1" ;
	private static final String GWLX_YJ = "2" ;
	private static final String GWLX_BJ = "1" ;
	
	private List<GwcxResultItemBean> datas  ;
	private Context context ;
	
	public GwcxAdapter(Context context,List<GwcxResultItemBean> datas){
		this.context = context ;
		this.datas = datas ;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows, so no row is requested for either.
		return (datas == null || datas.isEmpty())?0:datas.size();
	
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
		ViewHolder vh = null ;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.dbgw_list_item, null);
			// The holder is built once per inflated row and kept as its tag, so recycled rows skip
			// the findViewById lookups.
			vh = new ViewHolder();
			vh.imageView = (ImageView)convertView.findViewById(R.id.manage_left_image);
			vh.title = (TextView)convertView.findViewById(R.id.manage_title);
			vh.time = (TextView)convertView.findViewById(R.id.manage_time);
			convertView.setTag(vh);
		}
		else {
			vh = (ViewHolder)convertView.getTag();
		}
		// The image is hidden on every bind, new or recycled, so no row shows it.
		vh.imageView.setVisibility(View.GONE);
		GwcxResultItemBean bean = datas.get(position);
		// A null entry skips both setText calls, so a recycled row keeps the text of whatever item
		// it last showed.
		if(bean!=null){
			vh.title.setText(bean.getDocalias());
			vh.time.setText(bean.getSdrq());
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView title;
		TextView time;
	}
}
