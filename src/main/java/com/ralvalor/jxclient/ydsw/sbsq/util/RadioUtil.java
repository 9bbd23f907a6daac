/*
 * Fills a RadioGroup with text-only radio buttons built from a string array, puts one-pixel
 * divider lines between them, and remembers which option is selected. showRadioGroup builds the
 * buttons and sets the starting selection. Each button's listener then updates that stored value,
 * which getCheckedData returns.
 */
package com.ralvalor.jxclient.ydsw.sbsq.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralvalor.jxclient.R;

import java.util.HashMap;

public class RadioUtil {

	/** 打印标识 */
	private static final String TAG = RadioUtil.class.getSimpleName();

	/** RadioButton的id */
	@IdRes
	private int checkedID = 100;

	/** 默认选中的文本值 */
	private String checkedValue = null;

	private Context mContext;

	private final HashMap<Integer, String[]> sp = new HashMap<Integer, String[]>();

	private RadioUtil(Context context) {
		mContext = context;
	}

	/**
	 * Each call builds a fresh instance, so the id counter and the stored selection belong to that
	 * one instance.
	 */
	public static RadioUtil getInstance(Context context) {
		return new RadioUtil(context);
	}
	
	public String getCheckedData() {
		return checkedValue;
	}

	/**
	 * 页面上的RadioGroup分类显示， String[] data 选项的息 String checkedValue
	 * 默认选中的字符串。
	 * 
	 */
	public void showRadioGroup(RadioGroup rg, String[] data, String checkedValue) {
		// A null group or null or empty options leave both the group and the stored selection
		// untouched.
		if (rg == null || data == null || data.length == 0) {
			return;
		}
		// The value is stored even if it matches no option, so getCheckedData returns it until the
		// user checks a button.
		this.checkedValue = checkedValue;
		rg.removeAllViews();
		for (int i = 0; i < data.length -1; i++) {

			final String content = data[i];
			RadioButton rb = new RadioButton(mContext);
			LayoutParams lpV = new LayoutParams(
					LayoutParams.MATCH_PARENT, 144);
			rb.setLayoutParams(lpV);
			// Ids start at 100 and rise by one per button. The counter is never reset, so a second
			// call on the same instance goes on numbering where the first stopped.
			rb.setId(checkedID);
			checkedID++;

			rb.setText(content);
			rb.setTextColor(mContext.getResources().getColor(R.color.cor1));
			rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);

			if (checkedValue != null && checkedValue.equals(content)) {
				rb.setChecked(true);
			} else {
				rb.setChecked(false);
			}
			rb.setPadding(8, 8, 8, 8);
			// With the standard circle and background removed, the right-hand drawable alone shows
			// the checked state.
			rb.setButtonDrawable(null);
			rb.setBackground(null);
			Drawable icon = mContext.getResources().getDrawable(R.drawable.btn_radio_check);
			// Bounds must be set before setCompoundDrawables, or the icon has no size and is not
			// drawn.
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			rb.setCompoundDrawables(null, null, icon, null);
			rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Only the newly checked button writes, and the callback for the button being
					// unchecked is ignored, so the field names the current choice.
					if (isChecked) {
						RadioUtil.this.checkedValue = buttonView.getText().toString();
					}
				}
			});
			rg.addView(rb);

			// Index data.length - 2 is the last button the loop adds, so a divider follows every
			// button except that one and no line trails the list.
			if (i != data.length - 2) {
				View line = new View(mContext);
				LayoutParams lineV = new LayoutParams(
						LayoutParams.MATCH_PARENT, 1);
				line.setLayoutParams(lineV);
				line.setBackgroundColor(mContext.getResources().getColor(R.color.cor3));
				rg.addView(line);
			}
			
		}
	}

}
