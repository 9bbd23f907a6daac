package com.ralvalor.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralvalor.jxclient.R;

public class SlipButton extends View implements View.OnTouchListener {
    private boolean NowChoose = false;
    private boolean OnSlip = false;
    private float DownX, NowX;
    private Rect Btn_On, Btn_Off;

    private Bitmap bg_on, bg_off, slip_btn;

    private OnChangedListener ChgLsn;
    private boolean isChgLsnOn = false;

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlipButton(Context context) {
        super(context);
        init();
    }

    private void init() {
        bg_on = BitmapFactory.decodeResource(getResources(), R.drawable.push_bg_on);
        bg_off = BitmapFactory.decodeResource(getResources(), R.drawable.push_bg_off);
        slip_btn = BitmapFactory.decodeResource(getResources(), R.drawable.push_slip_btn);
        // Btn_On puts the knob at the left edge, Btn_Off puts it at the right edge of the
        // background.
        Btn_On = new Rect(0, 0, slip_btn.getWidth(), slip_btn.getHeight());
        Btn_Off = new Rect(bg_off.getWidth() - slip_btn.getWidth(), 0, bg_off.getWidth(), slip_btn.getHeight());

        setOnTouchListener(this);
    }

    public void SetOnChangedListener(OnChangedListener l) {
        isChgLsnOn = true;
        ChgLsn = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float SlipBtn_Left;

        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        // NowX is 0 until the first touch, so the background follows NowChoose. After that it
        // follows which half was last touched.
        if (NowX == 0) {
            if (NowChoose) {
                canvas.drawBitmap(bg_on, matrix, paint);
            } else {
                canvas.drawBitmap(bg_off, matrix, paint);
            }
        } else if (NowX < (bg_on.getWidth() / 2)) {
            canvas.drawBitmap(bg_off, matrix, paint);
        } else {
            canvas.drawBitmap(bg_on, matrix, paint);
        }

        // While dragging, the knob is centred under the finger.
        if (OnSlip) {
            if (NowX >= bg_on.getWidth()) {
                SlipBtn_Left = bg_on.getWidth() - slip_btn.getWidth() / 2;
            } else {
                SlipBtn_Left = NowX - slip_btn.getWidth() / 2;
            }

        } else {
            if (NowChoose) {
                SlipBtn_Left = Btn_Off.left;
            } else {
                SlipBtn_Left = Btn_On.left;
            }
        }

        // Keep the knob inside the background. For example, with background 100, knob 40 and NowX
        // 90, left is 70, then clamped to 60.
        if (SlipBtn_Left < 0) {
            SlipBtn_Left = 0;
        } else if (SlipBtn_Left > (bg_on.getWidth() - slip_btn.getWidth())) {
            SlipBtn_Left = bg_on.getWidth() - slip_btn.getWidth();
        }

        canvas.drawBitmap(slip_btn, SlipBtn_Left, 0, paint);
    }

    public boolean onTouch(View View, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touches starting outside the background return false, so that gesture is not
                // handled.
                if (event.getX() > bg_on.getWidth() || event.getY() > bg_on.getHeight()) {
					return false;
				}
                OnSlip = true;
                DownX = event.getX();
                NowX = DownX;
                break;
            case MotionEvent.ACTION_MOVE:
                NowX = event.getX();

                break;
            case MotionEvent.ACTION_UP:
                OnSlip = false;
                boolean LastChoose = NowChoose;
                // The new state is decided by which half of the background the finger is released
                // over.
                if (event.getX() >= (bg_on.getWidth() / 2)) {
                    NowChoose = true;
                } else {
                    NowChoose = false;
                }
                if (isChgLsnOn && (LastChoose != NowChoose)) {
                    ChgLsn.OnChanged(NowChoose);
                }
                break;
            default:
                break;
        }

        invalidate();
        return true;
    }

    public void setChecked(boolean ischeck) {
        // Does not call the listener, so setting the state from code triggers no change callback.
        NowChoose = ischeck;
        invalidate();
    }
}
