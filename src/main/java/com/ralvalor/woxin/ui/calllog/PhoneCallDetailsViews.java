package com.ralvalor.woxin.ui.calllog;

import android.view.View;
import android.widget.TextView;

import com.normetix.R;

/**
 * The text lines of a call-log item: the caller, the number, the call types with the count and
 * date of the calls.
 */
public final class PhoneCallDetailsViews {
    public final TextView nameView;
    public final TextView numberView;
    public final CallTypeIconsView callTypeIcons;
    public final TextView callCountAndDate;

    private PhoneCallDetailsViews(TextView nameView, TextView numberView, CallTypeIconsView callTypeIcons,
                                  TextView callCountAndDate) {
        this.nameView = nameView;
        this.numberView = numberView;
        this.callTypeIcons = callTypeIcons;
        this.callCountAndDate = callCountAndDate;
    }

    public static PhoneCallDetailsViews fromView(View view) {
        return new PhoneCallDetailsViews(
                (TextView) view.findViewById(R.id.name),
                (TextView) view.findViewById(R.id.number),
                (CallTypeIconsView) view.findViewById(R.id.call_type_icons),
                (TextView) view.findViewById(R.id.call_count_and_date));
    }
}
