/*
 * Lists topic beans with two registered row views, the push-topic view and the normal-topic view,
 * and the multi-view manager of MultiAdapter chooses between them. The normal view is kept in a
 * field because the delete listener is wired only to it.
 */
package com.ralvalor.jxclient.workcircle.adapter;

import android.content.Context;

import com.ralvalor.jxclient.common.adapter.multi.IMultiManager;
import com.ralvalor.jxclient.common.adapter.multi.MultiAdapter;
import com.ralvalor.jxclient.workcircle.adapter.view.BaseTopicView;
import com.ralvalor.jxclient.workcircle.adapter.view.NormalTopicView;
import com.ralvalor.jxclient.workcircle.adapter.view.PushTopicView;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

import java.util.List;

/**
 * Topic适配器，实现图片点赞和评论
 */
public class MultiTopicAdapter extends MultiAdapter<TopicBean> {

    /**
     * Assigned only in registerItemViewType, so setOnTopicDeleteListener needs that registration
     * to have run first.
     */
    private NormalTopicView normalTopicView;

    public MultiTopicAdapter(Context pContext, List<TopicBean> pTopicBeans) {
        super(pContext, pTopicBeans);
    }

    @Override
    protected void registerItemViewType(IMultiManager manager) {
        manager.registerMultiView(new PushTopicView(mContext));
        normalTopicView = new NormalTopicView(mContext);
        manager.registerMultiView(normalTopicView);
    }

    /**
     * 删除操作监听
     *
     * @param topicDeleteListener
     */
    public void setOnTopicDeleteListener(BaseTopicView.OnTopicDeleteListener topicDeleteListener) {
        normalTopicView.setOnTopicDeleteListener(topicDeleteListener);
    }
}
