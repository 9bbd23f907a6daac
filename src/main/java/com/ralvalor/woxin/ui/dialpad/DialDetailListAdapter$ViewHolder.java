/*
 * Holds the views of one call-log detail row: timeline layout, date, status, duration, time and
 * call-type icons.
 */
package com.ralvalor.woxin.ui.dialpad;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalor.woxin.ui.calllog.CallTypeIconsView;

class DialDetailListAdapter$ViewHolder {
    LinearLayout layout_timeLine;
    TextView calllog_date;
    TextView call_log_status;
    TextView call_log_duration;
    TextView call_log_time;
    CallTypeIconsView call_log_type;
}
