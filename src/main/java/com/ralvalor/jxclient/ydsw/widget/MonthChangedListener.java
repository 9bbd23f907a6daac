/*
 * Resets the day wheel's range to match the month whenever the month wheel turns. The month
 * number, newValue plus one, is looked up as a string in the big and little month lists to give 31
 * or 30 days. Any other month gets 29 or 28 by the leap-year rule on the selected year.
 */
package com.ralvalor.jxclient.ydsw.widget;

import com.ralvalor.jxclient.ydsw.widget.view.NumericWheelAdapter;
import com.ralvalor.jxclient.ydsw.widget.view.OnWheelChangedListener;
import com.ralvalor.jxclient.ydsw.widget.view.WheelView;

import java.util.List;

/**
 * 月份变化的变化事件
 */
class MonthChangedListener implements OnWheelChangedListener {
    final DateTimePickerHelper picker;
    final WheelView dayWheel;
    final WheelView yearWheel;

    /**
     * These are raw lists matched with String.valueOf, so entries must be strings such as "2";
     * Integer entries never match.
     */
    final List bigMonths;
    final List littleMonths;

    MonthChangedListener(DateTimePickerHelper dateTimePickerHelper, List bigMonthList, WheelView dayView, List littleMonthList, WheelView yearView) {
        super();
        picker = dateTimePickerHelper;
        bigMonths = bigMonthList;
        dayWheel = dayView;
        littleMonths = littleMonthList;
        yearWheel = yearView;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int n_month = newValue + 1;
        if (bigMonths.contains(String.valueOf(n_month))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (littleMonths.contains(String.valueOf(n_month))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // The year is the year wheel's item plus the base year; 2000 passes the 400 test and
            // gets 29, while 1900 fails it and gets 28.
            if (((yearWheel.getCurrentItem() + DateTimePickerHelper.getBaseYear()) % 4 == 0
                    && (yearWheel.getCurrentItem() + DateTimePickerHelper.getBaseYear()) % 100 != 0)
                    || (yearWheel.getCurrentItem() + DateTimePickerHelper.getBaseYear()) % 400 == 0)
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            else
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
    }
}
