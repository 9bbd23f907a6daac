package com.ralvalor.jxclient.common.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class ChatInputView$8 implements OnCheckedChangeListener {
	final ChatInputView chatInputView;
	final ChatInputView.IChatActionView icav;

	ChatInputView$8(ChatInputView chatInputView, ChatInputView.IChatActionView icav) {
		super();
		this.chatInputView = chatInputView;
		this.icav = icav;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Hidden whichever way it toggles, so it can be tapped once. The listener is then told the
		// state.
		this.chatInputView.virtualCheck.setVisibility(View.GONE);
		this.icav.onVirtualViewCallBack(isChecked);
	}
}
