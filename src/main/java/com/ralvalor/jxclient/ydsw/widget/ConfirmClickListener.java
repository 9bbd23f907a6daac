/*
 * On confirm, reads the year, month, day, hour and minute wheels of a DateTimePickerHelper dialog.
 * It writes them as a "year-MM-dd HH:mm" string into the helper's time view and then closes the
 * dialog.
 */
package com.ralvalor.jxclient.ydsw.widget;

import android.view.View;

import com.ralvalor.jxclient.ydsw.widget.view.WheelView;

import java.text.DecimalFormat;

/**
 * 确定时间点击事件
 */
class ConfirmClickListener implements View.OnClickListener {
    final DateTimePickerHelper picker;
    final WheelView minsWheel;
    final WheelView monthWheel;
    final WheelView yearWheel;
    final WheelView dayWheel;
    final WheelView hoursWheel;

    ConfirmClickListener(DateTimePickerHelper dateTimePickerHelper, WheelView yearView, WheelView monthView, WheelView dayView, WheelView hoursView, WheelView minsView) {
        picker = dateTimePickerHelper;
        yearWheel = yearView;
        monthWheel = monthView;
        dayWheel = dayView;
        hoursWheel = hoursView;
        minsWheel = minsView;
    }

    public void onClick(View v) {
        // The "00" pattern pads each part to two digits, so 7 becomes "07"; the year is appended
        // unformatted.
        DecimalFormat formatter = new DecimalFormat("00");
        StringBuffer sb = new StringBuffer();
        String date = null;
        // Wheel items are zero-based: with base year B and items 3, 0, 8, 9, 5 the text is
        // "(B+3)-01-09 09:05", since month and day add one while hours and minutes are used as
        // they are.
        sb.append(yearWheel.getCurrentItem() + DateTimePickerHelper.getBaseYear()).append("-")
                .append(formatter.format(monthWheel.getCurrentItem() + 1)).append("-")
                .append(formatter.format((dayWheel.getCurrentItem() + 1)))
                .append(" ")
                .append(formatter.format(hoursWheel.getCurrentItem())).append(":").append(formatter.format(minsWheel.getCurrentItem()));
        date = sb.toString();
        DateTimePickerHelper.getTimeView(picker).setText(date);
        DateTimePickerHelper.getDialog(picker).dismiss();
    }
}
