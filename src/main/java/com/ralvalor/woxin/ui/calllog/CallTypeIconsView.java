package com.ralvalor.woxin.ui.calllog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.CallLog.Calls;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of small marks, one per call: green for incoming, blue for outgoing, red for missed.
 */
public class CallTypeIconsView extends View {

    private final List<Integer> callTypes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int iconSize;
    private final int gap;

    public CallTypeIconsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        iconSize = (int) (12 * density);
        gap = (int) (3 * density);
    }

    public void clear() {
        callTypes.clear();
        requestLayout();
        invalidate();
    }

    public void add(int callType) {
        callTypes.add(callType);
        requestLayout();
        invalidate();
    }

    private static int colorOf(int callType) {
        switch (callType) {
            case Calls.INCOMING_TYPE:
                return Color.rgb(0x2e, 0x7d, 0x32);
            case Calls.MISSED_TYPE:
                return Color.rgb(0xc6, 0x28, 0x28);
            default:
                return Color.rgb(0x15, 0x65, 0xc0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = callTypes.isEmpty() ? 0 : callTypes.size() * (iconSize + gap) - gap;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(iconSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = iconSize / 2f;
        for (int i = 0; i < callTypes.size(); i++) {
            paint.setColor(colorOf(callTypes.get(i)));
            canvas.drawCircle(i * (iconSize + gap) + radius, radius, radius, paint);
        }
    }
}
