/*
 * Entry screen for pending documents. It first clears the unread count, cached pending-document
 * push messages and the matching notification. Without a configured account it redirects to
 * account setup and finishes. Otherwise it reuses a cached session and power list, or logs in with
 * "oa_login". onReceiveMsg stores the session id and power names in YdswCache.DbgwCache and then
 * builds one DbgwFragment per power in a ViewPager, where the selected page sets the title.
 * Dismissing any alert opens account setup.
 */
package com.ralvalor.jxclient.ydsw.dbgw;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.bean.UserAccountBean;
import com.ralvalor.jxclient.ydsw.common.MyFragmentPagerAdapter;
import com.ralvalor.jxclient.ydsw.dbgw.bean.LoginRequest;
import com.ralvalor.jxclient.ydsw.dbgw.bean.LoginResponse;
import com.ralvalor.jxclient.ydsw.dbgw.bean.ToDoBean;
import com.ralvalor.jxclient.ydsw.dbgw.fragment.DbgwFragment;
import com.ralvalor.jxclient.ydsw.dbgw.util.LoginUtil;
import com.ralvalor.jxclient.ydsw.push.PushCache;
import com.ralvalor.jxclient.ydsw.push.bean.PushMsgBean;
import com.ralvalor.jxclient.ydsw.service.bean.ErrorBean;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.bean.enumerate.ChatType;

/**
 * 待办公文主页面
 */
public class MyDbgwActivity extends YdswBaseActivity {

    /**
     * onReceiveMsg does not check msg.what, so any successful reply is treated as the login
     * response.
     */
    private final int         TYPE_LOGIN = 101;         // 登录请求标识
    private UserAccountBean   user = null;              // 用户信息
    private ViewPager         mPager;                   // 页卡内容
    /**
     * Filled in initViewPager with one fragment per power name.
     */
    private List<Fragment>    fragmentList = new ArrayList<Fragment>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dbgw_main);
        initToolBar();
        // Runs before the account check, so the badge and notification are cleared even when the
        // screen redirects to account setup.
        clearCache();
        // When checkData returns false the activity is already finishing, so no load or login
        // starts.
        if (checkData()) {
            loadData();
        }
    }
    
    /**
     * 清除缓存和消息
     */
    private void clearCache() {
        JXClientApplication.getJXApplication().getSimcService()
            .clearChatNotReadMessageCount(this, ChatType.YWTZ_CHAT.getKey() + "");
        
        PushCache.DBGW_MSG.clear();
        clearDbgwPushMsg();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(PushCache.PushMsgID.DBGW);
    }
    
    /**
     * 清除待办公文推送消息
     */
    private void clearDbgwPushMsg () {
        if (!PushCache.PushMsgCache.MSG_LIST.isEmpty()) {
            // Matches are collected first and removed together, because removing items while
            // iterating the for-each loop would throw a ConcurrentModificationException.
            List<PushMsgBean> deleteList = new ArrayList<PushMsgBean>();   // 待删除消息list
            for (PushMsgBean msgBean : PushCache.PushMsgCache.MSG_LIST) {
                if (PushCache.MsgType.DBGW.equals(msgBean.getType())) {
                    deleteList.add(msgBean);
                }
            }
            PushCache.PushMsgCache.MSG_LIST.removeAll(deleteList);
        }
    }
    
    /**
     * 检测必要数据是否缺失
     * @return true:没有问题，false:缺数据
     */
    private boolean checkData () {
        boolean result = true;
        // Stored account for this module, or null when none has been set.
        user = hasSetAccount(YdswCache.AccountType.DBGW);
        if (user == null) {
            startMyActivity(SetDbgwAccountActivity.class, null);
            finish();
            result = false;
        }
        return result;
    }
    
    /**
     * 加载数据
     */
    private void loadData () {
        if (user == null) {
            return;
        }
        
        // The cache is reused only when both a non-empty session id and a non-empty power list
        // exist; otherwise a fresh login fills both.
        if (!TextUtils.isEmpty(YdswCache.DbgwCache.SESSION_ID)
                && YdswCache.DbgwCache.POWERS != null && YdswCache.DbgwCache.POWERS.length != 0) {
            initData();
        } else {
            beginLogin();
        }
    }

    /**
     * 初始化参数
     */
    private void initData() {
        setTitleText(0);
        initViewPager();
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        if (YdswCache.DbgwCache.POWERS == null || YdswCache.DbgwCache.POWERS.length == 0) {
            return;
        }
        
        for (int i = 0; i < YdswCache.DbgwCache.POWERS.length; i++) {
            fragmentList.add(DbgwFragment.newInstance(YdswCache.DbgwCache.POWERS[i]));
        }
        
        mPager = (ViewPager) findViewById(R.id.vPager);
        // 设置缓存的页面数，使页面不被销毁
        mPager.setOffscreenPageLimit(YdswCache.DbgwCache.POWERS.length - 1);
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }
    
    @Override
    protected void onReceiveMsg(Message msg) {
        super.onReceiveMsg(msg);
        dismissDialog();
        super.onReceiveMsg(msg);
        // On failure msg.obj is expected to be an ErrorBean, whose message is toasted.
        if (msg.arg1 < 0) {
            showToast(((ErrorBean)msg.obj).getMessage());
        } else {
            LoginResponse response = (LoginResponse) msg.obj;
            if (response != null) {
                YdswCache.DbgwCache.SESSION_ID = response.getJsessionid();
                List<ToDoBean> powers = response.getPowers();
                if (powers != null && !powers.isEmpty()) {
                    // The array keeps the list's size, so a null bean leaves a null name in its
                    // slot and that page's title.
                    String []array = new String[powers.size()];
                    for (int i = 0; i < powers.size(); i++) {
                        ToDoBean bean = powers.get(i);
                        if (bean != null) {
                            array[i] = bean.getName();
                        }
                    }
                    YdswCache.DbgwCache.POWERS = array;
                    LoginUtil.sendPermissionBradcast(this, response);
                    initData();
                } else {
                    // Storing an empty array, rather than null, still fails loadData's length
                    // check, so the next open logs in again.
                    YdswCache.DbgwCache.POWERS = new String[0];
                    showJxAlertDialog(getResources().getString(R.string.dbgw_login_power_error), true);
                }
            } else {
                showJxAlertDialog(getResources().getString(R.string.dbgw_login_response_error), true);
            }
        }
    }

    /**
     * 获取标题
     */
    private void setTitleText (int position) {
        String title = "待办公文";
        if (YdswCache.DbgwCache.POWERS != null && YdswCache.DbgwCache.POWERS.length > 0) {
            // Page positions match power indexes because fragments were added in power order.
            title = YdswCache.DbgwCache.POWERS[position];
        }
        setTitle(title);
    }

    /**
     * Viewpager监听器
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setTitleText(position);
        }
    }
    
    /**
     * 登陆
     */
    private void beginLogin () {
        showProgressDialog("正在连接服务器...");
        // objType must be set before httpPost so the reply is parsed as LoginResponse.
        objType = new TypeToken<LoginResponse>(){}.getType();
        LoginRequest request = new LoginRequest();
        // With no account loaded, the request is sent with its fields unset.
        if (user != null) {
            request.setPassWord(user.getUserPass());
            request.setUserName(user.getUserNo());
            request.setTaxname(((JXClientApplication) getApplication()).getAppConfig().getPoliceNo());
        }
        httpPost(request, "oa_login", TYPE_LOGIN);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onAlertDialogDismiss() {
        super.onAlertDialogDismiss();
        // Every alert dismissal reported by the base class, including the login error alerts
        // above, leads to the account setup screen.
        startMyActivity(SetDbgwAccountActivity.class, null);
    }
}
