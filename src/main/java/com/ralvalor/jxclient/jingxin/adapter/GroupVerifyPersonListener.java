/*
 * Click listener that opens PersonActivity for the person attached to a group verification entry.
 * It passes that person's id as the "ID" extra and starts the activity through the adapter's
 * context field.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Intent;
import android.view.View;

import com.ralvalor.jxclient.jingxin.bean.GroupVerifyBean;
import com.ralvalor.jxclient.jingyuan.activity.PersonActivity;

public class GroupVerifyPersonListener implements View.OnClickListener {

    private GroupVerifyBean gv;
    private GroupVerifyAdapter adapter;

    public GroupVerifyPersonListener(GroupVerifyBean gv, GroupVerifyAdapter adapter) {
        this.gv = gv;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PersonActivity.class);
        intent.putExtra("ID", gv.getPersonBean().getPerson_id());
        adapter.context.startActivity(intent);
    }

}
