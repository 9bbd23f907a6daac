package com.ralvalor.unifyauthorize.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvalor.jxclient.common.view.ClearEditText;

/**
 * The sign-in screen's name for ClearEditText: an EditText with a clear mark at its right end.
 * Tapping the mark empties the field and tells the listener.
 */
public class ClearTextEditText extends ClearEditText {

    public interface OnClearTextListenser {
        void onClearText();
    }

    public ClearTextEditText(Context context) {
        super(context);
    }

    public ClearTextEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClearTextListenser(final OnClearTextListenser listener) {
        setOnClearAllTextListener(listener == null ? null : new OnClearAllTextListener() {
            @Override
            public void onClearAllText() {
                listener.onClearText();
            }
        });
    }
}
