/*
 * Stands in for xUtils 2's http.callback.RequestCallBack (com.lidroid.xutils, not served by any
 * registry): what a request reports, always on the main thread: onStart, onLoading while the
 * answer is read, then onSuccess or onFailure. A cancelled request reports onCancelled, and nothing
 * more.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    private Object userTag;

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    public void onCancelled() {
    }

    public Object getUserTag() {
        return userTag;
    }

    public void setUserTag(Object userTag) {
        this.userTag = userTag;
    }
}
