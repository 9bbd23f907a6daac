package com.ralvalor.jxclient.workcircle.manager;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * The screen's side of a work-circle download: each step of the download refreshes the view that
 * the user tag (a WeakReference to a ViewHolder) names, while that view is alive.
 */
public class DownloadRequestCallBack extends RequestCallBack<File> {

    private void refreshView() {
        Object tag = getUserTag();
        if (tag instanceof WeakReference) {
            Object view = ((WeakReference<?>) tag).get();
            if (view instanceof ViewHolder) {
                ((ViewHolder) view).refresh();
            }
        }
    }

    @Override
    public void onStart() {
        refreshView();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        refreshView();
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        refreshView();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        refreshView();
    }
}
