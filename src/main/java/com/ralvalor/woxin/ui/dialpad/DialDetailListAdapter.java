/*
 * Adapts a list of CallLogDetail records to ListView rows, one row per call. Each row shows the
 * call time as HH:mm, a call-type icon, and either the duration as HH:MM:SS or, when the duration
 * is not positive, the record's status text. A day header (layout_timeLine) appears on the first
 * row and wherever a record's yyyy-MM-dd date differs from the previous one, so days are grouped
 * only if the list arrives sorted by date. DialDetailActivity supplies it newest first. Rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.ralvalor.woxin.ui.dialpad;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetix.R;
import com.ralvalor.woxin.ui.calllog.CallLogDetail;
import com.ralvalor.woxin.ui.calllog.CallTypeIconsView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DialDetailListAdapter extends BaseAdapter {

    private Context context;
    private List<CallLogDetail> details = new ArrayList<>();
    private final String TAG = "downloadListAdapter";

    /**
     * Keeps the caller's list itself rather than a copy; getCount and getView read it directly.
     */
    public DialDetailListAdapter(Context context, List<CallLogDetail> details) {
        this.context = context;
        this.details = details;
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated, not on
     * every recycle.
     */
    class ViewHolder {
        LinearLayout layout_timeLine;
        TextView call_log_time;
        TextView calllog_date;
        CallTypeIconsView call_log_type;
        TextView call_log_status;
        TextView call_log_duration;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the record.
        return position;
    }

    /**
     * Formats epoch milliseconds as 24-hour time in the device's default time zone, building a new
     * SimpleDateFormat per call.
     */
    public static String formateTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    /**
     * Day key used both as header text and to compare neighbouring rows in getView.
     */
    public static String formateYearTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Converts milliseconds to HH:MM:SS. Each field comes from integer division, is prefixed with
     * "0" and cut to its last two characters, so 5 becomes "05" and 42 stays "42". Example:
     * 3,725,000 ms gives c = 1, min = (3,725,000 - 3,600,000) / 60,000 = 2, sec = (125,000 -
     * 120,000) / 1000 = 5, so "01:02:05". Anything above 100 hours returns "00:00:00".
     */
    private String formateDuration(long duration) {
        if (duration > 100 * 60 * 1000 * 60) {
            return "00:00:00";
        }
        long c = duration / (60 * 1000 * 60);
        StringBuilder ch = new StringBuilder();
        ch.append("0" + c);
        String hourc = ch.substring(ch.length() - 2, ch.length());
        Log.e("cb", hourc + "hourc--" + c);
        long min = (duration - c * 60 * 1000 * 60) / (60 * 1000);
        StringBuilder cmin = new StringBuilder();
        cmin.append("0" + min);
        String minc = cmin.substring(cmin.length() - 2, cmin.length());
        Log.e("cb", minc + "minuc--" + min);
        long sec = (duration - c * 60 * 1000 * 60 - min * 60 * 1000) / 1000;
        StringBuilder csec = new StringBuilder();
        csec.append("0" + sec);
        String secc = csec.substring(csec.length() - 2, csec.length());
        Log.e("cb", secc + "secc--" + sec);
        return hourc + ":" + minc + ":" + secc;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dial_detail, null);
            holder = new ViewHolder();
            holder.layout_timeLine = (LinearLayout) convertView.findViewById(R.id.layout_timeLine);
            holder.call_log_time = (TextView) convertView.findViewById(R.id.call_log_time);
            holder.calllog_date = (TextView) convertView.findViewById(R.id.calllog_date);
            holder.call_log_type = (CallTypeIconsView) convertView.findViewById(R.id.call_type_icons);
            holder.call_log_status = (TextView) convertView.findViewById(R.id.call_log_status);
            holder.call_log_duration = (TextView) convertView.findViewById(R.id.call_log_duration);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CallLogDetail mDetail = details.get(position);

        // Header shows on row 0 or when this row's day differs from the row above; two calls on
        // the same day therefore share the first one's header.
        if (position == 0 || !formateYearTime(mDetail.getDate()).equals(formateYearTime(details.get(position - 1).getDate()))) {
            holder.layout_timeLine.setVisibility(View.VISIBLE);
            holder.calllog_date.setText(formateYearTime(mDetail.getDate()));
        } else {
            holder.layout_timeLine.setVisibility(View.GONE);
        }

        holder.call_log_time.setText(formateTime(mDetail.getDate()));
        // Cleared first because a recycled row still holds the icon of the record it showed
        // before.
        holder.call_log_type.clear();
        holder.call_log_type.add(mDetail.getType());

        if (mDetail.getDuration() > 0) {
            // The stored duration is multiplied by 1000 before formatting, since formateDuration
            // expects milliseconds; a value of 65 shows as "00:01:05".
            holder.call_log_duration.setText(formateDuration(mDetail.getDuration() * 1000));
        } else {
            // Zero or negative durations show the status text in the duration slot instead.
            holder.call_log_duration.setText(mDetail.getStatus_text());
        }
        return convertView;
    }
}
