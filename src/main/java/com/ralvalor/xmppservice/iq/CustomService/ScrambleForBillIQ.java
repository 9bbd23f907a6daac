/*
 * Carries the outcome of a grab attempt: a grabFlag, a reason, a reasonCode and a Smack Message.
 * getChildElementXML returns null, so these values are only handed between parts of the program
 * and are never written into the IQ's XML.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

/**
 * @功能描述: 抢单请求结果
 */

public class ScrambleForBillIQ extends IQ {


    /**
     * One possible grabFlag value; nothing in this class compares grabFlag against it or limits
     * the setter to it.
     */
    public static final String IGNORE = "ignore";
    private String grabFlag;
    private String reason;
    private String reasonCode;
    /**
     * Stored by reference, so the getter returns the very Message object given to setMessage.
     */
    private Message message;

    @Override
    public String getChildElementXML() {
        return null;
    }

    public String getGrabFlag() {
        return grabFlag;
    }

    public Message getMessage() {
        return message;
    }

    public String getReason() {
        return reason;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setGrabFlag(String grabFlag) {
        this.grabFlag = grabFlag;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }
}
