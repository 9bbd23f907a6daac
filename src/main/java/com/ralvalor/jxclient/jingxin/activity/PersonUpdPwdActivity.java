/*
 * Lets the user change the login password. It reads the old password and the new one typed twice,
 * checks them locally, and sends an UpdatePersonPassword request through the update-password
 * command registered in onCreate. The save button and the toolbar confirm item both call
 * saveUpdPwd. A progress dialog covers the request. On success the fingerprint switches are turned
 * off, RESULT_OK is set and the screen closes, which makes PersonIndexActivity ask the user to log
 * in again. On failure the response data is shown as a toast.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.commonutils.bean.base.BaseRequestBean;
import com.ralvalor.fingerprintauth.FingerprintPreferences;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.JXProgressDialog;
import com.ralvalor.jxclient.jingxin.bean.UpdatePwdBean;
import com.ralvalor.jxclient.jingxin.command.UpdatePwdCommand;

import java.util.Timer;
import java.util.TimerTask;

public class PersonUpdPwdActivity extends BaseActivity implements View.OnClickListener, Toolbar.OnMenuItemClickListener {

    @ViewInject(R.id.oldpwd_edtview)
    private EditText oldpwd_txtView;
    @ViewInject(R.id.newpwd_edtview)
    private EditText newpwd_txtView;
    @ViewInject(R.id.agin_newpwd_edtview)
    private EditText agin_newpwd_edtView;
    @ViewInject(R.id.person_upd_save_btn)
    private Button updatePwdBtn;

    private Toolbar toolbar;
    private JXProgressDialog progressDialog;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxin_person_updpwd);
        ViewUtils.inject(this);
        mContext = this;
        // The command must be registered before doCommand uses R.string.updatepwdcommand in
        // saveUpdPwd.
        getJXClientApplication().registerCommand(R.string.updatepwdcommand, UpdatePwdCommand.class);
        updatePwdBtn.setOnClickListener(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(getResources().getString(R.string.updpwd_title));
        // Keeps the left, top and bottom padding and sets the right padding to 16 pixels.
        toolbar.setPadding(toolbar.getPaddingLeft(),toolbar.getPaddingTop(),16,toolbar.getPaddingBottom());
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(this);
        progressDialog = new JXProgressDialog();
        openKeyBoard();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
    }

    /**
     * Null text becomes an empty string. Each failed check shows a toast and returns before any
     * request is built.
     */
    private void saveUpdPwd(){
        String oldPwd = oldpwd_txtView.getText() == null ? "" :oldpwd_txtView.getText().toString();
        String newPwd = newpwd_txtView.getText() == null ? "" :newpwd_txtView.getText().toString();
        String aginNewPwd = agin_newpwd_edtView.getText() == null ? "" : agin_newpwd_edtView.getText().toString();
        // An old password shorter than 6 characters is rejected here, before the emptiness check
        // that follows.
        if(oldPwd.length() < 6){
            Toast.makeText(mContext,"请输入正确密码！",Toast.LENGTH_SHORT).show();
            return;
        }
        if("".equals(oldPwd)){
            Toast.makeText(mContext,"请输入旧密码！",Toast.LENGTH_SHORT).show();
            return;
        }
        // checkRule returns true when the password breaks the rule, so true means reject.
        if(checkRule(newPwd)){
            Toast.makeText(mContext,"输入的新密码不符合格式要求！",Toast.LENGTH_SHORT).show();
            return;
        }
        if(!newPwd.equals(aginNewPwd)){
            Toast.makeText(mContext,"两次输入的新密码不一致！",Toast.LENGTH_SHORT).show();
            return;
        }
        if(newPwd.equals(oldPwd)){
            Toast.makeText(mContext,"新密码不能和旧密码一样！",Toast.LENGTH_SHORT).show();
            return;
        }
        UpdatePwdBean updatePwdBean = new UpdatePwdBean();
        AppConfig appConfig = getJXClientApplication().getAppConfig();
        updatePwdBean.setOldPassword(oldPwd);
        updatePwdBean.setNewPassword(newPwd);
        updatePwdBean.setCode(appConfig.getPoliceNo());
        TARequest taRequest = new TARequest();
        BaseRequestBean request = new BaseRequestBean();
        // The dialog is shown before the command is sent and is dismissed in both onRequestSuccess
        // and onRequestFailure.
        progressDialog.show(this,"正在修改密码...");
        request.setMethod("UpdatePersonPassword");
        request.setParams(updatePwdBean);
        taRequest.setData(request);
        doCommand(R.string.updatepwdcommand, taRequest,taiResponseListener);

    }
    /**
     * Passes only 6 to 12 characters made of letters, digits and underscore. For example, "abc12"
     * has length 5 and returns true (rejected), while "abc_123" has length 7 and returns false
     * (accepted).
     */
    public boolean checkRule(String password){
        if(password.length() > 5 && password.length() < 13 && password.matches("[A-Za-z0-9_]*")){
            return false;
        }else {
            return true;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.person_upd_save_btn:
                saveUpdPwd();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_choose_confirm:
                saveUpdPwd();
                break;
        }
        return false;
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        progressDialog.dismiss();
        // The fingerprint switches are reset before RESULT_OK is set and the screen closes.
        setFingerprintAuthSwitchOff();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        progressDialog.dismiss();
        // The response data is turned into text with String.valueOf, so null data shows as "null".
        Toast.makeText(mContext,String.valueOf(response.getData()),Toast.LENGTH_SHORT).show();
    }

    public void setFingerprintAuthSwitchOff(){
        // Acts only when the app fingerprint switch is on. It then turns off both switches and
        // records that the password changed.
        if((FingerprintPreferences.getFingerprintAuthAppSwitch(this)) == true) {
            FingerprintPreferences.setFingerprintAuthAppSwitch(this,false);
            FingerprintPreferences.setFingerprintAuthAuthedSwitch(this,false);
            FingerprintPreferences.setFingerprintPasswordChanged(this,true);
        }
    }
    public void openKeyBoard(){
        // Toggles the soft keyboard once after 500 ms. The task runs on the timer's own thread,
        // and cancelling the timer inside the task ends that thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask(){
            @Override
            public void run(){
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                timer.cancel();
            }
        }, 500);
    }
}
