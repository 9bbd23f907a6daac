package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Intent;
import android.view.View;

import com.ralvalor.jxclient.jingxin.activity.PersonDataActivity;

class TalkDetailAdapter$2 implements View.OnClickListener {
    final TalkDetailAdapter adapter;

    TalkDetailAdapter$2(TalkDetailAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Opens the person data page with no extras, so the result never depends on which row was
     * tapped.
     */
    public void onClick(View view) {
        Intent intent = new Intent(TalkDetailAdapter.getActivity(this.adapter), PersonDataActivity.class);
        TalkDetailAdapter.getActivity(this.adapter).startActivity(intent);
    }
}
