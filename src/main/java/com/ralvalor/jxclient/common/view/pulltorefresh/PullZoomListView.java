/*
 * Extends a ListView with a zoomable header and a load-more footer. While the header sits at or
 * past its rest height, dragging down stretches it. Releasing animates it back and may start a
 * refresh. `onInterceptTouchEvent` seeds the gesture state on ACTION_DOWN, and `onTouchEvent`
 * updates it on each move and calls `finishPull` on release. A private scroll listener forwards to
 * the caller's listener and asks for more items when the last row comes into view; the caller must
 * later clear the refresh and loading flags.
 */
package com.ralvalor.jxclient.common.view.pulltorefresh;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.ralvalor.jxclient.R;

public class PullZoomListView extends ListView {

    /**
     * Id of the pointer driving the zoom. It is overwritten on each DOWN and MOVE and reset to
     * `INVALID_POINTER` by `finishPull`.
     */
    protected int mActivePointerId = INVALID_POINTER;
    private static final int INVALID_POINTER = -1;
    private static final int MIN_SETTLE_DURATION = 100; // ms
    /**
     * Quintic ease-out, (t-1)^5+1, so most of the pull-back happens early: t=0.5 gives 0.96875.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };
    /**
     * A release with the header taller than 1.25 times its rest height fires `onRefresh`, for
     * example 1.3 times.
     */
    private final float REFRESH_SCALE = 1.25f;
    /**
     * Upper bound for `mScale`, so the header never grows past twice its rest height.
     */
    private final float mMaxScale = 2.0f;
    private ImageView mHeader;
    private ImageView mHeaderImg;
    private RelativeLayout mHeaderContainer;
    /**
     * Rest height of the header, 0.625 times the screen width: a screen 1080 px wide gives 675 px.
     */
    private int mHeaderHeight;
    private int mScreenHeight;
    private int mScreenWidth;
    private TextView personName;
    /**
     * Current header height divided by rest height, clamped to 1..2. `pullBackAnimation` starts
     * from this value.
     */
    private float mScale;
    private int mTouchSlop;
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Scale computed on the previous move, unclamped. ACTION_DOWN seeds it from the header's
     * bottom divided by its rest height.
     */
    private float mLastScale;
    private AbsListView.OnScrollListener mScrollListener;
    private OnRefreshListener mRefreshListener;
    /**
     * Set on ACTION_DOWN so the first zooming move sends the ListView one ACTION_CANCEL, then
     * cleared.
     */
    private boolean isNeedCancelParent;

    /**
     * Set when `onRefresh` fires and cleared only by `onFinishRefresh`, so a second release can't
     * start another refresh meanwhile.
     */
    private boolean isRefresh;
    /**
     * Header bottom last reported through `onHeaderHeightChanged`, passed back as the old value on
     * the next report.
     */
    private int preBottom;

    private View loadinView;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean hasMoreItems;
    private boolean isLoading;
    /**
     * When true as scrolling goes idle with the last item visible, `onScrollStateChanged` runs the
     * load-more check again.
     */
    private boolean isLastRow;

    public PullZoomListView(Context context) {
        super(context);
        init(context);
    }

    public PullZoomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PullZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void abortAnimation() {
    }

    /**
     * Bounds value to min..max, for example clamp(2.4, 1, 2) returns 2.
     */
    private float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    /**
     * Without a refresh listener it only animates a stretched header back. With one, a stretched
     * header past `REFRESH_SCALE` fires `onRefresh` once (unless a refresh is running), every
     * other release fires `onFinishPull`, and a stretched header is always animated back.
     */
    private void finishPull() {
        mActivePointerId = INVALID_POINTER;
        if (mRefreshListener == null) {
            if (mHeaderContainer.getBottom() > mHeaderHeight) pullBackAnimation();
            return;
        }
        if (mHeaderContainer.getBottom() > mHeaderHeight) {
            if (mScale > REFRESH_SCALE && !isRefresh) {
                isRefresh = true;
                mRefreshListener.onRefresh();
            } else {
                mRefreshListener.onFinishPull();
            }
            pullBackAnimation();
        } else {
            mRefreshListener.onFinishPull();
        }
    }

    /**
     * The context must be an Activity, because it is cast to read the display size. Rest height
     * and header size are derived from the screen width.
     */
    private void init(Context context) {
        ViewConfiguration conf = ViewConfiguration.get(context);
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(conf);
        mHeaderContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.topic_header, null);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
        mHeaderHeight = (int) (0.625f * mScreenWidth);
        AbsListView.LayoutParams mLp = new AbsListView.LayoutParams(mScreenWidth, mHeaderHeight);
        mHeaderContainer.setLayoutParams(mLp);
        mHeaderImg = (ImageView) mHeaderContainer.findViewById(R.id.img_bg);
        mHeader = (ImageView) mHeaderContainer.findViewById(R.id.head_imgview);
        personName = (TextView) mHeaderContainer.findViewById(R.id.name_textview);
        isRefresh = false;
        addHeaderView(mHeaderContainer);

        isLoading = false;
        loadinView = LayoutInflater.from(context).inflate(R.layout.footer_loading_view, null);
        addFooterView(loadinView);
        // Read before any layout has run; later it tracks the header bottom during pulls.
        preBottom = mHeaderContainer.getBottom();
        // Calls the superclass directly because the overridden `setOnScrollListener` only stores
        // the caller's listener, which `InternalScrollerListener` then forwards to.
        super.setOnScrollListener(new InternalScrollerListener());
    }

    /**
     * Animates the header height from `mScale` back to 1 over 100 ms, setting height = rest height
     * × value on each frame. With `mScale` 1.5 and rest height 675, it goes from 1012 px to 675
     * px.
     */
    private void pullBackAnimation() {
        ValueAnimator va = ValueAnimator.ofFloat(mScale, 1.0f);
        va.setInterpolator(sInterpolator);

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = (Float) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
                lp.height = (int) (mHeaderHeight * value);
                mHeaderContainer.setLayoutParams(lp);
            }
        });

        va.setDuration(MIN_SETTLE_DURATION);
        va.start();
    }

    /**
     * Stores the flag that `boolLoadMore` checks and shows or hides the footer row to match.
     */
    private void setHasMoreItems(boolean z) {
        hasMoreItems = z;
        setLoadinViewVisibility(z);
    }

    public ImageView getHeaderImageView() {
        return mHeaderImg;
    }

    public TextView getPersonName() {
        return personName;
    }

    public ImageView getmHeader() {
        return mHeader;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * we should call this method end the task (load more)
     */
    public void onFinishLoading(boolean paramBoolean) {
        isLastRow = false;
        setHasMoreItems(paramBoolean);
        setIsLoading(false);
    }

    /**
     * Must be called after a refresh completes, or later releases will never fire `onRefresh`
     * again.
     */
    public void onFinishRefresh() {
        isRefresh = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        switch (e.getAction() & MotionEventCompat.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                final int index = MotionEventCompat.getActionIndex(e);
                mActivePointerId = MotionEventCompat.getPointerId(e, index);

                if (mActivePointerId == INVALID_POINTER) {
                    break;
                }

                mLastMotionX = MotionEventCompat.getX(e, index);
                mLastMotionY = MotionEventCompat.getY(e, index);

                abortAnimation();
                mLastScale = mHeaderContainer.getBottom() / mHeaderHeight;


                isNeedCancelParent = true;
                break;
            }
            default: {
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float moveScale = 1.0f;
        switch (e.getAction() & MotionEventCompat.ACTION_MASK) {

            case MotionEvent.ACTION_POINTER_UP: {
                final int index = MotionEventCompat.getActionIndex(e);
                final int pointerId = MotionEventCompat.getPointerId(e, index);

                if (pointerId == mActivePointerId) {
                    finishPull();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                finishPull();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.getActionIndex(e);
                mActivePointerId = MotionEventCompat.getPointerId(e, index);
                if (mActivePointerId == INVALID_POINTER) {
                    finishPull();
                    isNeedCancelParent = true;
                    break;
                }

                // Zooming only applies while the header's bottom is at or below its rest height,
                // meaning the list is at its top.
                if (mHeaderContainer.getBottom() >= mHeaderHeight) {
                    // Height changes are reported only while the header is actually stretched.
                    if (mRefreshListener != null && mHeaderContainer.getBottom() > mHeaderHeight) {
                        mRefreshListener.onHeaderHeightChanged(preBottom, mHeaderContainer.getBottom());
                        preBottom = mHeaderContainer.getBottom();
                    }
                    ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();

                    float moveY = MotionEventCompat.getY(e, index);
                    float dy = moveY - mLastMotionY + mHeaderContainer.getBottom();

                    float lastScale = mLastScale;

                    float itemScale = dy / mHeaderHeight;

                    // `scale` lies halfway between the last scale and the finger-based ratio. It
                    // only decides whether the finger is moving back up.
                    float rate = (itemScale - lastScale) / 2;

                    float scale = rate + lastScale;

                    // When the header is not stretched and the finger is not moving down, the
                    // header is pinned at rest height and the event falls through to ListView so
                    // the list scrolls normally.
                    if (lastScale <= 1.0 && scale <= lastScale) {
                        lp.height = mHeaderHeight;
                        mHeaderContainer.setLayoutParams(lp);
                        break;
                    }else {
                        // The header grows by half the finger movement, damped by rest/current
                        // height. At rest height 675, a 40 px drag adds 20 px (scale ≈1.03). At
                        // 1.5× it adds about 13 px.
                        moveScale = 1.0f * mHeaderHeight / lp.height;
                        mLastScale = (1.0f * (lp.height + 0.5f * (moveY - mLastMotionY) * moveScale)) / mHeaderHeight;

                        mScale = clamp(mLastScale, 1.0f, mMaxScale);

                        lp.height = (int) (mHeaderHeight * mScale);

                        mHeaderContainer.setLayoutParams(lp);
                    }
                    mLastMotionY = moveY;

                    // Sends one cancel through ListView so it drops its own press or scroll
                    // tracking for this gesture. The copied event is recycled afterwards.
                    if (isNeedCancelParent) {
                        isNeedCancelParent = false;
                        MotionEvent cancelEvent = MotionEvent.obtain(e);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }

                    // Consuming the move keeps the list from scrolling while the header zooms.
                    return true;
                } else {
                    // Keeps the finger position current while the header is partly scrolled off,
                    // so zooming starts without a jump once the header is fully shown.
                    mLastMotionY = MotionEventCompat.getY(e, index);
                }
                break;
            }
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * set the task state (load more) maybe use more time.
     */
    public void setIsLoading(boolean paramBoolean) {
        isLoading = paramBoolean;
    }

    /**
     * set view state when the persons in the list is enough.
     */
    public void setLoadinViewVisibility(boolean visible) {
        loadinView.findViewById(R.id.ly_load_more).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener paramOnLoadMoreListener) {
        onLoadMoreListener = paramOnLoadMoreListener;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListener = listener;
    }

    public interface OnLoadMoreListener {
        public abstract void onLoadMoreItems();
    }

    public interface OnRefreshListener {
        /**
         * Receives the previous and current header bottom in pixels.
         */
        void onHeaderHeightChanged(int oldHeight, int newWidth);

        void onRefresh();

        void onFinishPull();
    }

    /**
     * Forwards every callback to the caller's scroll listener first, then decides whether to
     * request more items.
     */
    private class InternalScrollerListener implements OnScrollListener {

        private InternalScrollerListener() {

        }

        /**
         * call the method when the list scroll to bottom, and will load more person.
         */
        private void boolLoadMore(int i) {
            int j = 1;
            if (hasMoreItems) {
                if (!isLoading)
                    if (PullZoomListView.this.getChildAt(i - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight()) {
                        j = 0;
                    } else {
                        j = 0;
                    }
                if ((j == 0) && (onLoadMoreListener != null)) {
                    isLastRow = (j != 0);
                    isLoading = true;
                    loadinView.findViewById(R.id.ly_load_more).setVisibility(View.VISIBLE);
                    onLoadMoreListener.onLoadMoreItems();
                }
                return;
            }
            isLastRow = false;
            isLastRow = false;
            isLoading = false;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mScrollListener != null)
                mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            int i;
            int j;
            // `i` is 1 when every item fits on screen; in that case scrolling never requests more.
            if (visibleItemCount >= totalItemCount) {
                i = 1;

            } else {
                i = 0;
            }
            j = getLastVisiblePosition();
            // Requests more only when the last adapter position, which counts header and footer,
            // is visible. For example, with 20 items that means last visible position 19.
            if ((firstVisibleItem + visibleItemCount >= totalItemCount - 3) && (j == totalItemCount - 1) && (i == 0)) {
                boolLoadMore(j);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mScrollListener != null) {
                mScrollListener.onScrollStateChanged(view, scrollState);
            }
            // 0 is `SCROLL_STATE_IDLE`.
            if (scrollState == 0) {
                if (isLastRow) {
                    int i = getLastVisiblePosition();
                    if (i == getCount() - 1) {
                        boolLoadMore(i);
                    }

                }
            }
        }
    }
}
