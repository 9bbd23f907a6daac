/*
 * Shows one internal notice, identified by the ITEMKEY extra. It posts oa_ggdoc and fills the
 * title, body and publish time from the reply. It then flattens the reply's map of attachment
 * lists into one list and renders a clickable row per attachment, grouped under type labels.
 * Clicking a row builds a download URL from the configured base address and hands it, with a file
 * name taken from the path, to GSFileDownloadActivity.
 */
package com.ralvalor.jxclient.ydsw.jngg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.common.GSFileDownloadActivity;
import com.ralvalor.jxclient.ydsw.jngg.bean.JnggDetailRequest;
import com.ralvalor.jxclient.ydsw.jngg.bean.JnggDetailResponse;
import com.ralvalor.jxclient.ydsw.jngg.bean.JnggFileBean;

import java.util.List;
import java.util.Map;

public class JnggDetailActivity extends YdswBaseActivity{
    private LinearLayout filelayout;
    private TextView content = null;
    private TextView timeInfo = null;
    private TextView titleTxt = null;
    /**
     * Attachments gathered from every list in the response map; rows are rendered from this
     * combined list.
     */
    private List<JnggFileBean> mainFileTextList;
    private final String localPath = YdswCache.FileCache.FILE_SAVE_PATH;

    private final int GETNOTICE_DETAIL = 1;
    private  String ItemKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jngg_detail);
        initToolBar();
        initView();
        getData();
        loadData();
    }


    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            ItemKey = intent.getStringExtra("ITEMKEY");
            // A missing or empty key shows a toast and finishes the activity.
            if(TextUtils.isEmpty(ItemKey)){
                showToast("参数错误！");
                finish();
            }
        }
    }


    private void initView() {
        setTitle("公告详情");
       content = (TextView) findViewById(R.id.gsnoticedetail_web);
       titleTxt = (TextView) findViewById(R.id.gsnoticedetail_theme);
       timeInfo = (TextView) findViewById(R.id.gsnoticedetial_time);
       filelayout = (LinearLayout) findViewById(R.id.notice_file_layout);
    }

    private void loadData() {
        showProgressDialog("正在加载中...");
        JnggDetailRequest request = new JnggDetailRequest();
        request.setItemKey(ItemKey);
        request.setJsessionid(YdswCache.DbgwCache.SESSION_ID);
        // The reply type is set before posting, so onReceiveMsg receives a JnggDetailResponse in
        // msg.obj.
        objType = new TypeToken<JnggDetailResponse>() {
        }.getType();
        httpPost(request,"oa_ggdoc", GETNOTICE_DETAIL);
    }


    @Override
    protected void onReceiveMsg(Message msg) {
        super.onReceiveMsg(msg);
        dismissDialog();
        // A negative arg1 marks a failed request; the screen keeps its empty views.
        if (msg.arg1 < 0) {
            showToast("请求失败，请稍后再试");
            return;
        } else {
            JnggDetailResponse response  = (JnggDetailResponse) msg.obj;
            if(response!=null) {
                titleTxt.setText(response.getBt());
                String string = response.getZw();
                content.setText(string);
                timeInfo.setText(response.getFbsj());
                addFile(response);
            }
        }
    }


    private void addFile(JnggDetailResponse item){

        Map<String,List<JnggFileBean>> fileBeanMap  = item.getMapfilebean();
        if(fileBeanMap==null){
            return;
        }
        Object keys[] = fileBeanMap.keySet().toArray();
        if(keys==null || keys.length<=0){
            return;
        }
        // Lists are combined in the map's key order. The first non-null list becomes
        // mainFileTextList itself, and later lists are appended to it.
        for (int i = 0; i < keys.length; i++) {
            List<JnggFileBean> filelist = fileBeanMap.get(keys[i]);
            if(filelist!=null){
                if(mainFileTextList==null){
                    mainFileTextList = filelist;
                }else{
                    mainFileTextList.addAll(filelist);
                }
            }
        }

        if(mainFileTextList==null || mainFileTextList.size()<=0){
            return;
        }
        final int size = mainFileTextList.size();
        String mainType = "";
        filelayout.removeAllViews();
        for (int i = 0; i < size;i++) {
            JnggFileBean fileBean = mainFileTextList.get(i);
            if(fileBean==null){
                continue;
            }
            String type =fileBean.getType();
            if(TextUtils.isEmpty(type)){
                continue;
            }
            View v = LayoutInflater.from(this).inflate(R.layout.file_content_list_item, null);

            TextView typeTxT = (TextView) v.findViewById(R.id.dbgw_fileList_index);
            TextView nametxt = (TextView) v.findViewById(R.id.dbgw_files_name_item);
            // The type label is shown only on the first row of each run of equal types. With types
            // A, A, B, the second A row keeps the label's space but hides it.
            if(mainType.equals(type)){
                typeTxT.setVisibility(View.INVISIBLE);
            }else{
                mainType = type;
                typeTxT.setVisibility(View.VISIBLE);
                typeTxT.setText(type+" : ");
            }
            typeTxT.setText(type + " : ");
            if(!TextUtils.isEmpty(fileBean.getTitle())) {
                String name = "";
                // A one-character title is joined with the edit name. For example, title "1" and
                // edit name "x" display as "1|x"; longer titles are shown as they are.
                if(fileBean.getTitle().length()==1){
                    name = fileBean.getTitle()+"|"+fileBean.getEditName();
                }else{
                    name = fileBean.getTitle();
                }
                nametxt.setText(name);
            }

            // The bean rides on the view tag, so the shared click listener knows which file to
            // fetch.
            nametxt.setTag(fileBean);
            nametxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JnggFileBean tmpFileBean = (JnggFileBean) v.getTag();
                    if(tmpFileBean!=null) {
                        String serverPath = tmpFileBean.getPath();
                        downloadFile(serverPath);
                    }
                }
            });
            filelayout.addView(v);
        }
    }

    private void downloadFile(String serverpath){
        String ydswBaseUrl = AddressManager.getInstance().getAddress().getYdsw_download_url();
        // The server path is appended to the base address unchanged, backslashes included.
        String dowUrl  = ydswBaseUrl+ serverpath;
        try {
            // The name is the part after the last slash once backslashes become slashes. For
            // example, "doc\2\a.pdf" gives "a.pdf". A null path throws here and ends in the toast
            // below.
            String filename = serverpath.replace("\\","/");
            String name  = filename.substring(filename.lastIndexOf("/")+1);
            startDownload(name,dowUrl);
        }catch (Exception e){
            showToast("文件下载异常，请刷新页面重试");
        }
    }

    private void startDownload(String name, String url) {
        Intent i = new Intent(this, GSFileDownloadActivity.class);
        i.putExtra("localPath", localPath);
        i.putExtra("filename", name);
        // An empty request string is passed, and serverPath carries the full download URL rather
        // than the bare server path.
        i.putExtra("requsetStr", "");
        i.putExtra("serverPath", url);
        this.startActivity(i);
    }
}
