package com.ralvalor.jxclient.workcircle.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.JsonParser;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.pulltorefresh.PagedListView;
import com.ralvalor.jxclient.jingyuan.business.JingYuanBusiness;
import com.ralvalor.jxclient.jingyuan.business.impl.JingYuanBusinessImpl;
import com.ralvalor.jxclient.workcircle.adapter.TopicAdapter;
import com.ralvalor.jxclient.workcircle.entity.AvatarBean;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;
import com.ralvalor.jxclient.workcircle.entity.DeleteOrPraiseTopicRequest;
import com.ralvalor.jxclient.workcircle.entity.PraiseResponse;
import com.ralvalor.jxclient.workcircle.entity.StringRespone;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;
import com.ralvalor.jxclient.workcircle.entity.TopicListData;
import com.ralvalor.jxclient.workcircle.entity.TopicListRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.WorkCirclePushBean;

/**
 * 查看别人，或者查看自己工作圈的权限，共同父类
 */
@Deprecated
public abstract class OtherBaseTopicActivity extends BasePraiseTopicActivity implements BasePraiseTopicActivity.TopicPraiseCountChangeListener {
    protected PagedListView listView;
    protected TopicAdapter adapter;
    protected List<TopicBean> list = new ArrayList<TopicBean>();

    /** 当前记录第几页数据 **/
    private int pageNumber = 1;
    /** 每页加载条数 **/
    private static final int PageSize = 24;

    abstract public void onRefreshFinished();
    abstract public void onRefreshNetWorkSuccess(List<TopicBean> list);

    /**需要查看人的成员id*/
    public String getTargetMemberId(){
        return "";
    }

    /**
     * 重新加载第一页数据
     */
    protected void refresh() {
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
        Type type = new TypeToken<TopicListData>() {
        }.getType();
        TopicListData data = (TopicListData) JsonParser.getInstance().json2object(type, json);

        if (data.getItems() != null) {
            JingYuanBusiness jingyuanBusiness = new JingYuanBusinessImpl(JXClientApplication.getJXApplication());
            for (TopicBean item : data.getItems()) {

                PersonBean personBean = null;
                try {
                    personBean = jingyuanBusiness.getPersonInfo(item.getUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //工作圈作者头像
                AvatarBean avatar = new AvatarBean();
                avatar.setOriginal(personBean==null?"":personBean.getHeadImgID());
                avatar.setSmall(personBean==null?"":personBean.getHeadImgID());
                avatar.setAuxPolice(false);
                item.setUserAvatar(avatar);
                //工作圈作者昵称
                item.setUserName(personBean==null?"":personBean.getName());
                //点赞者头像
                if(item.getPraiseList() !=null){
                    for (CommentBean comment : item.getPraiseList()) {
                        PersonBean temp = null;
                        try {
                            temp = jingyuanBusiness.getPersonInfo(comment.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AvatarBean ravatar = new AvatarBean();
                        ravatar.setOriginal(temp==null?"":temp.getHeadImgID());
                        ravatar.setSmall(temp==null?"":temp.getHeadImgID());
                        ravatar.setAuxPolice(false);
                        comment.setUserAvatar(ravatar);
                        //点赞名字
                        comment.setUserName(temp==null?"":temp.getName());
                    }
                }
            }
        }
        return data;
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
        doCommand(R.string.workcirclecommand, request, taiResponseListener);
    }

    @Override
    protected void onRequestFailure(TAResponse resposne) {
        super.onRequestFailure(resposne);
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

                if (pageNumber == 1) {
                    list.clear();
                    list.addAll(data.getItems());
                    adapter.notifyDataSetChanged();
                    listView.onFinishLoading(data.hasMore());
                    onRefreshFinished();
                    onRefreshNetWorkSuccess(list);

                } else {

                    list.addAll(data.getItems());
                    adapter.notifyDataSetChanged();
                    listView.onFinishLoading(data.hasMore());
                }

                pageNumber++;
                break;
            case 58:
                dismissDialog();
                String topicId = ((StringRespone) resposne.getData()).getTag();

                if (list != null) {
                    for (TopicBean tmodel : list) {
                        if (TextUtils.equals(topicId, tmodel.getTopicId())) {
                            list.remove(tmodel);
                            adapter.notifyDataSetChanged();

                            onRefreshNetWorkSuccess(list);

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
        if (getJXClientApplication().isChangedHeadImage) {
            adapter.notifyDataSetChanged();
        }
        topicCommentArrived();
    }

    @Override
    protected void onTopicCommentCountChanged(WorkCirclePushBean pushBean, boolean removeLast, int mesCount) {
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
        if (list != null) {
            for (TopicBean model : list) {
                if (TextUtils.equals(model.getTopicId(), pushBean.getTopicId())) {
                    if (model.getPraiseList() != null) {
                        for (CommentBean bean : model.getPraiseList()) {
                            if (TextUtils.equals(bean.getUserId(), pushBean.getFromId())) {
                                //原本的点赞里面已有该用户
                                return;
                            }
                        }
                    }

                    model.setPraiseCount(model.getPraiseCount() + 1);

                    JingYuanBusiness jingyuanBusiness = new JingYuanBusinessImpl(this);
                    PersonBean person = null;
                    try {
                        person = jingyuanBusiness.getPersonInfo(pushBean.getFromId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (person != null) {
                        CommentBean bean = new CommentBean();
                        bean.setUserName(person.getName());
                        AvatarBean avatar = new AvatarBean();
                        avatar.setOriginal(person.getHeadImgID());
                        avatar.setSmall(person.getHeadImgID());
                        avatar.setAuxPolice(false);
                        bean.setUserAvatar(avatar);
                        bean.setUserId(person.getPerson_id());
                        bean.setContent("");

                        model.getPraiseList().add(bean);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            topicCommentArrived();
        }
    }


    @Override
    public void onTopicPraiseSuccess(PraiseResponse response) {
        if(response.isTopicDeleted()){
            //该条说说已被删除
            Toast.makeText(this, R.string.topic_deleted, Toast.LENGTH_SHORT).show();
            return;
        }
        if (list != null) {
            for (TopicBean model : list) {
                if (TextUtils.equals(response.getTopicId(), model.getTopicId())) {
                    if(model.isPraised()){
                        model.setPraiseCount(model.getPraiseCount()-1);
                    }else {
                        model.setPraiseCount(model.getPraiseCount()+1);
                    }

                    model.setPraised(!model.isPraised());

                    //表示是否超找到自己之前的点赞，并把它移除掉
                    boolean findSelfList = false;
                    for (CommentBean bean : model.getPraiseList()) {
                        if (bean.getUserId().equals(JXClientApplication.getJXApplication().getAppConfig().getPersonId())) {
                            model.getPraiseList().remove(bean);
                            findSelfList = true;
                            break;
                        }
                    }
                    if (!findSelfList) {
                        CommentBean bean = new CommentBean();
                        bean.setUserId(JXClientApplication.getJXApplication().getAppConfig().getPersonId());
                        AvatarBean avatar = new AvatarBean();
                        avatar.setSmall(JXClientApplication.getJXApplication().getAppConfig().getHeadImgId());
                        avatar.setOriginal(JXClientApplication.getJXApplication().getAppConfig().getHeadImgId());
                        bean.setUserAvatar(avatar);
                        bean.setUserName(JXClientApplication.getJXApplication().getAppConfig().getPoliceName());
                        bean.setContent("");

                        model.getPraiseList().add(bean);
                    }

                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTopicPraiseFail(PraiseResponse response) {
        showToast("网络异常");
    }

    /**
     * 查看工作圈置顶文案
     */
    protected void topicCommentArrived() {
        SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
        int unreadCount = simcService.getWorkCirclePushsUnreadCount(this);
        if (unreadCount > 0) {
            List<WorkCirclePushBean> workCirclePushsUnread = simcService.getWorkCirclePushsUnread(this);
            WorkCirclePushBean workCirclePushBean = workCirclePushsUnread.get(0);

            if (list != null && list.size() > 0) {
                TopicBean model;
                if (TextUtils.isEmpty(list.get(0).getTopicId())) {
                    model = list.get(0);
                } else {
                    model = new TopicBean();
                    list.add(0, model);
                }
                model.setContent(unreadCount + "条评论");

                JingYuanBusiness jingyuanBusiness = new JingYuanBusinessImpl(this);
                PersonBean person = null;
                try {
                    person = jingyuanBusiness.getPersonInfo(workCirclePushBean.getFromId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (person != null) {
                    AvatarBean avatar = new AvatarBean();
                    avatar.setOriginal(person.getHeadImgID());
                    avatar.setSmall(person.getHeadImgID());
                    avatar.setAuxPolice(false);
                    model.setUserAvatar(avatar);
                }
            }
        }else {
            if(list != null && list.size()>0){
                TopicBean model = list.get(0);
                if(TextUtils.isEmpty(model.getTopicId())){
                    list.remove(0);
                }

            }
        }
        adapter.notifyDataSetChanged();
    }
}
