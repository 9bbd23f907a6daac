/*
 * Shows the internal notice list. It first checks that an office account is set, sending the user
 * to the account screen via an alert if not, and otherwise posts oa_gglist. The adapter shares the
 * datas list with this activity. onReceiveMsg replaces its contents with each response and enables
 * pull-to-load only when a full page came back. Tapping a row opens JnggDetailActivity with that
 * notice's itemkey.
 */
package com.ralvalor.jxclient.ydsw.jngg;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.XListView;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.dbgw.SetDbgwAccountActivity;
import com.ralvalor.jxclient.ydsw.jngg.bean.JnggItem;
import com.ralvalor.jxclient.ydsw.jngg.bean.JnggResponse;
import com.ralvalor.jxclient.ydsw.jngg.bean.JngglbRequest;

import java.util.ArrayList;
import java.util.List;

public class GsNoticeListActivity extends YdswBaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener {
    private List<JnggItem> datas = new ArrayList<JnggItem>();
    private GsNoticeAdapter adapter;
    private  XListView noticelist;

    /**
     * Paging keeps startNo at 1 and grows pageSize by 10. The first request asks for rows 1 to 10,
     * the next for 1 to 20, and so on, and each response replaces the whole list.
     */
    private final int PAGE_NO = 10;
    private int startNo = 1;
    private int pageSize=PAGE_NO;

    private final int TYPE_LOAD = 111;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.dbgw_search_list);
        initToolBar();
        // The view and adapter are set up before any request is sent, because the response handler
        // updates them.
        initView();
        checkData();
    }

    private void checkData(){

        // A null result means no account is set for type 1. The alert's dismissal then leads to
        // the account settings screen.
        if(hasSetAccount(1)==null){
            showJxAlertDialog("请先设置综合办公帐号密码！",true);
        }else{
            loadData(true);
        }
    }

    private void initView() {
        noticelist = (XListView) findViewById(R.id.grdb_list);
        adapter = new GsNoticeAdapter(this, datas);
        noticelist.setAdapter(adapter);
        noticelist.setPullLoadEnable(false);
        noticelist.setPullRefreshEnable(false);
        noticelist.setHeaderDividersEnabled(false);
        noticelist.setFooterDividersEnabled(false);
        noticelist.setXListViewListener(this);
        noticelist.setOnItemClickListener(this);
        setTitle("局内公告");
    }


    /**
     * 如果没有设置过密码，需要重新定向到密码设置界面
     */
    @Override
    protected void onAlertDialogDismiss() {
        super.onAlertDialogDismiss();
        Class<?>  cls= SetDbgwAccountActivity.class;
        startMyActivity(cls,null);
    }


    /**
     * 加载数据
     */
    private void loadData(boolean isFirst){
        if (isFirst){
            showProgressDialog("正在加载，请稍后...");
        }

        JngglbRequest request = new JngglbRequest();
        // The row bounds are sent as strings: startRow "1" and endRow equal to the current
        // pageSize.
        request.setStartRow(startNo+"");
        request.setEndRow(pageSize+"");
        request.setJsessionid(YdswCache.DbgwCache.SESSION_ID);
        // objType is given the JnggResponse type before posting, and the reply reaches
        // onReceiveMsg as a JnggResponse in msg.obj.
        objType = new TypeToken<JnggResponse>() {
        }.getType();
        httpPost(request, "oa_gglist", TYPE_LOAD);
    }


    @Override
    protected void onReceiveMsg(Message msg) {
        super.onReceiveMsg(msg);
        dismissDialog();
        // A negative arg1 marks a failed request. The current list is kept and only a toast is
        // shown.
        if (msg.arg1 < 0) {
            showToast("加载失败");
            return;
        }
        else {
            JnggResponse response = (JnggResponse) msg.obj;
            if(response==null){
                showToast("服务器返回数据有误");
                return;
            }
            JnggResponse responsedata =  (JnggResponse) msg.obj;
            if(responsedata!=null) {
                List<JnggItem> jnggItems = responsedata.getListjnggbean();
                // An empty or missing list leaves the displayed notices and the pull-load state as
                // they were.
                if(jnggItems==null||jnggItems.isEmpty()){
                    return;
                }else{
                    datas.clear();
                    datas.addAll(jnggItems);
                    adapter.notifyDataSetChanged();
                    // Fewer items than requested means the end was reached. For example, 7 items
                    // for pageSize 10 disables loading more. Exactly 10 enables it and raises
                    // pageSize to 20 for the next load.
                    if(jnggItems.size()<pageSize){
                        noticelist.setPullLoadEnable(false);
                    }else {
                        noticelist.setPullLoadEnable(true);
                        pageSize = pageSize+PAGE_NO;
                        JXLog.e("ydsw", "分页开始页："+startNo);
                        JXLog.e("ydsw", "分页结束页："+pageSize);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if(datas==null || datas.isEmpty()){
            return ;
        }
        // Positions above zero are shifted down by one to index datas, so positions 0 and 1 both
        // open the first notice.
        if(position>0){
            position = position-1;
        }
        Bundle bundle = new Bundle();
        String itemkey = datas.get(position).getItemkey();
        bundle.putString("ITEMKEY", itemkey);
        Class<?> cls = JnggDetailActivity.class;
        startMyActivity(cls, bundle);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Loading more repeats the request with the enlarged pageSize and shows no progress
        // dialog.
        loadData(false);
    }
}
