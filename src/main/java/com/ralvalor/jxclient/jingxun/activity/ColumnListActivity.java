/*
 * Shows the user's subscribable columns as an expandable list grouped by parent, lets the user
 * filter columns by name, and sends a subscribe request when an adapter posts a chosen column to
 * the shared handler. onCreate injects views, loads the list with a tag-27 request and registers a
 * receiver for the column refresh broadcast. Responses come back through onRequestSuccess and
 * onRequestFailure, which branch on tag 27 versus the tag-28 subscribe request. A successful
 * subscribe marks the stored column as taken and broadcasts it, and the receiver updates the
 * matching column bean and redraws the adapters.
 */
package com.ralvalor.jxclient.jingxun.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.jingxun.adapter.SearchColumnAdapter;
import com.ralvalor.jxclient.jingxun.adapter.TakeColumnExpAdapter;
import com.ralvalor.jxclient.jingxun.bean.ColumnBean;
import com.ralvalor.jxclient.jingxun.bean.GetTakeColumnParams;
import com.ralvalor.jxclient.jingxun.bean.GroupBean;
import com.ralvalor.jxclient.jingxun.bean.TakeColumnParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as scroll listener for both lists and as click listener for the refresh button; the
 * expandable list and the search list are shown one at a time.
 */
public class ColumnListActivity extends BaseActivity implements OnClickListener, OnScrollListener {
    private Context mContext = null;
    @ViewInject(R.id.column_list) private ExpandableListView column_list;
    @ViewInject(R.id.jinxun_nodata_layout) private LinearLayout nodata_layout;
    @ViewInject(R.id.progress_image) private ImageView progress_image;
    @ViewInject(R.id.jingxun_progress_layout) private LinearLayout progress_ly;
    @ViewInject(R.id.jinxun_column_nodata_tv) private TextView nodata_tv;
    @ViewInject(R.id.nodata_imageview) private ImageView nodata_imgview;
    @ViewInject(R.id.jingxun_colist_refresh_btn) private Button refreshBtn;
    @ViewInject(R.id.contact_search) private EditText search_edit;
    @ViewInject(R.id.search_list) private ListView search_list_view;
    private Toolbar toolbar;
    /**
     * Replaced wholesale by the data of each successful tag-27 response.
     */
    private List<GroupBean> list = new ArrayList<GroupBean>();
    private TakeColumnExpAdapter colunmAdapter = null;
    private SearchColumnAdapter search_adapter = null;
    /**
     * Flat copy of the columns of non-empty groups, filtered by the text watcher; it holds the
     * same bean objects that are added to childList.
     */
    private List<ColumnBean> search_list = new ArrayList<ColumnBean>();
    /**
     * Column lists of non-empty groups only, kept index-aligned with the group names given to the
     * adapter; its emptiness drives hideView.
     */
    ArrayList<List<ColumnBean>> childList = new ArrayList<List<ColumnBean>>();
    /**
     * Last column posted to the handler; sendTakeBrocast_JX reads it after a subscribe succeeds,
     * so it must be set before a tag-28 request is sent.
     */
    private ColumnBean columnBean;

    /**
     * Receives the action that sendTakeBrocast_JX sends and registerBoradcastReceiver filters on,
     * and passes the carried bean to refreshColumns.
     */
    BroadcastReceiver columnListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ralvalor.swbg.jingxun.column.refresh".equals(action)) {
                Bundle bundle = intent.getExtras();
                ColumnBean columnBeanRefresh = (ColumnBean) bundle.getSerializable("column_bean");

                refreshColumns(columnBeanRefresh);
            }
        }
    };

    /**
     * Builds the subscribe request from the logged-in person's id and the column's id and channel
     * id, tagged 28 so the shared response callbacks take their non-list branch.
     */
    private void dealTakeColumn(ColumnBean columnBean) {
        TARequest taRequest = new TARequest();
        TakeColumnParams takeColumnParams = new TakeColumnParams();
        AppConfig appConfig = getJXClientApplication().getAppConfig();
        // Without app config nothing is sent and no dialog is shown, so no dismissDialog is
        // needed.
        if (appConfig == null) {
            showToast("登录超时,请重新登录");
            return;
        }
        // The dialog is dismissed in whichever callback handles the tag-28 response.
        showProgressDialog("正在订阅...");
        takeColumnParams.setCode(appConfig.getPersonId());
        takeColumnParams.setColumnId(columnBean.getId());
        takeColumnParams.setGroupId(columnBean.getChannelId());
        taRequest.setTag(28);
        taRequest.setData(takeColumnParams);
        doCommand(R.string.jingxun_command, taRequest, taiResponseListener);
    }

    private void hideProgress() {
        progress_ly.setVisibility(View.GONE);
        progress_image.setVisibility(View.GONE);
        // The image's drawable must be an AnimationDrawable; any other drawable makes this cast
        // throw ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) progress_image.getDrawable();
        animationDrawable.stop();
    }

    /**
     * Both lists share onScrollStateChanged, so a touch scroll on either one closes the keyboard.
     */
    private void initListener() {
        search_list_view.setOnScrollListener(this);
        column_list.setOnScrollListener(this);
    }

    /**
     * initalize the views of the page
     */
    private void initView() {
        mContext = this;
        // A null indicator removes the default expand arrow from group rows.
        column_list.setGroupIndicator(null);
        // 实例化标题的view对象；
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.column_subscription));
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search_edit.addTextChangedListener(editwatcher);
        // Keeps the keyboard closed when the page opens, even with the search box on screen.
        hideKeyBoard();
        refreshBtn.setOnClickListener(this);
    }

    private void loadData() {
        // The loading animation starts before the config check, so the null branch must stop it
        // again.
        showProgress();
        TARequest taRequest = new TARequest();
        /*请求前报文封装*/
        GetTakeColumnParams getTakeColumnParams = new GetTakeColumnParams();
        AppConfig appConfig = JXClientApplication.getJXApplication().getAppConfig();
        if (appConfig == null) {
            hideProgress();
            showToast("登录超时,请重新登录");
            return;
        }
        getTakeColumnParams.setCode(appConfig.getPersonId());
        // The list request is scoped to the person id and unit id from app config, and tag 27
        // marks it as the list load for the callbacks.
        getTakeColumnParams.setDeptId(appConfig.getUtilId());
        taRequest.setData(getTakeColumnParams);
        taRequest.setTag(27);
        doCommand(R.string.jingxun_command, taRequest, taiResponseListener);
    }

    /**
     * Must stay paired with the unregister in onDestroy, and its action string must match the one
     * sent by sendTakeBrocast_JX.
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.ralvalor.swbg.jingxun.column.refresh");
        // 注册广播
        registerReceiver(columnListReceiver, myIntentFilter);
    }

    private void showProgress() {
        progress_ly.setVisibility(View.VISIBLE);
        progress_image.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) progress_image.getDrawable();
        animationDrawable.start();
    }

    // 隐藏键盘
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(column_list.getWindowToken(), 0);
    }

    /**
     * Decides from childList, not the raw response, so a response whose groups all lack columns
     * still shows the no-data view and refresh button and hides the search box.
     */
    public void hideView() {
        if (childList.isEmpty()) {
            // 显示无数据；
            nodata_layout.setVisibility(View.VISIBLE);
            refreshBtn.setVisibility(View.VISIBLE);
            search_edit.setVisibility(View.GONE);
            column_list.setVisibility(View.GONE);
        } else {
            nodata_layout.setVisibility(View.GONE);
            refreshBtn.setVisibility(View.GONE);
            search_edit.setVisibility(View.VISIBLE);
            column_list.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reloads the list; the no-data layout is hidden so only the progress animation shows
            // while waiting.
            case R.id.jingxun_colist_refresh_btn:
                loadData();
                nodata_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxun_column_list);
        ViewUtils.inject(this);
        initView();
        // loadData needs the views set up by ViewUtils.inject and initView, so this order must
        // hold.
        loadData();
        // 给列表添加滑动监听器
        initListener();
        registerBoradcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        unregisterReceiver(columnListReceiver);
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        hideProgress();
        // The tag is the one set on the request: 27 for the list load, anything else is handled as
        // a subscribe.
        int tag = (Integer) response.getTag();
        if (tag == 27) {
            hideView();
            String errMessage = "获取订阅栏目失败，请稍候再试";
            // A non-empty string in the response data replaces the default message; data "" keeps
            // the default text.
            if (response.getData() != null) {
                String message = (String) response.getData();
                if (!TextUtils.isEmpty(message)) {
                    errMessage = message;
                }
            }
            showToast(errMessage);
        } else {
            dismissDialog();
            String errMessage = "订阅栏目失败，请稍候再试";
            if (response.getData() != null) {
                String message = (String) response.getData();
                if (!TextUtils.isEmpty(message)) {
                    errMessage = message;
                }
            }
            showToast(errMessage);
        }
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        int tag = (Integer) response.getTag();
        // 父栏目名称
        ArrayList<String> grouplist = new ArrayList<String>();
        if (tag == 27) {
            hideProgress();
            // Both collections are cleared before refilling, so a repeated load from the refresh
            // button does not duplicate columns.
            childList.clear();
            search_list.clear();
            list = (List<GroupBean>) response.getData();
            if ((list != null) && (list.size() > 0)) {
                for (GroupBean bean : list) {
                    List<ColumnBean> childArr = bean.getColumnList();
                    String group = bean.getName();
                    // Example: group A with 3 columns and group B with none give one group name,
                    // one child list and 3 search entries; B is left out of the list.
                    if ((childArr != null) && (childArr.size() > 0)) {
                        for (ColumnBean childBean : childArr) {
                            // 添加子栏目 用于搜索列表的展示
                            search_list.add(childBean);
                        }
                        childList.add(childArr);
                        grouplist.add(group);
                    } else {
                        new ArrayList<ColumnBean>();
                    }
                }
            }

            // 若无子栏目则无结果显示
            hideView();

            // A new adapter is built on each load and receives the handler, through which a row
            // posts the column to subscribe.
            colunmAdapter = new TakeColumnExpAdapter(grouplist, childList, mContext, handler);
            column_list.setAdapter(colunmAdapter);
            // All groups start expanded; the count comes from the adapter, not from the response.
            for (int i = 0; i < colunmAdapter.getGroupCount(); i++) {
                column_list.expandGroup(i);
            }

        } else {
            // Subscribe succeeded: close the dialog opened in dealTakeColumn and broadcast the new
            // taken state.
            dismissDialog();
            sendTakeBrocast_JX();
        }

    }

    /**
     * Shared by both adapters; msg.obj must hold a ColumnBean or the cast throws, and the bean is
     * stored in the field before the request so the success path can broadcast it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            columnBean = (ColumnBean) msg.obj;
            dealTakeColumn(columnBean);
        }
    };

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Only the start of a finger-driven scroll reacts; fling and idle states are ignored.
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // 触摸滑动
                search_edit.clearFocus();
                hideKeyBoard();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true marks move events as handled here so the superclass never sees them;
        // every other action goes to the superclass.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private TextWatcher editwatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Starts from an empty string so a null text is treated as an empty query.
            String search = "";
            if (search_edit.getText() != null) {
                search = search_edit.getText().toString();
            }
            // An empty query shows the grouped list again and hides the search results, leaving
            // the refresh button as it is.
            if (search.isEmpty()) {
                nodata_layout.setVisibility(View.GONE);
                column_list.setVisibility(View.VISIBLE);
                search_list_view.setVisibility(View.GONE);
            } else {
                List<ColumnBean> select_list = new ArrayList<ColumnBean>();
                // 将匹配的栏目添加到列表中
                for (ColumnBean select : search_list) {
                    // The match is a case-insensitive substring test; the query "NEWS" matches a
                    // column named "Daily news".
                    if (select.getName().toLowerCase().contains(search.toLowerCase())) {
                        select_list.add(select);
                    }
                }
                // 无匹配栏目则无数据显示
                if (select_list.size() == 0) {
                    // 显示无数据
                    nodata_layout.setVisibility(View.VISIBLE);
                    // The no-match state reuses the no-data layout with its own text and image,
                    // and also hides the refresh button.
                    nodata_tv.setText("没有找到相关税讯");
                    Drawable drawable = getResources().getDrawable(R.drawable.img_no_person);
                    nodata_imgview.setImageDrawable(drawable);
                    column_list.setVisibility(View.GONE);
                    search_list_view.setVisibility(View.GONE);
                    refreshBtn.setVisibility(View.GONE);
                } else {
                    // A fresh adapter is built on every non-empty text change and gets the handler
                    // so search rows can start a subscribe too.
                    search_adapter = new SearchColumnAdapter(select_list, mContext, handler);
                    search_list_view.setAdapter(search_adapter);
                    nodata_layout.setVisibility(View.GONE);
                    column_list.setVisibility(View.GONE);
                    search_list_view.setVisibility(View.VISIBLE);
                }

            }

        }
    };

    protected void refreshColumns(ColumnBean bean) {
        if (childList.size() < 0) {
            List<ColumnBean> columnBeans = childList.get(0);
            if (null != columnBeans) {
                ColumnBean columnBeanChild;
                String groupId;
                String columnId;
                for (int i = 0; i < columnBeans.size(); i++) {
                    columnBeanChild = columnBeans.get(i);
                    groupId = columnBeanChild.getChannelId();
                    columnId = columnBeanChild.getId();
                    if (groupId.equals(bean.getChannelId())
                            && columnId.equals(bean.getId())) {
                        columnBeanChild.setTakeFlag(bean.isTakeFlag());
                        break;
                    }
                }
            }
        }

        ColumnBean columnBeanChild;
        String groupId;
        String columnId;
        // Finds the column by both channel id and column id and copies its taken flag; only the
        // first match changes, and since search_list holds the same objects added to childList,
        // that bean changes there as well.
        for (int i = 0; i < search_list.size(); i++) {
            columnBeanChild = search_list.get(i);
            groupId = columnBeanChild.getChannelId();
            columnId = columnBeanChild.getId();
            if (groupId.equals(bean.getChannelId())
                    && columnId.equals(bean.getId())) {
                columnBeanChild.setTakeFlag(bean.isTakeFlag());
                break;
            }
        }
        // colunmAdapter is set by a successful list load; the search adapter exists only after a
        // query has matched at least one column.
        colunmAdapter.notifyDataSetChanged();
        if (null != search_adapter) {
            search_adapter.notifyDataSetChanged();
        }
    }

    protected void sendTakeBrocast_JX() {
        // 发送栏目订阅状态刷新的广播
        Intent receieverintent = new Intent("com.ralvalor.swbg.jingxun.column.refresh");
        // The flag is set on the stored bean before it is serialized into the bundle, so the
        // receiver gets it as taken.
        columnBean.setTakeFlag(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("column_bean", columnBean);
        receieverintent.putExtras(bundle);
        // 发出广播
        sendBroadcast(receieverintent);
    }
}
