package com.ralvalor.jxclient.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The mask over a picture being cropped: dims all but the crop frame and outlines the frame. The
 * frame spans the width less the horizontal padding; it is square for a head image and of the
 * work-circle cover's shape for a background.
 */
public class ClipImageBorderView extends View {

    /** The crop type of a work-circle background; any other type crops a square head image. */
    static final String CROP_BACKGROUND = "jingxin.cropimg.background";

    /** Height to width of a work-circle cover, as its header shows it. */
    static final float BACKGROUND_RATIO = 0.625f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int horizontalPadding;
    private String cropType;

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        invalidate();
    }

    public void setCropType(String cropType) {
        this.cropType = cropType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = frame(getWidth(), getHeight(), horizontalPadding, cropType);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#aa000000"));
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
    }

    /** The crop frame, centred in a view of the given size. */
    static Rect frame(int width, int height, int horizontalPadding, String cropType) {
        int frameWidth = width - 2 * horizontalPadding;
        int frameHeight = CROP_BACKGROUND.equals(cropType) ? (int) (frameWidth * BACKGROUND_RATIO) : frameWidth;
        int top = (height - frameHeight) / 2;
        return new Rect(horizontalPadding, top, horizontalPadding + frameWidth, top + frameHeight);
    }
}
