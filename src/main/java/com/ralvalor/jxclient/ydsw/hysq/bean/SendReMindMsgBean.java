/*
 * Wraps a single application id for a reminder request; it stays null until set.
 */
package com.ralvalor.jxclient.ydsw.hysq.bean;

public class SendReMindMsgBean {

    private String applyId;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

}
