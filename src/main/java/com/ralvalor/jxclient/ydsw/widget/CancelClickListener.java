/*
 * Dismisses the DateTimePickerHelper dialog on a cancel click, leaving the time view's text
 * unchanged.
 */
package com.ralvalor.jxclient.ydsw.widget;

import android.view.View;

/**
 * 取消时间点击事件
 */
class CancelClickListener implements View.OnClickListener {
    final DateTimePickerHelper picker;

    CancelClickListener(DateTimePickerHelper dateTimePickerHelper) {
        super();
        this.picker = dateTimePickerHelper;
    }

    public void onClick(View v) {
        DateTimePickerHelper.getDialog(picker).dismiss();
    }
}
