package com.ralvalor.jxclient.common.view;

import android.text.Editable;
import android.view.View;

class ChatActionView$2 implements FaceGridView.OnFaceGridViewItemClick {
	final ChatActionView chatActionView;

	ChatActionView$2(ChatActionView chatActionView) {
		super();
		this.chatActionView = chatActionView;
	}

	/**
	 * Without an input box there is nothing to clear.
	 */
	public void onClear() {
		if (ChatActionView.getInputEdit(this.chatActionView) == null) {
			return;
		}

		ChatActionView.clearInputText(this.chatActionView);
	}

	public void onItemClick(int index) {
		if (ChatActionView.getInputEdit(this.chatActionView) != null) {
			try {
				// Needs room for 11 more characters within the 680 cap that ChatInputView.InputWatcher trims
				// to. At 670 characters, 681 > 680, so the face is dropped.
				if ((ChatActionView.getInputEdit(this.chatActionView)
						.getVisibility() == View.VISIBLE)
						&& ((ChatActionView.getInputEdit(this.chatActionView)
								.getText().length() + 11) <= 680)) {
					int selectionStart = ChatActionView.getInputEdit(this.chatActionView)
							.getSelectionStart();
					Editable editable = ChatActionView.getInputEdit(
							this.chatActionView).getEditableText();
					// A cursor at the end, or -1 when there is none, appends instead of inserting.
					if ((selectionStart >= 0) && (selectionStart < editable.length())) {
						editable.insert(selectionStart,
								ChatActionView.getFaceText(
										this.chatActionView, index));
						return;
					}

					editable.append(ChatActionView.getFaceText(this.chatActionView,
							index));
					return;
				}

				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
	}
}
