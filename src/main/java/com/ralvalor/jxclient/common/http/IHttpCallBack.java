package com.ralvalor.jxclient.common.http;

/**
 * The answer of a jxms request, read as T (see JXHttpUtils.send with this callback).
 */
public interface IHttpCallBack<T> {
    void onSuccess(T data);

    void onFailure(String errorMessage);
}
