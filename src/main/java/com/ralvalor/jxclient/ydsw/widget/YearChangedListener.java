/*
 * Resets the day wheel's range when the year wheel turns, since February's length depends on the
 * year. It reads the current month from the month wheel and applies the same rules as
 * MonthChangedListener. Months in the big or little lists get 31 or 30 days, and any other month
 * gets 29 or 28 by the leap-year rule.
 */
package com.ralvalor.jxclient.ydsw.widget;

import com.ralvalor.jxclient.ydsw.widget.view.NumericWheelAdapter;
import com.ralvalor.jxclient.ydsw.widget.view.OnWheelChangedListener;
import com.ralvalor.jxclient.ydsw.widget.view.WheelView;

import java.util.List;

/**
 * 年份变化的变化事件
 */
class YearChangedListener implements OnWheelChangedListener {
    final DateTimePickerHelper picker;

    final List bigMonths;
    final WheelView monthWheel;
    final WheelView dayWheel;

    final List littleMonths;

    YearChangedListener(DateTimePickerHelper dateTimePickerHelper, List bigMonthList, WheelView monthWheelView, WheelView dayWheelView, List littleMonthList) {
        picker = dateTimePickerHelper;

        bigMonths = bigMonthList;
        monthWheel = monthWheelView;
        dayWheel = dayWheelView;

        littleMonths = littleMonthList;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is the zero-based year item, so adding the base year gives the calendar year.
        int n_year = newValue + DateTimePickerHelper.getBaseYear();// 年

        // The adapter is replaced even for 31- and 30-day months, where the year changes nothing.
        if(bigMonths.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1,
                    31));
        } else if(littleMonths.contains(String
                .valueOf(monthWheel.getCurrentItem() + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1,
                    30));
        } else {
            if((n_year % 4 == 0 && n_year % 100 != 0)
                    || n_year % 400 == 0)
                dayWheel.setAdapter(new NumericWheelAdapter(1,
                        29));
            else
                dayWheel.setAdapter(new NumericWheelAdapter(1,
                        28));
        }
    }
}
