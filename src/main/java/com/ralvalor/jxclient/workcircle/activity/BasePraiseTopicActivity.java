/*
 * Base for screens that can praise a topic and that react to work-circle pushes. startPraiseTopic
 * sends a request tagged 63; when the reply arrives through onRequestSuccess or onRequestFailure,
 * every listener in one static list shared by all instances is given the result.
 * WorkCircleBroadCast reads a push and calls one of two abstract hooks, one for a praise change
 * and one for a comment-count change, which subclasses implement.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.workcircle.entity.DeleteOrPraiseTopicRequest;
import com.ralvalor.jxclient.workcircle.entity.PraiseResponse;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

import java.util.ArrayList;

import xdja.com.simcoperate.bean.WorkCirclePushBean;

/**
 * 具备点赞话题功能的基本界面
 */
public abstract class BasePraiseTopicActivity extends BaseActivity {

    /**
     * Static, so one list serves every instance of every subclass; a listener stays in it until
     * removed, and it receives the replies to praises started on any screen.
     */
    private static ArrayList<TopicPraiseCountChangeListener> onTopicPraiseCountChangeListenerList = new ArrayList<TopicPraiseCountChangeListener>();

    /**
     * Set by subclasses; showEmpty and showError do nothing while these are null, and those
     * methods only ever make the layouts visible.
     */
    protected View emptyLayout;

    protected View errorLayout;

    protected WorkCircleBroadCast workCircleBroadCast;

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        // The tag is unboxed to int; 63 is the tag that startPraiseTopic sets, and replies with
        // other tags get only the base handling.
        switch ((Integer) response.getTag()) {
            case 63:
                PraiseResponse praiseResponseFailure = (PraiseResponse) response.getData();
                for (TopicPraiseCountChangeListener onTopicPraiseCountChangeListener : onTopicPraiseCountChangeListenerList) {
                    onTopicPraiseCountChangeListener.onTopicPraiseFail(praiseResponseFailure);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        switch ((Integer) response.getTag()) {
            case 63:
                PraiseResponse praiseResponse = (PraiseResponse) response.getData();
                for (TopicPraiseCountChangeListener onTopicPraiseCountChangeListener : onTopicPraiseCountChangeListenerList) {
                    onTopicPraiseCountChangeListener.onTopicPraiseSuccess(praiseResponse);
                }
                break;
            default:
                break;
        }
    }

    protected void showEmpty() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    protected void showError() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    public void startPraiseTopic(TopicBean topicBean, String unPraise) {
        TARequest request = new TARequest();
        // The request carries only the topic id; the tag is what ties the reply to the praise
        // listeners.
        request.setTag(63);
        DeleteOrPraiseTopicRequest deleteOrPraiseTopicRequest = new DeleteOrPraiseTopicRequest();
        deleteOrPraiseTopicRequest.setTopicId(topicBean.getTopicId());
        request.setData(deleteOrPraiseTopicRequest);
        doCommand(R.string.workcirclecommand, request, taiResponseListener);
    }

    public void addOnTopicPraiseCountChangeListener(TopicPraiseCountChangeListener TopicPraiseCountChangeListener) {
        synchronized (onTopicPraiseCountChangeListenerList) {
            // A listener already in the list is not added again, so it is notified once per reply.
            if (!onTopicPraiseCountChangeListenerList.contains(TopicPraiseCountChangeListener)) {
                onTopicPraiseCountChangeListenerList.add(TopicPraiseCountChangeListener);
            }
        }
    }

    public void removeOnTopicPraiseCountChangeListener(TopicPraiseCountChangeListener TopicPraiseCountChangeListener) {
        synchronized (onTopicPraiseCountChangeListenerList) {
            // A null listener, or one not in the list, is ignored.
            if (TopicPraiseCountChangeListener != null && onTopicPraiseCountChangeListenerList.contains(
                    TopicPraiseCountChangeListener)) {
                onTopicPraiseCountChangeListenerList.remove(TopicPraiseCountChangeListener);
            }
        }
    }

    /**
     * Notified for every praise reply, including replies to praises started from another screen.
     */
    public interface TopicPraiseCountChangeListener {

        void onTopicPraiseSuccess(PraiseResponse praiseResponse);

        void onTopicPraiseFail(PraiseResponse praiseResponseFailure);
    }

    protected class WorkCircleBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is handled, and the push bean's isPraise flag picks the hook;
            // missing extras default to false for commentFromMine and 0 for the count change.
            if (TextUtils.equals("com.ralvalor.swbg.base.action.WORK_CIRCLE_BROADCAST", intent.getAction())) {
                WorkCirclePushBean workCirclePushBean = (WorkCirclePushBean) intent.getSerializableExtra("workCircle");
                boolean commentFromMine = intent.getBooleanExtra("commentFromMine", false);
                int commentCountChanged = intent.getIntExtra("commentCountChanged", 0);
                if (!workCirclePushBean.isPraise()) {
                    onTopicCommentCountChanged(workCirclePushBean, commentFromMine, commentCountChanged);
                } else {
                    onTopicPraiseCountChanged(workCirclePushBean);
                }
            }
        }
    }

    /**
     * 点赞状态发生变化
     *
     * @param workCirclePushBean
     */
    protected abstract void onTopicPraiseCountChanged(WorkCirclePushBean workCirclePushBean);

    /**
     * 评论数量发生变化
     *
     * @param workCirclePushBean
     * @param commentFromMine
     * @param commentCountChanged
     */
    protected abstract void onTopicCommentCountChanged(
            WorkCirclePushBean workCirclePushBean, boolean commentFromMine,
            int commentCountChanged);

}
