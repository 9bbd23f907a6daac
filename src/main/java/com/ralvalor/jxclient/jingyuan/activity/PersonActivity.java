package com.ralvalor.jxclient.jingyuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.bean.base.BaseRequestBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.jingxin.activity.FriendVerifyActivity;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.jingyuan.adapter.CylxrAdapter;
import com.ralvalor.jxclient.jingyuan.bean.SetCommonContactParamBean;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.enumerate.ChatType;

/**
 * A person's page (extra "ID"; a person found on the server comes as "person_bean" too, with
 * "from_add_friend"): head image, name, department and phones; send a message, make or unmake a
 * frequent contact (on the server, then locally), ask to become friends or end the friendship.
 */
public class PersonActivity extends BaseActivity implements View.OnClickListener {
    private PersonBean person;
    private String personId;
    private ImageView headImg;
    private TextView nameTv;
    private TextView deptTv;
    private TextView mobileTv;
    private TextView officePhoneTv;
    private Button cylxrBtn;
    private Button addFriendBtn;
    private Button deleteFriendBtn;
    private DeleteFriendBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingyuan_person);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.person_info);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headImg = (ImageView) findViewById(R.id.person_head);
        nameTv = (TextView) findViewById(R.id.person_name);
        deptTv = (TextView) findViewById(R.id.person_dept);
        mobileTv = (TextView) findViewById(R.id.person_mobile);
        officePhoneTv = (TextView) findViewById(R.id.person_office_phone);
        cylxrBtn = (Button) findViewById(R.id.person_cylxr_btn);
        addFriendBtn = (Button) findViewById(R.id.person_add_friend_btn);
        deleteFriendBtn = (Button) findViewById(R.id.person_delete_friend_btn);
        headImg.setOnClickListener(this);
        findViewById(R.id.person_send_msg_btn).setOnClickListener(this);
        cylxrBtn.setOnClickListener(this);
        addFriendBtn.setOnClickListener(this);
        deleteFriendBtn.setOnClickListener(this);

        personId = getPersonId();
        person = (PersonBean) getIntent().getSerializableExtra("person_bean");
        receiver = new DeleteFriendBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralvalor.swbg.base.action.DELETE_FRIEND_SECCEED");
        filter.addAction("com.ralvalor.swbg.base.action.NOTIFY_FRIEND_DEL");
        filter.addAction("com.ralvalor.swbg.base.action.NOTIFY_FRIEND_RESULT");
        registerReceiver(receiver, filter);
        showPerson();
        refreshPersonList(this);
    }

    /** The person this page shows. */
    protected String getPersonId() {
        return getIntent().getStringExtra("ID");
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /** Reads the person again from the contacts (tag 20) and shows what it holds now. */
    static void refreshPersonList(PersonActivity activity) {
        TARequest request = new TARequest();
        request.setTag(20);
        request.setData(activity.personId);
        activity.doCommand(R.string.jingyuan_command, request, activity.taiResponseListener);
    }

    private void showPerson() {
        if (person == null) {
            return;
        }
        nameTv.setText(person.getName());
        deptTv.setText(person.getDeptName());
        mobileTv.setText(person.getMobile());
        officePhoneTv.setText(person.getOffice_phone());
        CylxrAdapter.showHead(headImg, person);
        boolean me = TextUtils.equals(personId, myId());
        boolean friend = new ContactsDao(this).getIsFriend(personId);
        cylxrBtn.setText("1".equals(person.getCylxrstate()) ? R.string.cancel_cylxr : R.string.set_cylxr);
        cylxrBtn.setVisibility(me ? View.GONE : View.VISIBLE);
        addFriendBtn.setVisibility(me || friend ? View.GONE : View.VISIBLE);
        deleteFriendBtn.setVisibility(!me && friend ? View.VISIBLE : View.GONE);
    }

    private String myId() {
        AppConfig config = getJXClientApplication().getAppConfig();
        return config == null ? null : config.getPersonId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_head: {
                Intent intent = new Intent(this, HeadActivity.class);
                intent.putExtra("head_img_id", person == null ? null : person.getHeadImgID());
                startActivity(intent);
                break;
            }
            case R.id.person_send_msg_btn: {
                SimcService simcService = new SimcService();
                Intent intent = new Intent(this, TalkDetailActivity.class);
                intent.putExtra("ownerid", personId);
                intent.putExtra("ownername", person == null ? personId : person.getName());
                intent.putExtra("chattype", ChatType.P2P_CHAT.getKey());
                intent.putExtra("offlinecount", simcService.getUnReceiveCount(this, personId));
                intent.putExtra("newMsgCount", simcService.getUnReadCount(this, personId) + simcService.getUnReceiveCount(this, personId));
                startActivity(intent);
                break;
            }
            case R.id.person_cylxr_btn:
                if (person != null) {
                    setCylxr(!"1".equals(person.getCylxrstate()));
                }
                break;
            case R.id.person_add_friend_btn: {
                Intent intent = new Intent(this, FriendVerifyActivity.class);
                intent.putExtra("personId", personId);
                startActivity(intent);
                break;
            }
            case R.id.person_delete_friend_btn:
                new SimcService().deleteFriend(this, personId);
                break;
        }
    }

    /**
     * Adds (or removes) the person as a frequent contact on the server (tag 23); once the server
     * agrees the person is stored with the new state, which the application holds meanwhile.
     */
    private void setCylxr(boolean cylxr) {
        PersonBean pending = new PersonBean();
        pending.setPerson_id(personId);
        pending.setCylxrstate(cylxr ? "1" : "0");
        getJXClientApplication().setServerFriend(pending);
        SetCommonContactParamBean params = new SetCommonContactParamBean();
        params.setCode(myId());
        params.setFriendCode(personId);
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.setMethod(cylxr ? "addCommonContact" : "removeCommonContact");
        requestBean.setParams(params);
        TARequest request = new TARequest();
        request.setTag(23);
        request.setData(requestBean);
        showProgressDialog(getString(R.string.wait));
        doCommand(R.string.jingyuan_command, request, taiResponseListener);
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        int tag = (Integer) response.getTag();
        if (tag == 20) {
            if (response.getData() != null) {
                person = (PersonBean) response.getData();
            }
            showPerson();
        } else if (tag == 23) {
            dismissDialog();
            person.setCylxrstate("1".equals(person.getCylxrstate()) ? "0" : "1");
            showPerson();
            sendBroadcast(new Intent("com.ralvalor.swbg.jingyuan.refresh"));
        }
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        dismissDialog();
        if (response.getData() instanceof String) {
            showToast((String) response.getData());
        }
    }

    /** The friendship ended (here or by the other side): the page shows the person anew. */
    class DeleteFriendBroadcastReceiver extends BroadcastReceiver {
        final PersonActivity activity;

        DeleteFriendBroadcastReceiver(PersonActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            new Handler().post(new DeleteFriendRunnable(this));
        }
    }
}
