package com.ralvalor.jxclient.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The list and input views the screens page, refresh, clear and pin with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    private static void pullDown(View view, float by) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 10, 10 + by / 2);
        touch(view, MotionEvent.ACTION_MOVE, 10, 10 + by);
        touch(view, MotionEvent.ACTION_UP, 10, 10 + by);
    }

    @Test
    public void xListViewRefreshesOncePerPullAndPagesFromItsFooter() {
        XListView list = new XListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        final int[] calls = new int[2];
        list.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        list.setPullLoadEnable(true);
        layout(list, 480, 800);

        pullDown(list, 40);                 // too short: folds back
        assertEquals(0, calls[0]);
        pullDown(list, 400);
        assertEquals(1, calls[0]);
        pullDown(list, 400);                // still refreshing
        assertEquals(1, calls[0]);
        list.stopRefresh();
        layout(list, 480, 800);
        pullDown(list, 400);
        assertEquals(2, calls[0]);

        View footer = list.getChildAt(list.getChildCount() - 1);
        footer.performClick();
        footer.performClick();              // the page is still loading
        assertEquals(1, calls[1]);
        list.stopLoadMore();
        footer.performClick();
        assertEquals(2, calls[1]);
        list.stopLoadMore();
        list.setPullLoadEnable(false);      // the last page came
        footer.performClick();
        assertEquals(2, calls[1]);
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void clearEditTextEmptiesOnItsClearButtonOnly() {
        ClearEditText edit = new ClearEditText(activity);
        final int[] cleared = new int[1];
        edit.setOnClearAllTextListener(new ClearEditText.OnClearAllTextListener() {
            @Override
            public void onClearAllText() {
                cleared[0]++;
            }
        });
        activity.setContentView(edit);
        edit.setText("张三");
        edit.requestFocus();
        layout(edit, 300, 60);

        touch(edit, MotionEvent.ACTION_UP, 20, 30);       // on the text
        assertEquals("张三", edit.getText().toString());
        touch(edit, MotionEvent.ACTION_UP, 300 - edit.getPaddingRight() - 1, 30);
        assertEquals("", edit.getText().toString());
        assertEquals(1, cleared[0]);
        assertEquals(null, edit.getCompoundDrawables()[2]);  // nothing left to clear
    }

    /** Rows 20 px high under a 50 px header, with a state per first visible position. */
    private static class PinnedAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {
        final int[] states;
        final List<String> configured = new ArrayList<String>();
        final List<Integer> clicked = new ArrayList<Integer>();

        PinnedAdapter(int... states) {
            this.states = states;
        }

        @Override
        public int getPinnedHeaderState(int position) {
            return states[position];
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            configured.add(position + "@" + alpha);
        }

        @Override
        public void onHeaderViewClick(View header, int position) {
            clicked.add(position);
        }

        @Override
        public int getCount() {
            return states.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 20));
            return row;
        }
    }

    @Test
    public void pinnedHeaderFollowsTheAdaptersStateAndTellsItsTaps() {
        PinnedHeaderListView list = new PinnedHeaderListView(activity);
        TextView header = new TextView(activity);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 50));
        list.setPinnedHeader(header);
        PinnedAdapter adapter = new PinnedAdapter(PinnedHeaderListView.PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP,
                PinnedHeaderListView.PinnedHeaderAdapter.PINNED_HEADER_VISIBLE,
                PinnedHeaderListView.PinnedHeaderAdapter.PINNED_HEADER_GONE);
        list.setAdapter(adapter);
        layout(list, 480, 800);

        // the next section's row (20 px) pushes the 50 px header 30 px up, and fades it
        assertEquals(-30, header.getTop());
        assertTrue(adapter.configured.contains("0@102"));
        adapter.configured.clear();

        list.controlPinnedHeader(1);
        assertEquals(0, header.getTop());
        assertEquals("1@255", adapter.configured.get(0));

        list.controlPinnedHeader(2);                 // gone: not filled
        assertEquals(1, adapter.configured.size());

        list.controlPinnedHeader(1);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 10, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        assertEquals(1, adapter.clicked.size());
        assertEquals(0, (int) adapter.clicked.get(0));   // the first visible position
    }

    @Test
    public void letterListTellsTheSameLetterAgainAfterARelease() {
        LetterListView letters = new LetterListView(activity);
        layout(letters, 40, 540);
        List<String> told = new ArrayList<>();
        letters.setOnTouchingLetterChangedListener(told::add);
        for (int tap = 0; tap < 2; tap++) { // y 100 of 540 is "E", tapped twice, the list scrolled in between
            long now = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(now, now, action, 20, 100, 0);
                letters.dispatchTouchEvent(event);
                event.recycle();
            }
        }
        assertEquals("[E, E]", told.toString());
    }
}
