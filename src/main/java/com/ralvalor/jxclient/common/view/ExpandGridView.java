/*
 * A GridView that measures itself to fit all its rows instead of the height its parent offers.
 */
package com.ralvalor.jxclient.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;
import android.widget.GridView;

public class ExpandGridView extends GridView {
	public ExpandGridView(Context context) {
		super(context);
	}

	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Measure with the largest possible height so every row is shown
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST lets GridView size its height to its content, capped by this bound.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911,
				MeasureSpec.AT_MOST));
	}
}
