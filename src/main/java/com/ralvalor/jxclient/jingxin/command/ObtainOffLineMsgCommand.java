/*
 * Starts a fetch of offline messages for one talk, passing the talk id, session id and chat type
 * from the OfflineMsgParams in the request data, in that order.
 */
package com.ralvalor.jxclient.jingxin.command;

import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.bean.OfflineMsgParams;
import com.ralvalor.jxclient.jingxin.business.ObtainOfflineMsgBusiness;
import com.ralvalor.jxclient.jingxin.business.impl.ObtainOfflineMsgBusinessImpl;

public class ObtainOffLineMsgCommand extends TACommand {
    @Override
    protected void executeCommand() {
        TARequest tr = this.getRequest();
        OfflineMsgParams offlineMsgParams = (OfflineMsgParams)tr.getData();
        ObtainOfflineMsgBusiness offlineMsgBusiness =new ObtainOfflineMsgBusinessImpl(JXClientApplication.getJXApplication());
        try {
            // No reply is sent from this method, either on success or after a printed exception.
            offlineMsgBusiness.obtainOfflineMsg(offlineMsgParams.getTalkId(), offlineMsgParams.getSessionId(), offlineMsgParams.getChatType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
}
