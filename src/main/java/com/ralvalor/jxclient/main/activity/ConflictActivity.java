/*
 * Shows a full-screen dialog when the account has a login conflict, with a fixed message and a
 * single confirm button. Back presses and outside touches are blocked, so the user must confirm.
 * Confirming logs out of the SIMC service, sends the login command through the application's
 * command dispatcher, and clears all new-message notifications. When that command reports success,
 * the listener opens the splash screen and calls the application's exitApp(false).
 */
package com.ralvalor.jxclient.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.manage.NewMsgArrivedNotice;
import com.ralvalor.jxclient.login.activity.SplashActivity;

/**
 * 账号登录冲突提示页
 * 
 *
 */
public class ConflictActivity extends Activity {

    /**
     * Only onSuccess acts, so a failed command leaves the dialog open and the user can press
     * confirm again.
     */
    private TAIResponseListener loginOutResponeListener = new TAIResponseListener() {

        @Override
        public void onStartCommand() {
        }

        @Override
        public void onRuning(TAResponse response) {
        }

        @Override
        public void onSuccess(TAResponse response) {
            Intent toSplash = new Intent(ConflictActivity.this, SplashActivity.class);
            startActivity(toSplash);
            JXClientApplication.getJXApplication().exitApp(false);
        }

        @Override
        public void onFailure(TAResponse response) {
        }

        @Override
        public void onFinish() {
        }
    };

    @ViewInject(R.id.dialog_message)
    private TextView msg;

    @ViewInject(R.id.dialog_left_btn)
    private Button dialog_left_btn;

    @ViewInject(R.id.dialog_right_btn)
    private Button dialog_right_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_alert);
        // Injection must follow setContentView so the @ViewInject fields resolve against the
        // dialog_alert layout.
        ViewUtils.inject(this);

        msg.setText(R.string.conflict_msg);
        msg.setGravity(Gravity.LEFT);

        // The layout's left button is hidden, which leaves the right one as the only choice.
        dialog_left_btn.setVisibility(View.GONE);
        dialog_right_btn.setText(R.string.person_title_confirm);
        dialog_right_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JXClientApplication.getJXApplication().getSimcService().logout(ConflictActivity.this);
                TARequest loginOutRequest = new TARequest();
                // Tag 1 is set on the request; the listener here does not read it.
                loginOutRequest.setTag(1);
                String loginOutCommand = getString(R.string.logincommand);
                JXClientApplication.getJXApplication().doCommand(loginOutCommand, loginOutRequest, loginOutResponeListener);
                NewMsgArrivedNotice.cancelAllNotify(ConflictActivity.this);
            }
        });

        // Together with the back-key handling in onKeyDown, this leaves the confirm button as the
        // only way out.
        setFinishOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back stops the user from dismissing the conflict without logging out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
