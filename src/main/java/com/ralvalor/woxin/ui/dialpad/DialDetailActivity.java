/*
 * Shows the call history for one SIP contact. onCreate reads a SIP contact string from the
 * launching intent and extracts its user name with SipUri.parseSipContact. If either value is
 * empty the activity finishes before any view is bound. Otherwise it binds the views, attaches
 * click listeners and queries the SipManager call-log provider for rows with that name, newest
 * first, handing them to DialDetailListAdapter. The chat button does not start a screen itself; it
 * sends a broadcast that carries the user name.
 */
package com.ralvalor.woxin.ui.dialpad;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normetix.R;
import com.normetix.api.SipManager;
import com.normetix.api.SipUri;
import com.normetix.ui.CommenActivity;
import com.ralvalor.woxin.ui.calllog.CallLogDetail;

import java.util.ArrayList;
import java.util.List;

public class DialDetailActivity extends CommenActivity implements View.OnClickListener {


    private LinearLayout contactInfoLayout;

    private TextView contact_name;

    private TextView contact_make_call;
    private TextView contact_send_chat;

    private ListView call_list_view;

    private DialDetailListAdapter listAdapter;

    /**
     * Extra key the launching intent must fill with the SIP contact string; onCreate finishes the
     * activity when it is missing or empty.
     */
    static final String CONTACT_ID_FLAG = "user_id";
    /**
     * Action of the broadcast sent from the chat button; the receiver gets the user name in the
     * "user_id" extra.
     */
    final String ACTIONSTR = "com.ralvalor.mainframe_START_SEND_SMS_ACTIVITY";

    /**
     * Raw extra value; only userName, parsed from it, is used for the query and the broadcast.
     */
    private String number;
    private String userName;

    /**
     * Builds one CallLogDetail per call-log row whose name column equals userName, ordered by date
     * descending so the newest call is first, which the adapter's day headers depend on. A null
     * cursor or no matching rows gives an empty list, and every cursor obtained is closed before
     * returning.
     */
    private List<CallLogDetail> getDetailsData(){
        List<CallLogDetail> mList = new ArrayList<>();
        Cursor cursor = this.getContentResolver().query(SipManager.CALLLOG_URI, null, "name = ?", new String[]{userName}, "date DESC");
        if(cursor == null)
            return mList;
        if (!cursor.moveToFirst()) {
            cursor.close();
            return mList;
        }
        // do/while because moveToFirst has already placed the cursor on the first row, so a plain
        // while(moveToNext) would skip it.
        do{
            CallLogDetail mDetail = new CallLogDetail();

            // Column indexes are looked up by name on every row, so only the column names, not
            // their order in the provider, matter here.
            String callerName = cursor.getString(cursor.getColumnIndex("name"));
            String callerNumber = cursor.getString(cursor.getColumnIndex("number"));
            long time = cursor.getLong(cursor.getColumnIndex("date"));
            long duration = cursor.getLong(cursor.getColumnIndex("duration"));
            int accountId = cursor.getInt(cursor.getColumnIndex("account_id"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            int status_code = cursor.getInt(cursor.getColumnIndex("status_code"));
            String status_text = cursor.getString(cursor.getColumnIndex("status_text"));

            mDetail.setName(callerName);
            mDetail.setNumber(callerNumber);
            mDetail.setAccountId(accountId);
            mDetail.setDate(time);
            mDetail.setStatus_code(status_code);
            mDetail.setStatus_text(status_text);
            mDetail.setDuration(duration);
            mDetail.setType(type);

            mList.add(mDetail);
        }while(cursor.moveToNext());
        cursor.close();

        return mList;
    }

    private void initListener() {
        contact_make_call.setOnClickListener(this);
        contact_send_chat.setOnClickListener(this);
        contactInfoLayout.setOnClickListener(this);
    }

    /**
     * Must run after initView, since it writes into contact_name and call_list_view; the provider
     * query runs synchronously inside onCreate.
     */
    private void initLocalData() {
        List<CallLogDetail> mList = getDetailsData();
        contact_name.setText(userName);
        listAdapter = new DialDetailListAdapter(this, mList);
        call_list_view.setAdapter(listAdapter);

    }

    /**
     * Installs the toolbar as the action bar with a title and back icon, then caches the views
     * that initListener and initLocalData use.
     */
    private void initView() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.dial_Detail_top);
        mToolbar.setTitle("通话详情");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.navigation_back);
        contact_make_call = (TextView) findViewById(R.id.contact_detail_bottom_phone);
        contact_send_chat = (TextView) findViewById(R.id.contact_detail_bottom_chat);
        contactInfoLayout = (LinearLayout) findViewById(R.id.contact_name_layout);
        call_list_view = (ListView) findViewById(R.id.call_list);
        contact_name = (TextView) findViewById(R.id.contact_name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        if (v == contact_make_call) {

        }
        // Broadcast only when a user name is present, so the receiver never gets an empty
        // "user_id".
        if (v == contact_send_chat) {
            if (!TextUtils.isEmpty(userName)) {
                Intent intent = new Intent();
                intent.setAction(ACTIONSTR);
                intent.putExtra("user_id", userName);
                sendBroadcast(intent);
            }
        }
        if (v == contactInfoLayout) {

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dial_detail_activity);
        // The extra holds a SIP contact string, not a bare number; it is parsed below.
        number = getIntent().getStringExtra(CONTACT_ID_FLAG);
        Log.e("cb","number:"+number);
        if(TextUtils.isEmpty(number)){
            finish();
            return;
        }
        // The parsed user name is both the call-log filter and the chat payload; without it there
        // is nothing to show, so the activity closes before views are set up.
        userName = SipUri.parseSipContact(number).userName;
        if (TextUtils.isEmpty(userName)) {
            finish();
            return;
        }
        // Order matters: listeners and data binding both dereference the views found in initView.
        initView();
        initListener();
        initLocalData();
    }
}
