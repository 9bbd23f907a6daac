/*
 * Holds one row of a conversation list: the TalkListBean record, plus the avatar URLs, display
 * name and last message text shown for it.
 */
package com.ralvalor.jxclient.jingxin.bean;

import xdja.com.simcoperate.bean.TalkListBean;

/**
 * 类功能说明：聊天会话列表 界面 实体
 */
public class TalkBean {
    /**
     * An array, so one row can carry several avatars. CustomerServiceBusinessImpl sets a
     * one-element array, or leaves it null when the user has no head image id.
     */
    private String[] headerImgUrl;//头像url
    private String talkName;//名称
    private String lastMsgName;//最后一条消息
    private TalkListBean talkListBean;

    public String[] getHeaderImgUrl() {
        return headerImgUrl;
    }

    public void setHeaderImgUrl(String[] headerImgUrl) {
        this.headerImgUrl = headerImgUrl;
    }

    public String getLastMsgName() {
        return lastMsgName;
    }

    public void setLastMsgName(String lastMsgName) {
        this.lastMsgName = lastMsgName;
    }

    public TalkListBean getTalkListBean() {
        return talkListBean;
    }

    public void setTalkListBean(TalkListBean talkListBean) {
        this.talkListBean = talkListBean;
    }

    public String getTalkName() {
        return talkName;
    }

    public void setTalkName(String talkName) {
        this.talkName = talkName;
    }
}
