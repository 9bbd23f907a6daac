package com.ralvalor.jxclient.ydsw.dbgw;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.common.MySpinner;
import com.ralvalor.jxclient.ydsw.dbgw.adapter.SelectPathAdapter;
import com.ralvalor.jxclient.ydsw.dbgw.bean.CommonSuccessResponse;
import com.ralvalor.jxclient.ydsw.dbgw.bean.DbgwSendRequest;
import com.ralvalor.jxclient.ydsw.dbgw.bean.GwzfGetInfoRequest;
import com.ralvalor.jxclient.ydsw.dbgw.bean.PathBean;
import com.ralvalor.jxclient.ydsw.dbgw.bean.ZftagBean;
import com.ralvalor.jxclient.ydsw.dbgw.bean.ZfxxBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 公文发送: forwards a pending document along the path the user chooses. Loads the next steps
 * (oa_dbhqfsxx), lets the user pick a step and its handlers (one, or several when the step allows
 * it), and sends (oa_dbtjfsxx); on success the document lists reload and this screen closes.
 * Extras ITEM_KEY and NODE_ID.
 */
public class GwzfActivity extends YdswBaseActivity {

    /** selecttype of a step whose handlers may be chosen together. */
    private static final String SELECT_MULTIPLE = "2";
    private final int TYPE_LOAD = 101;
    private final int TYPE_SEND = 102;
    private String itemKey, nodeId;
    private ZfxxBean info;
    private ZftagBean tache;
    private final List<PathBean> paths = new ArrayList<PathBean>();
    private SelectPathAdapter adapter;
    private EditText tacheEdit, infoEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dbgw_gwzf);
        initToolBar();
        setTitle("公文发送");
        itemKey = getIntent().getStringExtra("ITEM_KEY");
        nodeId = getIntent().getStringExtra("NODE_ID");
        tacheEdit = (EditText) findViewById(R.id.gwzf_tache);
        infoEdit = (EditText) findViewById(R.id.gwzf_info);
        ListView pathList = (ListView) findViewById(R.id.gwzf_paths);
        adapter = new SelectPathAdapter(paths, this);
        pathList.setAdapter(adapter);
        pathList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setItemSelected(tache != null && SELECT_MULTIPLE.equals(tache.getSelecttype()), position);
            }
        });
        findViewById(R.id.gwzf_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        load();
    }

    private void load() {
        showProgressDialog("正在读取中...");
        GwzfGetInfoRequest request = new GwzfGetInfoRequest();
        request.setJsessionid(YdswCache.DbgwCache.SESSION_ID);
        request.setItemKey(itemKey);
        request.setNodeID(nodeId);
        objType = new TypeToken<ZfxxBean>() {
        }.getType();
        httpPost(request, "oa_dbhqfsxx", TYPE_LOAD);
    }

    /** Shows the handlers of the step at position. */
    private void chooseTache(int position) {
        tache = info.getListzfxxxxbean().get(position);
        tacheEdit.setText(tache.getNexttachename());
        paths.clear();
        if (tache.getListzfxxuserbean() != null) {
            paths.addAll(tache.getListzfxxuserbean());
        }
        adapter.setSelectAll(false);
    }

    private void fill() {
        ((TextView) findViewById(R.id.gwzf_title)).setText(info.getTitle());
        List<ZftagBean> taches = info.getListzfxxxxbean();
        if (taches == null || taches.isEmpty()) {
            showJxAlertDialog("没有可发送的环节", "知道了", true);
            return;
        }
        String[] names = new String[taches.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = taches.get(i).getNexttachename();
        }
        new MySpinner(this, names).initSpinner(tacheEdit, new MySpinner.MyspinnerSelectCallBack() {
            @Override
            public void onResult(int position, String selectItem) {
                chooseTache(position);
            }
        });
        chooseTache(0);
    }

    private void send() {
        if (tache == null) {
            return;
        }
        List<String> chosen = adapter.getSelectIDS();
        if (chosen.isEmpty()) {
            showToast("请选择办理人");
            return;
        }
        showProgressDialog("正在发送，请稍后...");
        DbgwSendRequest request = new DbgwSendRequest();
        request.setJsessionid(YdswCache.DbgwCache.SESSION_ID);
        request.setItemKey(itemKey);
        request.setNodeID(nodeId);
        request.setDocID(info.getDocid());
        request.setTitle(info.getTitle());
        request.setFromAdr(info.getSender());
        request.setToAdr(TextUtils.join(",", chosen));
        request.setTacheIndex(tache.getNexttacheindex());
        request.setInfo(infoEdit.getText().toString());
        objType = new TypeToken<CommonSuccessResponse>() {
        }.getType();
        httpPost(request, "oa_dbtjfsxx", TYPE_SEND);
    }

    @Override
    protected void onReceiveMsg(Message msg) {
        super.onReceiveMsg(msg);
        dismissDialog();
        if (msg.arg1 < 0) {
            showJxAlertDialog(getErrorMsg(msg), false);
        } else if (msg.what == TYPE_LOAD) {
            info = (ZfxxBean) msg.obj;
            if (info == null) {
                showJxAlertDialog("读取发送信息失败", "知道了", true);
            } else {
                fill();
            }
        } else if (msg.what == TYPE_SEND) {
            CommonSuccessResponse response = (CommonSuccessResponse) msg.obj;
            showToast(response != null && !TextUtils.isEmpty(response.getMessage()) ? response.getMessage() : "发送成功");
            sendBroadCast(YdswCache.DbgwBroadCast.DBGW_LDSP_SUCCESS);
            finish();
        }
    }
}
