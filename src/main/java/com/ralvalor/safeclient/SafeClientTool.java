/*
 * Starts the secure VPN client without blocking and reports the outcome back on the main thread.
 * startConnect optionally shows a progress dialog, asks the VPN API to start, then polls its
 * status on a worker thread every half second until it connects, fails, or 30 seconds pass. Each
 * outcome is posted as a message to a main-looper handler, which closes the dialog and calls the
 * error or success method of the supplied response handler. A static helper stops the VPN.
 */
package com.ralvalor.safeclient;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ralvalor.commonutils.safeclient.VPNApi;
import com.ralvalor.sslvpn.api.VpnManager;

public class SafeClientTool {
    /**
     * Both codes serve as the message what values and as the code passed to the response handler.
     */
    private static final int CODE_ERROR = 101;
    private static final int CODE_SUCCESS = 102;
    /**
     * Poll timeout in milliseconds, measured from when the worker thread starts.
     */
    private static final long connectTime = 30000;//连接超时
    private Handler handler;
    private Context activity = null;
    private ProgressDialog dialog = null;
    private SafeClientResponseHandle responseHandle;
    private boolean showDialog = true;

    public SafeClientTool(Context activity, SafeClientResponseHandle responseHandle) {
        this(activity, responseHandle, true);
    }

    public SafeClientTool(Context activity, SafeClientResponseHandle responseHandle,
                          boolean isShowDialg) {
        // Bound to the main looper so the polling thread's results dismiss the dialog and reach
        // the callback on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CODE_ERROR:
                        // Fallback text used when msg.obj is null, for example when a failed
                        // status has no comment.
                        String err = "安全服务启动失败，请检查网络是否连接正常！";
                        if (msg.obj != null) {
                            err = (String) msg.obj;
                        }
                        closeDialog();

                        if (SafeClientTool.this.responseHandle != null) {
                            SafeClientTool.this.responseHandle.safeCilentHanledError(CODE_ERROR, err);
                        }
                        break;
                    case CODE_SUCCESS:
                        // 隐藏进度
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        if (SafeClientTool.this.responseHandle != null) {
                            SafeClientTool.this.responseHandle.safeClientHandleSucceed(CODE_SUCCESS, "安全网络服务已经开启");
                        }
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
            }
        };
        this.activity = activity;
        this.responseHandle = responseHandle;
        this.showDialog = isShowDialg;
    }

    private void closeDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void showProgress(String message) {
        // Without a context no dialog can be built, so nothing is shown.
        if (null == activity) {
            return;
        }

        // 建立对话框.
        if (dialog == null) {
            // The dialog is created once and reused; later calls only replace its message.
            dialog = new ProgressDialog(activity);
            dialog.setTitle("温馨提示");
            dialog.setMessage(message);
            dialog.setCanceledOnTouchOutside(false); // 不允许点对话框外面退出
            dialog.setCancelable(false); // 不允许按键退出
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (null != activity) {
                    }
                }
            });
        } else {
            dialog.setMessage(message);
        }

        if (dialog != null) {
            dialog.show();
        }
    }

    /*
     * 启动安全客户端(非阻塞模式)
     */
    public void startConnect() {
        // When the dialog is disabled, results still reach the response handler.
        if (showDialog) {
            showProgress("正在检测安全网络服务...");
        }

        final VPNApi vpnApi = VpnManager.getVPNInstance(activity.getApplicationContext());
        int ret = vpnApi.start();

        // -2: 安全客户端未安装
        if (ret == -2) {
            Message msg = handler.obtainMessage();
            msg.obj = "安全客户端未安装";
            msg.what = CODE_ERROR;
            handler.sendMessage(msg);
            return;
        }

        // Any start result other than -2 reaches this polling thread; status codes other than 0
        // and 2 keep it waiting until the timeout.
        new Thread() {
            @Override
            public void run() {
                long starttime = System.currentTimeMillis();
                while (true) {
                    VPNApi.StateResult vpnState = vpnApi.getStatus();

                    // 0: 连接成功, 2: 连接失败
                    if (vpnState.getCode() == 0) {
                        Message msg = handler.obtainMessage();
                        msg.what = CODE_SUCCESS;
                        handler.sendMessage(msg);
                        break;
                    } else if (vpnState.getCode() == 2) {
                        Message msg = handler.obtainMessage();
                        msg.obj = vpnState.getComment();
                        msg.what = CODE_ERROR;
                        handler.sendMessage(msg);
                        break;

                    } else if ((System.currentTimeMillis() - starttime) > connectTime) {
                        Message msg = handler.obtainMessage();
                        msg.obj = "连接超时";
                        msg.what = CODE_ERROR;
                        handler.sendMessage(msg);
                        break;
                    }

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

	/*
     * 停止安全客户端
	 */

    public static void stopVpnService(Context activity) {
        // Uses the application context, the same way startConnect obtains the VPN instance.
        VPNApi vpnApi = VpnManager.getVPNInstance(activity.getApplicationContext());
        vpnApi.stop();
        Log.d("safeClient", "stop VPNService");
    }
}
