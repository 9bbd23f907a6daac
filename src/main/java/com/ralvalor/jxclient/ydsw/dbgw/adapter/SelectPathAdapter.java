/*
 * Shows PathBean rows, each with a name and a checkbox that mirrors the bean's checked flag, and
 * changes those flags for single or multiple selection. The selection lives in the PathBean
 * objects, so the caller's list carries it. getSelectIDS rebuilds its result from those flags on
 * each call. setItemSelected and setSelectAll call notifyDataSetChanged so the checkboxes redraw.
 */
package com.ralvalor.jxclient.ydsw.dbgw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.dbgw.bean.PathBean;

import java.util.ArrayList;
import java.util.List;

public class SelectPathAdapter extends BaseAdapter {

	private List<PathBean> pathList;
	private Context context;
	/**
	 * The list that getSelectIDS returns is this same object, emptied and refilled, so a reference
	 * held by a caller changes on the next call.
	 */
	private List<String>ids=new ArrayList<String>();
	public SelectPathAdapter(List<PathBean> data, Context mContext) {
		this.pathList = data;
		this.context = mContext;
	}
	/**
	 * 清空选中的ID集合
	 */
	public void clear(){
		ids.clear();
	}

	@Override
	public int getCount() {
		// Expects a non-null pathList.
		return pathList.size();
	}

	@Override
	public Object getItem(int position) {
		return pathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Returns the full names of checked beans in list order, rebuilt from scratch on every call.
	 */
	public List<String>getSelectIDS(){
		ids.clear();
		for (int i = 0; i < pathList.size(); i++) {
			PathBean bean=pathList.get(i);
			if(bean.isChecked()&&!ids.contains(bean.getId())){
				ids.add(bean.getFullname());
			}
		}
		return ids;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.dbgw_selectpath_item, null);
			holder.pathTv=(TextView) convertView.findViewById(R.id.path_name);
			holder.check=(CheckBox) convertView.findViewById(R.id.path_checkbox);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		PathBean pathBean=pathList.get(position);
		holder.pathTv.setText(pathBean.getFullname());
		// The checkbox is set from the bean on every bind, so recycled rows show the right state.
		holder.check.setChecked(pathBean.isChecked());
		return convertView;
	}
	class ViewHolder {
		TextView pathTv;
		CheckBox check;
	}
	/**
	 * 设置每一项是否被选择
	 * @param mullt 是否多选
	 * @param postion   选中的item index
	 */
	public void setItemSelected(boolean mullt,int postion){
		// In multiple mode only the tapped item toggles, and the others keep their state.
		if(mullt){
			PathBean pathBean=pathList.get(postion);
			pathBean.setChecked(!pathBean.isChecked()?true:false);
			notifyDataSetChanged();
		}else{
			ids.clear();
			// In single mode every other item is unchecked and then the tapped one toggles. For
			// example, with items 0 and 2 checked, tapping 2 unchecks 0 and turns 2 off, leaving
			// nothing checked.
			for (int i = 0; i < pathList.size(); i++) {
				if(postion!=i){
					pathList.get(i).setChecked(false);
				}
			}
			PathBean pathBean=pathList.get(postion);
			pathBean.setChecked(!pathBean.isChecked()?true:false);
			notifyDataSetChanged();
		
		
		}

	}
	
	/**
	 * Sets every bean to the same state and clears the cached ids.
	 */
	public void setSelectAll(boolean check){
		ids.clear();
		for (int i = 0; i < pathList.size(); i++) {
			pathList.get(i).setChecked(check);
		}
		notifyDataSetChanged();
	}
	

}
