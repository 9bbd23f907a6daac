/*
 * Shows one app-center app's details and drives its download, install and open button. The flow
 * runs from the intent extras (id, saved state, saved progress) through a detail request whose
 * response fills the views, to setBtnListener, which maps appStatus to the button's label,
 * background, progress and click action. DownLoadManager callbacks and an install broadcast feed
 * new states back through updateView, which redraws the button. appStatus and appProgress are
 * shared by the renderer, the click handler and the download parameters. Download listener
 * registration happens only after the detail response and is undone in onDestroy.
 */
package com.ralvalor.jxclient.appcenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.appcenter.BroadCastConstans;
import com.ralvalor.jxclient.appcenter.adapter.AppDetailImgItemAdapter;
import com.ralvalor.jxclient.appcenter.bean.AppInfoBean;
import com.ralvalor.jxclient.appcenter.bean.AppPictureBean;
import com.ralvalor.jxclient.appcenter.bean.params.AppDetailParams;
import com.ralvalor.jxclient.appcenter.bean.params.ChangedAppParams;
import com.ralvalor.jxclient.appcenter.bean.params.DownLoadParamBean;
import com.ralvalor.jxclient.appcenter.download.DownLoadManager;
import com.ralvalor.jxclient.appcenter.download.DownLoadTaskListener;
import com.ralvalor.jxclient.appcenter.download.DownLoadUtils;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.utils.AppUtil;
import com.ralvalor.jxclient.utils.GlideRoundTransform;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用详情
 */
public class AppDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener,DownLoadTaskListener{


    /**
     * Local state, outside the AppInfoBean states, set after a download failure; the button then
     * offers a fresh download.
     */
    public static final int STATE_RETRY = -1;

    public static final String APP_ID = "appid";
    public static final String APP_STATUS = "appstatus";
    public static final String APP_PROGRESS = "appprogress";

    /**
     * Screenshot URLs, filled in showAppInfo; the same list backs the grid adapter and is passed
     * whole to the image browser.
     */
    private final ArrayList<String> IMG_URL = new ArrayList<>();

    /**
     * 控件
     */
    private Toolbar toolbar;
    /**
     * icon
     */
    private ImageView app_icon;

    /**
     * 应用名称
     */
    private TextView appName;

    /**
     * 应用版本
     */
    private TextView appVersion;

    /**
     * 安装次数
     */
    private TextView appInstallCount;

    /**
     * 安装包大小
     */
    private TextView appSize;

    /**
     * 发布者
     */
    private TextView appKfz;

    /**
     * 应用截图
     */
    private GridView mGridView;

    /**
     * 应用截图列表
     */
    private AppDetailImgItemAdapter adapter;

    /**
     * 应用简介
     */
    private TextView appInstro;

    /**
     * 应用更新特性
     */
    private TextView app_feature;
    /**
     * Container around the update-features text; it is hidden together with the text when there
     * are no features.
     */
    private LinearLayout app_feature_layout;

    /**
     * 点击事件控制按钮
     */
    private Button app_btn;

    /**
     * 进度条
     */
    private ProgressBar app_progress;
    /**
     * 应用截图layout
     */
    private HorizontalScrollView image_gridview;

    /**
     * 传过来的信息
     */
    private String appId;
    /**
     * Current button state; seeded from the intent, then overwritten by each download callback and
     * by the install broadcast.
     */
    private int appStatus;
    /**
     * Bytes downloaded so far; the progress bar and a resumed download both start from this value.
     */
    private long appProgress;

    /**
     * 下载管理类
     */
    private DownLoadManager downLoadManager;

    /**
     * Null until the detail request succeeds; the receiver and onDestroy both check for that.
     */
    private AppInfoBean appInfo;

    /**
     * Kept so onDestroy can unregister the same instance it registered.
     */
    private AppBroadCastReceiver appBroadCastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up the views. queryData must run last
        // because it creates downLoadManager, which the success callback needs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appcenter_detail);
        getData();
        initView();
        registerReceiver();
        queryData();
    }

    private void getData(){
        // With no extras, appId stays null and state and progress keep their default 0.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            appId = bundle.getString(APP_ID);
            appStatus = bundle.getInt(APP_STATUS);
            appProgress = bundle.getLong(APP_PROGRESS);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The back arrow only finishes the activity; no result is returned.
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(R.string.appcenter_dateil);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        app_icon = (ImageView) findViewById(R.id.app_icon);
        appName = (TextView) findViewById(R.id.app_name);
        appVersion = (TextView) findViewById(R.id.app_version);
        appInstallCount = (TextView) findViewById(R.id.app_install);
        appSize = (TextView) findViewById(R.id.app_size);
        appKfz = (TextView) findViewById(R.id.app_kfz);
        mGridView = (GridView) findViewById(R.id.app_detail_gridview);
        appInstro = (TextView) findViewById(R.id.app_detail_intro);
        app_feature = (TextView) findViewById(R.id.app_feature);
        app_feature_layout = (LinearLayout) findViewById(R.id.app_detail_sort_layout);

        app_btn = (Button) findViewById(R.id.app_btn);
        app_progress = (ProgressBar) findViewById(R.id.app_progress);

        image_gridview = (HorizontalScrollView) findViewById(R.id.app_detail_gridview_layout);
    }

    /**
     * 安装
     * @param context 上下文
     * @param filepath 包路径
     */
    private static void install(Context context, String filepath) {
        // A missing file makes the install a silent no-op.
        File file = new File(filepath);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package archive MIME type lets the system installer handle the file URI.
        intent.setDataAndType(Uri.fromFile(new File(filepath)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 开始下载
     */
    private void onBtnDownloadClick() {
        // The manager gets the saved state and byte count along with the file facts. A paused
        // download at 400000 of 1000000 bytes therefore resumes from 400000.
        DownLoadParamBean downLoadParamBean = new DownLoadParamBean();
        downLoadParamBean.setFileId(appInfo.getFileId());
        downLoadParamBean.setDownSize(appProgress);
        downLoadParamBean.setFileSize(appInfo.getAppFileSizeB());
        downLoadParamBean.setDownloadState(appStatus);
        downLoadParamBean.setPackageName(appInfo.getAppPackage());
        downLoadParamBean.setUrl(appInfo.getDownloadUrl());
        downLoadParamBean.setVersionCode(appInfo.getAppVersionCode());
        downLoadParamBean.setMd5(appInfo.getAppFileMD5());
        // This activity is passed as the listener for this task's callbacks.
        downLoadManager.startDownLoad(downLoadParamBean,this);
    }

    /**
     * 安装APK
     */
    private void onBtnInstallClick(){
        // The archive is stored under the download directory, named by its file id.
        String filePath = DownLoadUtils.FILE_DIRECTORY + appInfo.getFileId();
        // Refuses any path that, once resolved, falls outside the download directory.
        if (!isInDownloadDirectory(filePath)) {
            return;
        }
        Process process = null;
        try {
            // Gives group and others read access to the archive before it is handed to the
            // installer. Waiting for chmod to exit ensures the mode is set before install runs.
            process = Runtime.getRuntime().exec(new String[]{"chmod", "644", filePath});
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than swallowing it; the install still goes ahead
            // afterwards.
            Thread.currentThread().interrupt();
        } finally {
            if (process != null) {
                // Releases the process either way; the chmod has already run or failed by then.
                process.destroy();
            }
        }
        install(this, filePath);
    }

    /**
     * 判断文件是否位于下载目录内
     * @param filePath 文件路径
     */
    private static boolean isInDownloadDirectory(String filePath) {
        try {
            // Canonical paths resolve "..", "." and symbolic links, so "dl/../etc/x" is compared
            // as "/etc/x".
            String base = new File(DownLoadUtils.FILE_DIRECTORY).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            // A trailing separator is added before the prefix check. Base "/data/dl" then matches
            // "/data/dl/42" but not "/data/dl2/42".
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            // A path that cannot be resolved is treated as outside the directory.
            return false;
        }
    }

    /**
     * 打开应用
     */
    private void onBtnOpenClick(){
        // Launches the installed app by the package name from the detail response.
        AppUtil.startInstalledApp(this, appInfo.getAppPackage());
    }
    /**
     * 暂停下载
     */
    private void onBtnPauseClick(){
        // Stops the task by file id; the resulting cancel callback moves the button to the paused
        // state.
        downLoadManager.stopDownd(appInfo.getFileId());

    }

    /**
     * 更新应用
     */
    private void onBtnUpdateClick(){
         // An update uses the same download path; the STATE_UPDATE state and current progress go
         // into the parameters.
         onBtnDownloadClick();
    }

    /**
     * 上报应用商店安装信息
     */
    private void appcenterReport(){
        // Sends one entry (package, version name, version code) after a download completes.
        TARequest request = new TARequest();
        ChangedAppParams params = new ChangedAppParams();
        ChangedAppParams.ChangedAppSub sub = new ChangedAppParams.ChangedAppSub();
        sub.setPackageName(appInfo.getAppPackage());
        sub.setAppVersion(appInfo.getAppVersion());
        sub.setAppVersionCode(appInfo.getAppVersionCode());
        params.addChangedAppSub(sub);
        request.setData(params);
        // Tag 87 marks the response as a report, which onRequestSuccess ignores.
        request.setTag(87);
        doCommand(R.string.appcenter_command,request,taiResponseListener);
    }

    /**
     * 获取应用信息
     */
    private void queryData() {
        // Set here, not in initView, because the tag 90 success handler is the first to use it.
        downLoadManager = DownLoadManager.getInstance();

        showProgressDialog(getString(R.string.wx_cutslanguage_query));
        TARequest request = new TARequest();

        AppDetailParams params = new AppDetailParams();
        params.setAppId(appId);
        request.setData(params);
        // Tag 90 routes the response to the detail branch of onRequestSuccess.
        request.setTag(90);
        doCommand(R.string.appcenter_command, request, taiResponseListener);
    }

    /**
     * 显示应用信息
     * @param data
     */
    private void showAppInfo(AppInfoBean data) {
        // A missing logo leaves the icon view untouched. A failed load falls back to the default
        // image.
        if (data.getAppLogo() != null
                && !TextUtils.isEmpty(data.getAppLogo())) {
            Glide.with(this).load(data.getAppLogo()).
                    transform(new GlideRoundTransform(this, 0))
                    .placeholder(R.drawable.appcenter_img_default)
                    .error(R.drawable.appcenter_img_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(app_icon);
        }
        appName.setText(data.getAppName());
        appVersion.setText(data.getAppVersion());
        // Appending an empty string turns the numeric download count into text.
        appInstallCount.setText(data.getDownloadCount() + "");
        appSize.setText(data.getAppFileSizeMB());
        appKfz.setText(data.getCreateUserName());


        // Empty descriptions hide the view rather than showing a blank block.
        if(TextUtils.isEmpty(data.getAppDescription())){
            appInstro.setVisibility(View.GONE);
        }else {
            appInstro.setVisibility(View.VISIBLE);
            appInstro.setText(data.getAppDescription());
        }

        if(TextUtils.isEmpty(data.getUpdateFeatures())){
            app_feature.setVisibility(View.GONE);
            app_feature_layout.setVisibility(View.GONE);
        }else {
            app_feature.setVisibility(View.VISIBLE);
            app_feature.setText(data.getUpdateFeatures());
        }

        List<AppPictureBean> appPictureBeans = new ArrayList<>();
        // Copies the screenshot beans so their paths can be extracted in order.
        appPictureBeans.addAll(data.getPictures());
        List<String> imgs = new ArrayList<>();

        if(!appPictureBeans.isEmpty()){
            for (int i = 0; i <appPictureBeans.size() ; i++) {
                // Inserting at index i keeps the screenshot order of the response.
                imgs.add(i,appPictureBeans.get(i).getPictureFilePath());
            }
        }
        IMG_URL.addAll(imgs);
        // Screenshots present: the strip is shown. Otherwise the scroll container is hidden.
        if(!IMG_URL.isEmpty()){
            showImgs();
        }else {
            if(mGridView != null){
                image_gridview.setVisibility(View.GONE);
            }
        }
        // The button can only be drawn after appInfo exists, since progress is computed from its
        // file size.
        setBtnListener(app_btn,app_progress,data,this);
    }

    /**
     * 显示截图
     */
    private void showImgs() {
        image_gridview.setVisibility(View.VISIBLE);
        // One column per screenshot keeps all of them on a single row inside the horizontal scroll
        // view.
        mGridView.setNumColumns(IMG_URL.size());
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.padding_100);
        int itemSpace = getResources().getDimensionPixelSize(R.dimen.padding_10);
        // The grid width is count × (item width + spacing). If the dimensions resolve to 200 px
        // and 20 px, three screenshots give 660 px, wider than the screen, so the row scrolls.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                IMG_URL.size() * (itemWidth + itemSpace), LinearLayout.LayoutParams.WRAP_CONTENT);
        mGridView.setLayoutParams(layoutParams);
        mGridView.setColumnWidth(itemWidth);
        mGridView.setHorizontalSpacing(itemSpace);
        mGridView.setOnItemClickListener(this);
        adapter = new AppDetailImgItemAdapter(IMG_URL,this);
        mGridView.setAdapter(adapter);
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        dismissDialog();
        // A response without a tag cannot be routed and is reported as a failure.
        if (response.getTag() == null) {
            showToast(getString(R.string.update_language_fail));
        } else {
            // Tags come from the requests built in queryData (90) and appcenterReport (87).
            if (90 == (int) response.getTag()) {
                appInfo = (AppInfoBean) response.getData();
                // Download callbacks for this file id reach this activity only from this point on.
                downLoadManager.registerListerner(appInfo.getFileId(), AppDetailActivity.this);
                showAppInfo(appInfo);
            }else if(87 == (int)response.getTag()){
                //上报结果无需处理
            }

        }
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        dismissDialog();
        // The failure data, when a non-empty string, becomes the message; null or empty falls back
        // to the default text.
        String defaultStr = getString(R.string.app_query_fail);
        String failMessage = defaultStr;
        if (null != response.getData()) {
            failMessage = (String) response.getData();
            if (TextUtils.isEmpty(failMessage)) {
                failMessage = defaultStr;
            }
        }
        showToast(failMessage);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when a listener was actually registered, which requires a successful
        // detail response.
        if(appInfo != null){
            downLoadManager.unRegisterListerner(appInfo.getFileId(),AppDetailActivity.this);
        }
        if(appBroadCastReceiver != null){
            unregisterReceiver(appBroadCastReceiver);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ImageBrowseActivity.class);
        // The browser receives the full URL list and the tapped index so it can open on that
        // screenshot.
        intent.putStringArrayListExtra("urls",IMG_URL);
        intent.putExtra("position",position);
        startActivity(intent);
    }

    private void updateView(long downloadSize,int downloadState){
        // The state is always replaced. Callbacks that carry no progress pass -1, which is ignored
        // because only the downloading state records a size.
        this.appStatus = downloadState;
        //仅下载中时记录进度
        if(appStatus == AppInfoBean.STATE_DOWNLOADING){
            appProgress = downloadSize;
        }
        // Redraws the button from the updated fields.
        setBtnListener(app_btn,app_progress,appInfo,this);
    }

    /**
     * 设置按钮状态
     */
    public void setBtnListener(Button btn, final ProgressBar progressBar, final AppInfoBean info, final Context context){

        // An exact match shows 100 without dividing. Otherwise the value is rounded down: 999 of
        // 1000 bytes gives 99, not 100.
        if(appProgress == info.getAppFileSizeB()){
            progressBar.setProgress(100);
        }else {
            // Example: appProgress 512000 of 1024000 bytes gives floor(100 × 0.5) = 50.
            progressBar.setProgress((int) Math.floor(100 * ((double)appProgress / info.getAppFileSizeB())));
        }


        // Each state sets the label and the progress bar background. The bar sits behind the
        // button as its fill.
        if(appStatus == AppInfoBean.STATE_WAIT){
            //等待下载
            btn.setText(context.getString(R.string.app_ddz));
            Drawable compoundDrawable2 = context.getResources().getDrawable(R.drawable.app_btn_download_back);
            if (progressBar.getBackground() != compoundDrawable2) {
                progressBar.setBackgroundResource(R.drawable.app_btn_download_back);
            }

        }else if(appStatus == AppInfoBean.STATE_DOWNLOADING){
            //下载中
            btn.setText(context.getString(R.string.app_zt));
            Drawable compoundDrawable2 = context.getResources().getDrawable(R.drawable.app_btn_download_back);
            if (progressBar.getBackground() != compoundDrawable2.getCurrent()) {
                progressBar.setBackgroundResource(R.drawable.app_btn_download_back);
            }

        }else if(appStatus == AppInfoBean.STATE_SUPEND){
            //已暂停
            btn.setText(context.getString(R.string.app_jx));
            Drawable compoundDrawable2 = context.getResources().getDrawable(R.drawable.app_btn_download_back);
            if (progressBar.getBackground() != compoundDrawable2) {
                progressBar.setBackgroundResource(R.drawable.app_btn_download_back);
            }

        }else if(appStatus == AppInfoBean.STATE_DOWNLOAD){
            //可下载
            btn.setText(context.getString(R.string.app_xz));
            Drawable compoundDrawable2 = context.getResources().getDrawable(R.drawable.app_btn_download_normal);
            if (progressBar.getBackground() != compoundDrawable2) {
                progressBar.setBackgroundResource(R.drawable.app_btn_download_normal);
            }

        }else if(appStatus == AppInfoBean.STATE_UPDATE){
            //有更新
            btn.setText(context.getString(R.string.app_gx));
            Drawable compoundDrawable2 = context.getResources().getDrawable(R.drawable.app_btn_download_normal);
            if (progressBar.getBackground() != compoundDrawable2) {
                progressBar.setBackgroundResource(R.drawable.app_btn_download_normal);
            }

        }else if(appStatus == AppInfoBean.STATE_SETUP){
            //已下载，待安装
            btn.setText(context.getString(R.string.app_az));
            Drawable compoundDrawable2 = context.getResources().getDrawable(R.drawable.app_btn_download_normal);
            if (progressBar.getBackground() != compoundDrawable2) {
                progressBar.setBackgroundResource(R.drawable.app_btn_download_normal);
            }

        }else if(appStatus == AppInfoBean.STATE_OPEN){
            //已安装
            btn.setText(context.getString(R.string.app_dk));
            // Installed apps show no fill, whatever progress was recorded.
            progressBar.setProgress(0);
            Drawable compoundDrawable2 = context.getResources().getDrawable(R.drawable.app_btn_open_normal);
            if (progressBar.getBackground() != compoundDrawable2) {
                progressBar.setBackgroundResource(R.drawable.app_btn_open_normal);
            }

        }else if(appStatus == STATE_RETRY){

            btn.setText(context.getString(R.string.app_retry));
            Drawable compoundDrawable2 = context.getResources().getDrawable(R.drawable.app_btn_download_normal);
            if (progressBar.getBackground() != compoundDrawable2) {
                progressBar.setBackgroundResource(R.drawable.app_btn_download_normal);
            }

        }
        // The listener reads appStatus when clicked, not when set, so it follows later state
        // changes. It is also replaced on each redraw.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Waiting tasks ignore clicks until the manager starts them.
                if(appStatus == AppInfoBean.STATE_WAIT){
                    //等待下载时不响应点击
                }else if (appStatus == AppInfoBean.STATE_DOWNLOADING){
                    //暂停
                    onBtnPauseClick();
                }else if(appStatus == AppInfoBean.STATE_SUPEND){
                    //继续
                    onBtnDownloadClick();
                }else if(appStatus == AppInfoBean.STATE_DOWNLOAD ||
                        appStatus == STATE_RETRY){
                    //下载或重新下载
                    Drawable compoundDrawable2 = context.getResources().getDrawable(R.drawable.app_btn_download_back);
                    // The download background is switched before starting, so the fill appears
                    // before the first progress callback.
                    if (progressBar.getBackground() != compoundDrawable2) {
                        progressBar.setBackgroundResource(R.drawable.app_btn_download_back);
                    }
                    onBtnDownloadClick();
                }else if(appStatus == AppInfoBean.STATE_UPDATE){
                    //更新
                    Drawable compoundDrawable2 = context.getResources().getDrawable(R.drawable.app_btn_download_back);
                    // Update clicks get the same background switch as a fresh download before
                    // delegating.
                    if (progressBar.getBackground() != compoundDrawable2) {
                        progressBar.setBackgroundResource(R.drawable.app_btn_download_back);
                    }
                    onBtnUpdateClick();
                }else if(appStatus == AppInfoBean.STATE_SETUP){
                    //安装
                    onBtnInstallClick();
                }else if(appStatus == AppInfoBean.STATE_OPEN){
                    //打开
                    onBtnOpenClick();
                }
            }
        });
    }


    @Override
    public void onDownloadBefore(String fileId) {
        // Switches only the background; the state and label stay until the first waiting or
        // progress callback.
        app_progress.setBackgroundResource(R.drawable.app_btn_download_back);
    }

    @Override
    public void onDownloadWaitting(String fileId) {
        // -1 is a placeholder size; updateView ignores it outside the downloading state.
        updateView(-1, AppInfoBean.STATE_WAIT);
    }

    @Override
    public void onDownloadComplete(String fileId) {
        // The button turns to install first, then the install report is sent to the server.
        updateView(-1, AppInfoBean.STATE_SETUP);
        appcenterReport();
    }

    @Override
    public void onDownloadFaild(String fileId, String errMsg) {
        // Failure moves to the local retry state; the recorded progress is kept.
        updateView(-1, STATE_RETRY);
    }

    @Override
    public void onProgressUpdate(String fileId, long current, long total) {
        // Only this callback passes a real byte count; total is not used because the file size
        // comes from appInfo.
        updateView(current, AppInfoBean.STATE_DOWNLOADING);
    }

    @Override
    public void onDownloadCancel(String fileId) {
        // The first argument is a size parameter, but updateView ignores it in the paused state,
        // so progress stays at its last value.
        updateView(appStatus, AppInfoBean.STATE_SUPEND);
    }

    /**
     * Registered before the detail query, so a broadcast can arrive while appInfo is still null.
     */
    public void registerReceiver() {
        appBroadCastReceiver = new AppBroadCastReceiver();
        IntentFilter appFilter = new IntentFilter();
        // The action must match the sender's string exactly. Receiving it for this app's package
        // marks the app as installed (state 6).
        appFilter.addAction("oom.xdja.swbg.app.add");
        registerReceiver(appBroadCastReceiver, appFilter);
    }

    private class AppBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String broadcastAction = intent.getAction();
            // Only broadcasts naming this activity's package count; TextUtils.equals also handles
            // a null package extra.
            if("oom.xdja.swbg.app.add".equals(broadcastAction) && appInfo != null && TextUtils.equals(
                    appInfo.getAppPackage(), intent.getStringExtra(BroadCastConstans.INSTALL_PACKAGENAME))){
                updateView(-1, AppInfoBean.STATE_OPEN);
            }
        }
    }
}
