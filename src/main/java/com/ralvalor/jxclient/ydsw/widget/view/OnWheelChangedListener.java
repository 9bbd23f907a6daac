package com.ralvalor.jxclient.ydsw.widget.view;

public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * <code>wheel</code> the wheel view whose state has changed
	 * <code>oldValue</code> the old value of current item
	 * <code>newValue</code> the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
