package com.ralvalor.jxclient.common.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;

class ViewHolder {
	public ImageView button;
	public TextView menuName;

	/**
	 * The view must contain action_menu_item and action_menu_item_name, as
	 * xdja_chat_action_menu_item does.
	 */
	public ViewHolder(View view) {
		super();
		this.button = ((ImageView) view.findViewById(R.id.action_menu_item));
		this.menuName = ((TextView) view
				.findViewById(R.id.action_menu_item_name));
	}
}
