/*
 * Draws a circular progress indicator: a translucent black disc with a white arc whose sweep,
 * starting at the top and going clockwise, is progress over maxProgress of a full turn.
 * setProgress stores the value and requests a redraw from any thread.
 */
package com.ralvalor.jxclient.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
	private static final int PINDING = 16;
	private int maxProgress;
	RectF oval;
	Paint paint;
	private int progress;
	private int progressStrokeWidth;

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.maxProgress = 100;
		this.progress = 0;
		this.progressStrokeWidth = 10;
		this.oval = new RectF();
		this.paint = new Paint();
	}

	public int getMaxProgress() {
		return this.maxProgress;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = this.getWidth();
		int height = this.getHeight();
		// Draw into a square area
		if (width != height) {
			int size = Math.min(width, height);
			height = size;
			width = height;
		}

		this.paint.setAntiAlias(true);
		this.paint.setColor(Color.argb(127, 0, 0, 0));
		this.paint.setStyle(Paint.Style.FILL);
		this.oval.left = 0;
		this.oval.top = 0;
		this.oval.right = ((float) width);
		this.oval.bottom = ((float) height);
		canvas.drawArc(this.oval, -90f, 360f, false, this.paint);
		this.paint.setColor(Color.WHITE);
		this.paint.setStrokeWidth(this.progressStrokeWidth);
		this.paint.setStyle(Paint.Style.STROKE);
		// Half the stroke width is inset as well, so the stroke stays inside the padding. In a
		// 100px square the oval spans 21 to 79, and a progress of 25 out of 100 sweeps 90 degrees.
		this.oval.left = PINDING + this.progressStrokeWidth / 2;
		this.oval.top = PINDING + this.progressStrokeWidth / 2;
		this.oval.right = width - PINDING - (this.progressStrokeWidth / 2);
		this.oval.bottom = height - PINDING - (this.progressStrokeWidth / 2);
		canvas.drawArc(this.oval, -90f,
				360f * (((float) this.progress) / ((float) this.maxProgress)),
				false, this.paint);
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		this.postInvalidate();
	}
}
