/*
 * Binds a list that holds either DicItemBean or UserItemBean rows to a label and a checkbox. Each
 * bean's own choose flag holds the selection state. selectAction changes the flags: it toggles in
 * multi mode and makes the choice exclusive in single mode. getSelectItems then reads the flags
 * back as a comma-joined string. Entries of any other type are ignored by all of these methods.
 */
package com.ralvalor.jxclient.ydsw.hysq.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.common.CommenAdapter;
import com.ralvalor.jxclient.ydsw.hysq.bean.DicItemBean;
import com.ralvalor.jxclient.ydsw.hysq.bean.UserItemBean;

import java.util.List;

public class ChooseItemAdapter extends CommenAdapter{

	private boolean selectMore = false;
	
	public ChooseItemAdapter(Context context, List<?> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a new row is inflated only when none is offered, and its holder is
		// stored in the tag for reuse.
		if(convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.choose_dialog_list_item, null);
			holder = new ViewHolder();
				
			holder.lable = (TextView)convertView.findViewById(R.id.dialog_lable);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.dialog_checkbox);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		Object data = datas.get(position);
		// A null entry returns the row without rebinding it.
		if(data == null) {
			return convertView;
		}
		
		if(data instanceof DicItemBean) {
			DicItemBean item = (DicItemBean)data;
			holder.lable.setText(item.getName());
			// In single mode, the checkbox drawable itself is swapped to show the state. In multi
			// mode, a selector drawable is used and the checked flag drives it.
			if (!isSelectMore()) {
				if(item.isChoose()) {
					holder.checkBox.setButtonDrawable(R.drawable.btn_check_checked);
				} else {
					holder.checkBox.setButtonDrawable(R.drawable.btn_check_normal);
				}
			} else {
				holder.checkBox.setButtonDrawable(R.drawable.hysq_checkbox);
				holder.checkBox.setChecked(item.isChoose());
			}
		} else if(data instanceof UserItemBean) {
			UserItemBean item = (UserItemBean)data;
			// User rows set only the checked state and keep the layout's default drawable in both
			// modes.
			holder.lable.setText(item.getText());
			holder.checkBox.setChecked(item.isChoose());
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		private TextView lable;
		private CheckBox checkBox;
	}

	public boolean isSelectMore() {
		return selectMore;
	}

	public void setSelectMore(boolean selectMore) {
		this.selectMore = selectMore;
	}
	
	/**
	 * 触发选中
	 * @param position
	 */
	public void selectAction(int position) {
		// In multi mode, a tap toggles the row. In single mode, a tap always leaves this row
		// chosen, even when it is tapped again.
		if(isSelectMore()) {
			Object data = datas.get(position);
			if(data instanceof DicItemBean) {
				DicItemBean item = (DicItemBean)data;
				item.setChoose(!item.isChoose());
			} else if(data instanceof UserItemBean) {
				UserItemBean item = (UserItemBean)data;
				item.setChoose(!item.isChoose());
			}
		} else {
			clearDatas(position);
			Object data = datas.get(position);
			if(data instanceof DicItemBean) {
				DicItemBean item = (DicItemBean)data;
				item.setChoose(true);
			} else if(data instanceof UserItemBean) {
				UserItemBean item = (UserItemBean)data;
				item.setChoose(true);
			}
		}
		
		// Redraws the rows so the changed flags show.
		notifyDataSetChanged();
	}
	
	/**
	 * 清空除指定位置外被选中的值
	 */
	public void clearDatas(int position) {
		for(int i = 0; i < datas.size(); i++) {
			if(position == i) {
				continue;
			}
			
			Object data = datas.get(i);
			if(data instanceof DicItemBean) {
				DicItemBean item = (DicItemBean)data;
				item.setChoose(false);
			} else if(data instanceof UserItemBean) {
				UserItemBean item = (UserItemBean)data;
				item.setChoose(false);
			}
		}
	}
	
	/**
	 * 获取选中的数据
	 * @return
	 */
	public String getSelectItems() {
		// Dictionary items add their name and users add their id. Example: chosen items "A" and
		// "C" build "A,C," and the trailing comma is cut off, giving "A,C". With nothing chosen,
		// the result is "".
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < this.datas.size(); i++) {
			Object data = datas.get(i);
			if(data instanceof DicItemBean) {
				DicItemBean item = (DicItemBean)data;
				if(!item.isChoose()) {
					continue;
				}
				
				buffer.append(item.getName());
				buffer.append(",");
				
			} else if(data instanceof UserItemBean) {
				UserItemBean item = (UserItemBean)data;
				if(!item.isChoose()) {
					continue;
				}
				
				buffer.append(item.getId());
				buffer.append(",");
			}
		}
		
		String result = buffer.toString();
		if(result.length() > 0) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}
	
}
