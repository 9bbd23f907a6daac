package com.ralvalor.jxclient.common.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class ChatInputView$4 implements OnCheckedChangeListener {
	final ChatInputView chatInputView;
	final ChatInputView.IChatActionView icav;

	ChatInputView$4(ChatInputView chatInputView, ChatInputView.IChatActionView icav) {
		super();
		this.chatInputView = chatInputView;
		this.icav = icav;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked means voice mode: text box, smile toggle and action panel are hidden. Unchecked
		// clears the text and gives focus back to the text box.
		if (isChecked == true) {
			this.chatInputView.inputEare.setVisibility(View.GONE);
			this.chatInputView.smileCheck.setVisibility(View.GONE);
			this.chatInputView.sendVoic.setVisibility(View.VISIBLE);
			ChatInputView.getActionPanel(this.chatInputView).setVisibility(
					View.GONE);
		} else {
			this.chatInputView.inputEare.setText("");
			this.chatInputView.inputEare.setVisibility(View.VISIBLE);
			this.chatInputView.smileCheck.setVisibility(View.VISIBLE);
			this.chatInputView.inputEare.setFocusable(true);
			this.chatInputView.inputEare.requestFocus();
			this.chatInputView.sendVoic.setVisibility(View.GONE);
			ChatInputView.getActionPanel(this.chatInputView).setVisibility(
					View.VISIBLE);
		}

		// Both modes end with empty or hidden text, so send is hidden. The listener is told last,
		// after the views are set.
		this.chatInputView.inputCheck.setVisibility(View.VISIBLE);
		this.chatInputView.sendText.setVisibility(View.GONE);
		this.icav.onInputCheckChanged(isChecked);
	}
}
