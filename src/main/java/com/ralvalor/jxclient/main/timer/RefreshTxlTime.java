/*
 * Timer task that, on each process() call, builds a request and hands it to the application's
 * command dispatcher with a listener that takes no action on any callback, so whatever the command
 * produces is not used here.
 */
package com.ralvalor.jxclient.main.timer;

import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.timer.TimerProcessor;
import com.ralvalor.jxclient.JXClientApplication;

/**
 * 更新通讯录时间
 */
public class RefreshTxlTime extends TimerProcessor {
    @Override
    public void process() {
        final TARequest request = new TARequest();
        request.setTag(2131296853);
        // The session ID comes from the same resource id that was just set as the request tag, so
        // the two values stay paired when either is changed.
        final String sessionID = JXClientApplication.getApplication().getString(2131296853);
        JXClientApplication.getApplication().doCommand(sessionID, request, new TAIResponseListener() {
            @Override
            public void onStartCommand() {

            }

            @Override
            public void onRuning(TAResponse response) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(TAResponse response) {

            }

            @Override
            public void onFailure(TAResponse response) {

            }
        });
    }
}
