/*
 * Shows a two-button confirmation screen whose message and right-button label come from the
 * launching intent's "msg" and "title" extras. The left button closes it without setting a result.
 * The right button returns RESULT_OK and echoes back the "position" extra it was started with.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.jxclient.R;

public class AlertDialogActivity extends Activity implements View.OnClickListener{
    @ViewInject(R.id.dialog_title)
    private TextView alertTitle;
    @ViewInject(R.id.dialog_message)
    private TextView alertMsg;
    @ViewInject(R.id.dialog_left_btn)
    private Button cancelBtn;
    @ViewInject(R.id.dialog_right_btn)
    private Button resendBtn;
    /**
     * This is the caller's "position" extra, or -1 when that extra is absent; it is returned
     * unchanged only when the right button is pressed.
     */
    private int position;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_left_btn:
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                finish();
                break;
            case R.id.dialog_right_btn:
                //返回结果
                setResult(RESULT_OK,new Intent().putExtra("position", position));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        // inject must run after setContentView so the annotated views can be found; the setText
        // calls below would otherwise hit null fields.
        ViewUtils.inject(this);
        position = getIntent().getIntExtra("position", -1);
        alertMsg.setText(getIntent().getStringExtra("msg"));
        cancelBtn.setText(R.string.cancel);
        resendBtn.setText(getIntent().getStringExtra("title"));
        cancelBtn.setOnClickListener(this);
        resendBtn.setOnClickListener(this);
    }
}
