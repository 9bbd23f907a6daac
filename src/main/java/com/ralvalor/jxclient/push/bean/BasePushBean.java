/*
 * Plain data holder for a push message: the id of the notification it is shown under and a string
 * naming where the message came from.
 */
package com.ralvalor.jxclient.push.bean;

public class BasePushBean {


    //推送消息的通知id
    private int notifyID;
    //推送消息来源
    private String notifySource;

    public int getNotifyID() {
        return notifyID;
    }

    public String getNotifySource() {
        return notifySource;
    }

    public void setNotifyID(int notifyID) {
        this.notifyID = notifyID;
    }

    public void setNotifySource(String notifySource) {
        this.notifySource = notifySource;
    }
}
