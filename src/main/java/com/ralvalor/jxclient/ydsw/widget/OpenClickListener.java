/*
 * Opens the date-time picker on each click by handing its DateTimePickerHelper to the helper's
 * static showPicker.
 */
package com.ralvalor.jxclient.ydsw.widget;

import android.view.View;

/**
 * 点击展开
 */
class OpenClickListener implements View.OnClickListener {
    final DateTimePickerHelper picker;

    OpenClickListener(DateTimePickerHelper dateTimePickerHelper) {
        super();
        this.picker = dateTimePickerHelper;
    }

    public void onClick(View v) {
        DateTimePickerHelper.showPicker(picker);
    }
}
