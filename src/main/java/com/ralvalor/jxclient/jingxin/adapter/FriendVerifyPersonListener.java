/*
 * Click listener that opens PersonActivity for the person attached to a friend verification entry.
 * It passes that person's id as the "ID" extra and starts the activity through the adapter's
 * context field.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Intent;
import android.view.View;

import com.ralvalor.jxclient.jingxin.bean.FriendVerifyBean;
import com.ralvalor.jxclient.jingyuan.activity.PersonActivity;

public class FriendVerifyPersonListener implements View.OnClickListener {

    private FriendVerifyBean fv;
    private FriendVerifyAdapter adapter;

    public FriendVerifyPersonListener(FriendVerifyBean fv, FriendVerifyAdapter adapter) {
        this.fv = fv;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PersonActivity.class);
        intent.putExtra("ID", fv.getPersonBean().getPerson_id());
        adapter.context.startActivity(intent);
    }

}
