package com.ralvalor.jxclient.ydsw.gzzd;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.gzzd.adapter.GzzdAdapter;
import com.ralvalor.jxclient.ydsw.gzzd.bean.GzzdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 规章制度: the bureau's regulations (GetGzzd4Android); a row shows its text.
 */
public class GzzdListActivity extends YdswBaseActivity implements AdapterView.OnItemClickListener {

    private final int TYPE_LOAD = 101;
    private final List<GzzdInfo> infos = new ArrayList<GzzdInfo>();
    private GzzdAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gzzd_list);
        initToolBar();
        setTitle("规章制度");
        ListView list = (ListView) findViewById(R.id.gzzd_list);
        adapter = new GzzdAdapter(this, infos);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        showProgressDialog("正在加载，请稍后...");
        objType = new TypeToken<List<GzzdInfo>>() {
        }.getType();
        httpPost(new Object(), "GetGzzd4Android", TYPE_LOAD);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onReceiveMsg(Message msg) {
        super.onReceiveMsg(msg);
        dismissDialog();
        if (msg.arg1 < 0) {
            showToast(getErrorMsg(msg));
            return;
        }
        infos.clear();
        if (msg.obj != null) {
            infos.addAll((List<GzzdInfo>) msg.obj);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GzzdInfo info = infos.get(position);
        showJxAlertDialog(info.getName() + "\n\n" + info.getContent(), false);
    }
}
