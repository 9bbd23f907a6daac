/*
 * Shows a custom toast-style view by adding it directly to the WindowManager and removing it after
 * a delay. makeText inflates the layout into the pending view, and the setters store placement
 * values. show() posts a show runnable to one Handler and, for a positive duration, a delayed hide
 * runnable. The runnables copy the stored values into the shared LayoutParams and add or remove
 * the view, so setter changes made while a view is showing take effect only after it is hidden and
 * shown again.
 */
package com.ralvalor.jxclient.common.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalor.jxclient.R;

public class CToast {
    public static final int LENGTH_LONG = 3500;
    public static final int LENGTH_SHORT = 2000;
    /**
     * Built with no Looper argument, so it binds to the thread that constructs the toast, and both
     * runnables run on that thread.
     */
    private final Handler mHandler;
    private final Runnable mHide;
    private final LayoutParams mParams;
    private final Runnable mShow;
    private int mDuration;
    private int mGravity;
    private float mHorizontalMargin;
    /**
     * mNextView is the view to show next, while mView is the one currently attached to the window,
     * or null when nothing is shown.
     */
    private View mNextView;
    private View mView;
    private WindowManager mWM;
    private int mX;
    private int mY;
    private float mVerticalMargin;

    public CToast(Context context) {
        mHandler = new Handler();
        mDuration = 2000;
        mGravity = Gravity.CENTER;
        mParams = new LayoutParams();
        mShow = new Runnable() {
            @Override
            public void run() {
                handleShow();
            }
        };
        mHide = new Runnable() {
            @Override
            public void run() {
                handleHide();
            }
        };
        init(context);
    }

    private void handleHide() {
        // The view is removed only if it is still attached, and mView is then cleared so a later
        // show adds the view again.
        if (mView != null) {
            if (mView.getParent() != null) {
                mWM.removeView(mView);
            }
            mView = null;
        }
    }

    private void handleShow() {
        // All work is skipped when the pending view is already on screen, so a second show() adds
        // nothing but still schedules another hide.
        if (mView != mNextView) {
            handleHide();
            mView = mNextView;
            int gravity = mGravity;
            mParams.gravity = gravity;
            // A gravity with every bit of mask 7 set stretches the window horizontally, and mask
            // 112 does the same vertically. Neither weight is ever reset, so once set it stays for
            // later shows.
            if ((gravity & 7) == 7) {
                mParams.horizontalWeight = 1.0f;
            }
            if ((gravity & 112) == 112) {
                mParams.verticalWeight = 1.0f;
            }
            mParams.x = mX;
            mParams.y = mY;
            mParams.verticalMargin = mVerticalMargin;
            mParams.horizontalMargin = mHorizontalMargin;
            // A view that still has a parent must be detached first, because addView rejects a
            // view that already has one.
            if (mView.getParent() != null) {
                mWM.removeView(mView);
            }
            mWM.addView(mView, mParams);
        }
    }

    private void init(Context context) {
        WindowManager.LayoutParams params = mParams;
        params.height = context.getResources().getDimensionPixelSize(R.dimen.toast_layout_width);
        params.width = context.getResources().getDimensionPixelSize(R.dimen.toast_layout_width);
        params.flags = 152;
        params.format = -3;
        params.windowAnimations = 16973828;
        params.type = 2005;
        params.setTitle("Toast");
        mWM = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static CToast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getString(resId), duration);
    }

    public static CToast makeText(Context context, CharSequence text, int duration) {
        CToast result = new CToast(context);
        // The layout is inflated with a null root, so its own root layout parameters are dropped
        // and the window parameters from init apply instead.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xdja_toast_layout, null);
        TextView tv = (TextView) layout.findViewById(R.id.message);
        tv.setText(text);
        ImageView textIcon = (ImageView) layout.findViewById(R.id.text_icon);
        textIcon.setImageResource(R.drawable.xdja_img_toast_logo);
        result.mNextView = layout;
        result.mDuration = duration;
        return result;
    }

    public int getDuration() {
        return this.mDuration;
    }

    public int getGravity() {
        return this.mGravity;
    }

    public float getHorizontalMargin() {
        return this.mHorizontalMargin;
    }

    public float getVerticalMargin() {
        return this.mVerticalMargin;
    }

    public View getView() {
        return this.mNextView;
    }

    public int getXOffset() {
        return this.mX;
    }

    public int getYOffset() {
        return this.mY;
    }

    public void hide() {
        mHandler.post(mHide);
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        this.mGravity = gravity;
        this.mX = xOffset;
        this.mY = yOffset;
    }

    public void setMargin(float horizontalMargin, float verticalMargin) {
        this.mHorizontalMargin = horizontalMargin;
        this.mVerticalMargin = verticalMargin;
    }

    public void setView(View view) {
        this.mNextView = view;
    }

    public void show() {
        this.mHandler.post(mShow);
        // A duration of 0 or less schedules no hide, so the view stays up until hide() is called.
        // With LENGTH_LONG, the view is removed 3500 ms after posting.
        if (this.mDuration > 0) {
            this.mHandler.postDelayed(mHide, this.mDuration);
        }
    }
}
