/*
 * Wraps a library update check and download in one shared instance that turns the library's
 * UpdateListener callbacks into toasts, a progress dialog, a status-bar notification and calls to
 * an optional AutoUpdateHandle. Callers get the instance through getInstance, set a context with
 * setContext, then call start or startWithNoDialog. The context must be set first, because
 * startCheck and every callback use mContext directly. The isDownloading flag and the notification
 * manager and builder are shared between the callbacks and a HandlerThread that posts progress, so
 * they are guarded by locking on the instance. destoryUpdate drops the shared instance, so the
 * next getInstance builds a new one.
 */
package com.ralvalor.jxclient.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.ralvalor.autoupdate.AutoUpdate;
import com.ralvalor.autoupdate.UpdateListener;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.constants.JXClientConstans;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.common.view.JXProgressDialog;

public class AutoUpdateUtils implements UpdateListener {
    /**
     * Shared instance that getInstance creates on first use; destoryUpdate sets it back to null.
     */
    static AutoUpdateUtils mAutoUpdateUtils = null;
    /**
     * Set true in handlePreUpdate and false in handleError or handleUpdateSuccess; while it is
     * true, startCheck refuses a new check.
     */
    private boolean isDownloading = false;

    /**
     * 无参构造方法
     */
    private AutoUpdateUtils() {
    }

    private Context mContext;

    private AutoUpdateHandle mAutoUpdateHandle;

    /**
     * Whichever of start or startWithNoDialog ran last decides whether toasts and the progress
     * dialog appear for the whole run.
     */
    private boolean isShowDialog = true;

    /**
     * 静态单例获得实例
     *
     * @return
     */
    public static AutoUpdateUtils getInstance() {
        // Passes null, so any handle set by an earlier call is cleared and the callbacks fall back
        // to the built-in dialog and toasts.
        return getInstance(null);
    }

    /**
     * 静态单例获得实例
     *
     * @param mAutoUpdateHandle
     * @return
     */
    public static AutoUpdateUtils getInstance(AutoUpdateHandle mAutoUpdateHandle) {
        if (mAutoUpdateUtils == null) {
            mAutoUpdateUtils = new AutoUpdateUtils();
        }
        // The handle is replaced on every call, even when the instance already exists.
        mAutoUpdateUtils.mAutoUpdateHandle = mAutoUpdateHandle;
        return mAutoUpdateUtils;
    }

    /**
     * 设置上下文
     *
     * @param context
     * @return
     */
    public AutoUpdateUtils setContext(Context context) {
        // Writes through the static reference and returns it, so calls can be chained as
        // getInstance(h).setContext(c).start(url).
        if (mAutoUpdateUtils.mContext != context) {
            mAutoUpdateUtils.mContext = null;
            mAutoUpdateUtils.mContext = context;
        }
        return mAutoUpdateUtils;
    }

    /**
     * 实现此接口时，程序员自行处理界面请求
     *
     *
     * ========= AutoUpdate回调部分开始
     */
    public interface AutoUpdateHandle {
        /**
         * 没有版本的回调
         */
        void handleNotUpdate();

        /**
         * 有新版本的回调
         *
         * @param autoUpdate
         * @param flag
         * @param version
         * @param description
         */
        void handleHasVersion(AutoUpdate autoUpdate, String flag, String version, String description);

        /**
         * 更新成功的回调
         */
        void handleUpdateSuccess();

        /**
         * 检查版本异常的回调
         */
        void handleCheckUpdateError();

        /**
         * 更新过程中，当前进度的回调
         *
         * @param curProgress
         */
        void handleUpdateProgress(int curProgress);
    }

    /**
     * ========= AutoUpdate回调部分结束
     */


    /**
     * 根据网络路径的url，更新数据
     *
     * @param serverurl
     */
    public void start(String serverurl) {
        isShowDialog = true;
        startCheck(serverurl);
    }

    /**
     * 不带界面的，更新数据
     *
     * @param serverurl
     */
    public void startWithNoDialog(String serverurl) {
        isShowDialog = false;
        startCheck(serverurl);
    }

    /**
     * check 网络设置
     *
     * @param context
     * @return
     */
    public static boolean isAnyNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true at the first network in the CONNECTED state; a null array or no connected
        // network gives false.
        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 开始检查更新
     *
     * @param serverurl
     */
    private void startCheck(String serverurl) {
        // mContext must be set before this point; a null context fails at getSystemService.
        if (!isAnyNetworkConnected(mContext)) {
            dismissProgressDialog();
            showToast("网络连接失败，请检查网络");
            if (mAutoUpdateHandle != null) {
                mAutoUpdateHandle.handleCheckUpdateError();
            }
        } else {
            AutoUpdate autoUpdate = new AutoUpdate(mContext, mContext.getFilesDir().getAbsolutePath(), serverurl, this);
            // When a download is still running, the AutoUpdate just built is dropped without being
            // started.
            if(isDownloading){
                showToast("正在下载升级包，请稍后再试");
                return;
            }
            // 开始更新
            autoUpdate.updateStart();
        }
    }

    // =================================================
    // ================= 以下是AutoUpdate的回调================
    // =================================================

    private JXProgressDialog pDialog;

    /**
     * 无网络，或服务器异常的时候抛错
     */
    @Override
    public void handleError(String exception) {
        showToast(exception);
        dismissProgressDialog();
        // Quitting the looper drops any queued progress posts, and the null lets a later
        // handleProgressUpdate start a fresh thread.
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        // Locked together with the progress runnable, so a post already queued sees isDownloading
        // false and does not show the notification again after cancelAll.
        synchronized (this) {
            if (manager != null) {
                manager.cancelAll();
            }
            isDownloading = false;
        }
        if (mAutoUpdateHandle != null) {
            mAutoUpdateHandle.handleCheckUpdateError();
            JXLog.e("update", "升级过程出现错误");
        }
    }

    /**
     * 预升级回调--方便通知栏显示更新
     */
    @Override
    public void handlePreUpdate() {
        // Creates the manager and builder that the progress and success callbacks reuse; all three
        // update notification id 1 with a maximum of 100.
        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(mContext);
        builder.setSmallIcon(R.drawable.img_notification)
                .setTicker("升级已经启动")
                .setOngoing(true)
                .setContentTitle("正在下载升级文件");
        builder.setProgress(100, 0, false);
        manager.notify(1, builder.build());
        isDownloading = true;
    }

    HandlerThread handlerThread;
    Handler handler;

    /**
     * 更新过程中的进度
     */
    @Override
    public void handleProgressUpdate(String downLoadPercent, int progress) {
        // The background thread is created lazily on the first progress event and reused until an
        // error or success ends it.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("AutoUpdateUtils");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        final int tempProgress = progress;
        // 在后台线程中更新通知栏进度
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (AutoUpdateUtils.this) {
                    // Skips posts queued before an error or success ended the download.
                    if (!isDownloading) {
                        return;
                    }
                    // progress is read as a value out of 100, so 45 fills the bar to 45 percent.
                    builder.setProgress(100, tempProgress, false);
                    manager.notify(1, builder.build());
                }
            }
        });
        if (mAutoUpdateHandle != null) {
            mAutoUpdateHandle.handleUpdateProgress(progress);
        }
    }

    /**
     * 下载成功回调
     */
    @Override
    public void handleUpdateSuccess() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
        // destroy handler
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        // Relies on handlePreUpdate having already set builder and manager.
        synchronized (this) {
            builder.setContentTitle("下载完成")
                    .setProgress(0, 0, false).setOngoing(false);
            manager.notify(1, builder.build());
            // The completed state is posted and then removed at once, so no notification stays
            // after a successful download.
            manager.cancel(1);
            isDownloading = false;
        }
        if (mAutoUpdateHandle != null) {
            mAutoUpdateHandle.handleUpdateSuccess();
        }
    }

    /**
     * 有新版本需要更新的回调
     *
     * @param autoUpdate
     */
    @Override
    public void handleHasVersion(final AutoUpdate autoUpdate, String flag, String filesize, String description) {
        // 显示更新提示
        JXLog.e("update", "发现新版本");
        dismissProgressDialog();

        // With no handle, flag "1" continues the update at once, "0" asks the user first, and any
        // other value does nothing.
        if (mAutoUpdateHandle == null) {
            // 强制升级
            if (flag.equals("1")) {
                autoUpdate.continueUpdate();
            } else if (flag.equals("0")) {
                StringBuffer sb = new StringBuffer();
                // For filesize "12M" the message reads "发现新版本：12M, 是否更新?" followed by the
                // description on a new line.
                sb.append("发现新版本：").append(filesize).append(", 是否更新?\n")
                        .append("更新内容：").append(description);
                // Without a context no prompt is shown, and the update is neither continued nor
                // declined.
                if (mContext != null) {
                    final JXAlertDialog dialog = new JXAlertDialog();
                    dialog.show(mContext, "下次再说", "立即更新", sb.toString(),
                            new JXAlertDialog.OnDialogListener() {
                                @Override
                                public void onLeft() {
                                    // 取消更新
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRight() {
                                    // 开始更新
                                    autoUpdate.continueUpdate();
                                    dialog.dismiss();
                                }
                            });
                }
            }
        } else {
            mAutoUpdateHandle.handleHasVersion(autoUpdate, flag, filesize, description);
        }
        // Sent in every branch, including when the user declines or the flag is unknown.
        mContext.sendBroadcast(new Intent(JXClientConstans.BoardcastAction.ACTION_NEW_VERSION));
    }

    /**
     * 无版本时的回调
     */
    @Override
    public void handleNoVersion() {
        // Closes the dialog opened by handlePreCheck before telling the user there is nothing to
        // install.
        dismissProgressDialog();
        showToast("当前已是最新版本");
        if (mAutoUpdateHandle != null) {
            mAutoUpdateHandle.handleNotUpdate();
            JXLog.e("update", "当前已是最新版本");
        }
    }

    /**
     * 正在检查版本回调
     */
    @Override
    public void handlePreCheck() {
        // The dialog opened here is closed by handleHasVersion, handleNoVersion or handleError.
        showProgressDialog("正在检测版本，请稍候");
    }


    /**
     * 删除数据库的回调
     */
    @Override
    public void deleteDataBase(String uid) {
        // no action
    }

    public void deleteUserCache() {
        // Uses the constructor without a server URL, because only local user data is deleted here.
        AutoUpdate autoUpdate = new AutoUpdate(mContext, mContext.getFilesDir().getAbsolutePath(), this);
        autoUpdate.delUserdata(mContext);
    }

    /**
     * ========= AutoUpdate回调部分结束
     */
    private NotificationManager manager;
    private NotificationCompat.Builder builder;

    /**
     * 显示Toast 提示
     */
    private void showToast(String msg) {
        // In no-dialog mode every toast is suppressed, including the network error and "already up
        // to date" messages.
        if (isShowDialog) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示dialog提示
     *
     * @param msg
     */
    private void showProgressDialog(String msg) {
        if (isShowDialog) {
            // Reuses a dialog that is already open instead of stacking a second one.
            if (pDialog == null) {
                pDialog = new JXProgressDialog();
            }
            pDialog.show(mContext, msg);
        }
    }

    /**
     * 收起Dialog提示
     */
    private void dismissProgressDialog() {
        // Only acts in dialog mode, matching showProgressDialog, which only creates the dialog in
        // that mode.
        if (isShowDialog && pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * 摧毁对象
     */
    public void destoryUpdate() {
        // Needs an existing instance; it clears the context on that instance before dropping the
        // shared reference.
        mAutoUpdateUtils.mContext = null;
        mAutoUpdateUtils = null;
    }
}
