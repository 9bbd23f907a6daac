package com.ralvalor.jxclient.jingxin.bean;

import xdja.com.simcoperate.bean.enumerate.ChatType;

/** What ObtainOffLineMsgCommand fetches: the offline messages of one conversation. */
public class OfflineMsgParams {

    private String talkId;
    private String sessionId;
    private ChatType chatType;

    public String getTalkId() {
        return talkId;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }
}
