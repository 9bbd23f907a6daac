/*
 * Shows a list of attendance (考勤) notices fetched through the command framework, and opens a
 * detail screen for the tapped notice. initView builds the toolbar and list, then calls queryData,
 * which sends a request tagged 92. onRequestSuccess accepts only responses carrying that tag and
 * copies the returned CheckBean list into the list the adapter was built with. The static
 * isRunning flag is true after create and resume and false after pause, destroy or back
 * navigation. Destroying the screen clears the unread count for the KQTZ_CHAT chat type, and
 * resuming cancels notification 202.
 */
package com.ralvalor.jxclient.jingxin.activity.kaoqin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.jingxin.adapter.KaoQinAdapter;
import com.ralvalor.jxclient.jingxin.manage.NewMsgArrivedNotice;

import java.io.Serializable;
import java.util.ArrayList;

import xdja.com.simcoperate.bean.check.CheckBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;

/**
 * 考勤通知列表界面
 */
public class KaoQinListActivity extends BaseActivity {
    /**
     * Static, so it belongs to the class rather than one instance; it is true only between
     * onCreate or onResume and the next onPause, onDestroy or toolbar back tap.
     */
    private static boolean isRunning = false;
    @ViewInject(R.id.list_view) private ListView listView;//通知列表
    @ViewInject(R.id.no_layout) private LinearLayout noLayout;//没有通知提示布局
    /**
     * Created once in initView and handed to the adapter; responses refill this same list in
     * place, so the field is never reassigned.
     */
    private ArrayList<CheckBean> datas;//通知列表数据
    private KaoQinAdapter adapter;
    private Toolbar toolbar;

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(R.string.kq_daka);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared here as well as in onPause, so the flag is already false before finish()
                // runs.
                isRunning = false;
                KaoQinListActivity.this.finish();
            }
        });
        // Must exist before queryData runs at the end of this method, since the response handler
        // clears and fills it.
        datas = new ArrayList<>();
        adapter = new KaoQinAdapter(this, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(KaoQinListActivity.this, KaoQinNotifyActivity.class);
                Bundle bundle = new Bundle();
                // The tapped CheckBean is passed under KaoQinNotifyActivity.KAO_QIN, the key that
                // screen reads back with getSerializableExtra; the cast lets putSerializable
                // accept it.
                bundle.putSerializable(KaoQinNotifyActivity.KAO_QIN, (Serializable) datas.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Called last so the adapter and listeners are attached before any response arrives.
        queryData();
    }

    /**
     * 查询通知请求
     */
    private void queryData() {
        showProgressDialog(getString(R.string.friend_verify_query));
        TARequest request = new TARequest();
        // Tag 92 marks this as the notice query; onRequestSuccess compares the response tag with
        // the same value.
        request.setTag(92);
        doCommand(R.string.kaoqincommand, request, taiResponseListener); // 执行
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxin_kaoqin_list);
        // Must run after setContentView so the @ViewInject fields find their views, and before
        // initView, which uses listView.
        ViewUtils.inject(this);
        initView();

        isRunning = true;
    }

    @Override public void onDestroy() {
        isRunning = false;
        // The chat type key is an int, turned into a string by appending "".
        JXClientApplication.getJXApplication().getSimcService().clearChatNotReadMessageCount(this,ChatType.KQTZ_CHAT.getKey()+"");
        super.onDestroy();
    }

    @Override protected void onPause() {
        isRunning = false;
        super.onPause();
    }

    @Override protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        // Default text used when the response has no data or its data is an empty string; for
        // example, data "超时" is shown as is, while null or "" leads to this default.
        String msg = "获取考勤通知请求失败";
        if (response.getData() != null) {
            msg = (String) response.getData();
            if (TextUtils.isEmpty(msg)) {
                msg = "获取考勤通知请求失败";
            }
        }
        showToast(msg);
    }

    @Override protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        dismissDialog();
        // A missing tag means the response cannot be matched to a request, so only an error toast
        // is shown.
        if (response.getTag() == null) {
            showToast(getString(R.string.friend_verify_query_fail));

        } else if (92 == ((Integer) response.getTag())) {
            ArrayList<CheckBean> datas = (ArrayList<CheckBean>) response.getData();
            // A null or empty result only shows the empty hint and leaves any rows already in
            // datas untouched.
            if (datas == null || datas.size() <= 0) {
                noLayout.setVisibility(View.VISIBLE);
            } else {
                noLayout.setVisibility(View.GONE);
                // Clearing then adding keeps the same list object that was passed to the adapter,
                // so notifyDataSetChanged shows the new rows without duplicates.
                this.datas.clear();
                this.datas.addAll(datas);
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override protected void onResume() {
        isRunning = true;
        // Cancels the system notification with id 202 through NewMsgArrivedNotice while the list
        // is showing.
        NewMsgArrivedNotice.cancelNotifyMessage(this, 202);
        super.onResume();
    }
}
