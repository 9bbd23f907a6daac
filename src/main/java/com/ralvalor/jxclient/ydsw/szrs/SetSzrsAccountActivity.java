/*
 * Lets the user enter, or fetch from the server, the account for the SZRS section, checks it with
 * a login request and stores it locally. onCreate fills the user name from the app config and,
 * while isQuery is true, posts queryThridAccount with code 0. Pressing confirm runs validAccount
 * and then login, which posts with code 101. Both replies arrive in onReceiveMsg. A stored account
 * from the lookup is logged in straight away, and a successful login hands its qx_swjg_dm to
 * saveAccountLocal. pwd and userName are shared by every path and must be set before login runs.
 */
package com.ralvalor.jxclient.ydsw.szrs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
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

public class SetSzrsAccountActivity extends YdswBaseActivity implements Toolbar.OnMenuItemClickListener{

    private Toolbar toolbar;
    private EditText userNamEditText;//用户名
    private String taxName;//税局名称
    private EditText userPwdEditText;//用户密码
    private JXAlertDialog alertDialog;
    /**
     * Shared by all instances. SzrsActivity sets it to false before opening this screen from its
     * page, so onCreate skips the server lookup and the user types the account instead.
     */
    public static boolean isQuery = true;
    private String pwd;
    private String userName;

    /**
     * 初始化控件
     */
    private void inintView(){

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(getResources().getString(R.string.szrs_set_account));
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
        // taxName comes from the same config value that prefills the user name, and login sends it
        // as the request's taxname.
        taxName = ((JXClientApplication)this.getApplication()).getAppConfig().getPoliceNo();
        userNamEditText.setText(((JXClientApplication)this.getApplication()).getAppConfig().getPoliceNo());
        // Puts the cursor after the prefilled text so the user can append to it or delete it.
        userNamEditText.setSelection(userNamEditText.getText().length());
        Intent intent = getIntent();
        if(intent != null){
            Boolean back = intent.getBooleanExtra("show", false);
            if(back){
            }
        }
    }

    /***
     * 账号保存到本地
     * @param swjgDm
     */
    private void saveAccountLocal(String swjgDm) {

        UserAccountBean userAccountBean = new UserAccountBean();
        userAccountBean.setUserPass(pwd);
        userAccountBean.setUserNo(userName);
        userAccountBean.setSwjgDm(swjgDm);
        userAccountBean.setUserType(YdswCache.AccountType.SZRS);
        LoginDao dao = new LoginDao(this);
        boolean flag = dao.saveSzrsAccount(userAccountBean);
        // The screen closes only when the save succeeds. On failure it stays open so the user can
        // retry.
        if (flag) {
            showToast(getString(R.string.ydsw_set_success));
            finish();
        } else {
            showToast(getString(R.string.ydsw_set_fail));
        }
    }

    /***
     * 数据验证
     */
    private boolean validAccount() {
        // Only an exactly empty string is rejected, so input of spaces alone passes. The failing
        // field shows the error and nothing is posted.
        if (userNamEditText.getText().toString().equals("")) {
            userNamEditText.setError(getString(R.string.srcx_set_tip1));
            return false;
        }
        if (userPwdEditText.getText().toString().equals("")) {
            userPwdEditText.setError(getString(R.string.srcx_set_tip2));
            return false;
        }
        // The fields are written only when both inputs are non-empty. login reads them, so this
        // must run first on the manual path.
        pwd = userPwdEditText.getText().toString();
        userName = userNamEditText.getText().toString();
        return true;
    }

    /***
     * 登录
     */
    public void login() {
        showProgressDialog(getString(R.string.srcx_login));
        // objType is an inherited field, so it is switched to this request's reply type right
        // before the post.
        objType = new TypeToken<ResponseLogin>() {
        }.getType();
        RequestLogin login = new RequestLogin();
        login.setUsername(userName);
        login.setPass(pwd);
        login.setTaxname(taxName);
        httpPost(login,"digitalLogin",101);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydsw_user_set);
        inintView();

        if(isQuery){
            queryThridAccount();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_choose_confirm,menu);
        menu.findItem(R.id.action_choose_confirm);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_choose_confirm:
                if (validAccount()) {
                    login();
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    protected void onReceiveMsg(Message msg) {
        super.onReceiveMsg(msg);
        // Closes the progress dialog opened by login or queryThridAccount, whatever the outcome.
        dismissDialog();
        super.onReceiveMsg(msg);
        // A negative arg1 marks a failed request, and obj is then cast to ErrorBean for its
        // message.
        if(msg.arg1<0){
            showToast(((ErrorBean)msg.obj).getMessage());
        }else{
            // what 0 matches the code posted by queryThridAccount. Any other value, such as 101
            // from login, is handled as a login reply.
            if(msg.what == 0){
                ThridAccountBean bean = (ThridAccountBean)msg.obj;
                if(bean != null){
                    pwd = bean.getPassword();
                    userName = bean.getName();
                    // Auto-login with the server's stored name and password, which fill the same
                    // fields validAccount would. The edit texts are left unchanged.
                    login();
                }else{
                    showJxAlertDialog("请设置数字人事帐号密码",true);
                }

            }else{
                ResponseLogin responseLogin = (ResponseLogin)msg.obj;
                if (responseLogin != null) {
                        // qx_swjg_dm is saved as swjgDm. SzrsActivity later sends it as the
                        // sessionId query parameter.
                        saveAccountLocal(responseLogin.getQx_swjg_dm());
                }
            }
        }
    }

    /***
     * 查询第三方账号
     */
    public void queryThridAccount() {
        showProgressDialog(getString(R.string.srcx_login));
        objType = new TypeToken<ThridAccountBean>() {}.getType();
        ThridAccountRequest thridAccountRequest = new ThridAccountRequest();
        // Both this lookup and login key on the config's police number. The type field picks the
        // SZRS account out of the third-party records.
        thridAccountRequest.setTaxname(((JXClientApplication)this.getApplication()).getAppConfig().getPoliceNo());
        thridAccountRequest.setType(ThridAccountRequest.SZRS_TYPE);
        httpPost(thridAccountRequest, "queryThridAccount", 0);
    }

    @Override
    protected void showJxAlertDialog(String msg,boolean isFinish) {
        // The only button just dismisses the dialog, so this activity stays open for manual entry
        // whatever isFinish is.
        alertDialog = new JXAlertDialog();
        alertDialog.show(SetSzrsAccountActivity.this,
                "确定", msg, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        alertDialog.dismiss();
                    }
                }, false, false);
    }
}
