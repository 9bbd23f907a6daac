/*
 * Base screen for the ydsw activities, with request helpers, dialog and toast helpers, a toolbar
 * setup and empty hooks that subclasses override. httpPost and lcspPost hand mHandler to a
 * YdswHttpManager, and each reply that comes back on that handler goes to onReceiveMsg. A
 * broadcast receiver is registered in onCreate and removed in onDestroy, and it feeds
 * onBroadCastReceive. The progress dialog and alert dialog are kept in fields so that later calls
 * and the cancel listener act on the same instance.
 */
package com.ralvalor.jxclient.ydsw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.common.view.JXProgressDialog;
import com.ralvalor.jxclient.ydsw.bean.UserAccountBean;
import com.ralvalor.jxclient.ydsw.login.LoginDao;
import com.ralvalor.jxclient.ydsw.service.YdswHttpManager;
import com.ralvalor.jxclient.ydsw.service.bean.ErrorBean;

import java.lang.reflect.Type;

public class YdswBaseActivity extends ActionBarActivity {

    protected Toolbar toolbar;
    private JXProgressDialog dialog = null;
    private JXAlertDialog alertDialog;
    /**
     * Must be set by the subclass before httpPost or lcspPost, because it is passed to
     * YdswHttpManager with each request; a null value stops the request with an alert.
     */
    protected Type objType;
    private YdswHttpManager httpManager;


    /**
     * No Looper is given, so the handler is bound to the thread that builds the activity, and
     * handleMessage runs there for every reply.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onReceiveMsg(msg);
        }
    };

    /**
     * Subclasses that override this to read replies should call super so that the finished manager
     * reference is dropped.
     */
    protected void onReceiveMsg(Message msg) {
        httpManager = null;
    }

    //消息处理
    private void registerBroadCast() {
        // Only broadcasts with exactly this action reach the receiver, so sendBroadCast with the
        // same string from any screen triggers onBroadCastReceive here.
        IntentFilter filter = new IntentFilter("com.ralvalor.gsbg.dbgw.ldsp.success");
        registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadCastReceive(intent);
        }
    };

    protected void onBroadCastReceive(Intent intent) {

    }

    /**
     * 发送 广播
     *
     * @param intentStr
     */
    protected void sendBroadCast(String intentStr) {
        Intent intent = new Intent(intentStr);
        sendBroadcast(intent);
    }

    /**
     * http请求
     *
     * @param params
     * @param url
     */
    protected void httpPost(Object params, String url,int method) {
        // A null url or objType shows an alert with go false, so the screen stays open and no
        // request is made.
        if (url == null) {
            showJxAlertDialog("请求类别不能为空！", false);
            return;
        }
        if (objType == null) {
            showJxAlertDialog("objType没有设置！", false);
            return;
        }
        httpManager = new YdswHttpManager(mHandler, params,method, objType);
        // The two request methods differ only in this flag: false here, true in lcspPost.
        httpManager.setSplc(false);
        httpManager.startLoad(url, false);
    }

    /**
     * http请求
     *
     * @param params
     * @param url
     */
    protected void lcspPost(Object params, String url, int method) {
        if (url == null) {
            showJxAlertDialog("请求类别不能为空！", false);
            return;
        }
        if (objType == null) {
            showJxAlertDialog("objType没有设置！", false);
            return;
        }
        httpManager = new YdswHttpManager(mHandler, params,method, objType);
        httpManager.setSplc(true);
        httpManager.startLoad(url, false);
    }


    /**
     * startMyActivity
     *
     * @param clazz
     * @param bundle
     */
    protected void startMyActivity(Class clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Runs when the user cancels the progress dialog; it clears the dialog field first so the next
     * showProgressDialog builds a new one, then calls the hook.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            dismissDialog();
            onProgressCancel();
        }
    };

    protected void onProgressCancel() {

    }

    /**
     * 显示一个只有一个按钮的dialog
     *
     * @param content 内容
     * @param button  按钮文字
     */
    protected void showJxAlertDialog(String content, String button, final boolean go) {

        // A new dialog replaces the field on each call, so the click listener dismisses the latest
        // one shown.
        alertDialog = new JXAlertDialog();
        alertDialog.show(this, button, content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onAlertDialogDismiss();
                //结束本页面
                if (go) {
                    YdswBaseActivity.this.setResult(RESULT_OK);
                    YdswBaseActivity.this.finish();
                }
            }
        }, false, false);
    }

    protected void showJxAlertDialog(String content, boolean go) {

        showJxAlertDialog(content, "知道了", go);
    }


    /**
     * The first listener dismisses and calls onCancelAction, and the second dismisses and calls
     * onConfirmAction; both hooks stay empty until overridden.
     */
    protected void showJxConfirmDialog(String title, String content, String confirm) {

        alertDialog = new JXAlertDialog();
        alertDialog.show(this, title, content, confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        onCancelAction();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        onConfirmAction();
                    }
                }

        );

    }

    protected void onCancelAction() {

    }

    protected void onConfirmAction() {

    }

    /**
     * The dialog instance is reused across calls until dismissDialog clears it.
     */
    protected void showProgressDialog(String content) {
        if (dialog == null) {
            dialog = new JXProgressDialog();
        }
        dialog.show(this, content, cancelListener);
    }

    protected void showProgressDialog(String content, boolean cancel) {
        if (dialog == null) {
            dialog = new JXProgressDialog();
        }
        dialog.show(this, content, cancel, cancel, cancelListener);
    }


    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    protected void dismissDialog() {
        // Nothing is dismissed while the activity is finishing, and the field then keeps its
        // instance.
        if (null != dialog && !this.isFinishing()) {
            dialog.dismiss();
            dialog = null;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window's content out of screenshots and non-secure displays for
        // every subclass screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        registerBroadCast();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so there is one unregister for each
        // registration.
        unregisterReceiver(receiver);
    }

    /**
     * msg.obj must hold an ErrorBean or null; null gives the generic failure text.
     */
    protected String getErrorMsg(Message msg) {
        ErrorBean errorBean = (ErrorBean) msg.obj;
        if (errorBean != null) {
            return errorBean.getMessage();
        }
        return "操作失败！";
    }

    protected UserAccountBean hasSetAccount(int bankType) {
        LoginDao loginDao = new LoginDao(this);
        // The bank type becomes a string key, for example 3 becomes "3".
        UserAccountBean userAccountBean = loginDao.getUserInfo(bankType + "");
        return userAccountBean;

    }

    protected String getUserID() {
        return JXClientApplication.getJXApplication().getAppConfig().getPersonId();
    }

    /**
     * Needs a layout with R.id.toolbar already set by setContentView; the back icon only finishes
     * the screen.
     */
    protected void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void onAlertDialogDismiss(){

    }

}
