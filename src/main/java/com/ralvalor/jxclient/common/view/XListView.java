package com.ralvalor.jxclient.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;

/**
 * A ListView that refreshes when pulled down at its top and loads the next page when pulled up
 * at its end or when its footer is tapped. Position 0 is the refresh header. The owner ends a
 * refresh with stopRefresh() and a page with stopLoadMore().
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The same two calls, under the name some screens use. */
    public interface XListViewListener extends IXListViewListener {
    }

    private static final float OFFSET_RADIO = 1.8f;

    private final int headerHeight;
    private final int pullLoadMoreDelta;
    private final LinearLayout headerView;
    private final TextView headerHint;
    private final TextView footerView;

    private IXListViewListener listener;
    private float lastY = -1;
    private int footerPull;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing;
    private boolean enablePullLoad;
    private boolean pullLoading;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        pullLoadMoreDelta = (int) (50 * density);

        headerHint = new TextView(context);
        headerHint.setGravity(Gravity.CENTER);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.BOTTOM);
        headerView.addView(headerHint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setMinHeight(headerHeight);
        footerView.setText(R.string.xlistview_footer_hint_normal);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerView.setVisibility(GONE);
        addFooterView(footerView);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        footerView.setVisibility(enable ? VISIBLE : GONE);
        if (enable) {
            pullLoading = false;
            footerView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    /** Ends a refresh: the header folds away and a new pull may refresh again. */
    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            headerHint.setText(R.string.xlistview_header_hint_normal);
            setHeaderHeight(0);
        }
    }

    /** Ends a page load: the footer may load the next one. */
    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footerView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (getFirstVisiblePosition() == 0 && enablePullRefresh && !pullRefreshing
                        && (headerView.getLayoutParams().height > 0 || deltaY > 0)) {
                    setHeaderHeight(headerView.getLayoutParams().height + (int) (deltaY / OFFSET_RADIO));
                    headerHint.setText(headerView.getLayoutParams().height > headerHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    return true;
                }
                if (getLastVisiblePosition() == getCount() - 1 && enablePullLoad && !pullLoading
                        && (footerPull > 0 || deltaY < 0)) {
                    footerPull = Math.max(0, footerPull - (int) (deltaY / OFFSET_RADIO));
                    footerView.setText(footerPull > pullLoadMoreDelta
                            ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
                }
                break;
            default:
                lastY = -1;
                if (headerView.getLayoutParams().height > 0 && !pullRefreshing) {
                    if (headerView.getLayoutParams().height > headerHeight) {
                        pullRefreshing = true;
                        headerHint.setText(R.string.xlistview_header_hint_loading);
                        setHeaderHeight(headerHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (footerPull > pullLoadMoreDelta) {
                    startLoadMore();
                }
                footerPull = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        if (!enablePullLoad || pullLoading) {
            return;
        }
        pullLoading = true;
        footerView.setText(R.string.xlistview_header_hint_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }
}
