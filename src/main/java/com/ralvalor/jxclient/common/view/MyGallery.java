/*
 * A Gallery whose fling moves by one item instead of scrolling freely, because onFling turns the
 * gesture's direction into a simulated left or right D-pad key press. Touch handling forces a
 * relayout and redraw when a finger lifts. A NullPointerException or OutOfMemoryError from the
 * base handler ends the touch as unhandled.
 */
package com.ralvalor.jxclient.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class MyGallery extends Gallery {
	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * True when the gesture ends to the right of where it started, which maps to the left D-pad
     * key.
     */
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    @Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		return super.getChildStaticTransformation(child, t);
	}

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        int kc;
        if (isScrollingLeft(e1, e2)) { // Check if scrolling left
            kc = KeyEvent.KEYCODE_DPAD_LEFT;
        }
        else { // Otherwise scrolling right
            kc = KeyEvent.KEYCODE_DPAD_RIGHT;
        }

        onKeyDown(kc, null);// simulate a dpad left/right key press
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP){
			requestLayout();
			invalidate();
		}
		try {
			return super.onTouchEvent(event);
		} catch (NullPointerException e) {
			return false;
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();

			// After an out-of-memory error, garbage collection is requested twice and the event is
			// reported as not handled.
			System.gc();
			System.gc();

			return false;
		}
	}

}
