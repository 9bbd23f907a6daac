/*
 * Runs a sign-in screen opened by another app, which names itself as the package of the launching
 * intent; after a successful login the screen broadcasts to that package and finishes. Credentials
 * come either from the two text fields or from fingerprint decryption, and are sent by LoginTask
 * or FingerprintLoginTask. When the config asks for a secure connection, the secure client is
 * started first, and its success callback resumes the step saved in nextOperation.
 * getLoginModelTask fetches the login type when it is missing and then chains into LoginTask.
 * Constant.isRun decides whether the screen may stay open at all.
 */
package com.ralvalor.unifyauthorize.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvalor.commonutils.DefaultConfig;
import com.ralvalor.commonutils.DeviceUtil;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.PreferencesUtils;
import com.ralvalor.fingerprintauth.AuthUserInfo;
import com.ralvalor.fingerprintauth.FingerprintAuth;
import com.ralvalor.fingerprintauth.FingerprintAuthDecryptionObservable;
import com.ralvalor.fingerprintauth.FingerprintPreferences;
import com.ralvalor.safeclient.SafeClientResponseHandle;
import com.ralvalor.safeclient.SafeClientTool;
import com.ralvalor.unifyauthorize.R;
import com.ralvalor.unifyauthorize.bean.LocalConfigInfo;
import com.ralvalor.unifyauthorize.bean.LoginResponse;
import com.ralvalor.unifyauthorize.bean.LoginServiceInfo;
import com.ralvalor.unifyauthorize.bean.Message;
import com.ralvalor.unifyauthorize.bean.UnifyLoginUserBean;
import com.ralvalor.unifyauthorize.business.LocalConfigService;
import com.ralvalor.unifyauthorize.business.LocalUserIDManager;
import com.ralvalor.unifyauthorize.business.LoginService;
import com.ralvalor.unifyauthorize.service.UpdateBillService;
import com.ralvalor.unifyauthorize.utils.Constant;
import com.ralvalor.unifyauthorize.utils.DialogFactory;
import com.ralvalor.unifyauthorize.utils.Utils;
import com.ralvalor.unifyauthorize.view.ClearTextEditText;
import com.ralvalor.unifyauthorize.view.FingerprintAuthNoticeDialog;
import com.ralvalor.unifyauthorize.view.SelectPicPopupWindow;

/**
 * Acts as its own click listener, as the secure-client result handler, and as the fingerprint
 * decryption callback, so every async result comes back into this activity.
 */
public class LoginActivity extends Activity implements View.OnClickListener, SafeClientResponseHandle, FingerprintAuthDecryptionObservable.Callback {

    /**
     * Only read: it decides the login type and whether buildLoginRequestData and getLoginModelTask
     * require a username. No line in this class assigns it.
     */
    private boolean isCardCilent = false;// 是否安全客户端
    private LocalConfigService configService;
    /**
     * Active connection settings used by every task and by the retry logic. It is built in
     * initValues and replaced when the config dialog is saved, so it is non-null after onCreate
     * completes normally.
     */
    private LocalConfigInfo config;
    private RelativeLayout lay_setting;
    public ImageButton btn_setting;
    private SelectPicPopupWindow popupWindow;
    private LoginService loginService;
    // 获取的登录方式，-1:获取失败
    private int loginType;
    /**
     * Kept across calls so showConnFailedDialog can reuse one builder instead of creating a new
     * one on each failure.
     */
    private AlertDialog.Builder builder;
    /**
     * Created once from builder. Later builder changes do not reach it, so its message is set
     * directly each time it is shown.
     */
    private AlertDialog connfailedDialog;

    /**
     * Names the step to resume once the secure client reports success, or when the user taps retry
     * in the connection-failure dialog.
     */
    private enum Operation {
        Opt_getLoginModel, Opt_startLogin,Opt_FingerprintLogin
    }

    /**
     * Set just before a login or model fetch is attempted, and read by safeClientHandleSucceed and
     * by the retry button.
     */
    private Operation nextOperation;

    /**
     * Credentials taken from fingerprint decryption, held here so fingerprintLogin can still use
     * them after the asynchronous secure-client connect finishes.
     */
    private String mName, mPassWord;
    /**
     * Package of the app that launched this screen; the success broadcast uses it as both action
     * and target package.
     */
    private String packageName;
    private final LocalConfigInfo defaultConfig = new LocalConfigInfo(); // 默认配置信息

    private FingerprintAuthDecryptionObservable mFingerprintAuthObservable;
    private LinearLayout zhiwen_layout;
    private ImageView zhiwen_imv;
    private TextView zhiwen_txt;
    private ClearTextEditText userNameED;
    private EditText passwordED;

    private void initFingerprintAuth() {
        // Passing this activity twice registers it as both the context and the callback for
        // decryption results.
        mFingerprintAuthObservable = new FingerprintAuthDecryptionObservable(this, this);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
    }

    @Override
    public void onFingerprintAuthDecryptionError(int errMsgId, CharSequence errString) {
        Toast.makeText(this, errString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFingerprintAuthDecryptionSucceeded(AuthUserInfo authUserInfo) {
        // An empty username or password from decryption means the stored credentials cannot be
        // used, so the code falls through to turn fingerprint login off.
        if (!authUserInfo.getUsername().equals("") && !authUserInfo.getPassword().equals("")) {
            mName = authUserInfo.getUsername();
            mPassWord = authUserInfo.getPassword();
            nextOperation = Operation.Opt_FingerprintLogin;
            // Same branching as the login button: with a secure connection the login is deferred
            // until safeClientHandleSucceed sees Opt_FingerprintLogin.
            if (config != null && config.isIsSafeCon()) {
                startSafeClient(config);
            } else {
                fingerprintLogin();
            }
            return;
        }

        // Clears the authorised switch so that checkFingerprintAuth, on the next resume, takes the
        // not-authorised branch and guides the user to switch it on again.
        FingerprintPreferences.setFingerprintAuthAuthedSwitch(LoginActivity.this, false);
        showFingerprintAuthNoticeDialog(getString(R.string.fingerprint_auth_note_system_changed));
        setZhiWenOnClickListener(getString(R.string.fingerprint_auth_note_system_changed));
        zhiwen_txt.setVisibility(View.INVISIBLE);
    }

    private void fingerprintLogin() {
        // The empty array is ignored: FingerprintLoginTask builds its request in onPreExecute from
        // the name and password given to its constructor.
        new FingerprintLoginTask(mName,mPassWord).execute(new LoginServiceInfo[]{});
    }

    @Override
    public void onFingerprintAuthDecryptionFailed() {
        Toast.makeText(this, getString(R.string.fingerprint_auth_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login);
        // When Constant.isRun is false (set after a successful login), the screen closes at once
        // without building views or services.
        if (!Constant.isRun) {
            finish();
            return;
        }
        Intent intent = getIntent();
        // The caller must name its package on the intent. Without it the activity is finished, yet
        // the rest of onCreate still runs in this call.
        if(intent!=null && !TextUtils.isEmpty(intent.getPackage())){
            packageName = intent.getPackage();
        }else{
            finish();
        }
        initView();
        initValues();
        // Must run after initView, because later lifecycle methods (onResume, onPause) call into
        // the observable unconditionally.
        initFingerprintAuth();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops listening for fingerprints while the screen is not in front; onResume starts
        // listening again.
        mFingerprintAuthObservable.stopObserving();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup is sized from the screen metrics in showMenu, so after a rotation it is closed
        // and reopened to be measured again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            showMenu();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A repeat launch with a different caller replaces packageName, so the success broadcast
        // goes to the most recent caller.
        if (intent != null && !TextUtils.isEmpty(intent.getPackage())) {
            packageName = intent.getPackage();
        }
        super.onNewIntent(intent);
    }

    private void initValues() {
        configService = LocalConfigService.getInstance(this);
        loginService = new LoginService(this);

        // Builds the config from DefaultConfig on every create and saves it. Anything saved
        // earlier from the config dialog is overwritten here. The factory code 0 is the only one
        // startSafeClient acts on.
        config = new LocalConfigInfo();
        config.setIsSafeCon(DefaultConfig.getInstance(this).isUnify_authorize_safeclient_mode());
        config.setSafeFactory(0);
        config.setServerIP(DefaultConfig.getInstance(this).getUnify_authorize_ip());
        config.setServerPort(DefaultConfig.getInstance(this).getUnify_authorize_port());

        configService.saveConfig(config);

        // Prefills the last saved user ID and moves focus to the password field when an ID is
        // present, otherwise to the username field.
        userNameED.setText(LocalUserIDManager.getUserID(this));
        if (TextUtils.isEmpty(userNameED.getText().toString())) {
            userNameED.setFocusable(true);
            userNameED.requestFocus();
        } else {
            passwordED.setFocusable(true);
            passwordED.requestFocus();
        }
    }

    private void initView() {
        userNameED = (ClearTextEditText) findViewById(R.id.ed_username);
        passwordED = (EditText) findViewById(R.id.ed_password);
        Button btn_login = (Button) this.findViewById(R.id.btn_login);
        btn_setting = (ImageButton) this.findViewById(R.id.btn_setting);
        lay_setting = (RelativeLayout) findViewById(R.id.lay_setting);
        zhiwen_layout = (LinearLayout) findViewById(R.id.zhiwen_layout);
        zhiwen_imv = (ImageView) findViewById(R.id.zhiwen_imv);
        zhiwen_txt = (TextView) findViewById(R.id.zhiwen_txt);

        btn_login.setOnClickListener(LoginActivity.this);
        btn_setting.setOnClickListener(this);
        // The activity is passed as the popup's click listener, so the menu items (lay_about,
        // lay_config, lay_exit and others) arrive in onClick.
        popupWindow = new SelectPicPopupWindow(this, LoginActivity.this);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Puts the settings icon back in its up state, matching the down state set in
                // showMenu.
                btn_setting.setImageResource(R.drawable.btn_setting_up);
            }
        });
        userNameED.setOnClearTextListenser(new ClearTextEditText.OnClearTextListenser() {

            @Override
            public void onClearText() {
                // Clearing the username also clears the password, so a stale password is never
                // paired with a new name.
                passwordED.setText("");
            }
        });
        // Every callback returns false, and a false result from onCreateActionMode stops the
        // text-selection action mode, so no copy or paste menu appears on the password field.
        passwordED.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

                return false;
            }
        });
    }

    /**
     * Checks the username first, then the password; it shows a dialog for the first empty field
     * and returns false.
     */
    private boolean checkInput() {

        if (TextUtils.isEmpty(userNameED.getText().toString())) {
            DialogFactory.getMessageDialog(LoginActivity.this, "用户名不能为空", "提示", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, "确定").show();
            return false;
        }
        if (TextUtils.isEmpty(passwordED.getText().toString())) {

            DialogFactory.getMessageDialog(LoginActivity.this, "密码不能为空", "提示", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, "确定").show();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Once the input is valid, Opt_startLogin is recorded first so that a secure-client
            // success or a later retry knows to call login().
            case R.id.btn_login:
                if (checkInput()) {
                    nextOperation = Operation.Opt_startLogin;
                    // A null config is treated like a config without a secure connection, and
                    // login goes straight out.
                    if (config == null || (!config.isIsSafeCon())) {
                        // 如果不使用SafeClient
                        login();
                    } else {
                        // 使用SafeClient
                        startSafeClient(config);
                    }
                }

                break;
            // Shows versionName from the package manager; if this app's own package info cannot be
            // found, the error is only printed.
            case R.id.lay_about:
                try {
                    PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    DialogFactory.getMessageDialog(LoginActivity.this, "当前版本号:" + pinfo.versionName, "关于", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, "确定").show();

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            // The dialog opens before the menu popup is dismissed; dismissing the popup also
            // resets the settings icon through its dismiss listener.
            case R.id.lay_config:
                showConfigDialog();
                popupWindow.dismiss();
                break;
            case R.id.lay_update:
                break;
            // Broadcasts a logout action carrying this app's package name, then closes the screen.
            case R.id.lay_exit:
                Intent it = new Intent("com.ralvalor.swbg.ACTION_LOGOUT");
                it.putExtra("packageName", "com.ralvalor.unifyauthorize");
                sendBroadcast(it);
                finish();
                break;
            case R.id.btn_setting:
                showMenu();
                break;
        }
    }

    /**
     * 显示选项菜单
     */
    private void showMenu() {
        // Example: with a 1080x1920 screen and a 120px settings bar, the popup is 1080x1800 and is
        // shifted up by 120px.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        popupWindow.setWidth(dm.widthPixels);
        popupWindow.setHeight(dm.heightPixels - lay_setting.getHeight());
        popupWindow.showAtLocation((View) findViewById(R.id.login_lay), Gravity.CENTER_HORIZONTAL, 0, -lay_setting.getHeight());// 显示弹出菜单
        btn_setting.setImageResource(R.drawable.btn_setting_down);
    }

    /**
     * Fields for the config dialog views, reassigned each time showConfigDialog inflates a new
     * layout, so the dialog's button handlers read the views of the dialog currently shown.
     */
    private EditText serverIPED, serverPortED, updateServerIPED, updateServerPortED;
    private CheckBox safeConnCB;
    private Spinner safeFactorySP;

    /**
     * 显示参数配置对话框
     */
    private void showConfigDialog() {

        // 加载参数配置View
        View customView = getLayoutInflater().inflate(R.layout.local_config, null);
        serverIPED = (EditText) customView.findViewById(R.id.ed_serverIP);
        serverPortED = (EditText) customView.findViewById(R.id.ed_serverPort);
        updateServerIPED = (EditText) customView.findViewById(R.id.ed_updateServerIP);
        updateServerPortED = (EditText) customView.findViewById(R.id.ed_updateServerPort);
        safeConnCB = (CheckBox) customView.findViewById(R.id.cb_safeConn);
        safeFactorySP = (Spinner) customView.findViewById(R.id.sp_safeFactory);
        // 厂商名称
        String[] factoryList = getResources().getStringArray(R.array.factoryName);
        // 厂商spinner的适配器
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, factoryList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        safeFactorySP.setAdapter(spinnerAdapter);
        // Spinner positions follow the order of the factoryName array, and the selected position
        // is stored as the factory code.
        safeFactorySP.setPrompt("请选择安全厂商");

        safeConnCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        // Fills the dialog from the saved config. The spinner selection uses the stored factory
        // code directly as an index, so that code must fall within the factoryName array.
        LocalConfigInfo configInfo = configService.getConfig();
        if (configInfo != null) {
            safeConnCB.setChecked(configInfo.isIsSafeCon());
            serverIPED.setText(configInfo.getServerIP());
            serverPortED.setText(configInfo.getServerPort() + "");

            safeFactorySP.setSelection(configInfo.getSafeFactory());
        }
        // 创建参数配置对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setView(customView);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes true, the same value used after a valid save; an invalid save passes
                // false.
                Utils.dialogControler(dialog, true);
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String serverIP = serverIPED.getText().toString();
                String serverPort = serverPortED.getText().toString();

                String updateServerIP = updateServerIPED.getText().toString();
                String updateServerPort = updateServerPortED.getText().toString();

                // Both ports must parse as integers, and the server IP, the server port and the
                // update IP must be non-empty; otherwise the toast below is shown.
                if (!TextUtils.isEmpty(serverPort) && Utils.isInteger(serverPort) && !TextUtils.isEmpty(serverIP) && !TextUtils.isEmpty(updateServerIP)
                        && Utils.isInteger(updateServerPort)) {
                    LocalConfigInfo configInfo = new LocalConfigInfo();
                    configInfo.setIsSafeCon(safeConnCB.isChecked());
                    configInfo.setSafeFactory(1);
                    configInfo.setServerPort(Integer.parseInt(serverPort));
                    configInfo.setServerIP(serverIP);
                    configInfo.setSafeFactory(safeFactorySP.getSelectedItemPosition());

                    configService.saveConfig(configInfo);
                    // The new config takes effect at once for the tasks and for retries, because
                    // they read this field.
                    config = configInfo;

                    // A failed earlier fetch (-1) makes the next resumed step a login-type fetch,
                    // whether it runs after the secure client connects or directly below.
                    if (loginType == -1) {
                        nextOperation = Operation.Opt_getLoginModel;
                    }

                    if (safeConnCB.isChecked()) {
                        // 启动安全客户端
                        startSafeClient(configInfo);
                    } else {
                        // Without a secure connection the login type is fetched again only when
                        // the last fetch failed.
                        if (loginType == -1) {
                            new getLoginModelTask().execute(loginService);
                        }
                    }

                    Utils.dialogControler(dialog, true);
                } else {
                    Utils.dialogControler(dialog, false);
                    Toast.makeText(LoginActivity.this, "请输入有效的内容", Toast.LENGTH_SHORT).show();
                }

            }
        });
        builder.show();
    }

    /**
     * 启动安全客户端
     */
    private void startSafeClient(LocalConfigInfo configInfo) {

        // Only factory code 0 starts a connection; any other code returns without a callback, so
        // nextOperation is not resumed.
        if (configInfo != null && configInfo.isIsSafeCon()) {
            int factoryCode = configInfo.getSafeFactory();
            switch (factoryCode) {
                case 0:
                    // The activity is the response handler, so the result arrives in
                    // safeCilentHandledError or safeClientHandleSucceed.
                    SafeClientTool safeClientTool = new SafeClientTool(this, this);
                    safeClientTool.startConnect();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back sends the user to the home screen and finishes, instead of returning to the
        // activity that opened this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settles whether fingerprint input is enabled before observing starts on the next line.
        checkFingerprintAuth();
        mFingerprintAuthObservable.startObserving();
        if (!Constant.isRun) {
            finish();
            return;
        }
    }

    private void checkFingerprintAuth() {
        // Fingerprint login needs the SDK check, hardware, an unchanged password, the authorised
        // switch and at least one enrolled fingerprint; each missing condition disables it with
        // its own notice.
        if (FingerprintAuth.isUpperAndroidSDK_23()) {
            if (FingerprintAuth.isHardwareDetected(this)) {
                zhiwen_layout.setVisibility(View.VISIBLE);
                if (!FingerprintPreferences.getFingerprintPasswordChanged(this)) {
                    if (FingerprintPreferences.getFingerprintAuthAuthedSwitch(this)) {
                        // 已授权指纹登录应用
                        boolean hasFingerprints = FingerprintAuth.hasEnrolledFingerprints(this);
                        if (hasFingerprints) {
                            // 都做好准备的情况下，可以进行指纹登录
                            mFingerprintAuthObservable.setEnable(true);
                            zhiwen_txt.setVisibility(View.VISIBLE);
                            zhiwen_txt.setText(getString(R.string.fingerprint_auth_guide_authable));
                        } else {
                            // 没有录入过指纹
                            mFingerprintAuthObservable.setEnable(false);
                            zhiwen_txt.setVisibility(View.INVISIBLE);
                            setZhiWenOnClickListener(getString(R.string.fingerprint_auth_guide_switch_on_no_fingerprint));
                            // With no enrolled fingerprints the authorised switch is cleared too,
                            // so enrolling later still needs the user to authorise again.
                            FingerprintPreferences.setFingerprintAuthAuthedSwitch(this, false);
                        }
                    } else {
                        // 没有的情况下，需要引导启动指纹登录
                        mFingerprintAuthObservable.setEnable(false);
                        zhiwen_txt.setVisibility(View.INVISIBLE);
                        setZhiWenOnClickListener(getString(R.string.fingerprint_auth_guide_switch_on));
                    }
                } else {
                    // 密码更改了的情况下，禁止使用指纹登录
                    mFingerprintAuthObservable.setEnable(false);
                    zhiwen_txt.setVisibility(View.INVISIBLE);
                    setZhiWenOnClickListener(getString(R.string.fingerprint_auth_note_password_changed));
                }
            } else {
                // 没有指纹硬件，不用显示指纹登录
                mFingerprintAuthObservable.setEnable(false);
                zhiwen_layout.setVisibility(View.GONE);
            }

        } else {
            // 版本过低，不用显示指纹登录
            mFingerprintAuthObservable.setEnable(false);
            zhiwen_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the fingerprint icon and makes a tap open a notice with msg; each call replaces the
     * previous click handler.
     */
    public void setZhiWenOnClickListener(final String msg) {
        zhiwen_imv.setVisibility(View.VISIBLE);
        zhiwen_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFingerprintAuthNoticeDialog(msg);
            }
        });
    }

    protected class getLoginModelTask extends AsyncTask<LoginService, Object, Integer> {

        protected ProgressDialog progressDialog = null;

        @Override
        protected Integer doInBackground(LoginService... params) {

            // Uses the server address from the saved config, not from the config field. The two
            // match except when the config dialog was used without a later onCreate.
            LoginService loginService = params[0];

            LocalConfigInfo configInfo = configService.getConfig();
            loginService.setServerIp(configInfo.getServerIP());
            loginService.setServerPort(configInfo.getServerPort());
            Message message = loginService.getLoginModelFromService();
            int flag = message.getFlag();
            // A flag of 0 means success, and the message data then holds the login type as an
            // Integer; any other flag records -1.
            if (flag == 0) {
                loginType = (Integer) message.getData();
            } else {
                loginType = -1;
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Integer result) {
            progressDialog.dismiss();
            if (result == Constant.LoginResult.FLAG_CLIENT_FAILE) {
                // 网络有问题
                showConnFailedDialog(null);
            } else {
                String userName = userNameED.getText().toString();
                String password = passwordED.getText().toString();
                // Only the password is required when isCardCilent is set; otherwise both fields
                // must be non-empty, or no login is started.
                if (isCardCilent && !TextUtils.isEmpty(password)) {
                    // The request passed in is not read by LoginTask.doInBackground, because
                    // LoginTask.onPreExecute builds its own request from the fields.
                    new LoginTask().execute(buildLoginRequestData(userName, password));
                } else if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                    new LoginTask().execute(buildLoginRequestData(userName, password));
                }
            }
        }

        @Override
        protected void onPreExecute() {

            // Each task instance creates its own progress dialog, because the field starts null on
            // every new task.
            if (progressDialog == null)
                progressDialog = DialogFactory.getProgressDialog(LoginActivity.this, "正在获取登录方式,请稍后...", false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

        }

    }

    private void login() {
        // A cached login type of -1 forces a fetch first, and that fetch then starts the login
        // itself in onPostExecute.
        if (loginService.getLoginModelFromCache() == -1) {
            new getLoginModelTask().execute(loginService);
        } else {
            new LoginTask().execute();
        }
    }

    /**
     * Reads the server address from the config field and sends the request prepared in
     * onPreExecute; the execute arguments are never read.
     */
    private class LoginTask extends AsyncTask<LoginServiceInfo, Object, Message<LoginResponse>> {

        protected ProgressDialog progressDialog = null;
        protected LoginServiceInfo loginServiceInfo;

        @Override
        protected Message<LoginResponse> doInBackground(LoginServiceInfo... params) {
            loginService.setServerIp(config.getServerIP());
            loginService.setServerPort(config.getServerPort());
            Message<LoginResponse> message = null;

            // If getAddress returns false, no request is sent and null is returned, which
            // onPostExecute reports as a failure to get the server address.
            if (loginService.getAddress()) {
                message = loginService.login(loginServiceInfo);
            }
            return message;
        }

        @Override
        protected void onPostExecute(Message<LoginResponse> result) {
            progressDialog.dismiss();
            // 返回结果：0表示登录成功,-1表示网络连接失败,5表示需要更新登录方式
            if (result == null) {
                Toast.makeText(LoginActivity.this, "获取服务器地址失败，请联系系统管理员。", Toast.LENGTH_SHORT).show();
            } else if (result.getFlag() == Constant.LoginResult.FLAG_CLIENT_FAILE) {
                showConnFailedDialog(null);
            } else if (result.getFlag() == Constant.LoginResult.FLAG_LOGIN_SCCESS) {
                // 成功则跳转到主界面
                LocalUserIDManager.saveUserID(LoginActivity.this, userNameED.getText().toString());
                UnifyLoginUserBean.setInfo(userNameED.getText().toString(), passwordED.getText().toString());
                if (FingerprintAuth.hasUserCache(LoginActivity.this, userNameED.getText().toString())) {
                    boolean needFingerprintLogin = FingerprintPreferences.getFingerprintAuthAuthedSwitch(LoginActivity.this);
                    FingerprintPreferences.setFingerprintAuthAppSwitch(LoginActivity.this, needFingerprintLogin);
                } else {
                    FingerprintPreferences.setFingerprintAuthAppSwitch(LoginActivity.this, false);
                }
                // A password login proves the current password, so the password-changed flag is
                // cleared and checkFingerprintAuth can allow fingerprint login again.
                FingerprintPreferences.setFingerprintPasswordChanged(LoginActivity.this, false);

                // 登录成功，开启单据更新服务
                Intent it = new Intent(LoginActivity.this, UpdateBillService.class);
                startService(it);

                PreferencesUtils.setPrefBoolean(getApplicationContext(), "isUnregister", false);

                // 发送广播登入成功
                JXLog.e("TestUnifyAuth", "------------------>" + packageName);
                // The caller receives an intent whose action and target package are both
                // packageName, so only that app gets the notice.
                Intent intent = new Intent(packageName);
                intent.setPackage(packageName);
                sendBroadcast(intent);
                finish();
                // Clearing isRun makes onCreate, onStart and onResume finish the screen straight
                // away until something sets the flag again.
                Constant.isRun = false;
            } else {
                Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                // A model error saves the login type returned by the server, so the next login()
                // sees a cached type instead of fetching it.
                if (result.getFlag() == Constant.LoginResult.FLAG_LOGIN_MODEL_ERROR) {// 5表示需要更新登录方式
                    LoginResponse responseObj = result.getData();
                    loginService.saveLoginModel(responseObj.getLoginType());
                }
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = DialogFactory.getProgressDialog(LoginActivity.this, "正在登录,请稍后...", false);
            progressDialog.show();

            String userName = userNameED.getText().toString();
            String password = passwordED.getText().toString();
            // Reads the fields on the UI thread before the background work starts, so
            // doInBackground never touches views.
            loginServiceInfo = buildLoginRequestData(userName, password);
        }
    }

    private LoginServiceInfo buildLoginRequestData(String userName, String password) {
        LoginServiceInfo serviceInfo = new LoginServiceInfo();
        // This value is always replaced by one of the two branches below, so the final type
        // depends only on isCardCilent.
        serviceInfo.setType(String.valueOf(loginType));
        Log.e("mb", "serviceInfo.setImei(Utils.getIMEI(this))");
        serviceInfo.setImei(Utils.getIMEI(this));
        serviceInfo.setImsi(Utils.getIMSI(this));

        // 根据是否从安全客户端返回过来判断是否是安全客户端登录方式
        if (isCardCilent) {
            serviceInfo.setType(String.valueOf(Constant.LoginModel.FLAG_CARD_CLIENT));
        } else {
            serviceInfo.setType(String.valueOf(Constant.LoginModel.FLAG_DEFAULT_CLIENT));
        }

        // 安全客户端方式登录时，在登入请求参数中加入cardNo字段
        if (config.isIsSafeCon()) {
            String cardNo = DeviceUtil.getCardId(LoginActivity.this);
            Log.d(LoginActivity.class.getSimpleName(), cardNo);
            serviceInfo.setCardNo(cardNo);
        }

        serviceInfo.setUserName(userName);
        serviceInfo.setPassWord(password);
        return serviceInfo;
    }

    @Override
    public void safeCilentHanledError(int code, String msg) {
        // 安全客户端请求错误
        SafeClientTool.stopVpnService(this);
        showConnFailedDialog(msg);
    }

    @Override
    public void safeClientHandleSucceed(int code, String msg) {
        // 安全客户端请求成功
        if (nextOperation == Operation.Opt_getLoginModel) {
            new getLoginModelTask().execute(loginService);
        } else if (nextOperation == Operation.Opt_startLogin) {
            login();
        } else if (nextOperation == Operation.Opt_FingerprintLogin) {
            fingerprintLogin();
        }
    }

    // 提醒用户查看网络问题
    private void showConnFailedDialog(String msg) {

        if (builder == null) {
            builder = new AlertDialog.Builder(LoginActivity.this);
        }
        // An empty msg falls back to the generic client-failure text from Constant.LoginResult.
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        } else {
            builder.setMessage(Constant.LoginResult.getFlagMessage(Constant.LoginResult.FLAG_CLIENT_FAILE));
        }
        builder.setTitle("提示");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The retry reads config and nextOperation when it is tapped. With a secure
                // connection the retry goes through the secure client, whose success callback then
                // runs the recorded step.
                if (config != null && config.isIsSafeCon()) {
                    // 使用安全客户端的重连
                    startSafeClient(config);
                } else {
                    // 普通方式重连
                    if (nextOperation == Operation.Opt_getLoginModel) {
                        new getLoginModelTask().execute(loginService);
                    } else if (nextOperation == Operation.Opt_startLogin) {
                        login();
                    } else if (nextOperation == Operation.Opt_FingerprintLogin) {
                        fingerprintLogin();
                    }
                }
            }
        });
        if (connfailedDialog == null) {
            connfailedDialog = builder.create();
        }
        // Needed because connfailedDialog is created only the first time; changing the builder's
        // message later does not update a dialog that already exists.
        connfailedDialog.setMessage(TextUtils.isEmpty(msg) ? Constant.LoginResult.getFlagMessage(Constant.LoginResult.FLAG_CLIENT_FAILE) : msg);
        if (!connfailedDialog.isShowing()) {
            connfailedDialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRun check must stay before the saveLoginModel call: if onCreate returned early,
        // initValues never ran and loginService is null.
        if (!Constant.isRun) {
            finish();
            return;
        }
        // Stores a login type of 1 on every start, before any login happens.
        loginService.saveLoginModel("1");

    }

    /**
     * Reuses LoginTask.doInBackground but takes its credentials from the constructor, not from the
     * text fields, and changes how a rejected password is handled.
     */
    public class FingerprintLoginTask extends LoginTask {

        String username = "", password = "";

        public FingerprintLoginTask(String name, String pw) {
            this.username = name;
            this.password = pw;
        }

        @Override
        protected Message<LoginResponse> doInBackground(LoginServiceInfo... params) {
            return super.doInBackground(params);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = DialogFactory.getProgressDialog(LoginActivity.this, "正在登录,请稍后...", false);
            progressDialog.show();
            // Builds the request from the decrypted name and password, replacing the field-based
            // request built by the parent class.
            loginServiceInfo = buildLoginRequestData(username, password);
        }

        @Override
        protected void onPostExecute(Message<LoginResponse> result) {
            progressDialog.dismiss();
            // 返回结果：0表示登录成功,-1表示网络连接失败,2表示口令错误,5表示需要更新登录方式
            if (result == null) {
                Toast.makeText(LoginActivity.this, "获取服务器地址失败，请联系系统管理员。", Toast.LENGTH_SHORT).show();
            } else if (result.getFlag() == Constant.LoginResult.FLAG_CLIENT_FAILE) {
                showConnFailedDialog(null);
            } else if (result.getFlag() == Constant.LoginResult.FLAG_LOGIN_SCCESS) {
                // 成功则跳转到主界面
                LocalUserIDManager.saveUserID(LoginActivity.this, username);
                UnifyLoginUserBean.setInfo(username, password);
                // Unlike a password login, this success path leaves the password-changed flag and
                // the isUnregister preference untouched.
                if (FingerprintAuth.hasUserCache(LoginActivity.this, username)) {
                    boolean needFingerprintLogin = FingerprintPreferences.getFingerprintAuthAuthedSwitch(LoginActivity.this);
                    FingerprintPreferences.setFingerprintAuthAppSwitch(LoginActivity.this, needFingerprintLogin);
                } else {
                    FingerprintPreferences.setFingerprintAuthAppSwitch(LoginActivity.this, false);
                }

                // 登录成功，开启单据更新服务
                Intent it = new Intent(LoginActivity.this, UpdateBillService.class);
                startService(it);

                // 发送广播登入成功
                JXLog.e("TestUnifyAuth", "------------------>" + packageName);
                Intent intent = new Intent(packageName);
                intent.setPackage(packageName);
                sendBroadcast(intent);
                finish();
                Constant.isRun = false;
            } else {
                // A rejected password means the decrypted credentials are out of date, so
                // fingerprint input is disabled and the authorised switch is cleared until the
                // user signs in with a password.
                if (result.getFlag() == Constant.LoginResult.FLAG_USER_PASSWORD_ERROR) {
                    // 密码修改了，清空授权标识
                    mFingerprintAuthObservable.setEnable(false);
                    zhiwen_txt.setVisibility(View.INVISIBLE);
                    setZhiWenOnClickListener(getString(R.string.fingerprint_auth_note_password_changed));
                    FingerprintPreferences.setFingerprintAuthAuthedSwitch(LoginActivity.this, false);
                    showFingerprintAuthNoticeDialog(getString(R.string.fingerprint_auth_note_password_changed));
                } else {
                    Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Checked separately from the branch above, so a model error both shows its toast
                // and saves the new login type.
                if (result.getFlag() == Constant.LoginResult.FLAG_LOGIN_MODEL_ERROR) {// 5表示需要更新登录方式
                    LoginResponse responseObj = result.getData();
                    loginService.saveLoginModel(responseObj.getLoginType());
                }
            }
        }
    }

    private void showFingerprintAuthNoticeDialog(String title) {
        // Held in a final local so the button handler can dismiss this same dialog instance.
        final FingerprintAuthNoticeDialog dialog = new FingerprintAuthNoticeDialog();
        dialog.show(this, title, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
