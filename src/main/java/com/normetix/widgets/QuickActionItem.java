package com.normetix.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetix.R;

/**
 * QuickActions item, capable of displaying text and image.
 * 
 */
public class QuickActionItem extends LinearLayout {

	/**
	 * Constructor used when the QuickAction item is inflated from XML.
	 * 
	 * @param context the context of current view
	 * @param attrs the attributes of the view
	 */
	public QuickActionItem(Context context,AttributeSet attrs) {
		super(context,attrs);
	}

	/**
	 * Set image drawable to ImageView.
	 */
	public void setImageDrawable(Drawable drawable) {
	    ImageView icon = (ImageView) findViewById(R.id.quickaction_icon);
		icon.setImageDrawable(drawable);
	}

	/**
	 * Set image resource to ImageView.
	 * 
	 * @param resId the resId of drawabe
	 */
	public void setImageResource(int resId) {
	    ImageView icon = (ImageView) findViewById(R.id.quickaction_icon);
		icon.setImageResource(resId);
	}

	/**
	 * Set text to TextView.
	 */
	public void setText(CharSequence text) {
	    ImageView icon = (ImageView) findViewById(R.id.quickaction_icon);
		TextView textView = (TextView) findViewById(R.id.quickaction_text);
		textView.setText(text);

		icon.setContentDescription(text);
	}

}
