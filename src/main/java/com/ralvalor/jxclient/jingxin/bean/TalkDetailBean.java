package com.ralvalor.jxclient.jingxin.bean;

import xdja.com.simcoperate.bean.TalkMessageBean;

/**
 * One row of the conversation list (TalkDetailAdapter): the message, who wrote it (id, name, head
 * image URL), whether the row starts a new time group and so shows its time, and for notices the
 * conversation's name and the group's newest message id.
 */
public class TalkDetailBean {

    private TalkMessageBean talkMessageBean;
    private String msgFromUserId;
    private String msgFromUserName;
    private String userHeadImg;
    private boolean showTime;
    private String talkName;
    private String groupMaxMid;

    public TalkMessageBean getTalkMessageBean() {
        return talkMessageBean;
    }

    public void setTalkMessageBean(TalkMessageBean talkMessageBean) {
        this.talkMessageBean = talkMessageBean;
    }

    public String getMsgFromUserId() {
        return msgFromUserId;
    }

    public void setMsgFromUserId(String msgFromUserId) {
        this.msgFromUserId = msgFromUserId;
    }

    public String getMsgFromUserName() {
        return msgFromUserName;
    }

    public void setMsgFromUserName(String msgFromUserName) {
        this.msgFromUserName = msgFromUserName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public String getTalkName() {
        return talkName;
    }

    public void setTalkName(String talkName) {
        this.talkName = talkName;
    }

    public String getGroupMaxMid() {
        return groupMaxMid;
    }

    public void setGroupMaxMid(String groupMaxMid) {
        this.groupMaxMid = groupMaxMid;
    }
}
