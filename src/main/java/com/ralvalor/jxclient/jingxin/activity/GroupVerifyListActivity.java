/*
 * Shows the list of group verification notices and keeps it current. The list is fetched by a
 * tag-48 request that starts once the options menu exists. The tag-48 success path refills the
 * adapter's backing list and toggles the empty layout and the clear item. The clear item asks for
 * confirmation, then sends a tag-55 request whose success empties the list. A private broadcast
 * receiver, registered in initView and unregistered in onDestroy, re-runs the query or shows a
 * toast when add-group or edit-group results arrive. A static flag records whether the screen is
 * showing, and onResume and onDestroy reset the related notification and unread counters.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.jingxin.adapter.GroupVerifyAdapter;
import com.ralvalor.jxclient.jingxin.bean.GroupVerifyBean;
import com.ralvalor.jxclient.jingxin.manage.NewMsgArrivedNotice;

import java.util.ArrayList;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.enumerate.ChatType;

/**
 * 群组通知
 */
public class GroupVerifyListActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    /**
     * Filled by ViewUtils.inject in onCreate, so it is null until after setContentView and
     * injection; initView depends on that order.
     */
    @ViewInject(R.id.list_view)
    private ListView listView;
    @ViewInject(R.id.no_friend_layout)
    private LinearLayout friendLayout;
    /**
     * Shown when a query returns no notices or after a clear succeeds; hidden whenever notices are
     * present.
     */
    @ViewInject(R.id.no_group_layout)
    private LinearLayout nogroupLayout;

    /**
     * The clear-all item, assigned in onCreateOptionsMenu before the first query so
     * onRequestSuccess can toggle it; it is visible only while the list has entries.
     */
    private MenuItem menuItem;
    private Toolbar toolbar;
    /**
     * The same instance is handed to the adapter and is only cleared and refilled in place, so
     * notifyDataSetChanged is enough to refresh the list.
     */
    private ArrayList<GroupVerifyBean> datas;
    private GroupVerifyAdapter adapter;
    private ProcessRequestAddGroupBroadCastReceiver processRequestAddGroupBroadCastReceiver;
    /**
     * Static, so it is shared by every instance. It is true after onCreate or onResume, and false
     * after onPause, onDestroy or the back button.
     */
    private static boolean isRunning = false;

    public static boolean getGroupVerifyListActivityRun() {
        return isRunning;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(R.string.group_validation);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation clears the flag before finishing, ahead of the later onPause.
                GroupVerifyListActivity.this.isRunning = false;
                GroupVerifyListActivity.this.finish();
            }
        });
        datas = new ArrayList<GroupVerifyBean>();
        adapter = new GroupVerifyAdapter(this, datas);
        listView.setAdapter(adapter);
        // The receiver is registered during onCreate; the matching unregister is in onDestroy.
        registerReceiver();
    }

    /**
     * 查询数据
     */
    private void queryData() {
        showProgressDialog(getString(R.string.friend_verify_query));
        TARequest request = new TARequest();
        // Tag 48 marks the list query; onRequestSuccess branches on the same value to replace the
        // list.
        request.setTag(48);
        doCommand(R.string.friendverifycommand, request, taiResponseListener);
    }

    private void registerReceiver() {
        processRequestAddGroupBroadCastReceiver = new ProcessRequestAddGroupBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        // Each action here must equal, character for character, a string compared in the
        // receiver's onReceive, which dispatches on exact equality.
        filter.addAction("com.ralvalor.swbg.base.action.PROCESS_ADDGROUP_SECCEED");
        filter.addAction("com.ralvalor.swbg.base.action.PROCESS_ADDGROUP_FAIL");
        filter.addAction("com.ralvalor.swbg.base.action.NOTIFY_ADDGROUP_NEW");
        filter.addAction("com.ralvalor.swbg.base.action.NOTIFY_ADDGROUP_RESULT");
        filter.addAction("com.ralvalor.swbg.base.actionEDIT_GROUP_SUCCEED");
        filter.addAction("com.ralvalor.swbg.base.actionEDIT_GROUP_FAIL");
        // only senders holding the app's own signature permission (the app itself) reach it
        registerReceiver(processRequestAddGroupBroadCastReceiver, filter, "com.ralvalor.swbg.permission.APP_BROADCAST", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxin_friend_verify_list);
        ViewUtils.inject(this);
        initView();
        isRunning = true;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_verify, menu);
        menuItem = menu.findItem(R.id.action_clear);
        menuItem.setVisible(false);
        // The first query is started here rather than in onCreate, so menuItem is already assigned
        // when the response changes its visibility.
        queryData();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The receiver is released and the running flag cleared before the unread count is reset.
        unregisterReceiver(processRequestAddGroupBroadCastReceiver);
        isRunning = false;
        SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
        // Resets the unread count for the chat whose key is the GTZ_CHAT key turned into a string.
        simcService.clearChatNotReadMessageCount(this, ChatType.GTZ_CHAT.getKey() + "");
        super.onDestroy();
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_clear:
                final JXAlertDialog alertDialog = new JXAlertDialog();
                String lcancel = "\u53d6\u6d88";
                String rconfirm = "\u786e\u5b9a";
                String title = "确定清空全部群通知？";
                alertDialog.show(GroupVerifyListActivity.this, lcancel, rconfirm, title,
                        new View.OnClickListener() {// 左边按钮取消

                            @Override
                            public void onClick(View v) {

                                alertDialog.dismiss();

                            }
                        }, new View.OnClickListener() {// 右边按钮确认

                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                showProgressDialog(getString(R.string.list_clear));
                                TARequest request = new TARequest();
                                // Tag 55 marks a clear-all request on the same command; its
                                // success path empties the list without querying again.
                                request.setTag(55);
                                doCommand(R.string.friendverifycommand, request, taiResponseListener);
                            }
                        });
                break;
            default:
                break;
        }
        // Returning false reports the click as not consumed.
        return false;
    }

    @Override
    protected void onPause() {
        isRunning = false;
        super.onPause();
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        // This fixed message is kept unless the response data is a non-empty string; the cast
        // assumes any non-null data is a String.
        String msg = "\u83b7\u53d6\u7fa4\u901a\u77e5\u8bf7\u6c42\u5931\u8d25";
        if (response.getData() != null) {
            String str = (String) response.getData();
            if (!TextUtils.isEmpty(str)) {
                msg = str;
            }
        }
        showToast(msg);
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        dismissDialog();
        // The unboxed tag picks the branch. For example, a tag-48 result of 3 notices hides the
        // empty layout, shows the clear item and leaves datas holding those 3 entries. A null or
        // empty result takes the first branch instead, and tag 55 always empties the list.
        if (48 == (Integer) response.getTag()) {
            ArrayList<GroupVerifyBean> rs = (ArrayList<GroupVerifyBean>) response.getData();
            if (rs == null || rs.size() <= 0) {
                datas.clear();
                adapter.notifyDataSetChanged();
                nogroupLayout.setVisibility(View.VISIBLE);
                menuItem.setVisible(false);
            } else {
                nogroupLayout.setVisibility(View.GONE);
                datas.clear();
                menuItem.setVisible(true);
                datas.addAll(rs);
                adapter.notifyDataSetChanged();
            }
        } else if (55 == (Integer) response.getTag()) {
            datas.clear();
            adapter.notifyDataSetChanged();
            nogroupLayout.setVisibility(View.VISIBLE);
            menuItem.setVisible(false);
        }

    }

    @Override
    protected void onResume() {
        isRunning = true;
        // Opening the screen dismisses the posted notification with this id and sets the
        // new-add-group counter in the private pushNotify preferences back to 0, written
        // synchronously by commit.
        NewMsgArrivedNotice.cancelNotifyMessage(this, 519);
        getSharedPreferences("pushNotify", 0).edit().putInt(NewMsgArrivedNotice.NOTIFY_ADDGROUP_NEW, 0)
                .commit();
        super.onResume();
    }

    private class ProcessRequestAddGroupBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A processing success, a new request notice and a result notice all trigger a fresh
            // query of the list.
            if (TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.action.PROCESS_ADDGROUP_SECCEED")) {
                queryData();
            } else if (TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.action.PROCESS_ADDGROUP_FAIL")) {
                // When the reason is non-empty, it is shown and the verify record for the
                // broadcast's groupId is cleared through a new SimcService. Without a reason, only
                // a generic toast appears. The list is reloaded in both cases.
                String reason = intent.getStringExtra("reason");
                String groupId = intent.getStringExtra("groupId");
                if (!TextUtils.isEmpty(reason)) {
                    showToast(reason);
                    new SimcService().clearGroupVerifyByGroupId(context, groupId);
                } else {
                    showToast(getString(R.string.process_friend_failure));
                }
                queryData();
            } else if (TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.action.NOTIFY_ADDGROUP_NEW")) {
                queryData();
            } else if (TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.action.NOTIFY_ADDGROUP_RESULT")) {
                queryData();
            } else if (TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.actionEDIT_GROUP_SUCCEED")) {//重新申请加群成功
                showToast(getString(R.string.request_again_group_success));
            } else if (TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.actionEDIT_GROUP_FAIL")) {//重新申请加群失败
                showToast(getString(R.string.request_again_group_fail));
            }
        }

    }

}
