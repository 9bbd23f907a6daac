/*
 * Sends a password-change request through JXHttpUtils and reports the outcome to the caller's
 * Handler: arg1 1 with the reply object on success, or arg1 -1 with the error text on failure.
 */
package com.ralvalor.jxclient.jingxin.business.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralvalor.commonutils.bean.base.BaseParams;
import com.ralvalor.commonutils.bean.base.BaseRequestBean;
import com.ralvalor.commonutils.bean.base.JXRequestCallBack;
import com.ralvalor.jxclient.common.http.JXHttpUtils;
import com.ralvalor.jxclient.jingxin.business.UpdatePwdBusiness;

public class UpdatePwdBusinessImpl implements UpdatePwdBusiness {
    private Context mContext;
    private Handler mHandler;

    public UpdatePwdBusinessImpl(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void UpdatePassWord(Object data) {
        // The argument must be a BaseRequestBean whose params are BaseParams; any other type
        // throws ClassCastException here, before a request is sent.
        BaseRequestBean json = (BaseRequestBean) data;
        JXHttpUtils.send(json.getMethod(), (BaseParams) json.getParams(), new JXRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Obtained from mHandler, so the message targets that handler; what stays at its
                // default, so receivers tell the outcomes apart by arg1.
                Message message = mHandler.obtainMessage();
                message.obj = data;
                message.arg1 = 1;
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailure(String errorStr) {
                Message message = mHandler.obtainMessage();
                message.obj = errorStr;
                message.arg1 = -1;
                mHandler.sendMessage(message);
            }
        });
    }

}
