/*
 * Forwards a click on a topic's praise area to its PraiseTextView. It looks up the child view
 * under a fixed id inside the clicked view and calls clickPraise with the topic.
 */
package com.ralvalor.jxclient.workcircle.adapter.view;

import android.view.View;

import com.ralvalor.jxclient.common.view.PraiseTextView;
import com.ralvalor.jxclient.workcircle.activity.BasePraiseTopicActivity;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

class BaseTopicView$5 implements android.view.View.OnClickListener {

    final BaseTopicView baseView;
    final TopicBean item;

    BaseTopicView$5(BaseTopicView arg1, TopicBean arg2) {
        this.baseView = arg1;
        this.item = arg2;
    }

    /**
     * The value from _access$500 must be a BasePraiseTopicActivity, and the clicked view must
     * contain that child, or the cast or the call fails.
     */
    public void onClick(View v) {
        ((PraiseTextView)v.findViewById(2131756004)).clickPraise((BasePraiseTopicActivity)BaseTopicView._access$500(this.baseView), this.item);
    }
}
