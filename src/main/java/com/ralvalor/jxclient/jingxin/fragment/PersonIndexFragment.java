/*
 * Builds the personal-centre page, which shows the user's name, the app version and an avatar, and
 * marks a new version with a red dot. Each settings row opens its own screen, and the logout
 * button triggers logout. onCreate registers a new-version receiver and binds the SIP service.
 * onCreateView inflates and injects the views, and onActivityCreated fills them and attaches the
 * click handler. Logout runs through reLogin whether it comes from the exit dialog or from a
 * successful password change: reLogin sends the logout command, hangs up the highest-priority SIP
 * call, and on success the response listener shuts the app down. The static hasNewVersion flag is
 * shared by every instance: the receiver sets it, and onResume and show read it.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.normetix.api.ISipService;
import com.normetix.api.SipCallSession;
import com.normetix.service.SipService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.PackageUtils;
import com.ralvalor.commonutils.PreferencesUtils;
import com.ralvalor.commonutils.TouchUtils;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.fingerprintauth.FingerprintAuth;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseFragment;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.jingxin.activity.FingerprintSettingActivity;
import com.ralvalor.jxclient.jingxin.activity.NewMsgRemindActivity;
import com.ralvalor.jxclient.jingxin.activity.PersonAboutActivity;
import com.ralvalor.jxclient.jingxin.activity.PersonDataActivity;
import com.ralvalor.jxclient.jingxin.activity.PersonUpdPwdActivity;
import com.ralvalor.jxclient.jingxin.activity.ProblemActivity;
import com.ralvalor.jxclient.jingxin.manage.NewMsgArrivedNotice;
import com.ralvalor.jxclient.jingxin.receiver.PushNotifyReceiver;
import com.ralvalor.jxclient.utils.AutoUpdateUtils;
import com.ralvalor.jxclient.utils.GlideRoundTransform;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.dbgw.SetDbgwAccountActivity;
import com.ralvalor.jxclient.ydsw.srcx.SetSrcxAccountActivity;
import com.ralvalor.jxclient.ydsw.szrs.SetSzrsAccountActivity;
import com.ralvalor.jxclient.ydsw.timer.YdswTimerHelper;
import com.ralvalor.safeclient.SafeClientTool;

/**
 * One onClick handles every row registered in initListener and dispatches on the view id, so a new
 * row needs both a listener registration and a case there.
 */
public class PersonIndexFragment extends BaseFragment implements View.OnClickListener {
    private Toolbar toolbar;
    @ViewInject(R.id.btn_exit)
    private Button btn_exit;

    /**
     * Passed to startActivityForResult for the password screen and matched in onActivityResult; it
     * is the only request code this fragment uses.
     */
    public static final int REQUEST_CODE_MODIFY_PWD = 1;
    /** 身份信息的布局 */
    @ViewInject(R.id.person_name_layout)
    private RelativeLayout person_data_layout;
    @ViewInject(R.id.person_index_name)
    private TextView index_name_txtview;
    /** 消息设置布局 */
    @ViewInject(R.id.person_message_layout)
    private LinearLayout message_wram_layout;
    /** 修改密码项布局 */
    @ViewInject(R.id.person_updatepwd_layout)
    private RelativeLayout update_pwd_layout;
    /** 关于页面布局 */
    @ViewInject(R.id.person_about_layout)
    private RelativeLayout about_layout;
    /** 指纹设置 */
    @ViewInject(R.id.person_fingerprint_layout)
    private RelativeLayout person_fingerprint_layout;

    @ViewInject(R.id.person_head_imageview)
    private ImageView person_head_imageview;

    /** 自动更新布局 */
    @ViewInject(R.id.version_check_rl)
    private RelativeLayout version_check_rl;
    /** 自动更新标示 */
    public static boolean hasNewVersion = false;
    @ViewInject(R.id.person_problem_layout)
    private RelativeLayout person_problem_layout;
    @ViewInject(R.id.person_version_txtview)
    private TextView person_version_txtview;
    @ViewInject(R.id.szrs_layout)
    private LinearLayout szrs_layout;

    /**
     * Created and registered in onCreate, and unregistered in onDestroy.
     */
    private NewVersionBroadcastReceiver newVersionBroadcastReceiver;

    /** 新版本红点的提示 */
    @ViewInject(R.id.red_point_imgview)
    private ImageView red_point_imgview;
    @ViewInject(R.id.dbgw_layout)
    private LinearLayout dbgw_layout;
    @ViewInject(R.id.srcx_layout)
    private LinearLayout srcx_layout;
    /**
     * Its checked state comes from the boolean preference "auto_check_flag", which defaults to
     * false when unset.
     */
    @ViewInject(R.id.person_auto_check_switch)
    private ToggleButton autoCheckButton;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.jingxin_personindex, container, false);
        // 初始化xutils 注解
        ViewUtils.inject(this, root);
        return root;
    }

    /**
     * Runs after onCreateView has injected the annotated views, which initView and initListener
     * need to be non-null.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    /**
     * On success stops the VPN service, broadcasts so the in-call screen closes, then exits every
     * activity; failure and error only stop the timer, and failure shows the server text when it
     * is non-empty.
     */
    private TAIResponseListener loginOutResponeListener = new TAIResponseListener() {
        @Override
        public void onRequestFailure(TAResponse response) {
            // On failure the timer is stopped, but the app stays logged in, with no VPN stop and
            // no exit.
            YdswTimerHelper.stopTimer();
            if (response.getData() != null) {
                // The listener treats the response data as the server's message text and only
                // shows it when it is non-null and non-empty.
                String s = (String) response.getData();
                if (!TextUtils.isEmpty(s)) {
                    showToast(s);
                }
            }
        }

        @Override
        public void onRequestSuccess(TAResponse response) {
            // Runs only after the logout command reports success; notifications and the SIP
            // hang-up were already handled synchronously in reLogin.
            stopSafeClient();
            sendExitBroadCast(getActivity());
            ((JXClientApplication) getActivity().getApplication()).exitApp(false);
        }

        @Override
        public void onRequestError(TAResponse response) {
            YdswTimerHelper.stopTimer();
        }

        @Override
        public void onRequestStart(TARequest request) {

        }

        @Override
        public void onRequestCancel(TARequest request) {

        }
    };

    private void initView() {
        // The fingerprint row is visible only when isUpperAndroidSDK_23 returns true; it still
        // gets a click listener, but a GONE view receives no clicks.
        if (FingerprintAuth.isUpperAndroidSDK_23()) {
            person_fingerprint_layout.setVisibility(View.VISIBLE);
        } else {
            person_fingerprint_layout.setVisibility(View.GONE);
        }
        // The listener is attached after the saved value is restored, so restoring the toggle does
        // not write the preference back.
        autoCheckButton.setChecked(PreferencesUtils.getPrefBoolean(getContext(), "auto_check_flag", false));
        autoCheckButton.setOnCheckedChangeListener(autoCheckListener);
    }
    /**
     * Built with this fragment during construction, so it already exists when initView attaches
     * it.
     */
    public CompoundButton.OnCheckedChangeListener autoCheckListener = new AutoCheckSwitchListener(this);

    private void initData() {
        // The config comes from the application object; the police name in it may be null.
        AppConfig appConfig = getJXClientApplication().getAppConfig();
        // The version name is shown with the prefix "V ".
        person_version_txtview.setText("V " + PackageUtils.getAppVersionName(getActivity()));
        // A null police name is shown as empty text.
        index_name_txtview.setText(""+(appConfig.getPoliceName() == null ? "" : appConfig.getPoliceName()));
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        version_check_rl.setOnClickListener(this);
        person_data_layout.setOnClickListener(this);
        message_wram_layout.setOnClickListener(this);
        dbgw_layout.setOnClickListener(this);
        srcx_layout.setOnClickListener(this);
        update_pwd_layout.setOnClickListener(this);
        about_layout.setOnClickListener(this);
        person_fingerprint_layout.setOnClickListener(this);
        person_problem_layout.setOnClickListener(this);
        szrs_layout.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful password change forces a logout; the dialog offers just a confirm
        // button that starts reLogin.
        if (requestCode == REQUEST_CODE_MODIFY_PWD && resultCode == Activity.RESULT_OK) {
            // 修改密码成功后需要重新登录
            final JXAlertDialog pwdAlertDialog = new JXAlertDialog();
            // The confirm handler dismisses the dialog before calling reLogin, so the dialog is
            // gone while the logout request runs.
            pwdAlertDialog.show(getActivity(), "确定", "修改密码成功，请重新登录。", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pwdAlertDialog.dismiss();
                    reLogin();
                }
            }, false, false);
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated clicks are dropped before any page or dialog opens.
        if(TouchUtils.isFastClick()){
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.person_name_layout://个人信息
                intent = new Intent(getActivity(), PersonDataActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_exit://退出登录
                final JXAlertDialog exitAlertDialog = new JXAlertDialog();
                // The left button only dismisses the dialog. The right, coloured button confirms
                // and takes the same reLogin path as a password change.
                exitAlertDialog.show(getActivity(), "取消", "注销",
                        "#DB604C", "注销后将收不到新消息，下次使用本帐号登录可以查看以往的历史记录，确定注销？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exitAlertDialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exitAlertDialog.dismiss();
                                reLogin();
                            }
                        });
                break;
            case R.id.dbgw_layout://云督办
                // 平台权限控制
                if(!YdswCache.PERSSIONCODES.isEmpty() && YdswCache.PERSSIONCODES.contains("1001")) {
                    intent = new Intent(getActivity(), SetDbgwAccountActivity.class);
                    // The static isQuery flag is cleared before every launch from this page.
                    SetDbgwAccountActivity.isQuery = false;
                    startActivity(intent);
                } else {
                    showToast("权限不够，无法进行此操作！");
                }
                break;
            case R.id.srcx_layout://涉案财物审核
                // 平台权限控制
                if(!YdswCache.PERSSIONCODES.isEmpty()&&(YdswCache.PERSSIONCODES.contains("1004")||
                        YdswCache.PERSSIONCODES.contains("1005")||
                        YdswCache.PERSSIONCODES.contains("1006"))){
                    intent = new Intent(getActivity(), SetSrcxAccountActivity.class);
                    SetSrcxAccountActivity.isQuery = false;
                    startActivity(intent);
                } else {
                    showToast("权限不够，无法进行此操作！");
                }
                break;
            // This entry has no permission check, unlike the two above.
            case R.id.szrs_layout://涉嫌人员指纹校验
                intent = new Intent(getActivity(), SetSzrsAccountActivity.class);
                SetSzrsAccountActivity.isQuery = false;
                startActivity(intent);
                break;
            case R.id.person_message_layout://消息设置
                intent = new Intent(getActivity(), NewMsgRemindActivity.class);
                startActivity(intent);
                break;
            case R.id.person_fingerprint_layout://指纹设置
               intent = new Intent(getActivity(), FingerprintSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.person_updatepwd_layout://修改密码
                intent = new Intent(getActivity(), PersonUpdPwdActivity.class);
                // Started for a result, so the outcome returns to onActivityResult under
                // REQUEST_CODE_MODIFY_PWD.
                startActivityForResult(intent, REQUEST_CODE_MODIFY_PWD);
                break;
            case R.id.person_problem_layout://常见问题
                Intent problemIntent = new Intent(getActivity(), ProblemActivity.class);
                startActivity(problemIntent);
                break;
            case R.id.version_check_rl://版本检查
                // Starts the updater with this activity as its context and an empty string
                // argument; this tap does not change the red dot.
                AutoUpdateUtils.getInstance().setContext(getActivity()).start("");
                break;
            case R.id.person_about_layout://关于
                intent = new Intent(getActivity(), PersonAboutActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unbinds whenever bindService was called; any exception from unbinding is
        // ignored.
        if(serviceBound){
            try{
                getActivity().unbindService(connection);
            }catch (Exception e){}
        }
        // Once service is null, any later reLogin skips the hang-up, because it checks service
        // before using it.
        service = null;
        // Pairs with the registration in onCreate.
        getActivity().unregisterReceiver(newVersionBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * 自动更新
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newVersionBroadcastReceiver = new NewVersionBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the one that NewVersionBroadcastReceiver.onReceive tests.
        intentFilter.addAction("com.ralvalor.swbg.boardcast.newversion");
        // Receiver registration and service binding share one try, so if registration throws, the
        // SIP service is never bound.
        try {
            getActivity().registerReceiver(newVersionBroadcastReceiver, intentFilter);
            getActivity().bindService(new Intent(getActivity(), SipService.class), connection, Context.BIND_AUTO_CREATE);
            // Set only when both registerReceiver and bindService return without throwing, and
            // onDestroy relies on it to decide whether to unbind.
            serviceBound = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is static, so it outlives this fragment; only this method sets it and nothing here
     * clears it.
     */
    public static void setHasNewVersion() {
        hasNewVersion = true;
    }

    private void stopSafeClient() {
        SafeClientTool.stopVpnService(getActivity().getApplicationContext());
    }

    private void sendExitBroadCast(Context context) {
        // The context comes from the caller; here it is the hosting activity.
        context.sendBroadcast(new Intent("com.ralvalor.swbg.exit_in_call_activity"));
    }

    /**
     * 进行重新登陆 先进行注销 然后注销成功进行重新登陆
     */
    private void reLogin() {
        TARequest request = new TARequest();
        // doCommand sends the logout command; its outcome arrives later at
        // loginOutResponeListener, while the steps below run at once without waiting.
        request.setTag(1);
        doCommand(R.string.logincommand, request, loginOutResponeListener);
        // Notifications and unread counts are cleared before the server answers, so they are gone
        // even if logout then fails.
        NewMsgArrivedNotice.cancelAllNotify(getActivity());
        PushNotifyReceiver.clearAllUnreadNewsAndMsg(getActivity());
        // can be null
        try {
            // callsInfo is refreshed from the service here; before binding it is null and
            // nothing is hung up.
            callsInfo = service != null ? service.getCalls() : null;
            SipCallSession call = getActiveCallInfo();
            if (call != null) {
                // Only the single call that getActiveCallInfo picks is hung up, with status
                // argument 0; other calls in the array are left alone.
                service.hangup(call.getCallId(), 0);
            }
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
        // 停止定时器
        YdswTimerHelper.stopTimer();
    }

    /**
     * Set in onServiceConnected and cleared on disconnect and in onDestroy; while it is null,
     * reLogin skips the hang-up.
     */
    private ISipService service;
    private boolean serviceConnected = false;
    /**
     * Records that bindService was called, not that the connection is live; onDestroy unbinds only
     * when it is true.
     */
    private boolean serviceBound = false;
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            service = ISipService.Stub.asInterface(arg1);
            serviceConnected = true;
            try {
                // Takes a snapshot of the calls at connect time; reLogin refreshes it before
                // choosing a call.
                callsInfo = service.getCalls();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            service = null;
            serviceConnected = false;
        }

    };
    // sip呼叫信息CallSession集合
    private SipCallSession[] callsInfo = null;

    /**
     * 按结束、挂起状态和开始时间比较两个通话，返回优先级更高的一个
     */
    private SipCallSession getPrioritaryCall(SipCallSession call1, SipCallSession call2) {
        // The checks run in a fixed order: null, then over, then after-ended, then locally held,
        // then the earlier start. For example, if neither call is over or ended and only call2 is
        // held, call1 is returned. If both are active and start at 100 and 50, the one starting at
        // 50 wins. On equal starts, call1 wins.
        if (call1 == null) {
            return call2;
        }
        if (call2 == null) {
            return call1;
        }
        if (call1.isOver()) {
            return call2;
        }
        if (call2.isOver()) {
            return call1;
        }
        if (call1.isAfterEnded()) {
            return call2;
        }
        if (call2.isAfterEnded()) {
            return call1;
        }
        if (call1.isLocalHeld()) {
            return call2;
        }
        if (call2.isLocalHeld()) {
            return call1;
        }
        if (call1.getCallStart() <= call2.getCallStart()) {
            return call1;
        }
        return call2;
    }

    /**
     * 获得当前优先级最高的通话
     */
    private SipCallSession getActiveCallInfo() {
        // Returns null when the service has not yet supplied calls, and also for an empty array,
        // since the loop then never runs.
        if (callsInfo == null) {
            return null;
        }
        SipCallSession activeCall = null;
        // Each element is passed as call1 and the running winner as call2. For two active calls A
        // (start 100) and B (start 50), the first pass returns A against null, and the second
        // compares B with A and returns B. On equal starts, the later element replaces the earlier
        // one. A lone element is returned whatever its state, because the null check comes first.
        for (SipCallSession call : callsInfo) {
            activeCall = getPrioritaryCall(call, activeCall);
        }
        return activeCall;
    }

    /**
     * Sets the static flag and shows the red dot directly on the fragment it was given.
     */
    public static class NewVersionBroadcastReceiver extends BroadcastReceiver {

        /**
         * Set by the constructor and used in onReceive to reach the fragment's red-dot view; this
         * receiver keeps a reference to the fragment.
         */
        public PersonIndexFragment fragment;

        public NewVersionBroadcastReceiver(PersonIndexFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Any other action is ignored, leaving both the flag and the dot unchanged.
                if ("com.ralvalor.swbg.boardcast.newversion".equals(action)) {
                    setHasNewVersion();
                    fragment.red_point_imgview.setVisibility(View.VISIBLE);
                }
            }
        }

    }


    @Override
    public void onResume() {
        // On every resume the dot is refreshed from the flag and the avatar is reloaded. The
        // avatar URL is the file-agent path concatenated with the configured head-image id, drawn
        // with rounded corners of radius 16.
        super.onResume();
        // Because hasNewVersion is static, a version notice seen by an earlier instance still
        // shows the red dot here.
        if (hasNewVersion) {
            red_point_imgview.setVisibility(View.VISIBLE);
        } else
            red_point_imgview.setVisibility(View.GONE);
        //获取到头像的网络地址
        String url = AddressManager.getInstance().getAddress().getFileAgent_Path()
                + JXClientApplication.getJXApplication().getAppConfig().getHeadImgId();
        // Both placeholder and error show the default avatar; DiskCacheStrategy.ALL caches the
        // original and the transformed image.
        Glide.with(this)
                .load(url)
                .transform(new GlideRoundTransform(getActivity(), 16))
                .placeholder(R.drawable.img_person_defalt)
                .error(R.drawable.img_person_defalt)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(person_head_imageview);
    }

    @Override
    public void show() {
        super.show();
        // Repeats the red-dot check from onResume, so showing the fragment again reflects the
        // static flag without relying on onResume.
        if (hasNewVersion) {
            red_point_imgview.setVisibility(View.VISIBLE);
        } else
            red_point_imgview.setVisibility(View.GONE);
    }
}
