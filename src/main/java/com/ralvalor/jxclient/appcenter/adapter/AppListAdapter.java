/*
 * Backs an app list in which each row shows an app's logo, name, size, version, description, a
 * progress bar and one action button whose label and click behaviour depend on the app's numeric
 * status. Button clicks start, pause or resume downloads through the shared download manager,
 * install a finished package, or launch an installed app. The manager reports back through the
 * listener methods, which find the row by file id, store the new status and progress on the bean,
 * and redraw the row if it is on screen. A broadcast receiver registered in the constructor does
 * the same by package name when an app is added or updated. setListView must be called before any
 * callback arrives, and appUnregisterReceiver and unRegisterListerner release the receiver and the
 * listener registrations.
 */
package com.ralvalor.jxclient.appcenter.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ta.exception.TANoSuchCommandException;
import com.ta.mvc.command.TACommandExecutor;
import com.ta.mvc.common.TARequest;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.appcenter.BroadCastConstans;
import com.ralvalor.jxclient.appcenter.bean.AppInfoBean;
import com.ralvalor.jxclient.appcenter.bean.params.ChangedAppParams;
import com.ralvalor.jxclient.appcenter.bean.params.DownLoadParamBean;
import com.ralvalor.jxclient.appcenter.download.DownLoadManager;
import com.ralvalor.jxclient.appcenter.download.DownLoadTaskListener;
import com.ralvalor.jxclient.appcenter.download.DownLoadUtils;
import com.ralvalor.jxclient.utils.AppUtil;
import com.ralvalor.jxclient.utils.GlideRoundTransform;
import com.ralvalor.woxin.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 类描述：应用中心的列表adapter。
 * 状态码：0 等待中，1 下载中，2 暂停，3 下载，4 更新，5 等待安装，6 打开，-1 重试。
 */
public class AppListAdapter extends BaseAdapter implements DownLoadTaskListener{
    /** 状态重试码*/
    public static final int STATE_RETRY = -1;
    /** listView*/
    private ListView listView;
    /** 上下文*/
    private Context context;
    /** 应用列表*/
    private List<AppInfoBean> appList;
    /** 下载过程回调*/
    private DownLoadManager downLoadManager;
    /** 下载应用完成广播*/
    private AppBroadCastReceiver appBroadCastReceiver;

    /**
     * 对象构造函数。
     * @param context      上下文
     * @param appList      应用列表
     */
    public AppListAdapter(Context context,List<AppInfoBean> appList) {
        this.context = context;
        this.appList = appList;
        this.downLoadManager = DownLoadManager.getInstance();
        // The receiver is registered with the given context as soon as the adapter exists and is
        // not unregistered here; appUnregisterReceiver does that.
        registerReceiver();
    }

    /**
     * 返回条目个数。
     * @return  个数
     */
    @Override
    public int getCount() {
        return appList.size();
    }

    /**
     * 通过索引获取条目。
     * @param i      索引
     * @return       条目
     */
    @Override
    public Object getItem(int i) {
        return appList.get(i);
    }

    /**
     * 通过索引返回ID。
     * @param i     索引
     * @return      ID
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 条目view。
     * @param position       条目索引
     * @param view           条目view
     * @param viewGroup      条目ViewGroup
     * @return               条目view
     */
    @Override
    public View getView(final int position,  View view, final ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {

            view = LayoutInflater.from(context).inflate(
                    R.layout.appcenter_list_item, null);

            holder = new ViewHolder();

            holder.app_img = (ImageView) view.findViewById(R.id.app_img);
            holder.app_name = (TextView) view.findViewById(R.id.app_name);
            holder.app_size = (TextView) view.findViewById(R.id.app_size);
            holder.app_version = (TextView) view.findViewById(R.id.app_version);
            holder.app_content = (TextView) view.findViewById(R.id.app_content);
            holder.app_btn = (Button) view.findViewById(R.id.app_btn);
            holder.app_progress = (ProgressBar) view.findViewById(R.id.app_progress);
            holder.rl_item = (RelativeLayout) view.findViewById(R.id.my_layout);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The bean is stored on the holder, and binding goes through setDate, the same method the
        // download callbacks use to refresh a visible row.
        AppInfoBean appInfo = appList.get(position);
        if (null != appInfo) {
            holder.appInfoBean = appInfo;
            setDate(position, holder, appInfo);
        }
        return view;
    }

    /**
     * 等待下载。
     * @param fileId      文件ID
     */
    @Override
    public void onDownloadWaitting(String fileId) {
        // Each callback maps the file id to a row with getCurPosition; an unknown id gives -1,
        // which updateView ignores. A progress of -1 is passed with states other than downloading,
        // because updateView writes progress only for the downloading state.
        updateView(getCurPosition(fileId), -1, AppInfoBean.STATE_WAIT);
    }

    /**
     * 下载之前。
     * @param fileId     文件ID
     */
    @Override
    public void onDownloadBefore(String fileId) {
        // Passing 0 together with the downloading state resets the stored progress, so a restarted
        // download's bar starts empty.
        updateView(getCurPosition(fileId), 0, AppInfoBean.STATE_DOWNLOADING);
    }
    /** 取消下载。
     * @param fileId  文件ID
     */
    @Override
    public void onDownloadCancel(String fileId) {
        updateView(getCurPosition(fileId), -1, AppInfoBean.STATE_SUPEND);
    }
    /**
     * 下载进度管理回调。
     * @param fileId     文件ID
     * @param current    当前下载进度
     * @param total      总进度
     */
    @Override
    public void onProgressUpdate(String fileId, long current, long total) {
        // current is the byte count received so far; setDate turns it into a percentage against
        // the app's file size, and total is not used here.
        updateView(getCurPosition(fileId), current, AppInfoBean.STATE_DOWNLOADING);
    }

    /**
     * 下载应用完成回调。
     * @param fileId      文件ID
     */
    @Override
    public void onDownloadComplete(String fileId) {
        int pos = getCurPosition(fileId);
        // The row is first switched to the wait-for-install state, then the change is reported and
        // the installer is started for the same row; both later steps run only for a position
        // inside the list.
        updateView(pos, -1, AppInfoBean.STATE_SETUP);
        if(pos > -1 && pos < appList.size()){//向xtalk埋点
            appcenterReport(appList.get(getCurPosition(fileId)));
        }
        //安装
        if(pos > -1 && pos < appList.size()){
            onBtnInstallClick(pos);
        }

    }

    /**
     * 下载应用失败。
     * @param fileId    文件ID
     * @param errMsg    错误信息
     */
    @Override
    public void onDownloadFaild(String fileId, String errMsg) {
        // The toast is shown before the row moves to STATE_RETRY, whose button restarts the
        // download through onBtnDownloadClick.
        ToastUtil.showToast(context,context.getString(R.string.app_down_fail));
        updateView(getCurPosition(fileId), -1, STATE_RETRY);
    }

    /**
     * 通过fileid 获取对应的索引。
     * @param fileId      fileid
     * @return            索引
     */
    public int getCurPosition(String fileId){
        // A linear scan returns the first row whose file id equals the argument, or -1 when none
        // does; each bean's file id must be non-null because equals is called on it.
        for (int i = 0; i < appList.size(); i++) {
            if(appList.get(i).getFileId().equals(fileId)){
                return i;
            }
        }
        return -1;
    }

    /**
     * 通过包名获取 对应的索引。
     * @param packageName    包名
     * @return               索引
     */
    public int getCurPositionByPackage(String packageName){
        // This is the same scan as getCurPosition but matches on package name, for the broadcast
        // receiver, which only knows the installed package.
        for (int i = 0; i < appList.size(); i++) {
            if(appList.get(i).getAppPackage().equals(packageName)){
                return i;
            }
        }
        return -1;
    }

    /**
     * View更新
     * @param index       列表索引
     * @param progress    下载进度
     * @param status      下载、安装状态
     */
    private void updateView(int index, long progress, int status) {
        if (index > -1 && index <= appList.size()) {
            // visibleIndex turns the adapter position into an offset from the first row the list
            // view is drawing; a negative value means the row has scrolled above the top.
            int visibleIndex = index - listView.getFirstVisiblePosition();

            AppInfoBean mAppInfoBean = appList.get(index);

            // The bean is updated even when its row is off screen, so getView shows the new state
            // once the row scrolls back in.
            mAppInfoBean.setStatus(status);
            if (status == AppInfoBean.STATE_DOWNLOADING) {
                mAppInfoBean.setProgressSize(progress);
            }
            //判断当前应用是否在可见范围
            if (status == AppInfoBean.STATE_SETUP || visibleIndex >= 0) {
                View view = listView.getChildAt(visibleIndex + 1);
                if (view != null) {
                    ViewHolder viewHolder = (ViewHolder) view.getTag();
                    if (viewHolder != null) {
                        setDate(index, viewHolder, mAppInfoBean);
                    }
                }
            }
        }
    }

    /**
     * 按钮事件点击处理函数
     * @param pos        索引
     */
    private void onBtnDownloadClick(int pos) {

        // Besides the URL, size, version code and MD5, the parameters carry the bytes already
        // fetched and the current status, and this adapter is passed as the listener for the
        // progress callbacks.
        AppInfoBean appInfo = appList.get(pos);

        DownLoadParamBean param = new DownLoadParamBean();

        param.setFileId(appInfo.getFileId());
        param.setDownSize(appInfo.getProgressSize());
        param.setFileSize(appInfo.getAppFileSizeB());
        param.setDownloadState(appInfo.getStatus());
        param.setPackageName(appInfo.getAppPackage());
        param.setUrl(appInfo.getDownloadUrl());
        param.setVersionCode(appInfo.getAppVersionCode());
        param.setMd5(appInfo.getAppFileMD5());

        downLoadManager.startDownLoad(param,this);

    }

    /**
     * 安装下载完成的应用。
     */
    private void onBtnInstallClick(int pos){
        AppInfoBean appInfo = appList.get(pos);
        // The package path is the download directory plus the file id; the directory check returns
        // early when the resulting path would resolve outside that directory, for example for an
        // id containing "../".
        String fileName = DownLoadUtils.FILE_DIRECTORY + appInfo.getFileId();
        if (!isInDownloadDirectory(fileName)) {
            return;
        }
        Process process = null;
        try {
            // Mode 644 keeps the file writable by its owner and readable by all users, so another
            // process can read the package; waitFor blocks until chmod ends, and the process is
            // destroyed in the finally block whenever it was started.
            process = Runtime.getRuntime().exec(new String[]{"chmod", "644", fileName});
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // Restoring the interrupt flag lets code further up see that the thread was
            // interrupted; the install attempt still goes ahead.
            Thread.currentThread().interrupt();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        install(context, fileName);
    }

    /**
     * 判断文件路径是否位于下载目录之内
     * @param fileName  文件路径
     * @return          位于下载目录内返回true
     */
    private static boolean isInDownloadDirectory(String fileName) {
        try {
            // Canonical paths resolve "." and ".." segments and symbolic links, so the comparison
            // is made on real locations. The separator is added to the base so that a sibling
            // sharing its name as a prefix, such as "/dl2/a" against base "/dl", is rejected. An
            // IOException while resolving counts as outside.
            String base = new File(DownLoadUtils.FILE_DIRECTORY).getCanonicalPath();
            String target = new File(fileName).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 安装包存在的时候去安装否则不做处理
     * @param context   上下文
     * @param fileName  文件路径
     */
    private static void install(Context context, String fileName) {
        File file = new File(fileName);
        // A missing file makes the method return quietly, so a download that was removed or never
        // written raises no error.
        if (!file.exists()) {
            return;
        }
        // An ACTION_VIEW intent with the Android package MIME type and a file URI hands the
        // package to whatever activity handles installs.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private void onBtnOpenClick(int pos) {
        AppInfoBean appInfo = appList.get(pos);
        // Launching is delegated to AppUtil using only the bean's package name.
        AppUtil.startInstalledApp(context,appInfo.getAppPackage());
    }

    /**
     * 暂停 应用
     * @param pos 索引
     */
    private void onBtnPauseClick(int pos) {
        AppInfoBean appInfo = appList.get(pos);
        // This method changes neither the row nor the bean; any new state has to arrive through
        // the listener callbacks.
        downLoadManager.stopDownd(appInfo.getFileId());
    }

    /**
     * 更新app
     *
     * @param pos 索引
     */
    private void onBtnUpdateClick(int pos) {
        // An update goes through the same path as a fresh download, using the bean's current URL,
        // version code and saved progress.
        onBtnDownloadClick(pos);
    }

    /**
     * 注册广播
     */
    public void registerReceiver(){
        // Both actions go to one receiver instance, which is kept in a field so that
        // appUnregisterReceiver can remove it.
        appBroadCastReceiver = new AppBroadCastReceiver();
        IntentFilter appAddIntentFilter = new IntentFilter();
        appAddIntentFilter.addAction("oom.xdja.swbg.app.add");
        appAddIntentFilter.addAction("oom.xdja.swbg.app.update");
        context.registerReceiver(appBroadCastReceiver, appAddIntentFilter);
    }

    /**
     * 应用安装完成、更新后更新列表状态
     */
    private class AppBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String packageName = "";
            String fileId = "";
            // After an install, the row's state is recomputed and the downloaded package is
            // deleted; after an update, only the state is recomputed. In both cases the status
            // query gets the package name with an empty file id.
            if ("oom.xdja.swbg.app.add".equals(action)) {
                //安装--》打开
                packageName = intent.getExtras().getString(
                        BroadCastConstans.INSTALL_PACKAGENAME);
                setReady(packageName,fileId);
                DownLoadUtils.deleteApkAfterOpen(context, packageName);
            }else if("oom.xdja.swbg.app.update".equals(action)){
                packageName = intent.getExtras().getString(
                        BroadCastConstans.INSTALL_PACKAGENAME);
                setReady(packageName,fileId);
            }
        }

        /**
         * 设置初始状态
         * @param packageName   包名
         * @param fileId        fileId
         */
        private void setReady(String packageName, String fileId) {
            int pos;
            // The manager's status is mapped to a row state: ready becomes download, downloading
            // stays downloading, stopped becomes paused, and completed becomes wait-for-install.
            // Any other value leaves the wait state. A package that is not in the list gives -1,
            // and nothing is redrawn.
            int readyStatus = AppInfoBean.STATE_WAIT;
            pos = getCurPositionByPackage(packageName);
            DownLoadParamBean downLoadParamBean = new DownLoadParamBean();
            downLoadParamBean.setPackageName(packageName);
            downLoadParamBean.setFileId(fileId);
            int status = downLoadManager.getStatus(downLoadParamBean);

            if(status == DownLoadManager.DOWN_READY){
                readyStatus = AppInfoBean.STATE_DOWNLOAD;
            }else if(status == DownLoadManager.DOWN_DOWNING){
                readyStatus = AppInfoBean.STATE_DOWNLOADING;
            }else if(status == DownLoadManager.DOWN_STOP){
                readyStatus = AppInfoBean.STATE_SUPEND;
            }else if(status == DownLoadManager.DOWN_COMPLETED){
                readyStatus = AppInfoBean.STATE_SETUP;
            }

            if (pos != -1) {
                updateView(pos, -1, readyStatus);
            }
        }
    }

    /**
     * 当应用升级、安装、卸载的时候向x-talk埋点
     * @param appInfoBean    应用信息
     */
    public void appcenterReport(AppInfoBean appInfoBean){
        // A change list with a single entry holding the package name, version and version code is
        // wrapped in a request. The request is queued under the command name read from resources.
        // If no such command exists, only the stack trace is printed, so the caller carries on.
        TARequest taRequest = new TARequest();
        ChangedAppParams changedAppParams = new ChangedAppParams();
        ChangedAppParams.ChangedAppSub changedAppSub = new ChangedAppParams.ChangedAppSub();
        changedAppSub.setPackageName(appInfoBean.getAppPackage());
        changedAppSub.setAppVersion(appInfoBean.getAppVersion());
        changedAppSub.setAppVersionCode(appInfoBean.getAppVersionCode());
        changedAppParams.addChangedAppSub(changedAppSub);
        taRequest.setData(changedAppParams);
        taRequest.setTag(87);
        String command = context.getResources().getString(R.string.appcenter_command);
        try {
            TACommandExecutor.getInstance().enqueueCommand(command, taRequest, null);
        } catch (TANoSuchCommandException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化控件
     * @param pos           索引
     * @param viewHolder    ViewHolder对象
     * @param appInfo       应用信息
     */
    public void setDate(final int pos, final ViewHolder viewHolder, final AppInfoBean appInfo){
        // Each binding registers this adapter for the row's file id, so whichever row is shown
        // keeps receiving download callbacks for its file.
        downLoadManager.registerListerner(appInfo.getFileId(), this);
        viewHolder.rl_item
                .setBackgroundResource(R.drawable.sessionlist_item);
        // When the logo is blank, the default image is set as the view background instead; Glide
        // shows the same default while loading and on error.
        if(appInfo.getAppLogo() != null && !TextUtils.isEmpty(appInfo.getAppLogo())){
            Glide.with(context).load(appInfo.getAppLogo())
                    .transform(new GlideRoundTransform(context, 0))
                    .placeholder(R.drawable.appcenter_img_default)
                    .error(R.drawable.appcenter_img_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.app_img);
        }else{
            viewHolder.app_img.setBackgroundResource(R.drawable.appcenter_img_default);
        }

        viewHolder.app_name.setText(appInfo.getAppName());
        viewHolder.app_size.setText(appInfo.getAppFileSizeMB());
        viewHolder.app_version.setText(appInfo.getAppVersion());
        viewHolder.app_content.setText(appInfo.getAppDescription());
        // Equal sizes show 100, which also covers a zero file size with nothing downloaded and so
        // avoids computing 0/0. Otherwise the percentage is rounded down: 512 of 2048 bytes gives
        // floor(100 × 0.25) = 25.
        if (appInfo.getProgressSize() == appInfo.getAppFileSizeB()) {
            viewHolder.app_progress.setProgress(100);
        } else {
            viewHolder.app_progress.setProgress((int) Math.floor(100 * ((double) appInfo.getProgressSize() / (double) appInfo.getAppFileSizeB())));
        }
        // Waiting, downloading and paused rows use the download background on the progress bar.
        // Download, update, install and retry rows use the normal background, and open rows use
        // the open background.
        if (appInfo.getStatus() == AppInfoBean.STATE_WAIT) {
            viewHolder.app_btn
                    .setText(context.getString(R.string.app_ddz));
            Drawable downloadBack = context.getResources().getDrawable(R.drawable.app_btn_download_back);
            if(viewHolder.app_progress.getBackground() != downloadBack){
                viewHolder.app_progress.setBackgroundResource(R.drawable.app_btn_download_back);
            }
        } else if (appInfo.getStatus() == AppInfoBean.STATE_DOWNLOADING) {
            viewHolder.app_btn
                    .setText(context.getString(R.string.app_zt));
            Drawable downloadBack = context.getResources().getDrawable(R.drawable.app_btn_download_back);
            if(viewHolder.app_progress.getBackground() != downloadBack){
                viewHolder.app_progress.setBackgroundResource(R.drawable.app_btn_download_back);
            }
        } else if (appInfo.getStatus() == AppInfoBean.STATE_SUPEND) {
            viewHolder.app_btn
                    .setText(context.getString(R.string.app_jx));
            Drawable downloadBack = context.getResources().getDrawable(R.drawable.app_btn_download_back);
            if(viewHolder.app_progress.getBackground() != downloadBack){
                viewHolder.app_progress.setBackgroundResource(R.drawable.app_btn_download_back);
            }
        } else if (appInfo.getStatus() == AppInfoBean.STATE_DOWNLOAD) {
            viewHolder.app_btn
                    .setText(context.getString(R.string.app_xz));
            Drawable download_nrmal = context.getResources().getDrawable(R.drawable.app_btn_download_normal);
            if(viewHolder.app_progress.getBackground() != download_nrmal){
                viewHolder.app_progress.setBackgroundResource(R.drawable.app_btn_download_normal);
            }
        } else if (appInfo.getStatus() == AppInfoBean.STATE_UPDATE) {
            viewHolder.app_btn
                    .setText(context.getString(R.string.app_gx));
            Drawable download_nrmal = context.getResources().getDrawable(R.drawable.app_btn_download_normal);
            if(viewHolder.app_progress.getBackground() != download_nrmal){
                viewHolder.app_progress.setBackgroundResource(R.drawable.app_btn_download_normal);
            }
        } else if (appInfo.getStatus() == AppInfoBean.STATE_SETUP) {
            viewHolder.app_btn
                    .setText(context.getString(R.string.app_az));
            Drawable download_nrmal = context.getResources().getDrawable(R.drawable.app_btn_download_normal);
            if(viewHolder.app_progress.getBackground() != download_nrmal){
                viewHolder.app_progress.setBackgroundResource(R.drawable.app_btn_download_normal);
            }
        }else if (appInfo.getStatus() == AppInfoBean.STATE_OPEN) {
            // Open rows reset the bar to 0, so an installed app shows no leftover progress from
            // its download.
            viewHolder.app_progress.setProgress(0);
            viewHolder.app_btn
                    .setText(context.getString(R.string.app_dk));
            Drawable open = context.getResources().getDrawable(R.drawable.app_btn_open_normal);
            if(viewHolder.app_progress.getBackground() != open){
                viewHolder.app_progress.setBackgroundResource(R.drawable.app_btn_open_normal);
            }
        }else if(appInfo.getStatus() == STATE_RETRY){
            viewHolder.app_btn
                    .setText(context.getString(R.string.app_retry));
            Drawable download_nrmal = context.getResources().getDrawable(R.drawable.app_btn_download_normal);
            if(viewHolder.app_progress.getBackground() != download_nrmal){
                viewHolder.app_progress.setBackgroundResource(R.drawable.app_btn_download_normal);
            }
        }
        //按钮事件点击监听器
        viewHolder.app_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read when the button is tapped, not when the row was bound, so a
                // state set by a callback after binding decides the action. Waiting, paused,
                // download and retry all start the download; a status not listed does nothing.
                switch (appInfo.getStatus()) {
                    case AppInfoBean.STATE_DOWNLOADING://下载中
                        onBtnPauseClick(pos);
                        break;
                    case AppInfoBean.STATE_WAIT://等待中
                    case AppInfoBean.STATE_SUPEND://暂停
                    case AppInfoBean.STATE_DOWNLOAD://下载
                    case STATE_RETRY://重试
                        onBtnDownloadClick(pos);
                        break;
                    case AppInfoBean.STATE_UPDATE://更新
                        onBtnUpdateClick(pos);
                        break;
                    case AppInfoBean.STATE_SETUP://等待安装
                        onBtnInstallClick(pos);
                        break;
                    case AppInfoBean.STATE_OPEN://打开
                        onBtnOpenClick(pos);
                        break;
                }
            }
        });
    }

    public void setListView(ListView listView) {
        // This must be set before any download callback or broadcast reaches updateView, which
        // reads the list's first visible position and children.
        this.listView = listView;
    }
    public void unRegisterListerner(){
        // Passes this adapter to the manager to undo the registrations that setDate makes for each
        // bound row.
        downLoadManager.unRegisterListerner(this);
    }

    /**
     * 应用状态、布局。
     */
    class ViewHolder {
        ImageView app_img;
        TextView app_name, app_size, app_version, app_content;
        Button app_btn;
        ProgressBar app_progress;
        RelativeLayout rl_item;
        /**
         * Set in getView to the bean the row currently shows.
         */
        AppInfoBean appInfoBean;
    }

    /**
     * 注销广播
     */
    public void appUnregisterReceiver(){
        // The null check lets the call pass harmlessly if no receiver was created.
        if(appBroadCastReceiver != null){
            context.unregisterReceiver(appBroadCastReceiver);
        }
    }

}
