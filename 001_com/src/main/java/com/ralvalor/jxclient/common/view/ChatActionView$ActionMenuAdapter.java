package com.ralvalor.jxclient.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvalor.jxclient.R;

import java.util.List;

/**
 * Grid adapter over the action menu list. Ids are just positions.
 */
class ActionMenuAdapter extends BaseAdapter {
	private ViewHolder holder;
	private LayoutInflater inflater;
	private ChatActionView.MenuBean menu;
	private List<ChatActionView.MenuBean> menus;

	public ActionMenuAdapter(Context context, List<ChatActionView.MenuBean> menus) {
		super();
		this.menus = menus;
		// With a null context no inflater exists, and getView returns null for every row.
		if (context != null) {
			this.inflater = LayoutInflater.from(context);
		}
	}

	public int getCount() {
		return this.menus.size();
	}

	public Object getItem(int position) {
		return this.menus.get(position);
	}

	public long getItemId(int position) {
		return ((long) position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (this.inflater == null) {
			return null;
		}

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.xdja_chat_action_menu_item,
					null);
			// The holder field only holds the current row during one getView call.
			this.holder = new ViewHolder(convertView);
			convertView.setTag(this.holder);
		} else {
			this.holder = ((ViewHolder) convertView.getTag());
		}

		// A null menu entry gives no row view.
		this.menu = this.menus.get(position);
		if (this.menu == null) {
			return null;
		}

		this.holder.button.setBackgroundResource(this.menu.getImgRes());
		// An empty name clears the row's text.
		if (!TextUtils.isEmpty(this.menu.getMenuName())) {
			this.holder.menuName.setText(this.menu.getMenuName());
		} else {
			this.holder.menuName.setText("");
		}

		return convertView;
	}
}
