/*
 * Startup screen that requires permissions, an installed helper client and an update check, then
 * chains commands before opening the main screen. Each resume runs doResumeOnPermissionPassed,
 * which starts the update check at most once per 500 ms. Unless a forced update runs,
 * requestCommand logs in with tag 0. The success of tag 0 copies a bundled asset and sends the
 * contact update. Its success logs in to SIMC and sends the jingxun command with tag 30. The tag
 * 30 result opens the share picker or MainActivity, and commandStart stops resume from restarting
 * a running chain.
 */
package com.ralvalor.jxclient.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.normetix.utils.Log;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.autoupdate.AutoUpdate;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.DeviceUtil;
import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.commonutils.constants.JXClientConstans;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.jingxun.bean.GetGroupAndColumnParams;
import com.ralvalor.jxclient.jingyuan.activity.SelectPersonsActivity;
import com.ralvalor.jxclient.login.authorize.AuthorizeLoginObserver;
import com.ralvalor.jxclient.login.authorize.AuthorizeReceiver;
import com.ralvalor.jxclient.login.db.BillOperation;
import com.ralvalor.jxclient.main.activity.MainActivity;
import com.ralvalor.jxclient.permission.CheckLoginNeedPermissions;
import com.ralvalor.jxclient.permission.DangerPermissions;
import com.ralvalor.jxclient.permission.PermissionCallback;
import com.ralvalor.jxclient.push.business.PushBusiness;
import com.ralvalor.jxclient.utils.AutoUpdateUtils;
import com.ralvalor.jxclient.utils.SafeClientInstallService;
import com.ralvalor.safeclient.SafeClientTool;
import com.ralvalor.xmppservice.ConnectState;

import java.io.IOException;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.LoginParam;
import xdja.com.simcoperate.bean.TalkMessageBean;

/**
 * Registers itself with AuthorizeReceiver after creation and unregisters in onDestroy; its
 * loginSuccess only clears commandStart.
 */
public class SplashActivity extends BaseActivity implements AuthorizeLoginObserver {
    @ViewInject(R.id.tv_msg)
    private TextView tvMsg;
    @ViewInject(R.id.pb_splash)
    private ProgressBar pbSplash;

    /**
     * 更新进度更新
     */
    @ViewInject(R.id.pb_update)
    private ProgressBar pb_update;
    @ViewInject(R.id.rl_background)
    private RelativeLayout rl_background;
    private SafeClientTool safeClientTool = null;

    /**
     * Created on the first resume that holds all the listed permissions, then reused; its dialog
     * is dismissed on stop and at the start of each resume pass.
     */
    private SafeClientInstallService safeClientCheck;

    private PermissionsResultAction permissionsResultAction;
    /**
     * Holds the failure dialog most recently shown; while it is visible, a resume does not start a
     * new update check.
     */
    private JXAlertDialog dialog;

    /**
     * Set in onRequestStart and cleared on any failure, on the tag 30 success or in loginSuccess;
     * while it is set, resume skips the update check, so a running command chain is not restarted.
     */
    private boolean commandStart;
    /**
     * Read from the SHARE_TYPE extra; when true, the last step opens SelectPersonsActivity in
     * single-choice mode with the forwarded message instead of MainActivity.
     */
    private boolean isThirdShare = false;
    private TalkMessageBean talkMessageBean;
    public static final String SHARE_TYPE = "shareType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //手机推送
        PushBusiness pushBusiness = new PushBusiness(getApplicationContext());
        boolean newMsg = pushBusiness.receivePush(getIntent());
        // A push that arrives while chat is signed in is handed on as a broadcast, and the
        // splash finishes before any layout or login work. This skips the whole startup flow.
        if (newMsg && ConnectState.currentState.intValue() == ConnectState.CONNECT_STATE_LOGIN_OK) {
            Intent push = new Intent(JXClientConstans.PushNotifyBroadCast.ACTION_HAS_NEW_MSG);
            sendBroadcast(push);
            finish();
            return;
        }
        // The splash runs fullscreen and keeps the screen on while login and update run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.splash_activity);
        // An intent brought to the front means the app's task already exists, so this instance
        // finishes and the existing activities show instead of a second startup.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Injection must come before any use of tvMsg, pbSplash or pb_update, which are null until
        // then.
        ViewUtils.inject(this);
        AutoUpdateUtils.getInstance().setContext(this).deleteUserCache();

        isThirdShare = getIntent().getBooleanExtra(SHARE_TYPE, false);
        talkMessageBean = (TalkMessageBean) getIntent().getSerializableExtra("forward_msg");
        pbSplash.setVisibility(View.GONE);
        //动态申请权限
        permissionsResultAction = new PermissionsResultAction() {
            @Override
            public void onGranted() {
                Log.v("SplashActivity+DUT", "onGranted==true");
            }

            @Override
            public void onDenied(String permission) {
                Log.v("SplashActivity+DUT", "onDenied==true");
                PermissionCallback checkCallback = new PermissionCallback() {
                    @Override
                    public void permissionCallback() {
                        doResumeOnPermissionPassed();
                    }
                };
                CheckLoginNeedPermissions.startCheck(SplashActivity.this, checkCallback);
            }
        };
        PermissionsManager.getInstance().requestBaseManifestPermissionsIfNecessary(SplashActivity.this, permissionsResultAction, DangerPermissions.permissions);
    }

    /**
     * 权限同意之后的操作 做resume应该做的事情
     */
    private void doResumeOnPermissionPassed() {
        // Any install prompt from an earlier pass is closed first, so a repeated call does not
        // stack it.
        if (null != safeClientCheck) {
            safeClientCheck.disMissDialog();
        }
        // If any of these permissions is missing, nothing more happens here; the splash waits for
        // a later resume or for the permission callback.
        boolean hasPermissions = PermissionsManager.getInstance().hasAllPermissions(SplashActivity.this,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.USE_XDJA_SIP_swbg",
                        "android.permission.RECORD_AUDIO", "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.READ_PHONE_STATE"});
        if (hasPermissions) {
            pbSplash.setVisibility(View.VISIBLE);
            if (null == safeClientCheck) {
                safeClientCheck = new SafeClientInstallService(SplashActivity.this);
            }
            // When the helper client is missing, only the install prompt is shown; the update
            // check waits for a later resume after it is installed.
            if (!safeClientCheck.checkPushInstall()) {
                //提示安装
                safeClientCheck.showSafeClientInstallMsg();
            } else {
                //安装成功，继续
                if ((null == dialog || !dialog.isShowing()) && !commandStart) {
                    //检查升级
                    //防止多次刷新,每个500ms刷新一次
                    long time = System.currentTimeMillis();
                    // For example, a call at 1000 ms starts the check, a call at 1300 ms is
                    // ignored (300 ≤ 500), and a call at 1600 ms starts it again.
                    if (time - lastUpdateTime > 500) {
                        lastUpdateTime = time;
                        startUpdate();
                    }
                }
            }
        }
    }


    @Override
    protected void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);
        AuthorizeReceiver.registerObserver(this);
    }

    @Override
    protected void onDestroy() {
        // Errors during cleanup are printed and swallowed, so super.onDestroy still runs.
        try {
            AuthorizeReceiver.removeRegisterObserver(this);
            AutoUpdateUtils.getInstance().destoryUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed, so the user cannot leave the splash with the back key while
            // startup runs.
            case KeyEvent.KEYCODE_BACK: {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRequestRunning(final TAResponse response) {
        super.onRequestRunning(response);
        // The running command's progress text is shown directly; the data is cast to String, so a
        // running response must carry a String.
        tvMsg.setText((String) response.getData());
    }

    @Override
    protected void onRequestFailure(final TAResponse response) {
        super.onRequestFailure(response);
        tvMsg.setText(response.getData().toString());
        // Cleared on every failure, so a later resume may start the update check again.
        commandStart = false;
        switch ((int) response.getTag()) {
            // The contact update failed: the dialog offers to quit, or to log in again, which
            // sends the login command with tag 1 and starts a fresh SplashActivity before this one
            // finishes.
            case R.string.updatetxlcommand:
                final String temp = response.getData().toString();
                dialog = new JXAlertDialog();
                dialog.show(this, "退出软件", "重新登录", temp, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        finish();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        TARequest request = new TARequest();
                        request.setTag(1);
                        doCommand(R.string.logincommand, request, taiResponseListener);
                        Intent intent = new Intent(SplashActivity.this, SplashActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, false, true);
                break;
            // Login failed: dismissing the dialog either retries login after deleting the ticket
            // or finishes the splash, depending on the message text.
            case 0:
                //登录失败
                pbSplash.setVisibility(View.GONE);
                final String data = response.getData().toString();
                dialog = new JXAlertDialog();
                dialog.show(this, "确定", data, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (data.contains("票据已过期")){
                            //票据过期，尝试删除票据，并重新登录
                            BillOperation.deleteAuthorizeBill(SplashActivity.this);
                            requestCommand();
                        }else{
                            finish();
                        }
                    }
                }, false, false);
                break;
            case 30:
                //竞云。。不管什么情况都直接跳到主界面
                Intent intents = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intents);
                finish();
                break;
        }
    }

    @Override
    protected void onRequestStart() {
        super.onRequestStart();
        // Setting commandStart here stops doResumeOnPermissionPassed from starting another update
        // check while this request runs.
        tvMsg.setText("正在登录税务办公...");
        commandStart = true;
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        // Responses with no tag stop here; other tags are cast to int, and tags not listed below
        // get no handling.
        if (response.getTag() == null) {
            return;
        }
        switch ((int) response.getTag()) {
            case R.string.updatetxlcommand:
                // The SIMC login runs only when a person id is stored; the jingxun request below
                // is sent in either case.
                if (!TextUtils.isEmpty(JXClientApplication.getJXApplication().getAppConfig().getPersonId())) {
                    SimcService mSimcService = JXClientApplication.getJXApplication().getSimcService();
                    LoginParam loginParam = new LoginParam();
                    loginParam.setServerIp(AddressManager.getInstance().getAddress().getSimp_ip());
                    loginParam.setTicket(BillOperation.getBillInfoByCurosr(this));
                    loginParam.setUserIdentify(DeviceUtil.getCardId(this));
                    loginParam.setAccount(JXClientApplication.getJXApplication().getAppConfig().getPersonId());
                    loginParam.setIsConnectBySafeChannel(false);
                    // The port is stored as a string and parsed here; a non-numeric value throws
                    // NumberFormatException.
                    loginParam.setServicePort(Integer.parseInt(AddressManager.getInstance().getAddress().getSimp_port()));
                    mSimcService.login(this, loginParam);
                }

                TARequest info_jingxunnew = new TARequest();
                info_jingxunnew.setTag(30);
                GetGroupAndColumnParams getGroupAndColumnParams = new GetGroupAndColumnParams();
                AppConfig appConfig = JXClientApplication.getJXApplication().getAppConfig();
                getGroupAndColumnParams.setCode(appConfig.getPersonId());
                getGroupAndColumnParams.setDeptId(appConfig.getUtilId());
                info_jingxunnew.setData(getGroupAndColumnParams);
                doCommand(R.string.jingxun_command, info_jingxunnew, taiResponseListener);
                
                break;
            // Login succeeded: the bundled asset is copied into the database directory only when
            // it is present in assets and not yet on disk, so a repeated login keeps the existing
            // copy.
            case 0:
                pbSplash.setVisibility(View.GONE);
                //导入通讯录
                try {
                    if (existDBFile(getResources().getAssets().list(""))) {

                        if (!FileUtils.isFileExist(getDatabasePath("jxclient.mp3").getParent() + "/" + "jxclient.mp3")) {
                            FileUtils.writeFile(getDatabasePath("jxclient.mp3").getParent() + "/" + "jxclient.mp3", getResources().getAssets().open("jxclient.mp3"));
                        }
                    }
                } catch (IOException e) {
                    // If the copy fails, the user can only close the splash, and the contact
                    // update is never sent.
                    dialog = new JXAlertDialog();
                    dialog.show(this, "确定", "通讯录初始化失败，请重新登陆！", new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            finish();
                        }
                    }, false, false);
                    return;
                }

                TARequest info_updatetxl = new TARequest();
                info_updatetxl.setTag(R.string.updatetxlcommand);
                info_updatetxl.setData(true);
                doCommand(R.string.updatetxlcommand, info_updatetxl, taiResponseListener);
                tvMsg.setText("正在检测通讯录数据是否有更新");
                break;
            // This is the last step of the chain; commandStart is cleared after the next activity
            // starts and this one finishes.
            case 30:
                if (isThirdShare) {
                    //第三方分享，转发消息
                    Intent intent = new Intent(this, SelectPersonsActivity.class);
                    intent.putExtra("forward_msg", talkMessageBean);
                    intent.putExtra("SINGLE_CHOOSE", true);
                    intent.putExtra("TYPE_THIRD_SHARE", "TYPE_THIRD_SHARE");
                    startActivity(intent);
                    finish();
                } else {
                    //竞云。。不管什么情况都直接跳到主界面
                    boolean jingxunhasnew = (boolean) response.getData();
                    Intent intents = new Intent(this, MainActivity.class);
                    intents.putExtra(MainActivity.JINGXUNNEW, jingxunhasnew);
                    startActivity(intents);
                    finish();
                }
                commandStart = false;
                break;
        }
    }

    /**
     * Sends the login command with tag 0, so its result is handled by the case 0 branches of
     * onRequestSuccess and onRequestFailure.
     */
    private void requestCommand() {
        TARequest info_up = new TARequest();
        info_up.setTag(0);
        doCommand(R.string.logincommand, info_up, taiResponseListener);
    }

    /**
     * 判断assets中是否存在数据库文件
     *
     * @return true：存在， false：不存在
     */
    private boolean existDBFile(String[] fileName) {
        // A linear scan of the asset names; an empty list returns false.
        boolean exist = false;
        for (String name : fileName) {
            if (name.equals("jxclient.mp3")) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Time in ms of the last started update check; 0 lets the first call through, since the
     * current time is far above 500.
     */
    private long lastUpdateTime = 0;


    @Override
    public void loginSuccess() {
        commandStart = false;
    }

    private void startUpdate() {
        tvMsg.setText("正在检测升级...");
        pbSplash.setVisibility(View.VISIBLE);
        // No update, a check error and a non-forced version each continue to login through
        // requestCommand. A forced version continues the download and install without logging in,
        // and handleUpdateSuccess only changes the text.
        AutoUpdateUtils.getInstance(new AutoUpdateUtils.AutoUpdateHandle() {
            @Override
            public void handleUpdateProgress(int progress) {
                pb_update.setProgress(progress);
            }

            @Override
            public void handleUpdateSuccess() {
                pb_update.setVisibility(View.GONE);
                tvMsg.setText("正在安装软件...");
            }

            @Override
            public void handleNotUpdate() {
                requestCommand();
                pbSplash.setVisibility(View.VISIBLE);
            }

            @Override
            public void handleCheckUpdateError() {
                requestCommand();
                pbSplash.setVisibility(View.VISIBLE);
            }

            @Override
            public void handleHasVersion(final AutoUpdate autoUpgradeSdkUtils, String isForce, String updateMsg, String errMsg) {
                // Only the exact string "1" counts as forced; any other value is treated as
                // optional, and login goes ahead without the update.
                if (isForce.equals("1")) {
                    tvMsg.setText("正在执行强制升级...");
                    pb_update.setVisibility(View.VISIBLE);
                    autoUpgradeSdkUtils.continueUpdate();
                } else {
                    requestCommand();
                    pbSplash.setVisibility(View.VISIBLE);
                }
            }
        }).setContext(this).startWithNoDialog("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume runs the gated startup again, so coming back from the permission or install
        // screens continues where it stopped.
        doResumeOnPermissionPassed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        JXLog.e("swbg", "onStop执行.....");
        // The install prompt is closed when the activity stops; the next resume shows it again if
        // the helper is still missing.
        if (null != safeClientCheck) {
            safeClientCheck.disMissDialog();
        }
    }
}
