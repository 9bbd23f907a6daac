/*
 * Data holder that pairs a push notification's message bean with a source string; it has only
 * getters and setters and does no validation.
 */
package com.ralvalor.jxclient.push.bean;

public class PushNotifyBean {

    private PushNotifyMsgBean msg;
    private String source;


    public PushNotifyMsgBean getMsg() {
        return msg;
    }

    public String getSource() {
        return source;
    }

    public void setMsg(PushNotifyMsgBean msg) {
        this.msg = msg;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
