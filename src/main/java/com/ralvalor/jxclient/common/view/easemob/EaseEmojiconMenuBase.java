package com.ralvalor.jxclient.common.view.easemob;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * An emoji panel: tells its listener which emoji was tapped, or that delete was.
 */
public class EaseEmojiconMenuBase extends LinearLayout {

    public interface EaseEmojiconMenuListener {
        void onExpressionClicked(EaseEmojicon emojicon);

        void onDeleteImageClicked();
    }

    protected EaseEmojiconMenuListener listener;

    public EaseEmojiconMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiconMenuListener(EaseEmojiconMenuListener listener) {
        this.listener = listener;
    }
}
