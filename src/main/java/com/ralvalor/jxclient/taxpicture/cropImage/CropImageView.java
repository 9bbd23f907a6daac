package com.ralvalor.jxclient.taxpicture.cropImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The picture being cropped, fitted into the view, with the crop frame over it: dragging inside
 * the frame moves it, dragging near its lower right corner resizes it. The frame is kept in the
 * picture's own pixels.
 */
public class CropImageView extends ImageView {

    private static final float CORNER = 48f;
    private final RectF cropRect = new RectF();
    private final Paint framePaint = new Paint();
    private ModifyMode mode = ModifyMode.None;
    private float lastX, lastY;
    private Bitmap bitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(Color.parseColor("#FF1E88E5"));
    }

    /** Shows b; with resetSupp the frame starts again over the middle four fifths of the picture. */
    public void setImageBitmapResetBase(Bitmap b, boolean resetSupp) {
        bitmap = b;
        setImageBitmap(b);
        if (resetSupp || cropRect.isEmpty()) {
            float w = b.getWidth(), h = b.getHeight();
            cropRect.set(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f);
        }
        invalidate();
    }

    /** Zoom of the picture: it is only ever fitted, never zoomed. */
    public float getScale() {
        return 1f;
    }

    /** Keeps the frame inside the picture. */
    public void center(boolean horizontal, boolean vertical) {
        if (bitmap == null) {
            return;
        }
        if (horizontal) {
            cropRect.offset(Math.max(0, -cropRect.left) - Math.max(0, cropRect.right - bitmap.getWidth()), 0);
        }
        if (vertical) {
            cropRect.offset(0, Math.max(0, -cropRect.top) - Math.max(0, cropRect.bottom - bitmap.getHeight()));
        }
        invalidate();
    }

    /** The frame in the picture's pixels. */
    public Rect getCropRect() {
        Rect rect = new Rect();
        cropRect.round(rect);
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return rect;
    }

    private RectF frameOnScreen() {
        RectF onScreen = new RectF();
        getImageMatrix().mapRect(onScreen, cropRect);
        onScreen.offset(getPaddingLeft(), getPaddingTop());
        return onScreen;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawRect(frameOnScreen(), framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        RectF frame = frameOnScreen();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (Math.abs(event.getX() - frame.right) < CORNER && Math.abs(event.getY() - frame.bottom) < CORNER) {
                    mode = ModifyMode.Grow;
                } else if (frame.contains(event.getX(), event.getY())) {
                    mode = ModifyMode.Move;
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                Matrix toPicture = new Matrix();
                getImageMatrix().invert(toPicture);
                float[] delta = {event.getX() - lastX, event.getY() - lastY};
                toPicture.mapVectors(delta);
                if (mode == ModifyMode.Move) {
                    cropRect.offset(delta[0], delta[1]);
                    center(true, true);
                } else if (mode == ModifyMode.Grow) {
                    cropRect.right = Math.min(bitmap.getWidth(), Math.max(cropRect.left + 1, cropRect.right + delta[0]));
                    cropRect.bottom = Math.min(bitmap.getHeight(), Math.max(cropRect.top + 1, cropRect.bottom + delta[1]));
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                mode = ModifyMode.None;
                return true;
        }
    }
}
