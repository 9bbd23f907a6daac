package com.ralvalor.jxclient.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.workcircle.activity.BasePraiseTopicActivity;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

/**
 * The praise button of a topic: the praise count (or "赞") in the topic's praise colour and icon.
 * A tap asks the topic screen to praise, or take back the praise.
 */
public class PraiseTextView extends TextView {

    public PraiseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPraiseState(Context context, TopicBean topic) {
        setText(topic.getPraiseCount() > 0 ? String.valueOf(topic.getPraiseCount()) : context.getString(R.string.praise_button_text));
        setTextColor(topic.getZanColor());
        setCompoundDrawablesWithIntrinsicBounds(topic.getZanDrawable(), 0, 0, 0);
    }

    /** Sends the praise through the screen, when it is a topic screen. */
    public void clickPraise(Context context, TopicBean topic) {
        if (context instanceof BasePraiseTopicActivity) {
            ((BasePraiseTopicActivity) context).startPraiseTopic(topic, topic.isPraised() ? "1" : "0");
        }
    }
}
