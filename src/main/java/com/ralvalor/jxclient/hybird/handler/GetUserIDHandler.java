/*
 * Replies to a page's user-ID request with the person ID from the application's configuration,
 * sent to the call's success callback.
 */
package com.ralvalor.jxclient.hybird.handler;

import android.content.Context;

import com.test.gr.hybird.bean.CallBackBean;
import com.test.gr.hybird.bean.CallBean;
import com.test.gr.hybird.inter.IHandler;
import com.test.gr.hybird.inter.IWebView;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.JXClientApplication;

//获取UserId
public class GetUserIDHandler implements IHandler {

    @Override
    public void handle(Context context, CallBean param) {
        // The application context must be a JXClientApplication; the ID is passed to the page
        // without any checks.
        String userId = ((JXClientApplication) context.getApplicationContext()).getAppConfig().getPersonId();
        JXLog.d("调用native接口", "userid:" + userId);
        ((IWebView) context).callJs(CallBackBean.createSuccess(param.getSuccess(), userId));
    }
}
