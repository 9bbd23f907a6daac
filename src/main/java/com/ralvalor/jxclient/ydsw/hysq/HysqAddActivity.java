package com.ralvalor.jxclient.ydsw.hysq;

import android.os.Bundle;

import com.ralvalor.jxclient.ydsw.hysq.bean.DbrwItemBean;

/**
 * 会议申请: the meeting-request form (HysqEditActivity). Opened from the list with no extras it
 * starts a new request of the user; from a request's detail it edits that one (extra DATA).
 */
public class HysqAddActivity extends HysqEditActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getSerializableExtra("DATA") == null) {
            DbrwItemBean apply = new DbrwItemBean();
            apply.setApplyUserId(getUserID());
            getIntent().putExtra("DATA", apply);
        }
        super.onCreate(savedInstanceState);
        setTitle("会议申请");
    }
}
