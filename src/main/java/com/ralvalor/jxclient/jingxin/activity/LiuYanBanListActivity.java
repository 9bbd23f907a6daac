/*
 * Lists LiuYanBanBean entries fetched from the server and lets the user claim one, then opens a
 * chat for it. queryData sends a request carrying the person id through doCommand, and
 * onRequestSuccess or onRequestFailure handle the reply, refilling the shared datas list behind
 * the adapter. Tapping a row records the bean in selectedLiuYanBanBean and asks SimcService to
 * grab the bill. The outcome arrives later as a broadcast to receiver, which on success finds the
 * bean by session id, saves a first chat message and opens TalkDetailActivity. The receiver is
 * registered in onCreate and unregistered in onDestroy, so those two calls must stay paired.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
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
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.jingxin.adapter.LiuYanBanAdapter;
import com.ralvalor.jxclient.jingxin.adapter.LiuYanBanItemClick;
import com.ralvalor.jxclient.jingxin.bean.LiuYanBanBean;
import com.ralvalor.jxclient.jingxin.bean.RequestLiuYanBan;
import com.ralvalor.util.SharePreferenceCommonUtils;
import com.ralvalor.woxin.utils.ToastUtil;

import java.util.ArrayList;
import java.util.UUID;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.GrabType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.bean.single.ChatTextTalkMessageBean;

/**
 * @package com.ralvalor.jxclient.jingxin.activity
 */
public class LiuYanBanListActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, LiuYanBanItemClick {


    private Toolbar toolbar;
    /**
     * Fields marked with ViewInject stay null until ViewUtils.inject runs in onCreate, so nothing
     * may touch them before that call.
     */
    @ViewInject(R.id.no_customer_layout)
    private LinearLayout nocustomerLayout;

    @ViewInject(R.id.list_view)
    private ListView listView;

    private LiuYanBanAdapter adapter;

    /**
     * Backing list handed to the adapter; it is only cleared and refilled in place and never
     * reassigned, so the adapter keeps seeing the same instance.
     */
    private ArrayList<LiuYanBanBean> datas;

    /**
     * Every bean the user has tapped, in tap order. It is never cleared, and a row tapped twice is
     * added twice, which is harmless because lookups return the first match by session id.
     */
    private ArrayList<LiuYanBanBean> selectedLiuYanBanBean;

    /**
     * Both lists are created before the adapter so that the adapter and this activity share the
     * same datas instance; listView must already be injected.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(R.string.wx_liuyanban);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        datas = new ArrayList<LiuYanBanBean>();
        selectedLiuYanBanBean = new ArrayList<LiuYanBanBean>();
        adapter = new LiuYanBanAdapter(this, datas, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxin_liuyanban_list);
        // Injection has to come before initView, which calls setAdapter on the injected listView.
        ViewUtils.inject(this);
        initView();
        queryData();

        registerBroadCast();
    }

    /**
     * Without an AppConfig the dialog is dismissed, a toast is shown and no request is sent.
     * Otherwise the reply arrives asynchronously in onRequestSuccess or onRequestFailure, both of
     * which dismiss the dialog shown here.
     */
    private void queryData() {
        showProgressDialog(getString(R.string.wx_cutslanguage_query), true);
        TARequest request = new TARequest();
        RequestLiuYanBan requestBean = new RequestLiuYanBan();
        AppConfig config = JXClientApplication.getJXApplication().getAppConfig();
        if (config == null) {
            dismissDialog();
            showToast("登录超时,请重新登录");
            return;
        }
        requestBean.setPersonId(config.getPersonId());
        request.setData(requestBean);
        // The tag travels back on the response and is the value onRequestSuccess compares against,
        // so the two must change together.
        request.setTag(59);
        doCommand(R.string.wxcommand, request, taiResponseListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wx_user, menu);
        // The shared user menu's action_settings item is retitled and given a new icon here, and
        // onMenuItemClick treats it as a refresh that reruns queryData.
        MenuItem menuItem = menu.findItem(R.id.action_settings);
        menuItem.setTitle("刷新");

        menuItem.setIcon(R.drawable.toolbar_shuixin);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                queryData();
                break;
        }
        return false;
    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        dismissDialog();
        String error = getString(R.string.friend_verify_query_fail);
        if (response.getData() != null) {
            String data = (String) response.getData();
            if (!TextUtils.isEmpty(data)) {
                error = data;
            }
        }
        showToast(error);
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        dismissDialog();
        if (response.getTag() == null) {
            showToast(getString(R.string.friend_verify_query_fail));
            return;
        }

        int tag = (Integer) response.getTag();
        if (59 == tag) {
            ArrayList<LiuYanBanBean> datas = (ArrayList<LiuYanBanBean>) response.getData();
            if (datas != null && datas.size() > 0) {
                nocustomerLayout.setVisibility(View.GONE);
                // The outer this is needed because the local datas shadows the field.
                LiuYanBanListActivity.this.datas.clear();
                LiuYanBanListActivity.this.datas.addAll(datas);
                adapter.notifyDataSetChanged();
            } else {
                LiuYanBanListActivity.this.datas.clear();
                adapter.notifyDataSetChanged();
                nocustomerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        queryData();
    }

    @Override
    public void onClick(int position) {

        LiuYanBanBean bean = datas.get(position);
        if (bean != null) {
            selectedLiuYanBanBean.add(bean);
            AppConfig config = JXClientApplication.getJXApplication().getAppConfig();
            if (config == null) {
                return;
            }
            showProgressDialog(getString(R.string.wx_lyb_jiedan), true);
            SimcService simcService = new SimcService();
            simcService.requestGrabBill(this, bean.getWxUser(), bean.getSessionId(), GrabType.RECEIVE_ORDER, "0", "0");
        }
    }
    /**
     * Every broadcast that matches the filter first dismisses the progress dialog shown in onClick
     * or queryData, whatever its action.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismissDialog();
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // On success the session id from the extra is used to find the tapped bean, and
                // the chat opens only if that id is among selectedLiuYanBanBean.
                if ("com.ralvalor.swbg.base.action.REQUEST_RECEIVE_BILL_SECCEED".equals(action)) {
                    String sessionid = intent.getStringExtra("SESSION_ID");
                    startGsServiceChat(sessionid);
                } else if ("com.ralvalor.swbg.base.action.REQUEST_RECEIVE_BILL_FAIL".equals(action)) {
                    // The reason extra is shown only when non-empty, and the list is always
                    // reloaded afterwards.
                    String failmessage = intent.getStringExtra("reason");
                    if (!TextUtils.isEmpty(failmessage)) {
                        ToastUtil.showToast(LiuYanBanListActivity.this, failmessage);
                    }
                    queryData();
                } else if ("com.ralvalor.swbg.base.action.NOTIFY_BILL_GRABED".equals(action)) {
                    String sessionid = intent.getStringExtra("SESSION_ID");
                    if (!TextUtils.isEmpty(sessionid)) {
                        LiuYanBanBean bean = queryLiuYanBanBeanByid(sessionid);
                        // a bill this user tried to take was grabbed: leave the list
                        if (bean != null) {
                            ToastUtil.showToast(LiuYanBanListActivity.this, getString(R.string.wx_lyb_fail));
                            finish();
                        }
                    }
                } else if (TextUtils.equals(action, "com.ralvalor.swbg.base.action.NOTIFY_UNBIND_CUSTOM")) {
                    finish();
                } else if ("com.ralvalor.swbg.base.action.REQUEST_RECEIVE_BILL_INVALID".equals(action)) {
                    queryData();
                } else if ("com.ralvalor.swbg.base.action.REQUEST_RECEIVE_BILL_SUCCEED_SYNC".equals(action)) {
                    queryData();
                }
            }
        }
    };
    /**
     * Linear search over the tapped beans that returns the first whose session id equals the
     * argument, or null. A null argument never matches, because equals(null) is false.
     */
    private LiuYanBanBean queryLiuYanBanBeanByid(String sessionid) {
        for(LiuYanBanBean bean:selectedLiuYanBanBean){
            if(bean.getSessionId().equals(sessionid)){
                return bean;
            }
        }
        return null;
    }

    /**
     * Each of the six actions here has a matching branch in receiver, so adding an action needs a
     * branch there as well.
     */
    private void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralvalor.swbg.base.action.REQUEST_RECEIVE_BILL_SECCEED");
        filter.addAction("com.ralvalor.swbg.base.action.REQUEST_RECEIVE_BILL_FAIL");
        filter.addAction("com.ralvalor.swbg.base.action.NOTIFY_BILL_GRABED");
        filter.addAction("com.ralvalor.swbg.base.action.NOTIFY_UNBIND_CUSTOM");
        filter.addAction("com.ralvalor.swbg.base.action.REQUEST_RECEIVE_BILL_INVALID");
        filter.addAction("com.ralvalor.swbg.base.action.REQUEST_RECEIVE_BILL_SUCCEED_SYNC");
        registerReceiver(receiver, filter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Builds a first chat message from the claimed bean. Content types 2 to 6 map to fixed string
     * resources, and any other type uses the bean's text, or "" if that is null. A stored offset
     * other than -1 gives a time of offset plus elapsedRealtime and a needUpdateTime of 0, so
     * offset 1000 and elapsedRealtime 5000 give 6000. With -1 the wall clock is used and
     * needUpdateTime is 1. queryData runs at the end even when no bean matched.
     */
    private void startGsServiceChat(String sessionid) {
        LiuYanBanBean bean = queryLiuYanBanBeanByid(sessionid);
        if (bean != null) {
            ChatTextTalkMessageBean textTalkMessageBean = new ChatTextTalkMessageBean();
            // The id is "wc_" followed by the UUID's 32 hex digits with the dashes removed.
            textTalkMessageBean.setMessageId("wc_" + UUID.randomUUID().toString().replace("-", ""));
            if (bean.getContentType() == 2) {
                textTalkMessageBean.setContent(getString(R.string.image_message));
            } else if (bean.getContentType() == 3) {
                textTalkMessageBean.setContent(getString(R.string.voice_message));
            } else if (bean.getContentType() == 4) {
                textTalkMessageBean.setContent(getString(R.string.file_message));
            } else if (bean.getContentType() == 5) {
                textTalkMessageBean.setContent(getString(R.string.video_message));
            } else if (bean.getContentType() == 6) {
                textTalkMessageBean.setContent(getString(R.string.url_message));
            }else{
                String sign = bean.getContent() == null ? "" : bean.getContent();
                textTalkMessageBean.setContent(sign);
            }
            textTalkMessageBean.setMessageType(MessageType.TEXT);
            textTalkMessageBean.setMessageState(SenderMessageState.SEND_SENDING);
            textTalkMessageBean.setIsMine(0);
            textTalkMessageBean.setLimitTime(-1L);
            String aesSessionId = "";
            aesSessionId = bean.getSessionId() == null ? "" : bean.getSessionId();
            textTalkMessageBean.setCsSessionId(aesSessionId);
            SharePreferenceCommonUtils sharePreferenceCommonUtils = new SharePreferenceCommonUtils(this);
            long timeSplop = sharePreferenceCommonUtils.getSharedDataLong("elapsedRelativeTime");
            if (timeSplop != -1) {
                long receiveMsgTime = timeSplop + SystemClock.elapsedRealtime();
                textTalkMessageBean.setShowTime(receiveMsgTime);
                textTalkMessageBean.setSortTime(receiveMsgTime);
                textTalkMessageBean.setNeedUpdateTime(0);
            } else {
                textTalkMessageBean.setSortTime(System.currentTimeMillis());
                textTalkMessageBean.setShowTime((System.currentTimeMillis()));
                textTalkMessageBean.setNeedUpdateTime(1);
            }
            String ownerid = "";
            ownerid = bean.getWxUser() == null ? "" : bean.getWxUser();
            textTalkMessageBean.setOwnerId(ownerid);
            SimcService simcService = new SimcService();
            simcService.saveBillToChat(this, textTalkMessageBean);

            // startTalkDetail starts the chat screen and finishes this activity, and the queryData
            // call below still runs afterwards.
            startTalkDetail(bean);


        }
        queryData();

    }

    /**
     * The head image URL is the file agent path joined directly to the bean's headImg and passed
     * as a one-element array. When this is called from startGsServiceChat the bean is already
     * non-null, so the toast branch is reached only from other callers.
     */
    private void startTalkDetail(LiuYanBanBean bean) {
        if (bean != null) {
            Intent intent = new Intent(this, TalkDetailActivity.class);
            intent.putExtra("ownerid", bean.getWxUser());
            intent.putExtra("chattype", ChatType.P2P_CHAT.getKey());

            String url = AddressManager.getInstance().getAddress()
                    .getFileAgent_Path() + bean.getHeadImg();
            intent.putExtra("userHeadImg", new String[]{url});

            intent.putExtra("ownername", bean.getWxUserName());
            intent.putExtra("GS_SERVICE_FLAG", true);
            intent.putExtra("IS_BACK_FINISH",true);
            intent.putExtra("GS_SESSION_ID",bean.getSessionId());
            startActivity(intent);
            finish();
        } else {
            showToast("抢单失败，请稍后重试");
        }
    }
}
