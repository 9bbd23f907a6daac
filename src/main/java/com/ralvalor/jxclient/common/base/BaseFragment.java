package com.ralvalor.jxclient.common.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.ta.TAApplication;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.constants.JXClientConstans;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.common.view.JXProgressDialog;

/**
 * The base of the main screen's tabs and the pages inside them: commands and their answers as in
 * BaseActivity (TAIResponeListener hands them to the onRequest* hooks), show/hide when the main
 * screen switches tabs, and startLoad when a pager shows the page.
 */
public class BaseFragment extends Fragment {

    /** Hears the commands this page starts and hands their answers to the hooks below. */
    protected TAIResponseListener TAIResponeListener = new ResponseListener(this);

    private JXProgressDialog progressDialog;

    protected void onRequestStart() {
    }

    protected void onRequestSuccess(TAResponse response) {
    }

    protected void onRequestFailure(TAResponse response) {
    }

    /** The user closed the progress dialog with back. */
    protected void onProgressCancel() {
    }

    /** The main screen shows this tab again. */
    public void show() {
    }

    /** The main screen shows another tab. */
    public void hide() {
    }

    /** A pager shows this page: the time to load its data. */
    protected void startLoad() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startLoad();
        }
    }

    /** The page of the contacts pager shown last. */
    protected int getLastPagerIndex() {
        return JXClientConstans.PUBLIC.JINYUAN_PAGER_INDEX;
    }

    public JXClientApplication getJXClientApplication() {
        return (JXClientApplication) getActivity().getApplication();
    }

    public void doCommand(int resId, TARequest request, TAIResponseListener listener) {
        ((TAApplication) getActivity().getApplication()).doCommand(resId, request, listener);
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(String message) {
        dismissDialog();
        progressDialog = new JXProgressDialog();
        progressDialog.show(getActivity(), message, new ProgressCancelListener(this));
    }

    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void startMyActivity(Class<?> activity, Bundle extras) {
        Intent intent = new Intent(getActivity(), activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * 将命令执行的回调转交给BaseFragment处理
     */
    private static class ResponseListener implements TAIResponseListener {
        final BaseFragment baseFragment;

        ResponseListener(BaseFragment baseFragment) {
            this.baseFragment = baseFragment;
        }

        @Override
        public void onStartCommand() {
            JXLog.e("docommand", "onStartCommand---->");
            baseFragment.onRequestStart();
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onSuccess(TAResponse response) {
            JXLog.e("docommand", "onSuccess---->");
            baseFragment.onRequestSuccess(response);
        }

        @Override
        public void onFailure(TAResponse response) {
            JXLog.e("docommand", "onFailure---->");
            baseFragment.onRequestFailure(response);
        }

        @Override
        public void onRuning(TAResponse response) {
        }
    }

    private static class ProgressCancelListener implements DialogInterface.OnCancelListener{
        final BaseFragment baseFragment;
        ProgressCancelListener(BaseFragment baseFragment) {
            this.baseFragment = baseFragment;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            baseFragment.dismissDialog();
            baseFragment.onProgressCancel();
        }
    }
}
