package com.ralvalor.jxclient.common.view;

import android.content.Context;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalor.jxclient.R;

/**
 * A text that shows its first lines only, with a toggle to show all of it ("全文") or fold it again
 * ("收起"). In a list the folded state of each row is kept in the SparseBooleanArray given with
 * the text.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 6;

    private final TextView content;
    private final TextView toggle;
    private boolean collapsed = true;
    private boolean relayout;
    private SparseBooleanArray collapsedStatus;
    private int position;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new TextView(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggle = new TextView(context);
        toggle.setOnClickListener(this);
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        toggle.setVisibility(GONE);
    }

    /** Sets the text of a list row, folded as its status says (folded when unknown). */
    public void setText(CharSequence text, TextView.BufferType type, SparseBooleanArray collapsedStatus, int position) {
        this.collapsedStatus = collapsedStatus;
        this.position = position;
        collapsed = collapsedStatus.get(position, true);
        relayout = true;
        content.setText(text, type);
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    public CharSequence getText() {
        return content.getText();
    }

    public void setAutoLinkMask(int mask) {
        content.setAutoLinkMask(mask);
    }

    public void setMovementMethod(MovementMethod method) {
        content.setMovementMethod(method);
    }

    public void setContentOnClickListener(OnClickListener listener) {
        content.setOnClickListener(listener);
    }

    public void setContentOnLongClickListener(OnLongClickListener listener) {
        content.setOnLongClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        if (collapsedStatus != null) {
            collapsedStatus.put(position, collapsed);
        }
        relayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        toggle.setVisibility(GONE);
        content.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (content.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (collapsed) {
            content.setMaxLines(MAX_COLLAPSED_LINES);
        }
        toggle.setText(collapsed ? R.string.expandable_text_expand : R.string.expandable_text_collapse);
        toggle.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
