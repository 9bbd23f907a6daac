/*
 * Shows one work-circle topic with its paged comment list and lets the user comment, reply, delete
 * their own comments and follow links in comment text. Every server call goes through doCommand
 * with a request tag, and onRequestSuccess and onRequestFailure branch on that tag to update the
 * shared list, the header and the input box. The first page is requested at the end of
 * initListener, so initView must run before it to set up topicBean, the views and the adapter.
 * Comment changes are sent as a broadcast on the same action the activity registers for in
 * onCreate. Praise changes come back through the base-class callbacks and are redrawn in the
 * header.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.constants.JXClientConstans;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.InputLinearLayout;
import com.ralvalor.jxclient.common.view.SpannableTextView;
import com.ralvalor.jxclient.common.view.pulltorefresh.PagedListView;
import com.ralvalor.jxclient.common.view.pulltorefresh.PullToRefreshBase;
import com.ralvalor.jxclient.common.view.pulltorefresh.PullToRefreshPagedListView;
import com.ralvalor.jxclient.jingyuan.business.JingYuanBusiness;
import com.ralvalor.jxclient.jingyuan.business.impl.JingYuanBusinessImpl;
import com.ralvalor.jxclient.utils.GlideCircleTransform;
import com.ralvalor.jxclient.web.WebHelper;
import com.ralvalor.jxclient.web.webinterface.ITransmitWebInterface;
import com.ralvalor.jxclient.workcircle.entity.AvatarBean;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;
import com.ralvalor.jxclient.workcircle.entity.CommentListData;
import com.ralvalor.jxclient.workcircle.entity.CommentListRequest;
import com.ralvalor.jxclient.workcircle.entity.DeleteCommentRequest;
import com.ralvalor.jxclient.workcircle.entity.DeleteCommentResponse;
import com.ralvalor.jxclient.workcircle.entity.PraiseResponse;
import com.ralvalor.jxclient.workcircle.entity.ReleaseCommentRequest;
import com.ralvalor.jxclient.workcircle.entity.ReleaseCommentResponse;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;
import com.ralvalor.jxclient.workcircle.manager.FaceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xdja.com.simcoperate.bean.WorkCirclePushBean;

/**
 * 帖子详情
 */
public class TopicDetailActivity extends BasePraiseTopicActivity implements BasePraiseTopicActivity.TopicPraiseCountChangeListener, OnLayoutChangeListener {
    /**
     * Page size sent with every comment-list request; the reply-target search in onRequestSuccess
     * also uses it to find where the current page starts in the accumulated list.
     */
    private static final int PageSize = 20;//每页20条评论

    public static final int COMMENT_COUNT_CHANGE = 0x40;
    public static final String NEED_TOPICE_EXTRA = "needTopic";//是否从帖子详情进入
    public static final String ENTER_BY_COMMENT_BTN_EXTRA = "enterByCommentBtn";//是否由首页点击评论按钮进入

    private PullToRefreshPagedListView pullToRefreshView;//刷新view
    private PagedListView listView;//列表view

    private List<CommentBean> list;//数据
    private MyListAdapter adapter;
    private Toolbar toolbar;
    private TopicBean topicBean;//帖子实例数据
    private CommentBean commentBean;
    private InputLinearLayout inputLinearLayout;//输入框
    private TopicDetailHeaderLayout header;

    /**
     * Filled once in initView; onLayoutChange compares input-box height changes against a third of
     * this value.
     */
    private int screenHeight = 0;//屏幕高度
    /**
     * Set only in onLayoutChange; onResume reads it to decide whether the edit text should get
     * focus back.
     */
    private boolean isKeyBoardShown;//键盘是否已经弹出

    /**
     * Set to the requested page when a list request is sent, then replaced by the server's next
     * page on success, so load-more asks for the page after the last one that loaded.
     */
    private int pageNumber = 1;//当前页Number
    /**
     * Overwritten from the intent in initView (default false there), and sent only with load-more
     * requests; refreshes and reloads always send true.
     */
    private boolean needTopic = true;//是否是点击帖子进入
    private boolean enterByCommentBtn;//是否是点击评论按钮进入
    /**
     * An empty string means the comment goes to the topic itself; a user id turns the next sent
     * comment into a reply to that user.
     */
    private String toMemberId;//要评论人的userId
    /**
     * MyURLSpan.onClick reads this flag; if it is set, that click is skipped and the flag is
     * cleared.
     */
    private boolean longClick;//是否刚触发长按
    private View loadingLy;
    private ClipboardManager clipboard;//剪贴板实例

    private final int releaseComment = 0x1;//发布评论
    private final int deleteComment = -0x1;//删除评论
    /**
     * Lock object for the block in onRequestSuccess that clears and refills the comment list.
     */
    private Object object = new Object();

    public TopicDetailActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views, and initView must finish
        // before initListener, which sends the first list request using topicBean and the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        initView();
        initListener();
        // The receiver listens on the same action that sendBroadCast uses, so it also hears this
        // activity's own comment broadcasts.
        workCircleBroadCast = new WorkCircleBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralvalor.swbg.base.action.WORK_CIRCLE_BROADCAST");
        registerReceiver(workCircleBroadCast, filter);
        addOnTopicPraiseCountChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes the receiver, praise listener and layout listener added in onCreate and onResume,
        // so none of them points at a finished activity.
        unregisterReceiver(workCircleBroadCast);
        removeOnTopicPraiseCountChangeListener(this);
        inputLinearLayout.removeOnLayoutChangeListener(this);
        super.onDestroy();
    }

    /**
     * Reads the intent extras, builds the toolbar, list header, error view and input box, and
     * attaches an empty adapter; no request is sent here.
     */
    private void initView() {

        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        screenHeight = getScreenHeight();
        // topicBean is used right away below without a null check, so the caller must put a
        // TopicBean in the intent under its simple class name.
        topicBean = (TopicBean) getIntent().getSerializableExtra(TopicBean.class.getSimpleName());
        // Optional comment from the intent; when present, the list request carries its id, and
        // after loading the reply target is set to its author and the list scrolls to it.
        commentBean = (CommentBean) getIntent().getSerializableExtra(CommentBean.class.getSimpleName());
        needTopic = getIntent().getBooleanExtra(NEED_TOPICE_EXTRA, false);
        enterByCommentBtn = getIntent().getBooleanExtra(ENTER_BY_COMMENT_BTN_EXTRA, false);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.comment_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshView = (PullToRefreshPagedListView) findViewById(R.id.listView);
        listView = pullToRefreshView.getRefreshableView();
        inputLinearLayout = (InputLinearLayout) findViewById(R.id.review_ll);
        // The header shows the topic and its praise and comment counts; it is redrawn with
        // initView whenever topicBean changes.
        header = new TopicDetailHeaderLayout(this);
        topicBean.setUserId("");
        header.initView(this, topicBean);
        listView.addHeaderView(header);
        errorLayout = findViewById(R.id.ly_error);
        // Tapping the error view swaps it for the loading view and reloads page 1 with the topic
        // included.
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                errorLayout.setVisibility(View.GONE);
                loadingLy.setVisibility(View.VISIBLE);
                getCommentList(1, true);
            }
        });
        loadingLy = findViewById(R.id.load_progress_layout);

        //初始化输入框
        inputLinearLayout.initView(this, false, new InputLinearLayout.SendClickListener() {
            @Override
            public void onSendClick(String text) {
                // A blank or whitespace-only input shakes the edit text and sends nothing;
                // otherwise the text is sent untrimmed to whoever toMemberId names at that moment.
                if (inputLinearLayout.getInputText().trim().equals("")) {
                    AnimationYoYo.shakeView(inputLinearLayout.getEditText());
                    return;
                }

                inputLinearLayout.hideKeyboardAndEmoji();
                showProgressDialog("发布评论");
                releaseComment(inputLinearLayout.getInputText());
            }
        });
        // The comment-count button in the header only focuses the input box and opens the
        // keyboard; it does not change the reply target.
        header.review_count_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputLinearLayout.hideEmoji();
                inputLinearLayout.getEditText().requestFocus();
                showKeyboard(inputLinearLayout.getEditText());
            }
        });
        // The adapter keeps this same list instance, so the later clear, add and remove calls on
        // it show up after notifyDataSetChanged.
        list = new ArrayList<CommentBean>();
        adapter = new MyListAdapter(this, list);
        listView.setAdapter(adapter);
    }


    /**
     * 请求评论列表
     */
    private void getCommentList(int pageNo, boolean needTopic) {
        // Saving the page number here lets onRequestFailure tell a first-page failure (stop the
        // pull-to-refresh) from a load-more failure.
        this.pageNumber = pageNo;
        TARequest request = new TARequest();
        CommentListRequest commandRequest = new CommentListRequest();
        commandRequest.setTopicId(topicBean.getTopicId());
        commandRequest.setNeedTopic(needTopic);
        commandRequest.setPageSize(PageSize);
        commandRequest.setPage(pageNumber);
        if (commentBean != null) {
            commandRequest.setCommentId(commentBean.getCommentId());
        }
        request.setData(commandRequest);
        // The tag is how onRequestSuccess and onRequestFailure route this response to the
        // comment-list branch.
        request.setTag(0x3d);
        doCommand(R.string.workcirclecommand, request, taiResponseListener);
    }

    private void initListener() {

        // Load-more requests whatever pageNumber the last successful response set as its next
        // page.
        listView.setOnLoadMoreListener(new PagedListView.OnLoadMoreListener() {

            public void onLoadMoreItems() {
                getCommentList(pageNumber, needTopic);
            }
        });

        // Any touch on the list clears the reply target and closes the keyboard. It returns false,
        // so scrolling and row clicks still happen, and a row click, which comes after the touch,
        // can set a new reply target.
        listView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                toMemberId = "";
                inputLinearLayout.setHint("评论");
                inputLinearLayout.hideKeyboardAndEmoji();
                return false;
            }
        });
        // Only pull-down is handled: it reloads page 1 with the topic info, which also resets the
        // list in the success branch.
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @SuppressWarnings("static-access")
            @Override
            public void onPullDownToRefresh() {
                getCommentList(1, true);
            }

            @Override
            public void onPullUpToRefresh() {
                //do nothing
            }
        });
        // First load of the page; it runs last so all the listeners above are in place before a
        // response can arrive.
        getCommentList(1, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout listener is added on every resume and removed only in onDestroy.
        inputLinearLayout.addOnLayoutChangeListener(this);
        // If the keyboard was down when the activity paused, the edit text loses focus but the
        // input box stays focusable, so the next tap still gives it focus.
        if (!isKeyBoardShown) {
            inputLinearLayout.getEditText().clearFocus();
            inputLinearLayout.setFocusable(true);
            inputLinearLayout.setFocusableInTouchMode(true);
        } else {
            inputLinearLayout.getEditText().requestFocus();
        }

        // The flag is cleared before redrawing, so the header avatar and the rows' own-user
        // avatars are refreshed once per change.
        if (getJXClientApplication().isChangedHeadImage) {
            getJXClientApplication().isChangedHeadImage = false;
            if (header != null && header.avator != null) {
                header.setHeadImg(true, null);
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        switch ((Integer) response.getTag()) {
            case 0x3d:// 评论列表
                // Hides the first-load spinner shown by the error-view retry or by the layout.
                if (loadingLy.getVisibility() == View.VISIBLE) {
                    loadingLy.setVisibility(View.GONE);
                }
                CommentListData data = (CommentListData) response.getData();
                // addAuxPolicMark returns data unchanged when it is null or the topic is deleted;
                // otherwise it sets the aux-police flag to false on the topic author and every
                // comment avatar.
                data = addAuxPolicMark(data);
                // A deleted topic ends the screen at once, before any list or header update.
                if (data.isTopicDeleted()) {
                    showToast(getResources().getString(R.string.topic_deleted));
                    finish();
                    return;
                }

                // Topic info comes back only when the request asked for it, so the header keeps
                // its old data on load-more pages.
                if (data.getTopicInfo() != null) {
                    topicBean = data.getTopicInfo();
                    // 更新赞和评论的数目
                    header.initView(this, topicBean);
                }

                synchronized (object) {
                    // Page 1 replaces the list and resets the reply target and hint; later pages
                    // only append, so replies and scroll position stay as they are.
                    if (data.getCurrentPage() == 1) {
                        list.clear();
                        list.addAll(data.getItems());
                        listView.onFinishLoading(data.hasMore());
                        // An empty first page shows the empty footer. If the screen was opened
                        // from a comment button, the keyboard opens here at once and the flag is
                        // cleared, so the scroll step below is skipped.
                        if (list.isEmpty()) {
                            // 第一次页面进入，点击评论进入的话需要弹出emoji键盘
                            if (enterByCommentBtn) {
                                inputLinearLayout.getEditText().requestFocus();
                                showKeyboard(inputLinearLayout.getEditText());
                                enterByCommentBtn = false;
                            }

                            listView.showEmptyFooter(this, null);
                        } else {
                            listView.removeEmptyFooter();
                        }
                        // A fresh first page always goes back to commenting on the topic, with the
                        // hint reset to match.
                        toMemberId = "";
                        inputLinearLayout.setHint("写评论");
                        pullToRefreshView.onRefreshComplete();
                    } else {
                        // Appended pages still call onFinishLoading with hasMore, so the footer
                        // stops loading once the server reports no more pages.
                        List<CommentBean> items = data.getItems();
                        list.addAll(items);
                        listView.onFinishLoading(data.hasMore());
                        if (list.isEmpty()) {
                            listView.showEmptyFooter(this, null);
                        }
                    }
                }
                // The next load-more request uses this value rather than adding one to the current
                // page.
                pageNumber = data.getNextPage();
                adapter.notifyDataSetChanged();

                // Entering by the comment button scrolls so the comment section sits under the
                // header's comment label; the scroll runs only on API level 21 and above.
                if (enterByCommentBtn) {
                    enterByCommentBtn = false;
                    if (Build.VERSION.SDK_INT >= 21) {
                        listView.setSelectionFromTop(2, header.commentLabel.getMeasuredHeight());
                    }
                } else {
                    // Runs when the intent named a target comment: the reply hint and target are
                    // set to its author, and the list is searched for that comment.
                    if(commentBean != null) {
                        toMemberId = commentBean.getUserId();
                        inputLinearLayout.setHint("回复"+commentBean.getUserName()+"：");

                        // Only the page just loaded is searched. For example, current page 2 gives
                        // index (2-1)*20 = 20, and a total of 27 gives lastIndex min(40, 27) = 27,
                        // so list items 20 to 26 are checked.
                        int index = (data.getCurrentPage()-1)*PageSize;
                        int lastIndex = Math.min(index + PageSize, data.getTotal());
                        for(CommentBean comment : list.subList(index, lastIndex)) {
                            if(TextUtils.equals(commentBean.getCommentId(), comment.getCommentId())) {
                                // The list position is the comment's index plus 2, the same
                                // first-comment position used by setSelectionFromTop above.
                                listView.setSelection(list.indexOf(comment) + 2);
                                break;
                            }
                        }
                        // Cleared so that later refreshes and load-more pages neither search for
                        // it again nor reset the reply target.
                        commentBean = null;
                    }
                }
                break;
            case 0x3c://发表评论
                // The progress dialog shown by the send button is dismissed first, so it closes
                // even when the topic turns out to be deleted.
                ReleaseCommentResponse commentResponse = (ReleaseCommentResponse) response.getData();
                dismissDialog();
                if (commentResponse.isTopicDeleted()) {
                    showToast(getResources().getString(R.string.topic_deleted));
                    return;
                }

                // After a successful post the input is cleared, a +1 comment-count broadcast is
                // sent, and page 1 is reloaded so the new comment appears.
                inputLinearLayout.clear();
                sendBroadCast(1);
                getCommentList(1, true);
                break;
            case 0x3e://删除评论
                // Unlike the other branches, the delete response data is re-parsed from its string
                // form with Gson into DeleteCommentResponse.
                Gson gson = new Gson();
                DeleteCommentResponse responseObj = gson.fromJson(response.getData().toString(), DeleteCommentResponse.class);
                dismissDialog();
                if (list != null & responseObj != null) {
                    for (CommentBean item : list) {
                        if (TextUtils.equals(responseObj.getCommentId(), item.getCommentId())) {
                            // The loop stops right after the removal, so the for-each never
                            // advances past the changed list; the count broadcast is sent with -1.
                            list.remove(item);
                            adapter.notifyDataSetChanged();
                            sendBroadCast(-1);
                            if (list.isEmpty()) {
                                listView.showEmptyFooter(this, null);
                            }
                            break;
                        }
                    }
                }
        }
    }

    /**
     * Sends the topic id, the first photo's small URL if there is one, a flag saying the change
     * came from this user, and delta (+1 after posting, -1 after deleting).
     */
    private void sendBroadCast(int delta) {

        // 发送评论的广播
        WorkCirclePushBean pushBean = new WorkCirclePushBean();
        // A topic with no photos sends no icon URL, only the topic id.
        if (topicBean.getPhoto() != null && topicBean.getPhoto().size() > 0) {
            pushBean.setTopicIconUrl(topicBean.getPhoto().get(0).findSmallUrl());
        }
        pushBean.setTopicId(topicBean.getTopicId());
        Intent intent = new Intent("com.ralvalor.swbg.base.action.WORK_CIRCLE_BROADCAST");
        intent.putExtra("workCircle", pushBean);
        intent.putExtra("commentFromMine", true);
        intent.putExtra("commentCountChanged", delta);
        sendBroadcast(intent);
    }

    /**
     * The string check runs before the tag switch, for every request type.
     */
    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);

        // 加载失败
        if(response.getData() instanceof String){
            // A network-related message with no comments on screen shows the full error view,
            // which can be tapped to retry; any other string message, or a failure while comments
            // are shown, only shows a toast.
            if(((String)response.getData()).contains("网络") && list.isEmpty()){
                showError();
            }else{
                showToast(getResources().getString(R.string.net_error_hint));
            }
        }

        // The post and delete branches only close the progress dialog; the input text is kept, so
        // the user can send again.
        switch ((Integer) response.getTag()) {
            case 0x3c:
                dismissDialog();
                break;
            case 0x3e:
                dismissDialog();
                break;
            case 0x3d://获取评论失败
                if (loadingLy.getVisibility() == View.VISIBLE) {
                    loadingLy.setVisibility(View.GONE);
                }

                // pageNumber still holds the page that was requested, so 1 means a refresh or
                // first load failed and the pull-to-refresh header must be closed.
                if (pageNumber == 1) {
                    pullToRefreshView.onRefreshComplete();
                }
                // On a network failure only the loading state and footer are reset, so load-more
                // can be tried again; any other failure calls onFinishLoading(false), which shows
                // no more pages.
                if(response.getData() instanceof String && ((String)response.getData()).contains("网络")){
                    listView.setIsLoading(false);
                    listView.setLoadinViewVisibility(false);
                }else{
                    listView.onFinishLoading(false);
                }
                break;
        }
    }

    /**
     * 发表评论
     *
     * @param content
     */
    private void releaseComment(String content) {
        // Posts content to the current topic; toMemberId decides whether it is a top-level comment
        // (empty) or a reply, and the response comes back under the post tag.
        TARequest request = new TARequest();
        ReleaseCommentRequest commandRequest = new ReleaseCommentRequest();
        commandRequest.setTopicId(topicBean.getTopicId());
        commandRequest.setContent(content);
        commandRequest.setToUserId(toMemberId);
        request.setData(commandRequest);
        request.setTag(0x3c);
        doCommand(R.string.workcirclecommand, request, taiResponseListener);
    }

    /**
     * 获取屏幕高度
     *
     * @return
     */
    private int getScreenHeight() {
        // Full display height in pixels, read once for the keyboard-detection threshold.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Adapter over the activity's comment list. Each row shows avatar, name, comment text with
     * clickable links, and time; a click sets the reply target, and a long click offers deletion
     * only on the user's own comments.
     */
    private class MyListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private List<CommentBean> list;
        private FaceManager faceManager;
        private String myId;

        /**
         * The current user's person id is read once here; the long-click check compares against
         * this copy.
         */
        public MyListAdapter(Context context, List<CommentBean> list) {
            this.mContext = context;
            this.list = list;
            this.mInflater = LayoutInflater.from(context);
            faceManager = JXClientApplication.getJXApplication().getFaceManager();
            this.myId = JXClientApplication.getJXApplication().getAppConfig().getPersonId();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Returns the position itself, not the CommentBean, so getItem cannot be used to read the
         * bean.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are reused through a ViewHolder stored as the view tag, so everything set below
            // must be set for every row, including listeners and the mark's visibility.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.listitem_comment, null);
                holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
                holder.item_memo = (SpannableTextView) convertView.findViewById(R.id.item_memo);
                holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
                holder.avator = (ImageView) convertView.findViewById(R.id.avator);
                holder.avator_mark = (ImageView) convertView.findViewById(R.id.avator_mark);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CommentBean bean = list.get(position);
            //如果是自已的评论，头像替换为个人信息里面最新的头像
            String url = "";
            // For the current user's own comments the avatar is built from the file server plus
            // the current head-image id in app config, so a changed avatar shows without
            // reloading; other users get their stored small URL.
            if (JXClientApplication.getJXApplication().getAppConfig().getPersonId().equals(bean.getUserId())) {
                url = JXClientConstans.PUBLIC.FILE_SERVER + JXClientApplication.getJXApplication().getAppConfig().getHeadImgId();
            } else {
                url = bean.getUserAvatar().findSmallUrl();
            }
            // Errors thrown while starting the Glide load fall back to the default avatar; load
            // errors after that use the same drawable through error().
            try {
                Glide.with(mContext).load(url).transform(new GlideCircleTransform(mContext)).placeholder(R.drawable.img_person_defalt).error(R.drawable.img_person_defalt).into(holder.avator);
            } catch (Exception e) {
                e.printStackTrace();
                holder.avator.setImageResource(R.drawable.img_person_defalt);
            }
            // Visibility is set in both directions because reused rows may still carry the
            // previous row's setting.
            holder.avator_mark.setVisibility(bean.getUserAvatar().isAuxPolice() ? View.VISIBLE : View.GONE);


            holder.item_name.setText("" + bean.getUserName());
            // setCommentText runs first and the converted content is appended after it; the copy
            // callback does nothing.
            holder.item_memo.setCommentText(bean, new SpannableTextView.CopyCallBack() {

                @Override
                public void call() {
                }
            });
            // Emoji codes in the content are turned into image spans before link matching, and the
            // link spans are added to the same SpannableString.
            SpannableString spannableString = (SpannableString) faceManager.convertNormalStringToSpannableString(mContext, bean.getContent());
            // 匹配内容中的网址或IP地址
            Matcher matcher = Pattern.compile("((http|https|rtsp)://)?(((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)|([A-Za-z0-9-_]+\\.)+([A-Za-z]{2,6}))(:[0-9]{1,5})?((/[\\S&&[^,;\\s\\u4E00-\\u9FA5]]+)+)?")
                    .matcher(spannableString);
            // Matches an optional http, https or rtsp scheme, then either a dotted IPv4 address or
            // a host of dot-separated labels ending in a 2 to 6 letter top-level part, an optional
            // port of up to five digits, and an optional path. The path stops at commas,
            // semicolons, whitespace and CJK ideographs, so a link ends where Chinese text starts.
            while (matcher.find()) {
                MyURLSpan myURLSpan = new MyURLSpan(matcher.group());
                spannableString.setSpan(myURLSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.item_memo.append(spannableString);
            holder.item_time.setText(bean.getTimeString());
            holder.item_name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MemberInfoActivity.class);
                    intent.putExtra("id", bean.getUserId());
                    intent.putExtra("title", bean.getUserName());
                    mContext.startActivity(intent);
                }
            });
            holder.avator.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MemberInfoActivity.class);
                    intent.putExtra("id", bean.getUserId());
                    intent.putExtra("title", bean.getUserName());
                    startActivity(intent);
                }
            });
            // Tapping a row makes its author the reply target, sets the hint with the author's
            // name, and opens the keyboard on the input box.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputLinearLayout.setHint(getString(R.string.review) + bean.getUserName() + "：");
                    toMemberId = bean.getUserId();
                    inputLinearLayout.getEditText().requestFocus();
                    showKeyboard(inputLinearLayout.getEditText());
                }
            });

            // Returning true for the user's own comment consumes the long press, so no row click
            // follows; for other comments it returns false and the press is not handled.
            convertView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // The dialog cannot be dismissed by back or an outside touch; only confirm
                    // sends the delete request, and both buttons close it.
                    if (bean.getUserId().equals(myId)) {
                        SimcoAlertDialog dialog = new SimcoAlertDialog(TopicDetailActivity.this);
                        dialog.setTitle(R.string.delete_comment_hint);
                        dialog.setCancelable(false);
                        dialog.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteComment(bean.getCommentId());
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        return true;
                    }
                    return false;
                }
            });
            return convertView;
        }
    }


    /**
     * The response is matched back to the list by comment id in the delete branch of
     * onRequestSuccess, not by position.
     */
    private void deleteComment(String commentId) {
        TARequest request = new TARequest();
        DeleteCommentRequest commandRequest = new DeleteCommentRequest();
        commandRequest.setCommentId(commentId);
        request.setData(commandRequest);
        request.setTag(0x3e);
        doCommand(R.string.workcirclecommand, request, taiResponseListener);
    }

    /**
     * Holds the row's views so reused rows skip findViewById; the adapter stores it as the row
     * view's tag.
     */
    private static class ViewHolder {
        private TextView item_name;
        private SpannableTextView item_memo;
        private TextView item_time;
        private ImageView avator;
        private ImageView avator_mark;
    }

    /**
     * 统一跳转
     */
    private class MyURLSpan extends ClickableSpan {

        private String mUrl;

        /**
         * Holds the matched text as it appeared in the comment, which may have no scheme or a
         * scheme in mixed case.
         */
        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // When the flag is set, one click is skipped and the flag reset, so the next click
            // opens the link.
            if (longClick) {
                longClick = false;
                return;
            }
            // The first entry doubles as the default scheme that makeUrl adds when the text has
            // none.
            String[] schemes = {"http://", "https://", "rtsp://",};

            WebHelper helper = new WebHelper(TopicDetailActivity.this, "");
            helper.setUrl(makeUrl(mUrl, schemes, null, null));
            // The share callback opens the topic-release screen with type "5" and the raw matched
            // text as the file path; transmit does nothing.
            helper.setTransmitListener(new ITransmitWebInterface() {
                // Shares the page into the work circle (a new topic of type 5).
                public void share(Object description) {
                    Intent intent = new Intent(TopicDetailActivity.this, TopicReleaseActivity.class);
                    intent.putExtra("android.intent.bundle.TYPE", "5");
                    intent.putExtra("android.intent.bundle.FILEPATH", mUrl);
                    intent.putExtra("android.intent.bundle.DESCRIPTION", description.toString());
                    intent.putExtra("android.intent.bundle.THUMBDATA", "");
                    intent.putExtra("android.intent.bundle.FROM", "");
                    startActivity(intent);
                }

                public void transmit(Object bundle) {
                }
            });
            // The in-app browser is opened with a share-to-work-circle menu item, and focus is
            // cleared from the text view afterwards.
            helper.setDisplayShareMenu(true, getResources().getString(R.string.menu_share_to_workcircle));
            helper.openExplorer();
            widget.clearFocus();
        }

        /**
         * Replaces the default link colour and removes the underline, so links differ from plain
         * text by colour only.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(0xff0082cb);
            ds.setUnderlineText(false);
        }

        /**
         * 构造点击事件的URL
         *
         * @param url        原始URL地址
         * @param schemes    协议数组
         * @param matcher    匹配规则
         * @param filter     回调
         * @return
         */
        private String makeUrl(String url, String[] schemes, Matcher matcher, Linkify.TransformFilter filter) {
            // Here the matcher and filter are always passed as null, so the transform step is
            // skipped and only the scheme is fixed.
            String result = url;
            if (filter != null) {
                result = filter.transformUrl(matcher, result);
            }

            boolean hasPrefix = false;
            for (int i = 0; i < schemes.length; i++) {
                if (result.regionMatches(true, 0, schemes[i], 0, schemes[i].length())) {
                    hasPrefix = true;
                    if (!result.regionMatches(false, 0, schemes[i], 0, schemes[i].length())) {
                        result = schemes[i] + result.substring(schemes[i].length());
                    }
                    break;
                }
            }

            if (!hasPrefix) {
                result = schemes[0] + result;
            }

            return result;
        }
    }

    /**
     * Returns the same data object after setting isAuxPolice to false on the topic author's
     * avatar, when topic info is present, and on each comment's avatar; the getPersonInfo calls
     * have their results ignored and their exceptions printed.
     */
    private CommentListData addAuxPolicMark(CommentListData data) {
        if(data == null || data.isTopicDeleted()){
            return data;
        }
        JingYuanBusiness jingYuanBusiness = new JingYuanBusinessImpl(JXClientApplication.getJXApplication());
        // Topic info is present only when the request asked for it, so the author avatar is
        // updated only on those responses.
        if (data.getTopicInfo()!=null) {
            try {
                jingYuanBusiness.getPersonInfo(data.getTopicInfo().getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.getTopicInfo().getUserAvatar().setAuxPolice(false);
        }
        // The items list is iterated without a null check, so a response must carry a list,
        // possibly empty.
        for (CommentBean comment : data.getItems()) {
            try {
                jingYuanBusiness.getPersonInfo(comment.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            comment.getUserAvatar().setAuxPolice(false);
        }
        return data;
    }

    /**
     * Only changes marked as coming from this user reload page 1; comment-count changes from
     * others are ignored.
     */
    @Override
    protected void onTopicCommentCountChanged(WorkCirclePushBean bean, boolean commentFromMine, int count) {
        if(commentFromMine){
            getCommentList(1, true);
        }
    }

    @Override
    protected void onTopicPraiseCountChanged(WorkCirclePushBean bean) {
        // Broadcasts about other topics, or arriving before topicBean is set, are ignored.
        if(topicBean == null || !TextUtils.equals(topicBean.getTopicId(), bean.getTopicId())){
            return;
        }
        // The count goes up by one for each matching broadcast. A praise entry is added only if
        // the person lookup for the sender id returns a person; otherwise only the count changes.
        topicBean.setPraiseCount(topicBean.getPraiseCount() + 1);
        //更新赞
        PersonBean PersonBean = null;
        try {
            PersonBean = new JingYuanBusinessImpl(this).getPersonInfo(bean.getFromId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The new praise entry uses the file server plus the person's head-image id as its
        // original avatar URL, with empty content.
        if (PersonBean != null) {
            CommentBean commentBean = new CommentBean();
            commentBean.setUserName(PersonBean.getName());
            AvatarBean avatarBean = new AvatarBean();
            avatarBean.setOriginal(JXClientConstans.PUBLIC.FILE_SERVER + PersonBean.getHeadImgID());
            commentBean.setUserAvatar(avatarBean);
            commentBean.setUserId(PersonBean.getPerson_id());
            commentBean.setContent("");
            topicBean.getPraiseList().add(commentBean);
            header.initView(this, topicBean);
        }
    }

    /**
     * Applies the current user's own praise toggle once the server accepts it.
     */
    @Override
    public void onTopicPraiseSuccess(PraiseResponse response) {
        if (response.isTopicDeleted()) {
            Toast.makeText(this, R.string.topic_deleted, Toast.LENGTH_SHORT).show();
            return;
        }

        // A response for a different topic leaves this screen unchanged.
        if (!TextUtils.equals(response.getTopicId(), topicBean.getTopicId())) {
            return;
        }

        // 更新赞的数目
        if (!topicBean.isPraised()) {
            // The count and the praised flag are flipped together: for example, count 3 and not
            // praised becomes count 4 and praised, and a second success makes it 3 and not praised
            // again.
            topicBean.setPraiseCount(topicBean.getPraiseCount() + 1);
        } else {
            topicBean.setPraiseCount(topicBean.getPraiseCount() - 1);
        }
        topicBean.setPraised(!topicBean.isPraised());

        // 更新已赞列表
        boolean hasDelete = false;
        // If the current user is already in the praise list the entry is removed and the loop
        // stops at once, so the list is never changed again while being iterated.
        for (CommentBean icon : topicBean.getPraiseList()) {
            if (icon.getUserId().equals(JXClientApplication.getJXApplication().getAppConfig().getPersonId())) {
                topicBean.getPraiseList().remove(icon);
                hasDelete = true;
                break;
            }
        }
        // Otherwise a new entry is added with the raw head-image id as both small and original
        // avatar, and with the user's name from app config.
        if (!hasDelete) {
            CommentBean icon = new CommentBean();
            icon.setUserId(JXClientApplication.getJXApplication().getAppConfig().getPersonId());
            AvatarBean avatar = new AvatarBean();

            avatar.setSmall(JXClientApplication.getJXApplication().getAppConfig().getHeadImgId());
            avatar.setOriginal(JXClientApplication.getJXApplication().getAppConfig().getHeadImgId());

            icon.setUserAvatar(avatar);
            icon.setUserName(JXClientApplication.getJXApplication().getAppConfig().getPoliceName());
            icon.setContent("");

            topicBean.getPraiseList().add(icon);
        }
        header.initView(this, topicBean);
    }

    @Override
    public void onTopicPraiseFail(PraiseResponse response) {
    }

    /**
     * Watches the input box's bottom edge to guess whether the soft keyboard opened or closed.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Events where either bottom is 0 are skipped. For example, with a 1920-pixel screen the
        // threshold is 640, so a bottom moving from 1200 to 1900 (700 pixels) counts as the
        // keyboard closing.
        if (oldBottom != 0 && bottom != 0 && //高度增加超过屏幕1/3，键盘收起
                (bottom - oldBottom) > (screenHeight / 3)) {
            isKeyBoardShown = false;
        }
        // A drop of more than a third of the screen counts as the keyboard opening, and the edit
        // text is given focus so typing goes to the input box.
        if (oldBottom != 0 && bottom != 0 && //弹出popwindow时bottom=0，高度减少超过屏幕1/3，键盘弹出
                ((oldBottom - bottom) > (screenHeight / 3))) {
            isKeyBoardShown = true;
            inputLinearLayout.getEditText().requestFocus();
        }
    }
}
