/*
 * Lets the user bind an account for a separate system. onCreate prefills the user name and, while
 * the static isQuery flag is true, asks the server for an already bound account. A found account
 * is logged in at once; otherwise a hint dialog asks for manual entry, and the toolbar's confirm
 * item validates the fields and logs in. A successful login reply stores name, password and the
 * returned region code through LoginDao and closes the screen. userName and pwd are shared by the
 * query reply, validAccount, login and saveAccountLocal, so they must be filled before login runs.
 */
package com.ralvalor.jxclient.ydsw.srcx;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.bean.UserAccountBean;
import com.ralvalor.jxclient.ydsw.login.LoginDao;
import com.ralvalor.jxclient.ydsw.service.bean.ErrorBean;
import com.ralvalor.jxclient.ydsw.srcx.bean.RequestLogin;
import com.ralvalor.jxclient.ydsw.srcx.bean.ResponseLogin;
import com.ralvalor.jxclient.ydsw.srcx.bean.ThridAccountBean;
import com.ralvalor.jxclient.ydsw.srcx.bean.ThridAccountRequest;

public class SetSrcxAccountActivity extends YdswBaseActivity implements Toolbar.OnMenuItemClickListener {

    //用户名密码输入框
    private EditText userNamEditText, userPwdEditText;
    private String userName, pwd, taxName;
    private Toolbar toolbar;

    /**
     * Static, so the flag is shared by every instance. When false, onCreate skips the
     * bound-account query and waits for manual entry.
     */
    public static boolean isQuery = true;
    private JXAlertDialog alertDialog;

    private void inintView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(getResources().getString(R.string.srcx_set_account));
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        userNamEditText = (EditText) findViewById(R.id.user_name_edit);
        userPwdEditText = (EditText) findViewById(R.id.user_pwd_edit);
        JXClientApplication jxClientApplication = (JXClientApplication) getApplication();
        // taxName is sent with every login as taxname. The same value prefills the user name
        // field, with the cursor placed at its end.
        taxName = jxClientApplication.getAppConfig().getPoliceNo();
        userNamEditText.setText(jxClientApplication.getAppConfig().getPoliceNo());
        userNamEditText.setSelection(userNamEditText.getText().length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydsw_user_set);
        inintView();
        if (isQuery)
            queryThridAccount();
    }

    //创建toolbar的确认 menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose_confirm, menu);
        menu.findItem(R.id.action_choose_confirm);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_choose_confirm:
                //确认事件
                if (validAccount())
                    login();
                break;
        }
        // Returns false whether or not the confirm item was handled.
        return false;
    }

    @Override
    protected void onReceiveMsg(Message msg) {
        super.onReceiveMsg(msg);
        dismissDialog();
        super.onReceiveMsg(msg);
        if (msg.arg1 < 0) {
            showToast(((ErrorBean) msg.obj).getMessage());
            return;
        } else {
            // what 0 matches the code queryThridAccount posts with; any other successful reply is
            // cast as the login response from login.
            if (msg.what == 0) {
                ThridAccountBean bean = (ThridAccountBean) msg.obj;
                if (null != bean) {
                    pwd = bean.getPassword();
                    userName = bean.getName();
                    // A bound account found on the server is used for login straight away, without
                    // the user touching the fields.
                    login();
                    return;
                } else {
                    String hintstr = getString(R.string.srcx_set_zh_tip);
                    showJxAlertDialog(hintstr, true);
                    return;
                }
            } else {
                ResponseLogin s = (ResponseLogin) msg.obj;
                // A null login reply leaves the screen open with nothing saved.
                if (null != s) {
                    saveAccountLocal(s.getQx_swjg_dm());
                    return;
                }
            }


        }

    }

    /**
     * 保存用户名密码
     *
     * @param swjgDm
     */
    private void saveAccountLocal(String swjgDm) {
        UserAccountBean bean = new UserAccountBean();
        bean.setUserPass(pwd);
        bean.setUserNo(userName);
        bean.setSwjgDm(swjgDm);
        bean.setUserType(YdswCache.AccountType.FXGLXT);
        LoginDao loginDao = new LoginDao(SetSrcxAccountActivity.this);
        // Only a successful save closes the screen; on failure it stays open so the user can
        // retry.
        if (loginDao.saveSrcxAccount(bean)) {
            showToast(getString(R.string.ydsw_set_success));
            finish();
        } else {
            showToast(getString(R.string.ydsw_set_fail));
        }
    }

    /**
     * Only exactly empty text is rejected, so a value of spaces passes. userName and pwd are set
     * only when both fields pass.
     */
    private boolean validAccount() {
        boolean isValid = true;
        if (userNamEditText.getText().toString().equals("")) {
            userNamEditText.setError(getString(R.string.srcx_set_tip1));
            isValid = false;
            return isValid;
        }
        if (userPwdEditText.getText().toString().equals("")) {
            userPwdEditText.setError(getString(R.string.srcx_set_tip2));
            isValid = false;
            return isValid;
        }
        pwd = userPwdEditText.getText().toString();
        userName = userNamEditText.getText().toString();
        return isValid;
    }

    public void login() {
        showProgressDialog(getString(R.string.srcx_login));
        // objType is set to ResponseLogin, the type onReceiveMsg casts a reply with non-zero what
        // to.
        objType = new TypeToken<ResponseLogin>() {
        }.getType();
        RequestLogin re = new RequestLogin();
        re.setXtdm("1");
        re.setUsername(userName);
        re.setPass(pwd);
        re.setTaxname(taxName);
        httpPost(re, "FxLogin", 101);
    }

    /**
     * 查询绑定的第三方帐号
     */
    public void queryThridAccount() {
        showProgressDialog(getString(R.string.srcx_login));
        objType = new TypeToken<ThridAccountBean>() {
        }.getType();
        ThridAccountRequest re = new ThridAccountRequest();
        JXClientApplication jxClientApplication = (JXClientApplication) getApplication();
        re.setTaxname(jxClientApplication.getAppConfig().getPoliceNo());
        re.setType(ThridAccountRequest.FXJK_TYPE);
        httpPost(re, "queryThridAccount", 0);
    }

    @Override
    protected void showJxAlertDialog(String str, boolean isSuccess) {
        // The isSuccess flag is ignored, and the dialog's single button only dismisses it, so the
        // activity stays open. The field keeps the dialog so the listener can dismiss it.
        alertDialog = new JXAlertDialog();
        alertDialog.show(this, "确定", str,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                }, false, false);
    }
}
