/*
 * Shows the colleague directory as a tree in a list with a pinned header. queryData sends the
 * request; onRequestSuccess refills mDatas, the list given to TreeItemAdapter, and calls loadData
 * to notify the adapter. A receiver for the contact-update action is registered in onCreateView
 * and unregistered in onDestroy. It sets updateFromBoardcast and queries again; while that flag is
 * set, a success rebroadcasts the refresh action and a failure with data already shown raises no
 * toast. The flag is cleared after every response, and tapping a person opens PersonActivity with
 * the id in a bundle.
 */
package com.ralvalor.jxclient.jingyuan.fragment;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.constants.JXClientConstans.PUBLIC;
import com.ralvalor.jxclient.common.base.BaseFragment;
import com.ralvalor.jxclient.common.view.PinnedHeaderListView;
import com.ralvalor.jxclient.jingyuan.activity.PersonActivity;
import com.ralvalor.jxclient.jingyuan.adapter.TreeItemAdapter;
import com.ralvalor.jxclient.jingyuan.bean.TreeElement;
import com.ralvalor.swbg.autocheck.R;

import java.util.ArrayList;
import java.util.List;

/**
 * "同事" Tab界面
 */
public class MyWorkMateFragment extends BaseFragment {

    private PinnedHeaderListView mListView;
    private TreeItemAdapter mAdapter;
    private List<TreeElement> mDatas = new ArrayList<>();

    private View view = null;
    private boolean load = false;

    private TextView emptyMsg = null;

    /**
     * Set by the receiver just before queryData; read by loadData and onRequestFailure, and
     * cleared at the end of both response handlers.
     */
    private boolean updateFromBoardcast = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.fragment_tab_my_workmate, null);

        load = false;
        initView();

        showData();

        registerBoradcastReceiver();

        return view;
    }

    /**
     * 注册广播接收器
     */
    private void registerBoradcastReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralvalor.swbg.boardcast.updatetxl");
        // Listens only for the contact-update action; registration is tied to view creation and
        // matched by the unregister in onDestroy.
        getActivity().registerReceiver(txlUpdateReceiver, filter);
    }

    /**
     * 监听“通讯录更新”Boardcast
     */
    BroadcastReceiver txlUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The toast shows only when the hosting activity is on top, pager index 0 is current
            // and JingYuanFragment is not hidden; the reload happens in every case.
            if (isTopActivity(getActivity().getClass().getName())) {
                if (PUBLIC.JINYUAN_PAGER_INDEX == 0 && !JingYuanFragment.isHide) {
                    showToast("通讯录已更新");
                }
            }
            updateFromBoardcast = true;
            queryData();
        }
    };

    /**
     * Compares the class name of the top activity in the most recent running task. It returns
     * false when there is no task or no name; on newer Android versions getRunningTasks reports
     * only the caller's own tasks.
     */
    private boolean isTopActivity(String activityName) {
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        String cmpNameTemp = null;
        if (null != runningTaskInfos && !runningTaskInfos.isEmpty()) {
            cmpNameTemp = (runningTaskInfos.get(0).topActivity).getClassName();
        }
        if (null == cmpNameTemp) {
            return false;
        }
        return cmpNameTemp.equals(activityName);
    }

    private void initView() {
        // 设置列表相关属性
        mListView = (PinnedHeaderListView) view.findViewById(R.id.list);
        // The header is inflated against the list for its layout parameters but is not attached to
        // it.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.listview_item_pinned_header_blue, mListView, false);
        mListView.setPinnedHeader(header);
        emptyMsg = (TextView) view.findViewById(R.id.empty_msg);
        // 设置适配器
        mAdapter = new TreeItemAdapter(getActivity(), mListView, mDatas);
        // With checkboxes hidden, only person clicks matter; the department callbacks are left
        // empty.
        mAdapter.setShowCheckBox(false);
        mAdapter.registerTreeItemClickListener(new TreeItemAdapter.TreeItemClickCallBack() {
            @Override
            public void onTreeItemClick(View v, TreeElement item) {
                Bundle bundle = new Bundle();
                bundle.putString("ID", item.getPerson().getPerson_id());
                startMyActivity(PersonActivity.class, bundle);
            }

            @Override
            public void onDeptTreeItemClick(TreeElement item) {

            }

            @Override
            public void onDeptItemChecked(List<TreeElement> itemList, boolean isChecked) {

            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(mAdapter);
    }

    /**
     * Only refreshes the adapter. After a broadcast-driven update it sends
     * "com.ralvalor.swbg.jingyuan.refresh", an action MyFriendFragment listens for, so the friend list
     * reloads too.
     */
    private void loadData() {
        try {
            /* 通知收到更新 */
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (updateFromBoardcast) {
                Intent intent = new Intent("com.ralvalor.swbg.jingyuan.refresh");
                getActivity().sendBroadcast(intent);
                updateFromBoardcast = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测第一次进入同事tab标签，如果标识为第一次进入，则请求网络获取同事通讯录数据
     */
    private void showData() {
        // Pager index 0 is this tab; the load flag keeps the query from repeating while the view
        // exists.
        if (getLastPagerIndex() == 0) if (!load) {
            queryData();
            load = true;
        }
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(txlUpdateReceiver);
        super.onDestroy();
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        // With nothing loaded, the empty message is shown. Otherwise the toast appears only for
        // failures that were not triggered by the broadcast.
        if (mDatas == null || mDatas.isEmpty()) {
            emptyMsg.setVisibility(View.VISIBLE);
        } else {
            /* 只有当数据非数据刷新出错 */
            if (!updateFromBoardcast) {
                showToast("获取数据失败，请稍候再试");
            }
        }
        updateFromBoardcast = false;
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        List data = (List) response.getData();
        if (data != null) {
            mDatas.clear();
            mDatas.addAll(data);
            // Runs before the flag is cleared below, so a broadcast-driven success still sends the
            // refresh that reloads the friend list.
            loadData();
            if (!mDatas.isEmpty()) {
                emptyMsg.setVisibility(View.GONE);
            } else {
                emptyMsg.setVisibility(View.VISIBLE);
            }
        }
        updateFromBoardcast = false;
    }

    /**
     * 请求服务器获取同事通讯录数据
     */
    public void queryData() {
        TARequest request = new TARequest();
        request.setTag(18);
        // Uses the same command id as the friend list, but tag 18.
        doCommand(2131296547, request, TAIResponeListener);
    }
}
