package com.ralvalor.jxclient.jingxin.business.impl;

import android.content.Context;

import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.business.ObtainOfflineMsgBusiness;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.enumerate.ChatType;

/**
 * Starts fetching a conversation's offline message ids: a group's through the group query, a
 * person's (or a customer-service session's) through the chat query.
 */
public class ObtainOfflineMsgBusinessImpl implements ObtainOfflineMsgBusiness {

    private Context context;

    public ObtainOfflineMsgBusinessImpl(Context context) {
        this.context = context;
    }

    @Override
    public void obtainOfflineMsg(String talkId, String sessionId, ChatType chatType) throws Exception {
        SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
        if (chatType == ChatType.P2G_CHAT) {
            simcService.getOfflinePToGChatMsgIds(context, talkId);
        } else {
            simcService.getOffLinePToPChatMsgIds(context, talkId, sessionId);
        }
    }
}
