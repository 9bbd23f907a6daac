package com.ralvalor.jxclient.workcircle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.JsonParser;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.constants.JXClientConstans;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.pulltorefresh.PullZoomListView;
import com.ralvalor.jxclient.jingyuan.business.JingYuanBusiness;
import com.ralvalor.jxclient.jingyuan.business.impl.JingYuanBusinessImpl;
import com.ralvalor.jxclient.utils.BitmapUtils;
import com.ralvalor.jxclient.utils.NativeImageLoader;
import com.ralvalor.jxclient.workcircle.adapter.TopicAdapter;
import com.ralvalor.jxclient.workcircle.entity.AvatarBean;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;
import com.ralvalor.jxclient.workcircle.entity.DeleteOrPraiseTopicRequest;
import com.ralvalor.jxclient.workcircle.entity.MomentsExtRequest;
import com.ralvalor.jxclient.workcircle.entity.MomentsExtResponse;
import com.ralvalor.jxclient.workcircle.entity.PraiseResponse;
import com.ralvalor.jxclient.workcircle.entity.StringRespone;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;
import com.ralvalor.jxclient.workcircle.entity.TopicListData;
import com.ralvalor.jxclient.workcircle.entity.TopicListRequest;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.WorkCirclePushBean;

/**
 * 工作圈列表的共同父类 (everyone's topics, or one person's): the topics page by page in a
 * PullZoomListView (pull the header down to reload the first page, reach the end for the next),
 * the row of unread comments on top, praise, delete of one's own topics and the header
 * background.
 */
public abstract class BaseTopicActivity extends BasePraiseTopicActivity implements BasePraiseTopicActivity.TopicPraiseCountChangeListener {
    /** 上次收到的第一页，下次打开时先显示 */
    private static final String TOPIC_CACHE = "workcircle_topics";
    /** 每页加载条数 **/
    private static final int PageSize = 24;

    protected PullZoomListView listView;
    protected TopicAdapter adapter;
    protected List<TopicBean> list = new ArrayList<TopicBean>();
    /** 列表滚过未读评论那一行后顶部显示的提示 */
    protected View unReadBubble;
    /** 全员工作圈（可更换背景） */
    protected boolean isTopicActivty;
    /** 有新内容在列表顶部，上次的滚动位置不再适用 */
    protected boolean hasNewTopic;

    /** 当前记录第几页数据 **/
    private int pageNumber = 1;

    /** 下拉刷新开始 */
    protected abstract void loading();

    /** 下拉结束（未刷新） */
    public abstract void finishPull();

    /** 下拉中头部高度变化 */
    public abstract void showProgressBar(int dropHeight, int headHeight);

    public abstract void onRefreshFinished();

    public abstract void onRefreshNetWorkSuccess(List<TopicBean> list);

    /** 更换背景的选择窗口 */
    protected void showBottomPopupWin() {
    }

    /** 需要查看人的成员id，""为全部 */
    public String getTargetMemberId() {
        return "";
    }

    protected void initView() {
        unReadBubble = findViewById(R.id.unread_bubble);
        unReadBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseTopicActivity.this, CommentUnReadActivity.class));
            }
        });
        adapter = new TopicAdapter(this, list);
        adapter.setOnTopicBeanDeleteListener(new TopicAdapter.TopicBeanDeleteListener() {
            @Override
            public void onTopicBeanDeleteClick(TopicBean topicBean) {
                showProgressDialog(getString(R.string.topic_deleting));
                deleteTopic(topicBean.getTopicId());
            }
        });
        listView.setAdapter(adapter);
    }

    protected void initListener() {
        listView.setOnLoadMoreListener(new PullZoomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMoreItems() {
                getTopicList(pageNumber);
            }
        });
        listView.setOnRefreshListener(new PullZoomListView.OnRefreshListener() {
            @Override
            public void onHeaderHeightChanged(int oldHeight, int newHeight) {
                showProgressBar(newHeight, oldHeight);
            }

            @Override
            public void onRefresh() {
                loading();
                refresh();
            }

            @Override
            public void onFinishPull() {
                finishPull();
            }
        });
    }

    /** 重新加载第一页数据 */
    protected void refresh() {
        getTopicList(1);
    }

    /** 开始刷新（引导页点击） */
    protected void startCircle() {
        View guide = findViewById(R.id.topic_refresh_guide);
        if (guide != null) {
            guide.setVisibility(View.GONE);
        }
        getJXClientApplication().getPreferenceConfig().setBoolean("hasUsedWorkCircle", true);
        loading();
        refresh();
    }

    /**
     * 先显示本机保存的上次的第一页，再从服务器刷新。Unread comments put a row on top, so the
     * last scroll position is then not restored.
     */
    protected void parseLocal() {
        String json = getSharedPreferences(TOPIC_CACHE, MODE_PRIVATE).getString(cacheKey(), null);
        if (json != null) {
            try {
                TopicListData data = json2Data(this, json);
                if (data.getItems() != null) {
                    list.addAll(data.getItems());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        hasNewTopic = JXClientApplication.getJXApplication().getSimcService().getWorkCirclePushsUnreadCount(this) > 0;
        adapter.notifyDataSetChanged();
        loading();
        refresh();
    }

    private String cacheKey() {
        return JXClientApplication.getJXApplication().getAppConfig().getPersonId() + "_" + getTargetMemberId();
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

    /** 获取某人的工作圈背景 */
    protected void getMomentsExt(String userId) {
        TARequest request = new TARequest();
        MomentsExtRequest extRequest = new MomentsExtRequest();
        extRequest.setUserId(userId);
        request.setData(extRequest);
        request.setTag(98);
        doCommand(R.string.workcirclecommand, request, taiResponseListener);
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

    /** Shows the background and keeps it in memory under the person's id + "background". */
    private void showBackground(MomentsExtResponse ext) {
        if (ext == null || TextUtils.isEmpty(ext.getBackground())) {
            return;
        }
        final String key = ext.getUserId() + "background";
        Glide.with(this).load(JXClientConstans.PUBLIC.FILE_SERVER + ext.getBackground())
                .placeholder(R.drawable.work_circle_header_bg)
                .error(R.drawable.work_circle_header_bg)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        Bitmap bitmap = BitmapUtils.drawableToBitmap(resource);
                        NativeImageLoader.getInstance().addBitmapToMemoryCache(key, bitmap);
                        return false;
                    }
                })
                .into(listView.getHeaderImageView());
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        boolean netError = response.getData() instanceof String && ((String) response.getData()).contains("网络");
        if (netError && list.isEmpty()) {
            //说明没有可显示数据
            showError();
        } else if (response.getData() instanceof String) {
            showToast(getResources().getString(R.string.net_error_hint));
        }
        switch ((Integer) response.getTag()) {
            case 57:
                if (pageNumber == 1) {
                    onRefreshFinished();
                }
                if (netError) {
                    listView.setIsLoading(false);
                    listView.setLoadinViewVisibility(false);
                } else {
                    listView.onFinishLoading(false);
                }
                break;
            case 58:
                dismissDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        switch ((Integer) response.getTag()) {
            case 57:
                String json = (String) response.getData();
                TopicListData data = json2Data(this, json);
                if (pageNumber == 1) {
                    list.clear();
                    list.addAll(data.getItems());
                    getSharedPreferences(TOPIC_CACHE, MODE_PRIVATE).edit().putString(cacheKey(), json).apply();
                    listView.onFinishLoading(data.hasMore());
                    onRefreshFinished();
                    onRefreshNetWorkSuccess(list);
                    topicCommentArrived();
                } else {
                    list.addAll(data.getItems());
                    adapter.notifyDataSetChanged();
                    listView.onFinishLoading(data.hasMore());
                }
                pageNumber++;
                break;
            case 58:
                dismissDialog();
                String topicId = ((StringRespone) response.getData()).getTag();
                for (TopicBean model : list) {
                    if (TextUtils.equals(topicId, model.getTopicId())) {
                        list.remove(model);
                        adapter.notifyDataSetChanged();
                        onRefreshNetWorkSuccess(list);
                        break;
                    }
                }
                break;
            case 98:
                showBackground((MomentsExtResponse) response.getData());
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
        for (TopicBean model : list) {
            if (TextUtils.equals(pushBean.getTopicId(), model.getTopicId())) {
                model.setCommentCount(model.getCommentCount() + mesCount);
                break;
            }
        }
        topicCommentArrived();
    }

    @Override
    protected void onTopicPraiseCountChanged(WorkCirclePushBean pushBean) {
        addPraiser(this, list, pushBean);
        topicCommentArrived();
    }

    @Override
    public void onTopicPraiseSuccess(PraiseResponse response) {
        if (response.isTopicDeleted()) {
            //该条说说已被删除
            Toast.makeText(this, R.string.topic_deleted, Toast.LENGTH_SHORT).show();
            return;
        }
        togglePraise(list, response.getTopicId());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTopicPraiseFail(PraiseResponse response) {
        showToast("网络异常");
    }

    /** 未读评论：有则列表顶部显示一行 */
    protected void topicCommentArrived() {
        unreadRow(this, list);
        adapter.notifyDataSetChanged();
    }

    // ---- the rules the topic screens share ----

    /**
     * 根据工作圈某段数据字符串转变成数据对象, with the names and head images of authors and
     * praisers taken from the local contacts.
     */
    static TopicListData json2Data(Context context, String json) {
        TopicListData data = JsonParser.getInstance().json2object(new TypeToken<TopicListData>() {
        }.getType(), json);
        if (data.getItems() != null) {
            for (TopicBean item : data.getItems()) {
                PersonBean personBean = person(context, item.getUserId());
                item.setUserAvatar(avatarOf(personBean));
                item.setUserName(personBean == null ? "" : personBean.getName());
                for (CommentBean comment : item.getPraiseList()) {
                    PersonBean praiser = person(context, comment.getUserId());
                    comment.setUserAvatar(avatarOf(praiser));
                    comment.setUserName(praiser == null ? "" : praiser.getName());
                }
            }
        }
        return data;
    }

    /**
     * 点赞/取消点赞成功: the topic's praised flag turns over, its count moves by one and the
     * signed-in person joins or leaves the praisers.
     */
    static void togglePraise(List<TopicBean> list, String topicId) {
        AppConfig me = JXClientApplication.getJXApplication().getAppConfig();
        for (TopicBean model : list) {
            if (!TextUtils.equals(topicId, model.getTopicId())) {
                continue;
            }
            model.setPraiseCount(model.getPraiseCount() + (model.isPraised() ? -1 : 1));
            model.setPraised(!model.isPraised());
            List<CommentBean> praisers = new ArrayList<CommentBean>(model.getPraiseList());
            boolean removed = false;
            for (CommentBean bean : praisers) {
                if (TextUtils.equals(bean.getUserId(), me.getPersonId())) {
                    praisers.remove(bean);
                    removed = true;
                    break;
                }
            }
            if (!removed) {
                CommentBean bean = new CommentBean();
                bean.setUserId(me.getPersonId());
                AvatarBean avatar = new AvatarBean();
                avatar.setSmall(me.getHeadImgId());
                avatar.setOriginal(me.getHeadImgId());
                bean.setUserAvatar(avatar);
                bean.setUserName(me.getPoliceName());
                bean.setContent("");
                praisers.add(bean);
            }
            model.setPraiseList(praisers);
            return;
        }
    }

    /** Someone else praised a topic (a push): counted once, and shown among the praisers. */
    static void addPraiser(Context context, List<TopicBean> list, WorkCirclePushBean pushBean) {
        for (TopicBean model : list) {
            if (!TextUtils.equals(model.getTopicId(), pushBean.getTopicId())) {
                continue;
            }
            for (CommentBean bean : model.getPraiseList()) {
                if (TextUtils.equals(bean.getUserId(), pushBean.getFromId())) {
                    //原本的点赞里面已有该用户
                    return;
                }
            }
            model.setPraiseCount(model.getPraiseCount() + 1);
            PersonBean person = person(context, pushBean.getFromId());
            if (person != null) {
                CommentBean bean = new CommentBean();
                bean.setUserName(person.getName());
                bean.setUserAvatar(avatarOf(person));
                bean.setUserId(person.getPerson_id());
                bean.setContent("");
                List<CommentBean> praisers = new ArrayList<CommentBean>(model.getPraiseList());
                praisers.add(bean);
                model.setPraiseList(praisers);
            }
        }
    }

    /**
     * 未读评论：有则列表顶部显示一行（无topicId：条数和最近评论人的头像），无则去掉
     */
    static void unreadRow(Context context, List<TopicBean> list) {
        SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
        int unreadCount = simcService.getWorkCirclePushsUnreadCount(context);
        boolean hasPushRow = !list.isEmpty() && TextUtils.isEmpty(list.get(0).getTopicId());
        if (unreadCount > 0) {
            WorkCirclePushBean latest = simcService.getWorkCirclePushsUnread(context).get(0);
            TopicBean model = hasPushRow ? list.get(0) : new TopicBean();
            if (!hasPushRow) {
                list.add(0, model);
            }
            model.setContent(unreadCount + "条评论");
            model.setUserAvatar(avatarOf(person(context, latest.getFromId())));
        } else if (hasPushRow) {
            list.remove(0);
        }
    }

    private static PersonBean person(Context context, String personId) {
        JingYuanBusiness jingyuanBusiness = new JingYuanBusinessImpl(context);
        try {
            return jingyuanBusiness.getPersonInfo(personId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static AvatarBean avatarOf(PersonBean person) {
        AvatarBean avatar = new AvatarBean();
        avatar.setOriginal(person == null ? "" : person.getHeadImgID());
        avatar.setSmall(person == null ? "" : person.getHeadImgID());
        avatar.setAuxPolice(false);
        return avatar;
    }
}
