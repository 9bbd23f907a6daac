package com.ralvalor.jxclient.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that pins the header of the first visible group over the list; the next
 * group's row pushes it up. The owner makes the header view and fills it for a group. A tap on
 * a clickable view inside the header goes to that view, a tap elsewhere on it opens or closes the
 * group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private View mHeaderView;
    private int headerWidth;
    private int headerHeight;
    private OnHeaderUpdateListener headerUpdateListener;
    private OnScrollListener scrollListener;
    private boolean touchOnHeader;

    public PinnedHeaderExpandableListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        mHeaderView = listener == null ? null : listener.getPinnedHeader();
        if (mHeaderView != null) {
            int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
            listener.updatePinnedHeader(mHeaderView, group);
        }
        requestLayout();
        postInvalidate();
    }

    public View getmHeaderView() {
        return mHeaderView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = mHeaderView.getMeasuredWidth();
            headerHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            int top = mHeaderView.getTop();
            mHeaderView.layout(0, top, headerWidth, top + headerHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderView != null && getCount() > 0) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    /** Fills the header for the first visible group and moves it up as the next group arrives. */
    protected void refreshHeader() {
        if (mHeaderView == null || headerUpdateListener == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        int group = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        headerUpdateListener.updatePinnedHeader(mHeaderView, group);
        int y = 0;
        int nextGroupPos = getFlatListPosition(getPackedPositionForGroup(group + 1)) - firstVisiblePos;
        View next = nextGroupPos > 0 ? getChildAt(nextGroupPos) : null;
        if (next != null && next.getTop() < headerHeight) {
            y = next.getTop() - headerHeight;
        }
        mHeaderView.layout(0, y, headerWidth, headerHeight + y);
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0) {
            refreshHeader();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mHeaderView != null && getCount() > 0 && ev.getAction() == MotionEvent.ACTION_DOWN
                && ev.getY() >= mHeaderView.getTop() && ev.getY() <= mHeaderView.getBottom()) {
            touchOnHeader = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchOnHeader) {
            return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchOnHeader = false;
            View target = clickableAt(mHeaderView, (int) ev.getX(), (int) ev.getY() - mHeaderView.getTop());
            if (target != null) {
                target.performClick();
            } else {
                int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
                if (isGroupExpanded(group)) {
                    collapseGroup(group);
                } else {
                    expandGroup(group);
                }
                setSelectedGroup(group);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            touchOnHeader = false;
        }
        return true;
    }

    /** The innermost clickable view under (x, y) in the header's own coordinates, or null. */
    private View clickableAt(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    View hit = clickableAt(child, x - child.getLeft(), y - child.getTop());
                    if (hit != null) {
                        return hit;
                    }
                }
            }
        }
        return view != mHeaderView && view.isClickable() ? view : null;
    }
}
