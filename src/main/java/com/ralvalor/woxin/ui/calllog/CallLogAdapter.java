package com.ralvalor.woxin.ui.calllog;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog.Calls;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.normetix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The call log, one row per group of adjacent calls that CallLogGroupBuilder joins (same number,
 * compatible types), one row per call otherwise.
 */
public class CallLogAdapter extends BaseAdapter implements CallLogGroupBuilder.GroupCreator {

    /** Asked to load the call log again when the one shown has changed. */
    public interface CallFetcher {
        void fetchCalls();
    }

    /** What a row's views do, given the row's number and the ids of its calls. */
    public interface OnCallLogAction {
        void viewDetails(int position, long[] callIds, String number, Long accountId);

        void placeCall(String number, Long accountId);

        void onItemLongClickListener(String number, long[] callIds);

        void onPhotoClickListener(String number);
    }

    /** At most this many call-type marks per row. */
    private static final int MAX_CALL_TYPE_ICONS = 3;

    private final Context context;
    private final CallFetcher callFetcher;
    private final CallLogGroupBuilder groupBuilder = new CallLogGroupBuilder(this);
    private OnCallLogAction onCallLogAction;
    private Cursor cursor;
    /** Group sizes by first cursor position, while a cursor is being grouped. */
    private final Map<Integer, Integer> groups = new HashMap<>();
    /** First cursor position and number of calls of each row. */
    private final List<int[]> rows = new ArrayList<>();

    private final ContentObserver changeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            callFetcher.fetchCalls();
        }
    };

    public CallLogAdapter(Context context, CallFetcher callFetcher) {
        this.context = context;
        this.callFetcher = callFetcher;
    }

    public void setOnCallLogActionListener(OnCallLogAction onCallLogAction) {
        this.onCallLogAction = onCallLogAction;
    }

    @Override
    public void addGroup(int cursorPosition, int size, boolean expanded) {
        groups.put(cursorPosition, size);
    }

    /** Shows another cursor (null for none); the one before is left to its owner to close. */
    public void changeCursor(Cursor newCursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.unregisterContentObserver(changeObserver);
        }
        cursor = newCursor;
        rows.clear();
        if (cursor != null) {
            cursor.registerContentObserver(changeObserver);
            groups.clear();
            groupBuilder.addGroups(cursor);
            for (int position = 0; position < cursor.getCount(); ) {
                Integer size = groups.get(position);
                int calls = size == null ? 1 : size;
                rows.add(new int[]{position, calls});
                position += calls;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return rows.get(position)[0];
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.call_log_list_item, parent, false);
            convertView.setTag(CallLogListItemViews.fromView(convertView));
        }
        CallLogListItemViews views = (CallLogListItemViews) convertView.getTag();
        int[] row = rows.get(position);

        cursor.moveToPosition(row[0]);
        final String number = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
        String name = cursor.getString(cursor.getColumnIndex(Calls.CACHED_NAME));
        long date = cursor.getLong(cursor.getColumnIndex(Calls.DATE));
        final Long accountId = cursor.getLong(cursor.getColumnIndex("account_id"));
        final long[] callIds = new long[row[1]];
        PhoneCallDetailsViews details = views.phoneCallDetailsViews;
        details.callTypeIcons.clear();
        for (int i = 0; i < row[1]; i++) {
            cursor.moveToPosition(row[0] + i);
            callIds[i] = cursor.getLong(cursor.getColumnIndex(Calls._ID));
            if (i < MAX_CALL_TYPE_ICONS) {
                details.callTypeIcons.add(cursor.getInt(cursor.getColumnIndex(Calls.TYPE)));
            }
        }

        details.nameView.setText(TextUtils.isEmpty(name) ? number : name);
        details.numberView.setText(number);
        CharSequence when = DateUtils.getRelativeTimeSpanString(date, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS);
        details.callCountAndDate.setText(row[1] > 1 ? "(" + row[1] + ") " + when : when);

        views.primaryActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallLogAction != null) {
                    onCallLogAction.viewDetails(position, callIds, number, accountId);
                }
            }
        });
        views.primaryActionView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onCallLogAction != null) {
                    onCallLogAction.onItemLongClickListener(number, callIds);
                }
                return true;
            }
        });
        views.secondaryActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallLogAction != null) {
                    onCallLogAction.placeCall(number, accountId);
                }
            }
        });
        views.quickContactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallLogAction != null) {
                    onCallLogAction.onPhotoClickListener(number);
                }
            }
        });
        return convertView;
    }
}
