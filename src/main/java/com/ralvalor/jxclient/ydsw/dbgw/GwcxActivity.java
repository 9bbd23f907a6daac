package com.ralvalor.jxclient.ydsw.dbgw;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.XListView;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.bean.UserAccountBean;
import com.ralvalor.jxclient.ydsw.dbgw.adapter.GwcxAdapter;
import com.ralvalor.jxclient.ydsw.dbgw.bean.GwcxRequest;
import com.ralvalor.jxclient.ydsw.dbgw.bean.GwcxResponse;
import com.ralvalor.jxclient.ydsw.dbgw.bean.GwcxResultItemBean;
import com.ralvalor.jxclient.ydsw.dbgw.bean.LoginRequest;
import com.ralvalor.jxclient.ydsw.dbgw.bean.LoginResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 公文查询: searches the OA documents by title and year, ten rows more at each load; a row opens
 * the document (DetailActivity, TYPE 2). Without an OA account the user is sent to set one up;
 * an expired session is renewed with the saved account and the search repeated.
 */
public class GwcxActivity extends YdswBaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private final int PAGE_NO = 10;
    private final int TYPE_SEARCH = 111;
    private final int TYPE_LOGIN = 101;
    private int endRow = PAGE_NO;
    private EditText btEdit, wjnfEdit;
    private XListView listView;
    private final List<GwcxResultItemBean> datas = new ArrayList<GwcxResultItemBean>();
    private GwcxAdapter adapter;
    private UserAccountBean user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dbgw_gwcx);
        initToolBar();
        setTitle("公文查询");
        btEdit = (EditText) findViewById(R.id.gwcx_bt);
        wjnfEdit = (EditText) findViewById(R.id.gwcx_wjnf);
        listView = (XListView) findViewById(R.id.grdb_list);
        adapter = new GwcxAdapter(this, datas);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        findViewById(R.id.gwcx_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endRow = PAGE_NO;
                search(true);
            }
        });
        user = hasSetAccount(YdswCache.AccountType.DBGW);
        if (user == null) {
            showJxAlertDialog("请先设置综合办公帐号密码！", "知道了", true);
        }
    }

    @Override
    protected void onAlertDialogDismiss() {
        super.onAlertDialogDismiss();
        startMyActivity(SetDbgwAccountActivity.class, null);
    }

    private void search(boolean showProgress) {
        if (showProgress) {
            showProgressDialog("正在查询，请稍后...");
        }
        GwcxRequest request = new GwcxRequest();
        request.setJsessionid(YdswCache.DbgwCache.SESSION_ID);
        request.setBt(btEdit.getText().toString());
        request.setWjnf(wjnfEdit.getText().toString());
        request.setStartRow("1");
        request.setEndRow(endRow + "");
        objType = new TypeToken<GwcxResponse>() {
        }.getType();
        httpPost(request, "oa_searchfile", TYPE_SEARCH);
    }

    private void login() {
        showProgressDialog("会话已经过期，重新登陆中...");
        LoginRequest request = new LoginRequest();
        request.setUserName(user.getUserNo());
        request.setPassWord(user.getUserPass());
        objType = new TypeToken<LoginResponse>() {
        }.getType();
        httpPost(request, "oa_login", TYPE_LOGIN);
    }

    @Override
    protected void onReceiveMsg(Message msg) {
        super.onReceiveMsg(msg);
        dismissDialog();
        String error = msg.arg1 < 0 ? getErrorMsg(msg) : null;
        if (error != null) {
            if (msg.what == TYPE_SEARCH && user != null && error.contains("会话已经过期")) {
                login();
            } else {
                showToast(error);
            }
        } else if (msg.what == TYPE_LOGIN && msg.obj != null) {
            YdswCache.DbgwCache.SESSION_ID = ((LoginResponse) msg.obj).getJsessionid();
            search(true);
        } else if (msg.what == TYPE_SEARCH) {
            GwcxResponse response = (GwcxResponse) msg.obj;
            datas.clear();
            if (response != null && response.getListgwbean() != null) {
                datas.addAll(response.getListgwbean());
            }
            // A full page may have more rows behind it: the next load asks for ten more.
            boolean more = datas.size() >= endRow;
            listView.setPullLoadEnable(more);
            if (more) {
                endRow += PAGE_NO;
            }
            adapter.notifyDataSetChanged();
            if (datas.isEmpty()) {
                showToast("没有找到相关公文");
            }
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        search(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position > 0 ? position - 1 : position;
        if (index < datas.size()) {
            Bundle bundle = new Bundle();
            bundle.putInt("TYPE", YdswCache.TagCache.GWCXXX);
            bundle.putString("ITEM_KEY", datas.get(index).getItemkey());
            startMyActivity(DetailActivity.class, bundle);
        }
    }
}
