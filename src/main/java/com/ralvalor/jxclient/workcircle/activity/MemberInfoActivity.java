package com.ralvalor.jxclient.workcircle.activity;

import com.ralvalor.jxclient.jingyuan.activity.PersonActivity;

/**
 * The page of a work-circle member (extras "id" and "title"): the member's person page.
 */
public class MemberInfoActivity extends PersonActivity {

    @Override
    protected String getPersonId() {
        return getIntent().getStringExtra("id");
    }
}
