package com.ralvalor.jxclient.jingxin.business;

import xdja.com.simcoperate.bean.enumerate.ChatType;

/**
 * 获取会话的离线消息
 */
public interface ObtainOfflineMsgBusiness {

    /**
     * Asks the server for the ids of the conversation's offline messages; the answer comes as the
     * get.offLine.msgId.completed broadcast. sessionId is the customer-service session, or empty.
     */
    void obtainOfflineMsg(String talkId, String sessionId, ChatType chatType) throws Exception;
}
