package com.ralvalor.jxclient.ydsw.dbgw;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.bean.UserAccountBean;
import com.ralvalor.jxclient.ydsw.dbgw.bean.LoginRequest;
import com.ralvalor.jxclient.ydsw.dbgw.bean.LoginResponse;
import com.ralvalor.jxclient.ydsw.dbgw.bean.ToDoBean;
import com.ralvalor.jxclient.ydsw.dbgw.util.LoginUtil;
import com.ralvalor.jxclient.ydsw.login.LoginDao;
import com.ralvalor.jxclient.ydsw.service.bean.ErrorBean;
import com.ralvalor.jxclient.ydsw.srcx.bean.ThridAccountBean;
import com.ralvalor.jxclient.ydsw.srcx.bean.ThridAccountRequest;

import java.util.List;

/**
 * Sets up the OA (综合办公) account: may look up the account bound to the user and sign in with it
 * at once; a successful OA login keeps the session and the to-do types and saves the account
 * locally (type 1).
 */
public class SetDbgwAccountActivity extends YdswBaseActivity implements Toolbar.OnMenuItemClickListener {

    /** When true, onCreate starts the bound-account lookup; the personal page clears it. */
    public static boolean isQuery = true;

    private final int TYPE_QUERY = 0;
    private final int TYPE_LOGIN = 101;
    private EditText userNameEdit, userPwdEdit;
    private String userName, pwd, taxName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydsw_user_set);
        initToolBar();
        toolbar.setTitle("设置综合办公帐号");
        toolbar.setOnMenuItemClickListener(this);
        userNameEdit = (EditText) findViewById(R.id.user_name_edit);
        userPwdEdit = (EditText) findViewById(R.id.user_pwd_edit);
        taxName = ((JXClientApplication) getApplication()).getAppConfig().getPoliceNo();
        userNameEdit.setText(taxName);
        userNameEdit.setSelection(userNameEdit.getText().length());
        if (isQuery) {
            queryThridAccount();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_choose_confirm && validAccount()) {
            login();
        }
        return false;
    }

    private boolean validAccount() {
        if (TextUtils.isEmpty(userNameEdit.getText().toString())) {
            userNameEdit.setError(getString(R.string.srcx_set_tip1));
            return false;
        }
        if (TextUtils.isEmpty(userPwdEdit.getText().toString())) {
            userPwdEdit.setError(getString(R.string.srcx_set_tip2));
            return false;
        }
        userName = userNameEdit.getText().toString();
        pwd = userPwdEdit.getText().toString();
        return true;
    }

    /** 查询绑定的综合办公帐号 */
    private void queryThridAccount() {
        showProgressDialog(getString(R.string.srcx_login));
        objType = new TypeToken<ThridAccountBean>() {
        }.getType();
        ThridAccountRequest request = new ThridAccountRequest();
        request.setTaxname(taxName);
        request.setType(ThridAccountRequest.DBGW_TYPE);
        httpPost(request, "queryThridAccount", TYPE_QUERY);
    }

    private void login() {
        showProgressDialog(getString(R.string.srcx_login));
        objType = new TypeToken<LoginResponse>() {
        }.getType();
        LoginRequest request = new LoginRequest();
        request.setUserName(userName);
        request.setPassWord(pwd);
        request.setTaxname(taxName);
        httpPost(request, "oa_login", TYPE_LOGIN);
    }

    @Override
    protected void onReceiveMsg(Message msg) {
        super.onReceiveMsg(msg);
        dismissDialog();
        if (msg.arg1 < 0) {
            showToast(((ErrorBean) msg.obj).getMessage());
        } else if (msg.what == TYPE_QUERY) {
            ThridAccountBean bean = (ThridAccountBean) msg.obj;
            if (bean != null) {
                userName = bean.getName();
                pwd = bean.getPassword();
                login();
            } else {
                showJxAlertDialog("请设置综合办公帐号密码", false);
            }
        } else if (msg.obj != null) {
            LoginResponse response = (LoginResponse) msg.obj;
            YdswCache.DbgwCache.SESSION_ID = response.getJsessionid();
            List<ToDoBean> powers = response.getPowers();
            if (powers != null && !powers.isEmpty()) {
                String[] names = new String[powers.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = powers.get(i).getName();
                }
                YdswCache.DbgwCache.POWERS = names;
            } else {
                YdswCache.DbgwCache.POWERS = new String[0];
            }
            LoginUtil.sendPermissionBradcast(this, response);
            UserAccountBean account = new UserAccountBean();
            account.setUserNo(userName);
            account.setUserPass(pwd);
            account.setUserType(YdswCache.AccountType.DBGW);
            new LoginDao(this).saveDbgwAccount(account);
            showToast(getString(R.string.ydsw_set_success));
            finish();
        }
    }
}
