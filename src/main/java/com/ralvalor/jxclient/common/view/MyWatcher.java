/*
 * Applies the InputControlEditText rules as text changes. Overflow past the maximum length is cut
 * back when an overflow hint listener is registered, and characters classed as Chinese are
 * stripped when a Chinese-filter listener is set. The cursor position saved at the end of each
 * pass decides which span of new text the next pass removes.
 */
package com.ralvalor.jxclient.common.view;

import android.text.Editable;
import android.text.TextWatcher;

class MyWatcher implements TextWatcher {
	private final InputControlEditText editText;
	private CharSequence temp;
	private int editStart;
	private int editEnd;
	private int lastFocusIndex;

	MyWatcher(InputControlEditText editText) {
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		editStart = editText.getSelectionStart();
		editEnd = editText.getSelectionEnd();

		// 判断输入内容长度
		if (s.toString().length() > InputControlEditText.getMaxLength(editText)) {

			// 判断监听回调是否有注册
			if (null != editText.mInputLengthHintListener) {
				// 回调 超过输入范围
				editText.mInputLengthHintListener.onOverFlowHint();

				// Example with max 10: a 10-character text with the previous cursor at 10 becomes
				// 13 characters after a three-character paste, and the inserted span from 10 to 13
				// is deleted. A previous cursor at 0 or 1 instead cuts everything past position
				// 10.
				if (lastFocusIndex > 1) {
					if (lastFocusIndex > editEnd) {
						lastFocusIndex = editEnd;
						s.delete(
								lastFocusIndex,
								editEnd
										+ (s.toString().length() - InputControlEditText.getMaxLength(editText)));
					} else {
						s.delete(lastFocusIndex, editEnd);
					}
				} else {
					s.delete(InputControlEditText.getMaxLength(editText),
							s.length());
				}

				// 以字母的形式控制光标位置
				int tempSelection = editStart;
				// setText runs this watcher again, and that pass finds the text within the limit.
				editText.setText(s);
				editText.setSelection(tempSelection);

			}
		}
		// 输入框回调
		if (null != editText.mGetInputLengthListener) {
			editText.mGetInputLengthListener.getInputLength(temp.length());
		}
		if (editText.mfChineseListener != null) {
			boolean foundChinese = false;
			int tempSelection = editStart;
			// Scanning from the end lets characters be deleted without shifting indexes still to
			// be visited. Each deletion before the cursor moves the cursor back one, so "a中b" with
			// the cursor at 3 becomes "ab" with the cursor at 2.
			for (int i = s.length() - 1; i >= 0; i--) {
				boolean ischinese = i < s.length() && InputControlEditText.isChinese(s.charAt(i));
				if (ischinese) {
					s.delete(i, i + 1);
					if (i < tempSelection) {
						tempSelection--;
					}
					foundChinese = true;
				}
			}
			if (foundChinese) {
				editText.mfChineseListener.inputChineseHint();
				// 以字母的形式控制光标位置
				editText.setText(s);
				editText.setSelection(Math.max(0, Math.min(tempSelection, s.length())));
			}
		}
		// Saved as the point where the next pass assumes new text starts.
		lastFocusIndex = editStart;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		temp = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (null != editText.mTextChangedListener) {
			editText.mTextChangedListener.textChanged(s);
		}
	}

}
