/*
 * Displays the list of friend-verification entries and keeps it in step with server-side changes.
 * The query, tag 47, is issued from onCreateOptionsMenu once the clear menu item has been
 * captured. Its results replace the contents of the list shared with FriendVerifyAdapter and
 * switch between the list and the empty-state layout. The clear item asks for confirmation and
 * sends tag 54, whose success empties the list locally. Broadcasts about processed, new or
 * answered requests trigger a fresh query. A static flag records whether the screen is running,
 * and onResume also clears the related notification and its counter.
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
import com.ralvalor.jxclient.jingxin.adapter.FriendVerifyAdapter;
import com.ralvalor.jxclient.jingxin.bean.FriendVerifyBean;
import com.ralvalor.jxclient.jingxin.manage.NewMsgArrivedNotice;

import java.util.ArrayList;

import xdja.com.simcoperate.bean.enumerate.ChatType;

/**
 * 标题: 好友验证列表
 */
public class FriendVerifyListActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    private Toolbar toolbar;
    @ViewInject(R.id.list_view)
    private ListView listView;
    private FriendVerifyAdapter adapter;
    /**
     * This is the same list instance handed to the adapter. It is updated in place with clear and
     * addAll, followed by notifyDataSetChanged, so the adapter sees the change.
     */
    private ArrayList<FriendVerifyBean> datas;
    /**
     * This stays null until onCreateOptionsMenu runs. onRequestSuccess uses it to show or hide the
     * clear action.
     */
    private MenuItem menuItem;
    @ViewInject(R.id.no_group_layout)
    private LinearLayout groupLayout;
    @ViewInject(R.id.no_friend_layout)
    private LinearLayout nofriendLayout;
    private ProcessFriendBroadCastReceiver processFriendBroadCastReceiver;
    /**
     * Static, so it is shared by every instance. It is set true in onCreate and onResume and false
     * in onPause, onDestroy and on back navigation.
     */
    private static boolean isRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxin_friend_verify_list);
        ViewUtils.inject(this);
        initView();
        isRunning = true;
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(R.string.friend_validation);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isRunning = false;
                finish();
            }
        });
        datas = new ArrayList<FriendVerifyBean>();
        adapter = new FriendVerifyAdapter(this, datas);
        listView.setAdapter(adapter);
        registerReceiver();
    }

    /**
     * The progress dialog opened here is closed in onRequestSuccess.
     */
    private void queryData() {
        showProgressDialog(getString(R.string.friend_verify_query));

        TARequest request = new TARequest();
        // 查询好友验证列表
        request.setTag(47);
        doCommand(R.string.friendverifycommand, request, taiResponseListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_verify, menu);

        menuItem = menu.findItem(R.id.action_clear);
        menuItem.setVisible(false);
        // Querying here instead of in onCreate means menuItem is already assigned when
        // onRequestSuccess sets its visibility.
        queryData();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_clear:
                final JXAlertDialog d = new JXAlertDialog();
                // The first listener cancels. The second closes the dialog, shows progress and
                // sends the clear command.
                d.show(FriendVerifyListActivity.this, "取消", "确定",
                        "确定清空全部好友验证？",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                d.dismiss();
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 确认清空数据
                                d.dismiss();
                                showProgressDialog(getString(R.string.list_clear));

                                TARequest request = new TARequest();
                                // Tag 54 is sent with no data. onRequestSuccess recognises its
                                // reply by this same tag.
                                request.setTag(54);
                                doCommand(R.string.friendverifycommand, request,taiResponseListener);
                            }
                        });
                break;
        }
        return false;
    }

    private class ProcessFriendBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every action handled here re-queries the list, and the fail action also shows a
            // toast.
            if (TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.action.PROCESS_FRIEND_SECCEED")) {
                queryData();
            } else if(TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.action.PROCESS_FRIEND_FAIL")) {
                showToast(getString(R.string.process_friend_failure));
                queryData();
            } else if(TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.action.NOTIFY_FRIEND_NEW")) {
                queryData();
            } else if(TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.action.NOTIFY_FRIEND_RESULT")) {
                queryData();
            }
        }
    }

    private void registerReceiver() {
        processFriendBroadCastReceiver = new ProcessFriendBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralvalor.swbg.base.action.PROCESS_FRIEND_SECCEED");
        filter.addAction("com.ralvalor.swbg.base.action.PROCESS_FRIEND_FAIL");
        filter.addAction("com.ralvalor.swbg.base.action.NOTIFY_FRIEND_NEW");
        filter.addAction("com.ralvalor.swbg.base.action.NOTIFY_FRIEND_RESULT");
        registerReceiver(processFriendBroadCastReceiver, filter);
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        // Used when the response carries no non-empty message of its own. The cast requires the
        // data to be a String whenever it is not null.
        String msg = "获取好友验证请求失败";
        if(response.getData() != null) {
            String temp = (String) response.getData();
            if(!TextUtils.isEmpty(temp)) {
                msg = temp;
            }
        }
        showToast(msg);
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        dismissDialog();
        // Without a tag the reply cannot be matched to either request, so only an error toast is
        // shown.
        if(response.getTag() == null) {
            showToast(getString(R.string.friend_verify_query_fail));
            return;
        }
        if (47 == (Integer)response.getTag()) {
            // For example, a reply with three entries hides the empty layout, shows the clear
            // action and lists all three. A null or empty reply clears the list, shows the empty
            // layout and hides the clear action.
            ArrayList<FriendVerifyBean> tempList = (ArrayList<FriendVerifyBean>) response.getData();
            if (tempList != null && tempList.size() > 0) {
                nofriendLayout.setVisibility(View.GONE);
                datas.clear();
                menuItem.setVisible(true);
                datas.addAll(tempList);
                adapter.notifyDataSetChanged();
            } else {
                datas.clear();
                adapter.notifyDataSetChanged();
                nofriendLayout.setVisibility(View.VISIBLE);
                menuItem.setVisible(false);
            }
        } else if (54 == (Integer)response.getTag()) {
            // A successful clear empties the local list directly instead of querying again.
            datas.clear();
            adapter.notifyDataSetChanged();
            nofriendLayout.setVisibility(View.VISIBLE);
            menuItem.setVisible(false);
        }
    }

    @Override
    protected void onPause() {
        isRunning = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy and pairs with the registration in
        // initView.
        unregisterReceiver(processFriendBroadCastReceiver);
        isRunning = false;
        // The unread count is cleared under the UTZ_CHAT key, converted to a string by appending
        // "".
        JXClientApplication.getJXApplication().getSimcService().clearChatNotReadMessageCount(this, ChatType.UTZ_CHAT.getKey() + "");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        isRunning = true;
        // Cancels notification 518 and resets the counter stored under NOTIFY_FRIEND_NEW in the
        // "pushNotify" preferences. commit writes the change synchronously.
        NewMsgArrivedNotice.cancelNotifyMessage(this, 518);
        getSharedPreferences("pushNotify", Context.MODE_PRIVATE).edit().putInt(NewMsgArrivedNotice.NOTIFY_FRIEND_NEW, 0).commit();
        super.onResume();
    }

    /**
     * Lets other code read the static flag to see whether this screen is currently marked as
     * running.
     */
    public static boolean getFriendVerifyListActivityRun() {
        return isRunning;
    }

}
