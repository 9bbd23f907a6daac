/*
 * Asks for the account password and reports success to the caller through the activity result.
 * RESULT_OK is set only when the text matches UnifyLoginUserBean's stored password and no lockout
 * is active. Wrong attempts are counted in FingerprintPreferences across visits. The fifth wrong
 * entry stores the current time as a lockout start, and while DateUtils.stayTimeFinished with 1.0f
 * reports the period as unfinished, every entry is refused. The confirm button and the Enter key
 * both run the same validate step.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.fingerprintauth.FingerprintPreferences;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.utils.DateUtils;
import com.ralvalor.unifyauthorize.bean.UnifyLoginUserBean;

import java.util.Timer;
import java.util.TimerTask;

public class FingerprintPasswordActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    private Toolbar toolbar;
    /**
     * Number of consecutive wrong passwords that starts a lockout.
     */
    private static final int WRONG_TOTAL_NUM = 5;

    @ViewInject(R.id.edtPassword)
    private EditText edtPassword;
    @ViewInject(R.id.btnConfirm)
    private Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_password);
        ViewUtils.inject(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.fingerprint_input_password));
        // Right padding is set to a raw 16 pixels, not density-scaled.
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop(), 16, toolbar.getPaddingBottom());
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);

        // Cancelled by default, so leaving through the back arrow, the cancel menu item or back
        // returns CANCELED; only a passing validate switches it to OK.
        setResult(RESULT_CANCELED);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (validate()){
                    setResult(RESULT_OK);
                    finish();
                }

            }
        });

        openKeyBoard();

    }

    /**
     * Checks run in order: empty input, missing stored password, active lockout, expired lockout
     * reset, then the comparison; each failure toasts and returns false.
     */
    private boolean validate(){

        String password;
        // A null Editable is treated as empty input.
        if(edtPassword.getText() == null){
            password = "";
        }
        else{
            password = edtPassword.getText().toString();
        }

        if(password.equals("")){
            Toast.makeText(FingerprintPasswordActivity.this, getString(R.string.fingerprint_password_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        // With no stored login password there is nothing to compare against, so the user is told
        // to log in again.
        if(UnifyLoginUserBean.getPassword().equals("")){
            Toast.makeText(FingerprintPasswordActivity.this, getString(R.string.fingerprint_password_relogin), Toast.LENGTH_SHORT).show();
            return false;
        }
        boolean forbiden = !DateUtils.stayTimeFinished(FingerprintPreferences.getFingerprintPasswordForbiddenBeginTime(this), 1.0f);
        if(forbiden){
            Toast.makeText(FingerprintPasswordActivity.this, getString(R.string.fingerprint_password_wait_try), Toast.LENGTH_SHORT).show();
            edtPassword.setText("");
            return false;
        }

        //如果禁用时间不为空并且禁用时长达到，则重置禁用
        if(!FingerprintPreferences.getFingerprintPasswordForbiddenBeginTime(this).equals("")){
            FingerprintPreferences.setFingerprintPasswordForbiddenBeginTime(this,"");
            // Clearing the counter gives a fresh set of five attempts once a lockout period has
            // passed.
            if(FingerprintPreferences.getFingerprintPasswordWrongTimes(this) > 0){
                FingerprintPreferences.setFingerprintPasswordWrongTimes(this,0);
            }
        }

        // Read after the possible reset so an expired lockout counts from zero.
        int wrongTimes = FingerprintPreferences.getFingerprintPasswordWrongTimes(this);
        if(password.equals(UnifyLoginUserBean.getPassword())){
            // A match clears both the lockout time and the wrong-attempt counter.
            FingerprintPreferences.setFingerprintPasswordForbiddenBeginTime(this, "");
            FingerprintPreferences.setFingerprintPasswordWrongTimes(this, 0);
            return true;
        }
        else{
            // E.g. a stored count of 3 becomes 4 and only shows an error; a count of 4 becomes 5,
            // records the lockout start, and the next attempt is refused by the forbidden check.
            wrongTimes++;
            FingerprintPreferences.setFingerprintPasswordWrongTimes(this, wrongTimes);
            if(wrongTimes < WRONG_TOTAL_NUM){
                Toast.makeText(FingerprintPasswordActivity.this, getString(R.string.fingerprint_password_error), Toast.LENGTH_SHORT).show();
                edtPassword.setText("");
                return false;
            }
            else{
                FingerprintPreferences.setFingerprintPasswordForbiddenBeginTime(this, DateUtils.getNowFullDate());
                Toast.makeText(FingerprintPasswordActivity.this, getString(R.string.fingerprint_password_wait_try), Toast.LENGTH_SHORT).show();
                edtPassword.setText("");
                return false;
            }
        }

    }

    /**
     * 拦截回车键点击事件，回车后相当于点击确认按钮
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the key-down half of Enter is intercepted; the key-up event still passes to super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive() )
            {
                // The keyboard is hidden before validating so the toast and result are not hidden
                // behind it.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);   //强制隐藏键盘
            }

            if (validate()){
                setResult(RESULT_OK);
                finish();
            }
            // Enter is consumed even when validation fails, so it never reaches the edit field.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose_cancel, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Cancel finishes with the RESULT_CANCELED set in onCreate.
        switch (menuItem.getItemId()) {
            case R.id.action_choose_cancel:
                finish();
                break;
        }
        return false;
    }

    //弹出输入法
    public void openKeyBoard() {
        // Runs once after 500 ms on the Timer's own thread, then cancels the timer so the thread
        // ends; toggleSoftInput flips the keyboard, so if the keyboard is already shown this hides
        // it.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, 1);
                timer.cancel();
            }

        }, 500);
    }
}
