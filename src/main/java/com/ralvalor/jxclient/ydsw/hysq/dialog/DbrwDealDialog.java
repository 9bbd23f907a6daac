/*
 * Shows a full-screen, focusable popup with a text field and two buttons for entering a handling
 * opinion, then hands the typed text to a caller-supplied callback. The constructor builds the
 * popup once. show() displays it centered, and either button dismisses it. The context must be an
 * Activity, because the layout is inflated through its layout inflater.
 */
package com.ralvalor.jxclient.ydsw.hysq.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.ClearEditText;

/**
 * 待办任务办理意见
 */
public class DbrwDealDialog implements OnClickListener {

	private PopupWindow popupWindow = null;
	private View popupView = null;
	private Button confirmBtn;
	private Button cancelBtn;
	private Context context;
	private ClearEditText editText;
	private DbrwDealCallBack callBack;
	private int type = -1;
	
	public interface DbrwDealCallBack {
		void onResult(int type, String value);
	}

	/**
	 * 创建办理意见输入框
	 * @param context
	 */
	public DbrwDealDialog(Context context, DbrwDealCallBack callBack) {
		this.context = context;
		this.callBack = callBack;
		initPopupWindow();
	}

	private void cancel() {
		popupWindow.dismiss();
	}

	/**
	 * 初始化弹出窗口
	 */
	private void initPopupWindow() {
		if (popupWindow == null) {
			popupView = ((Activity)context).getLayoutInflater().inflate(R.layout.hysp_spyj_dialog, null);
			// Both dimensions match the parent, so the translucent background drawable covers the
			// whole screen around the dialog layout.
			popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
			// With the resize mode, the popup shrinks when the keyboard opens, so the edit field
			// stays visible.
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupView.setOnTouchListener(ontouchListener);
		}

		// These lookups sit outside the null check, so the listeners and the field are bound again
		// whenever this method runs. The constructor calls it once.
		confirmBtn = (Button) popupView.findViewById(R.id.dialog_right_btn);
		confirmBtn.setOnClickListener(this);
		cancelBtn = (Button) popupView.findViewById(R.id.dialog_left_btn);
		cancelBtn.setOnClickListener(this);
		editText = (ClearEditText)popupView.findViewById(R.id.dialog_edit);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_right_btn:
			// 触发回调
			if(callBack != null) {
				// The text is passed through unchecked and may be empty. The type argument is
				// whatever the field holds, -1 unless it is assigned.
				callBack.onResult(type, editText.getText().toString());
			}
			
			cancel();
			break;
		case R.id.dialog_left_btn:
			// Only the cancel path hides the soft keyboard explicitly before dismissing.
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			cancel();
			break;
		}
	}

	public void show() {
		// 需要一个假的view
		View parent = new View(context);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * Returning false leaves each touch unconsumed, so the popup's child views still receive their
	 * events.
	 */
	private OnTouchListener ontouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	};

}
