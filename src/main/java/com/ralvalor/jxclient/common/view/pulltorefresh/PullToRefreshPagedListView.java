package com.ralvalor.jxclient.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A PagedListView that refreshes when pulled down at its top.
 */
public class PullToRefreshPagedListView extends PullToRefreshBase<PagedListView> {

    public PullToRefreshPagedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PagedListView createRefreshableView(Context context, AttributeSet attrs) {
        PagedListView list = new PagedListView(context);
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    protected boolean isReadyForPullDown() {
        PagedListView list = getRefreshableView();
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }
}
