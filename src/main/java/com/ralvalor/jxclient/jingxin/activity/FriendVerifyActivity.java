/*
 * Lets the user write a verification message and send a friend request to the contact whose id
 * comes from the "personId" intent extra. The message field is pre-filled from the configured
 * police name, and each edit is checked by PinyinUtil.checkStringRule, with rejected edits rolled
 * back. The confirm menu item checks the local contacts database first and, if the contact is not
 * yet a friend, sends request tag 53 through doCommand. The final outcome arrives as a broadcast:
 * the success action closes the screen and the fail action shows a toast. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.ClearEditText;
import com.ralvalor.jxclient.utils.PinyinUtil;

/**
 * 标题: 请求验证
 */
public class FriendVerifyActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    private Toolbar toolbar;
    @ViewInject(R.id.verify_msg)
    private ClearEditText verifymsg;
    /**
     * Starts empty, but getStringExtra returns null when the extra is absent, so this can become
     * null.
     */
    private String personId = "";
    private RequestFriendBroadCastReceiver requestFriendBroadCastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxin_friend_verify);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            personId = intent.getStringExtra("personId");
        }
        // The receiver is registered before any request can be sent, so the success or fail
        // broadcast for that request is not missed.
        registerReceiver();
        initView();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(R.string.friend_verify01);
        // Setting this toolbar as the support action bar is what lets the menu from
        // onCreateOptionsMenu appear on it.
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // If the config lookup throws for any reason, the exception is caught and the message
        // field stays empty.
        try {
            if (!TextUtils.isEmpty(getJXClientApplication().getAppConfig().getPoliceName())) {
                verifymsg.setText(getString(R.string.who_is) + getJXClientApplication().getAppConfig().getPoliceName());
                verifymsg.setSelection(verifymsg.getText().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        verifymsg.addTextChangedListener(new TextWatcher() {

            // Holds the text from before each edit so onTextChanged can restore it. For example,
            // if "abc" becomes a rejected string after a keystroke, the text is set back to "abc".
            String beforeString;

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                beforeString = s.toString();
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!PinyinUtil.checkStringRule(s.toString())) {
                    verifymsg.setText(beforeString);
                    // Moves the cursor to the end after the rollback, since setText would
                    // otherwise reset the cursor position.
                    verifymsg.setSelection(verifymsg.getText().toString().length());
                    Toast.makeText(FriendVerifyActivity.this, "不支持的符号", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose_confirm, menu);
        menu.findItem(R.id.action_choose_confirm);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_choose_confirm:
                String verifyMsg = verifymsg.getText().toString();
                if (TextUtils.isEmpty(verifyMsg)) {
                    showToast(getString(R.string.verify_is_not_empty));
                } else {
                    ContactsDao personDao = new ContactsDao(this);
                    // An existing friend gets no request. The screen closes and returns without
                    // setting RESULT_OK.
                    if(personDao.getIsFriend(personId)){
                        showToast(getString(R.string.is_friend));
                        finish();
                        return false;
                    }
                    TARequest request = new TARequest();
                    // 好友验证申请
                    request.setTag(53);
                    // The command handler reads the data array by position: index 0 is the person
                    // id and index 1 is the message.
                    String[] data = new String[2];
                    data[0] = personId;
                    data[1] = verifyMsg;
                    request.setData(data);
                    doCommand(R.string.friendverifycommand, request, taiResponseListener);

                    // RESULT_OK is set as soon as the request is dispatched, before any outcome is
                    // known, so the caller sees OK even if a fail broadcast follows.
                    setResult(RESULT_OK);
                }
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        dismissDialog();
        // The default failure text is replaced by the response's message when that message is
        // non-empty. The cast requires the data to be a String whenever it is not null.
        String msg = getString(R.string.friend_verify_send_failure);
        if(response.getData() != null) {
            String temp = (String) response.getData();
            if(!TextUtils.isEmpty(temp)) {
                msg = temp;
            }
        }
        showToast(msg);
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        // Success here only closes the progress dialog. The screen is closed by the success
        // broadcast, not by this callback.
        super.onRequestSuccess(response);
        dismissDialog();
        ((Boolean) response.getData()).booleanValue();
    }

    private class RequestFriendBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // These action strings must match the ones added in registerReceiver exactly,
            // including their spelling.
            if (TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.action.REQUEST_FRIEND_SECCEED")) {
                showToast(getString(R.string.friend_verify_send_success));
                finish();
            } else if(TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.action.REQUEST_FRIEND_FAIL")) {
                showToast(getString(R.string.friend_verify_send_failure));
            }
        }
    }

    private void registerReceiver() {
        requestFriendBroadCastReceiver = new RequestFriendBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralvalor.swbg.base.action.REQUEST_FRIEND_SECCEED");
        intentFilter.addAction("com.ralvalor.swbg.base.action.REQUEST_FRIEND_FAIL");
        registerReceiver(requestFriendBroadCastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregister pairs with the registration in onCreate. Without it the receiver would
        // keep a reference to the destroyed activity.
        unregisterReceiver(requestFriendBroadCastReceiver);
    }
    
}
