package com.ralvalor.jxclient.jingyuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.groupoperate.bean.GroupInfoBean;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.jingyuan.adapter.GroupListAdapter;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.SimcService;

/**
 * Picks one of the user's groups (tag 31 of the group command); the group goes back as
 * "groupbean", with the count of its messages not yet received as "notReceiverCount".
 */
public class SelectGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final List<GroupInfoBean> groups = new ArrayList<>();
    private GroupListAdapter adapter;
    private TextView emptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingyuan_select_group);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.select_group);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyTv = (TextView) findViewById(R.id.jingyuan_group_empty_img);
        ListView listView = (ListView) findViewById(R.id.lv_content);
        adapter = new GroupListAdapter(this, groups);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        TARequest request = new TARequest();
        request.setTag(31);
        doCommand(R.string.selectgroupcommand, request, taiResponseListener);
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        groups.clear();
        if (response.getData() != null) {
            groups.addAll((List<GroupInfoBean>) response.getData());
        }
        adapter.notifyDataSetChanged();
        emptyTv.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        emptyTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupInfoBean group = groups.get(position);
        Intent data = new Intent();
        data.putExtra("groupbean", group);
        data.putExtra("notReceiverCount", new SimcService().getUnReceiveCount(this, group.getGroupId()));
        setResult(RESULT_OK, data);
        finish();
    }
}
