/*
 * Pages through one member's work-circle topics, deletes topics and keeps the shown list in step
 * with praise and comment pushes. getTopicList and deleteTopic send requests through the same
 * command and listener, and the tag on each request (57 for the list, 58 for delete) tells
 * onRequestSuccess and onRequestFailure which branch to run. The list field is the shared data the
 * adapter redraws: each change made here is followed by adapter.notifyDataSetChanged(). Subclasses
 * supply the target member id and the two refresh hooks, and must assign listView and adapter
 * before initListener or any response arrives.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.pulltorefresh.PagedListView;
import com.ralvalor.jxclient.workcircle.adapter.TopicAdapter;
import com.ralvalor.jxclient.workcircle.entity.DeleteOrPraiseTopicRequest;
import com.ralvalor.jxclient.workcircle.entity.PraiseResponse;
import com.ralvalor.jxclient.workcircle.entity.StringRespone;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;
import com.ralvalor.jxclient.workcircle.entity.TopicListData;
import com.ralvalor.jxclient.workcircle.entity.TopicListRequest;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.bean.WorkCirclePushBean;

/**
 * 查看别人，或者查看自己工作圈的权限，共同父类
 */
@Deprecated
public abstract class OtherBaseTopicActivity extends BasePraiseTopicActivity implements BasePraiseTopicActivity.TopicPraiseCountChangeListener {
    protected PagedListView listView;
    protected TopicAdapter adapter;
    /**
     * Every change to this list here is followed by adapter.notifyDataSetChanged(), so the adapter
     * and the list stay in step.
     */
    protected List<TopicBean> list = new ArrayList<TopicBean>();

    /** 当前记录第几页数据 **/
    private int pageNumber = 1;
    /** 每页加载条数 **/
    private static final int PageSize = 24;

    /**
     * Called when a page-1 list request finishes, whether it succeeded or failed.
     */
    abstract public void onRefreshFinished();
    /**
     * Called after page 1 replaces the list and after a delete removes a topic, so the subclass
     * can switch between its empty and filled states.
     */
    abstract public void onRefreshNetWorkSuccess(List<TopicBean> list);

    /**需要查看人的成员id*/
    public String getTargetMemberId(){
        // The empty default is sent as the user id when a subclass does not override this.
        return "";
    }

    /**
     * 重新加载第一页数据
     */
    protected void refresh() {
        // Page 1 makes the success handler clear the list instead of appending to it.
        getTopicList(1);
    }

    /**
     * 初始化view
     */
    protected void initView(){

    }

    /**
     * 初始化监听
     */
    protected void initListener(){
        listView.setOnLoadMoreListener(new PagedListView.OnLoadMoreListener() {
            @Override
            public void onLoadMoreItems() {
                // pageNumber was already advanced past the last loaded page, so this asks for the
                // next one.
                getTopicList(pageNumber);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 获取某段数据
     *
     * @param pageStart 页码
     */
    private void getTopicList(int pageStart) {
        // The response handlers read pageNumber to decide between replacing and appending, so it
        // is stored before the request goes out.
        this.pageNumber = pageStart;
        TARequest request = new TARequest();
        TopicListRequest listRequest = new TopicListRequest();
        listRequest.setUserId(getTargetMemberId());
        listRequest.setPage(pageNumber);
        listRequest.setPageSize(PageSize);

        request.setData(listRequest);
        // 工作圈列表请求
        request.setTag(57);
        doCommand(R.string.workcirclecommand, request, taiResponseListener);
    }

    /**
     * 根据工作圈某段数据字符串转变成数据对象
     *
     * @param json
     * @return
     */
    private TopicListData json2Data(String json) {
        return BaseTopicActivity.json2Data(this, json);
    }

    /**
     * 删除工作圈
     *
     * @param topicId
     */
    protected void deleteTopic(String topicId) {
        TARequest request = new TARequest();
        DeleteOrPraiseTopicRequest deleteRequest = new DeleteOrPraiseTopicRequest();
        deleteRequest.setTopicId(topicId);

        request.setData(deleteRequest);
        // 删除工作圈请求
        request.setTag(58);
        // Uses the same listener as the list request; the tag of 58 sends the response to the
        // delete branches.
        doCommand(R.string.workcirclecommand, request, taiResponseListener);
    }

    @Override
    protected void onRequestFailure(TAResponse resposne) {
        super.onRequestFailure(resposne);
        // A string error containing the word for network shows the error layout only when nothing
        // is on screen, and a toast otherwise. Any other string error always shows a toast.
        // Non-string data shows nothing here.
        if(resposne.getData() instanceof String){
            if(((String) (resposne.getData())).contains("网络")){
                //说明是网络错误
                if(list.isEmpty()){
                    //说明没有可显示数据
                    showError();
                }else {
                    showToast(getResources().getString(R.string.net_error_hint));
                }
            }else {
                //不是网络错误
                showToast(getResources().getString(R.string.net_error_hint));
            }
        }
        switch ((Integer) resposne.getTag()) {
            case 57:
                // Only a failed first page ends the refresh indicator; a failed load-more leaves
                // it alone.
                if (pageNumber == 1) {
                    onRefreshFinished();
                }
                if(resposne.getData() instanceof String){
                    if(((String) resposne.getData()).contains("网络")){
                        //说明是网络错误
                        listView.setIsLoading(false);
                        listView.setLoadinViewVisibility(false);
                    }else {
                        //不是网络错误,提示错误
                        listView.onFinishLoading(false);
                    }
                }else {
                    listView.onFinishLoading(false);
                }

                return;
            case 58:

                // A failed delete only closes the dialog, and the topic stays in the list.
                dismissDialog();
                break;
        }
    }

    @Override
    protected void onRequestSuccess(TAResponse resposne) {
        super.onRequestSuccess(resposne);

        switch ((Integer) resposne.getTag()) {
            case 57:
                TopicListData data = json2Data((String) resposne.getData());

                // Page 1 replaces the whole list and fires both hooks; later pages only append.
                if (pageNumber == 1) {
                    list.clear();
                    list.addAll(data.getItems());
                    adapter.notifyDataSetChanged();
                    // hasMore tells the pager whether another load-more should be allowed.
                    listView.onFinishLoading(data.hasMore());
                    onRefreshFinished();
                    onRefreshNetWorkSuccess(list);

                } else {

                    list.addAll(data.getItems());
                    adapter.notifyDataSetChanged();
                    listView.onFinishLoading(data.hasMore());
                }

                // This runs for both branches, so the next load-more asks for the following page.
                pageNumber++;
                break;
            case 58:
                dismissDialog();
                // The response tag carries the id of the deleted topic, which is matched against
                // each topic id.
                String topicId = ((StringRespone) resposne.getData()).getTag();

                if (list != null) {
                    for (TopicBean tmodel : list) {
                        if (TextUtils.equals(topicId, tmodel.getTopicId())) {
                            list.remove(tmodel);
                            adapter.notifyDataSetChanged();

                            onRefreshNetWorkSuccess(list);

                            // Returning right after remove stops iteration over the changed list,
                            // and only the first match is removed.
                            return;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows so a changed head image shows up, then recalculates the unread row.
        if (getJXClientApplication().isChangedHeadImage) {
            adapter.notifyDataSetChanged();
        }
        topicCommentArrived();
    }

    @Override
    protected void onTopicCommentCountChanged(WorkCirclePushBean pushBean, boolean removeLast, int mesCount) {
        // Adds mesCount to the first topic with the pushed id. The list is redrawn even when no
        // topic matches.
        if (list != null) {
            for (TopicBean model : list) {
                if (TextUtils.equals(pushBean.getTopicId(), model.getTopicId())) {
                    model.setCommentCount(model.getCommentCount() + mesCount);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            topicCommentArrived();
        }
    }

    @Override
    protected void onTopicPraiseCountChanged(WorkCirclePushBean pushBean) {
        BaseTopicActivity.addPraiser(this, list, pushBean);
        adapter.notifyDataSetChanged();
        topicCommentArrived();
    }


    @Override
    public void onTopicPraiseSuccess(PraiseResponse response) {
        // For a topic that is already deleted, the toast is shown and the praise state is not
        // toggled.
        if(response.isTopicDeleted()){
            //该条说说已被删除
            Toast.makeText(this, R.string.topic_deleted, Toast.LENGTH_SHORT).show();
            return;
        }
        BaseTopicActivity.togglePraise(list, response.getTopicId());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTopicPraiseFail(PraiseResponse response) {
        showToast("网络异常");
    }

    /**
     * 查看工作圈置顶文案
     */
    protected void topicCommentArrived() {
        // Shared helper that marks the unread row on the current list, followed by a redraw.
        BaseTopicActivity.unreadRow(this, list);
        adapter.notifyDataSetChanged();
    }
}
