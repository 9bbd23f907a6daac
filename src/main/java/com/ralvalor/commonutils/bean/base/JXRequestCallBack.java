package com.ralvalor.commonutils.bean.base;

/**
 * The answer of a jxms request: the info payload on success, the error text on failure.
 */
public interface JXRequestCallBack {
    void onSuccess(Object obj);

    void onFailure(String error);
}
