package com.ralvalor.jxclient.common.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ralvalor.jxclient.R;

class ChatActionView$1 implements OnItemClickListener {
	final ChatActionView chatActionView;

	ChatActionView$1(ChatActionView chatactionview) {
		super();
		this.chatActionView = chatactionview;
	}

	/**
	 * A null menu list or null entry ignores the click. A bad position is not checked here.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (ChatActionView.getMenus(this.chatActionView) != null) {
			if (ChatActionView.getMenus(this.chatActionView).get(position) != null) {
				ChatActionView.setSelectedMenu(this.chatActionView,
						(ChatActionView.MenuBean) ChatActionView.getMenus(this.chatActionView)
								.get(position));
				// The smile-send entry tells the listener first and then opens the face panel.
				// Every other entry is handed to the listener.
				if (ChatActionView.getSelectedMenu(this.chatActionView)
						.getImgRes() == R.drawable.xdja_selector_chat_action_smile_send_bg) {
					if (ChatActionView.getListener(this.chatActionView) != null) {
						ChatActionView.getListener(this.chatActionView)
								.onBeforeFacePanelShowCallBack();
					}

					this.chatActionView.setFacePanelVisiable(true);
				} else {
					if (ChatActionView.getListener(this.chatActionView) != null) {
						ChatActionView.getListener(this.chatActionView)
								.onItemClickCallBack(parent, view, position, id);
						return;
					}

					return;
				}
			}

		}
	}
}
