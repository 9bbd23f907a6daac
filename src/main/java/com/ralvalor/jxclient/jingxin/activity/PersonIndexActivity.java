/*
 * Shows the personal settings screen: the user's name, app version and avatar, plus rows that open
 * the profile, message reminder, password, FAQ, about and update-check screens. On creation it
 * injects the views, sets up the toolbar, fills the text from the app config and binds to
 * SipService so call sessions can be read. Logging out goes through reLogin, which is reached from
 * the exit button's confirmation dialog or after PersonUpdPwdActivity returns RESULT_OK. reLogin
 * logs the client out, sends the logout command, clears notifications and hangs up the
 * highest-priority call, and the command listener's onSuccess then restarts the app at
 * SplashActivity.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ralvalor.commonutils.TouchUtils;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.commonutils.safeclient.SafeClientOperation;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.jingxin.manage.NewMsgArrivedNotice;
import com.ralvalor.jxclient.jingxin.receiver.PushNotifyReceiver;
import com.ralvalor.jxclient.login.activity.SplashActivity;
import com.ralvalor.jxclient.utils.AutoUpdateUtils;
import com.ralvalor.jxclient.utils.GlideRoundTransform;

public class PersonIndexActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.person_name_layout)
    private RelativeLayout person_data_layout;
    @ViewInject(R.id.person_message_layout)
    private RelativeLayout message_wram_layout;
    @ViewInject(R.id.person_updatepwd_layout)
    private RelativeLayout update_pwd_layout;
    @ViewInject(R.id.person_about_layout)
    private RelativeLayout about_layout;
    @ViewInject(R.id.person_problem_layout)
    private RelativeLayout person_problem_layout;
    @ViewInject(R.id.btn_exit)
    private Button btn_exit;
    @ViewInject(R.id.version_check_rl)
    private RelativeLayout version_check_rl;
    @ViewInject(R.id.person_head_imageview)
    private ImageView person_head_imageview;
    @ViewInject(R.id.person_index_name)
    private TextView index_name_txtview;
    @ViewInject(R.id.person_version_txtview)
    private TextView person_version_txtview;
    @ViewInject(R.id.red_point_imgview)
    private ImageView red_point_imgview;

    /**
     * Request code for the password screen; onActivityResult matches on it to show the re-login
     * prompt.
     */
    public static final int REQUEST_CODE_MODIFY_PWD = 1;
    private Toolbar toolbar;

    /**
     * Snapshot of call sessions, filled in onServiceConnected, refreshed in reLogin and set back
     * to null in onServiceDisconnected.
     */
    private SipCallSession[] callsInfo = null;
    private ISipService service;
    private boolean serviceConnected = false;
    /**
     * Holds the result of bindService, so onDestroy unbinds only when the bind was accepted.
     */
    private boolean serviceBound = false;
    /**
     * Static, so one value is shared by every instance; onWindowFocusChanged reads it to show or
     * hide the red point.
     */
    private static boolean hasNewVersion = false;
    /**
     * Receives the result of the logout command sent by reLogin; only onSuccess acts, and the
     * other callbacks are empty.
     */
    private TAIResponseListener loginOutResponeListener = new TAIResponseListener() {
        @Override
        public void onStartCommand() {

        }

        @Override
        public void onRuning(TAResponse taResponse) {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(TAResponse taResponse) {
            // Clears the stored config and stops the VPN service before SplashActivity is started,
            // then exitApp(false) runs last.
            getJXClientApplication().clearAppConfig();
            SafeClientOperation.stopVPNService(PersonIndexActivity.this);
            Intent splashIntent = new Intent(PersonIndexActivity.this, SplashActivity.class);
            startActivity(splashIntent);
            getJXClientApplication().exitApp(false);
        }

        @Override
        public void onFailure(TAResponse taResponse) {

        }
    };

    private void initData() {
        AppConfig appConfig = getJXClientApplication().getAppConfig();
        person_version_txtview.setText("V " + PackageUtils.getAppVersionName(this));
        // A null police name is shown as an empty string.
        index_name_txtview.setText(appConfig.getPoliceName() == null ? "" : appConfig.getPoliceName());
    }

    private void initListener() {
        version_check_rl.setOnClickListener(this);
        person_data_layout.setOnClickListener(this);
        message_wram_layout.setOnClickListener(this);
        update_pwd_layout.setOnClickListener(this);
        about_layout.setOnClickListener(this);
        person_problem_layout.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        Intent taIntent = new Intent(this, SipService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the returned flag is kept for
        // onDestroy.
        serviceBound = bindService(taIntent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxin_personindex);
        ViewUtils.inject(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(getResources().getString(R.string.person_title));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
        initListener();
    }

    @Override
    public void onClick(View view) {
        // When TouchUtils.isFastClick reports a fast click, the tap is dropped before any screen
        // is opened.
        if (TouchUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.person_name_layout:
                startActivity(new Intent(this, PersonDataActivity.class));
                break;
            case R.id.person_message_layout:
                startActivity(new Intent(this, NewMsgRemindActivity.class));
                break;
            case R.id.person_updatepwd_layout:
                // Started for a result so that a successful change reaches onActivityResult and
                // triggers the re-login prompt.
                startActivityForResult(new Intent(this, PersonUpdPwdActivity.class),REQUEST_CODE_MODIFY_PWD);
                break;
            case R.id.person_problem_layout:
                startActivity(new Intent(this, ProblemActivity.class));
                break;
            case R.id.version_check_rl:
                // Starts the update check with an empty string argument.
                AutoUpdateUtils.getInstance().setContext(this).start("");
                break;
            case R.id.person_about_layout:
                startActivity(new Intent(this, PersonAboutActivity.class));
                break;
            case R.id.btn_exit:
                // When the package named in this check is not installed, the app exits at once
                // with exitApp(true), with no dialog and no reLogin.
                if(!PackageUtils.isInstalled(this, "com.ralvalor.unifyauthorize")){
                    getJXClientApplication().exitApp(true);
                    return;
                }
                final JXAlertDialog alertDialog = new JXAlertDialog();
                // The first listener only dismisses the dialog; the second dismisses it and then
                // runs reLogin.
                alertDialog.show(this, "取消", "注销", "#DB604C", "注销后将收不到新消息，下次使用本帐号登录可以查看以往的历史记录，确定注销？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        reLogin();
                    }
                });
                break;
        }
    }

    /**
     * Logs the client out, then sends the logout command, whose success is handled by
     * loginOutResponeListener. Notifications and unread counts are cleared at once, without
     * waiting for the command's result.
     */
    private void reLogin() {
        //重置Client
        JXClientApplication.getJXApplication().getSimcService().logout(this);
        TARequest taRequest = new TARequest();
        taRequest.setTag(1);
        doCommand(R.string.logincommand, taRequest, loginOutResponeListener);

        NewMsgArrivedNotice.cancelAllNotify(this);
        PushNotifyReceiver.clearAllUnreadNewsAndMsg(this);

        // When bound, the call list is fetched again from the service; otherwise the snapshot
        // taken in onServiceConnected, or null, is used.
        try {
            if (service != null) {
                callsInfo = service.getCalls();
            }
            // Only one call is hung up: the one chosen by getActiveCallInfo.
            SipCallSession callInfo = getActiveCallInfo();
            if (callInfo != null) {
                // 挂断被呼或者主呼的电话。
                service.hangup(callInfo.getCallId(), 0);
            }
        } catch (RemoteException e) {

            e.printStackTrace();
        }
    }


    /**
     * Folds the snapshot through getPrioritaryCall, keeping the best call so far. A null or empty
     * array gives null.
     */
    private SipCallSession getActiveCallInfo() {
        if (callsInfo == null) {
            return null;
        }

        SipCallSession mainAcitveCall = null;
        for (SipCallSession callInfo : callsInfo) {
            mainAcitveCall = getPrioritaryCall(callInfo, mainAcitveCall);
        }
        return mainAcitveCall;
    }

    /**
     * Prefers, in order, a call that is not over, not after-ended and not held locally, and then
     * the one with the earlier start time. For example, two live calls starting at 100 and 200
     * give the one at 100. On equal start times callInfo1 is returned, which in getActiveCallInfo
     * is the later array element.
     */
    private SipCallSession getPrioritaryCall(SipCallSession callInfo1, SipCallSession callInfo2) {
        if (callInfo1 == null) {
            return callInfo2;
        } else if (callInfo2 == null) {
            return callInfo1;
        }
        if (callInfo1.isOver()) {
            return callInfo2;
        }
        if (callInfo2.isOver()) {
            return callInfo1;
        }
        if (callInfo1.isAfterEnded()) {
            return callInfo2;
        }
        if (callInfo2.isAfterEnded()) {
            return callInfo1;
        }
        if (callInfo1.isLocalHeld()) {
            return callInfo2;
        }
        if (callInfo2.isLocalHeld()) {
            return callInfo1;
        }
        if (callInfo1.getCallStart() > callInfo2.getCallStart()) {
            return callInfo2;
        } else {
            return callInfo1;
        }
    }

    /**
     * Keeps the service reference and an initial call snapshot for reLogin.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            service = ISipService.Stub.asInterface(iBinder);
            try {
                // serviceConnected becomes true only when getCalls succeeds. A RemoteException
                // leaves it false.
                if (service != null) {
                    callsInfo = service.getCalls();
                    serviceConnected = true;
                }
            } catch (RemoteException e) {

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Drops the call snapshot but keeps the service reference.
            serviceConnected = false;
            callsInfo = null;
        }
    };

    @Override
    protected void onDestroy() {
        // Unbinds whenever the bind was accepted. Any exception from unbinding is ignored.
        if (serviceBound) {
            try {
                unbindService(connection);
            } catch (Exception e) {

            }
        }
        // Drops the service reference after unbinding so it is not used once the activity is gone.
        service = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The avatar URL is the file agent path followed by the head image id. It is rebuilt on
        // every resume, so a changed head image id appears when the user returns to this screen.
        String headImageId = AddressManager.getInstance().getAddress().getFileAgent_Path() + JXClientApplication.getJXApplication().getAppConfig().getHeadImgId();
        // Rounds the image with radius 16 and uses the default avatar both while it loads and when
        // loading fails. DiskCacheStrategy.ALL caches both the source and the transformed image.
        Glide.with(this).load(headImageId)
                .transform(new GlideRoundTransform(this,16))
                .placeholder(R.drawable.img_person)
                .error(R.drawable.img_person)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(person_head_imageview);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_MODIFY_PWD:
                // Only RESULT_OK leads to the prompt. Backing out of the password screen shows
                // nothing.
                if (resultCode == RESULT_OK) {
                    final JXAlertDialog alertDialog = new JXAlertDialog();
                    alertDialog.show(this, "确定", "修改密码成功，请重新登录。", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            reLogin();
                        }
                    },false, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only when focus is gained; losing focus leaves the red point as it is.
        if(hasFocus == true){
            if(hasNewVersion == false){
                red_point_imgview.setVisibility(View.GONE);
            }else{
                red_point_imgview.setVisibility(View.VISIBLE);
            }
        }
    }
}
