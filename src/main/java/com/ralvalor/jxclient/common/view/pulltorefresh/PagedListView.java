package com.ralvalor.jxclient.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;

/**
 * A ListView that asks for its next page when scrolled to its end, while the owner says there are
 * more (onFinishLoading). A footer shows the loading; another footer can say the list is empty.
 */
public class PagedListView extends ListView {

    public interface OnLoadMoreListener {
        void onLoadMoreItems();
    }

    private final View loadingView;
    private View emptyFooter;
    private OnLoadMoreListener onLoadMoreListener;
    private OnScrollListener scrollListener;
    private boolean hasMoreItems;
    private boolean isLoading;

    public PagedListView(Context context) {
        this(context, null);
    }

    public PagedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = LayoutInflater.from(context).inflate(R.layout.footer_loading_view, this, false);
        addFooterView(loadingView, null, false);
        setLoadinViewVisibility(false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (hasMoreItems && !isLoading && onLoadMoreListener != null && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    isLoading = true;
                    setLoadinViewVisibility(true);
                    onLoadMoreListener.onLoadMoreItems();
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** Ends a page load; hasMore says whether another page may be asked for. */
    public void onFinishLoading(boolean hasMore) {
        hasMoreItems = hasMore;
        isLoading = false;
        setLoadinViewVisibility(hasMore);
    }

    public void setIsLoading(boolean loading) {
        isLoading = loading;
    }

    public void setLoadinViewVisibility(boolean visible) {
        loadingView.findViewById(R.id.ly_load_more).setVisibility(visible ? VISIBLE : GONE);
    }

    /** Adds a footer that says the list is empty: the hint, or a default text when it is null. */
    public void showEmptyFooter(Context context, String hint) {
        if (emptyFooter == null) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            int pad = (int) (24 * getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            emptyFooter = text;
            addFooterView(emptyFooter, null, false);
        }
        ((TextView) emptyFooter).setText(hint != null ? hint : context.getString(R.string.paged_list_empty));
    }

    public void removeEmptyFooter() {
        if (emptyFooter != null) {
            removeFooterView(emptyFooter);
            emptyFooter = null;
        }
    }
}
