package com.ralvalor.jxclient.ydsw.dbgw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.dbgw.adapter.LdpsAdviceAdapter;
import com.ralvalor.jxclient.ydsw.dbgw.bean.SpyjBean;
import com.ralvalor.jxclient.ydsw.dbgw.bean.SpyjCodeBean;
import com.ralvalor.jxclient.ydsw.dbgw.bean.SpyjLoadResponse;
import com.ralvalor.jxclient.ydsw.dbgw.bean.SpyjRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 领导批示: the leaders' instructions given on a document (oa_dbspyjlb). For a pending document
 * (TYPE 1) the button opens LdpsActivity to give one, with the offered approval notes; once it is
 * sent this screen closes with the document. Extras NODE_ID, ITEM_KEY, TYPE.
 */
public class SpyjListActivity extends YdswBaseActivity {

    private final int TYPE_LOAD = 101;
    private String nodeId, itemKey;
    private int type;
    private final List<SpyjBean> advices = new ArrayList<SpyjBean>();
    private LdpsAdviceAdapter adapter;
    private String[] codes;
    private View ldpsBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dbgw_spyj_list);
        initToolBar();
        setTitle("领导批示");
        nodeId = getIntent().getStringExtra("NODE_ID");
        itemKey = getIntent().getStringExtra("ITEM_KEY");
        type = getIntent().getIntExtra("TYPE", YdswCache.TagCache.GWLBXX);
        adapter = new LdpsAdviceAdapter(this, advices);
        ((ListView) findViewById(R.id.spyj_list)).setAdapter(adapter);
        ldpsBtn = findViewById(R.id.spyj_ldps_btn);
        ldpsBtn.setVisibility(type == YdswCache.TagCache.GWLBXX ? View.VISIBLE : View.GONE);
        ldpsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpyjListActivity.this, LdpsActivity.class);
                intent.putExtra("NODE_ID", nodeId);
                intent.putExtra("ITEM_KEY", itemKey);
                intent.putExtra("TYPE", String.valueOf(type));
                intent.putExtra("SPYJ", codes);
                startActivity(intent);
            }
        });
        load();
    }

    private void load() {
        showProgressDialog("正在读取中...");
        SpyjRequest request = new SpyjRequest();
        request.setJsessionid(YdswCache.DbgwCache.SESSION_ID);
        request.setItemKey(itemKey);
        request.setNodeID(nodeId);
        objType = new TypeToken<SpyjLoadResponse>() {
        }.getType();
        httpPost(request, "oa_dbspyjlb", TYPE_LOAD);
    }

    @Override
    protected void onReceiveMsg(Message msg) {
        super.onReceiveMsg(msg);
        dismissDialog();
        SpyjLoadResponse response = msg.arg1 < 0 ? null : (SpyjLoadResponse) msg.obj;
        if (response == null) {
            showJxAlertDialog(msg.arg1 < 0 ? getErrorMsg(msg) : "读取内容失败", false);
            return;
        }
        advices.clear();
        if (response.getListspyjbean() != null) {
            advices.addAll(response.getListspyjbean());
        }
        adapter.notifyDataSetChanged();
        List<SpyjCodeBean> codeBeans = response.getListspyjcodebean();
        codes = new String[codeBeans == null ? 0 : codeBeans.size()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = codeBeans.get(i).getName();
        }
    }

    @Override
    protected void onBroadCastReceive(Intent intent) {
        super.onBroadCastReceive(intent);
        finish();
    }
}
