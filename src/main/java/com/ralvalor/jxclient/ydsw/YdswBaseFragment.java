/*
 * Fragment form of the ydsw base screen: request helpers pass mHandler to YdswHttpManager and send
 * replies to onReceiveMsg, and the dialog helpers use the host activity from getActivity() as
 * their context. It adds a startLoad hook that runs each time the fragment is reported visible,
 * and it registers no broadcast receiver. showToast and dismissDialog check getActivity() for
 * null, while the alert and progress helpers pass it straight through.
 */
package com.ralvalor.jxclient.ydsw;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.common.view.JXProgressDialog;
import com.ralvalor.jxclient.ydsw.service.YdswHttpManager;
import com.ralvalor.jxclient.ydsw.service.bean.ErrorBean;

import java.lang.reflect.Type;

public class YdswBaseFragment extends Fragment {
    private JXProgressDialog dialog = null;
    private JXAlertDialog alertDialog;
    /**
     * Set for each request and cleared in onReceiveMsg when the reply arrives.
     */
    private YdswHttpManager httpManager;
    /**
     * Must be set before httpPost or lcspPost, otherwise the request is refused with an alert.
     */
    protected Type objType;

    /**
     * No Looper is given, so replies arrive on the thread that created the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onReceiveMsg(msg);
        }
    };

    /**
     * Overrides that read replies should call super so the manager reference is cleared.
     */
    protected void onReceiveMsg(Message msg) {
        httpManager = null;
    }


    /**
     * http请求
     *
     * @param params
     * @param url
     */
    protected void httpPost(Object params, String url, int method) {
        if (url == null) {
            showJxAlertDialog("请求类别不能为空！", false);
            return;
        }
        if (objType == null) {
            showJxAlertDialog("objType没有设置！", false);
            return;
        }
        httpManager = new YdswHttpManager(mHandler, params, method, objType);
        // Only the setSplc flag separates this from lcspPost, which passes true.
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
        httpManager = new YdswHttpManager(mHandler, params, method, objType);
        httpManager.setSplc(true);
        httpManager.startLoad(url, false);
    }


    /**
     * Clears the dialog field before the hook runs, so the next showProgressDialog creates a fresh
     * dialog.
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


    protected void showProgressDialog(String content) {
        if (dialog == null) {
            dialog = new JXProgressDialog();
        }
        dialog.show(getActivity(), content, cancelListener);
    }

    protected void showProgressDialog(String content, boolean cancel) {
        if (dialog == null) {
            dialog = new JXProgressDialog();
        }
        dialog.show(getActivity(), content, cancel, cancel, cancelListener);
    }


    protected void showToast(String msg) {
        // When the fragment is detached, getActivity() is null and the toast is skipped.
        if (getActivity() != null)
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void startMyActivity(Class clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void dismissDialog() {
        // Skipped when the fragment is detached or the host is finishing, and the dialog field
        // then keeps its instance.
        if (null != dialog && getActivity() != null && !getActivity().isFinishing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible triggers startLoad; becoming hidden does nothing.
        if (isVisibleToUser) {
            startLoad();
        }
    }

    /**
     * Empty hook; override it to load data each time the page becomes visible.
     */
    protected void startLoad() {

    }

    /**
     * 显示一个只有确定按钮的dialog
     *
     * @param content 内容
     * @param go      点击后是否结束本页面
     */
    protected void showJxAlertDialog(String content, final boolean go) {

        alertDialog = new JXAlertDialog();
        alertDialog.show(getActivity(), "确定", content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onAlertDialogDismiss();
                // go finishes the whole host activity, not just this fragment.
                if (go) {
                    getActivity().finish();
                }
            }
        }, false, false);
    }

    /**
     * 弹框被dismiss后的操作
     */
    protected void onAlertDialogDismiss() {

    }


    /**
     * 弹框
     */
    private void showJxAlertDialog(String content) {

        alertDialog = new JXAlertDialog();
        alertDialog.show(getActivity(), "确定", content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                }
                , false, false);
    }
}
