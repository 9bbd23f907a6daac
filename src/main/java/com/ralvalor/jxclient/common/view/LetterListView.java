/*
 * Draws a vertical strip of "#" and A to Z and turns a finger's vertical position on it into one
 * of those letters. The draw pass and the touch pass share the letter array, the chosen index and
 * the background flag. Each touch or drag onto a new letter reports it to a registered listener
 * and shows it in an optional popup TextView. Releasing the finger clears the choice and hides the
 * popup.
 */
package com.ralvalor.jxclient.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralvalor.jxclient.R;

/**
 * 快速搜索列表(A-Z)
 * 
 */
public class LetterListView extends View {
	OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	String[] b = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * Index of the last letter reported, or -1 when no finger is down. Touch handling compares
	 * against it so a drag within one letter does not repeat the callback.
	 */
	int choose = -1;
	Paint paint = new Paint();
	boolean showBkg = false;
	private TextView pop;
	private boolean firstInit = true;
	private int singleHeight = 0;
	private int miniSingleHeight = 0;

	public LetterListView(Context context) {
		super(context);
	}

	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 重写这个方法 *
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBkg) {
			canvas.drawColor(Color.parseColor("#00000000"));
		}

		int height = getHeight();
		int width = getWidth();
		
		if (firstInit) {
			firstInit = false;
			// The minimum row height is fixed on the first draw: the height minus padding_72,
			// split over 27 rows. For example, height 600 and padding 72 give 528 / 27 = 19, so a
			// later height of 400 (400 / 27 = 14) still uses 19-pixel rows and cuts off the lower
			// letters.
			miniSingleHeight = (height
					- getContext().getResources().getDimensionPixelOffset(R.dimen.padding_72))
					/ b.length;
		}
		singleHeight = height / b.length > miniSingleHeight ? height / b.length : miniSingleHeight;

		for (int i = 0; i < b.length; i++) {
			paint.setColor(getResources().getColor(R.color.cor2));
			paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.size4));
			paint.setAntiAlias(true);
			if (i == choose) {
			}
			// Centres each letter horizontally by taking half its measured width from the middle
			// of the view.
			float x = width / 2 - paint.measureText(b[i]) / 2;
			// The baseline of row i sits at the bottom of its slot, e.g. singleHeight 20 puts "#"
			// at 20 and "Z" at 540. Rows whose baseline goes past the view height are not drawn.
			float y = singleHeight * i + singleHeight;
			if (y>height) {
				break;
			}
			canvas.drawText(b[i], x, y, paint);
			// Reset clears colour, size and anti-aliasing, so the top of the loop sets them again
			// for every letter.
			paint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		int action = event.getAction();
		float y = event.getY();
		int oldChoose = choose;
		OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Maps the touch proportionally over the whole view height, e.g. height 540 and y 100 give
		// 100 / 540 * 27 = 5, i.e. "E". Touches above or below the view give an index outside 0 to
		// 26, which the range checks ignore.
		int c = (int) (y / getHeight() * b.length);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			showBkg = true;
			// The listener fires only when the index differs from the last chosen one. Choose is
			// cleared on release, so pressing the same letter again fires it again.
			if (oldChoose != c && listener != null) {
				if (c >= 0 && c < b.length) {
					listener.onTouchingLetterChanged(b[c]);
					if (pop != null) {
						pop.setText(b[c]);
						pop.setVisibility(VISIBLE);
					}
					choose = c;
					invalidate();
				}
			}

			break;

		case MotionEvent.ACTION_MOVE:
			if (oldChoose != c && listener != null) {
				if (c >= 0 && c < b.length) {
					listener.onTouchingLetterChanged(b[c]);
					if (pop != null) {
						pop.setText(b[c]);
						pop.setVisibility(VISIBLE);
					}
					choose = c;
					invalidate();
				}
			}
			break;

		// Ends the selection on release or cancel; the popup text is still updated when in range
		// before it is hidden.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			showBkg = false;
			choose = -1;
			if (pop != null) {
				if (c >= 0 && c < b.length) {
					pop.setText(b[c]);
				}
				pop.setVisibility(INVISIBLE);
			}
			invalidate();
			break;
		}
		// Every event is consumed and super is not called, so the view's own onTouchEvent and
		// click handling are not reached through this path.
		return true;
	}

	/**
	 * 向外公开的方法
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 设置setOnTouchingLetterChangedListener
	 * 
	 * @param onTouchingLetterChangedListener
	 */
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * 对外公开
	 * 
	 * @param pop
	 */
	public void setPop(TextView pop) {
		// May stay null; every popup update checks for that first.
		this.pop = pop;
	}

	public void showBkgVisible(boolean flag) {
		showBkg = flag;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
