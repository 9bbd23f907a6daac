/*
 * Holds the outcome of a forward: session id, user, the user who started the forward and a
 * description. getChildElementXML returns null, so serializing the IQ writes none of these fields,
 * and readers go through the getters.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;

/**
 * @功能描述: 转发结果
 */

public class ResponseTransmitBillIQ extends IQ{


    private String sessionId;
    private String wxUser;
    private String fromUser;
    private String describe;


    /**
     * Returning null leaves the outgoing packet with no child element.
     */
    @Override
    public String getChildElementXML() {


        return null;
    }

    public String getDescribe() {
        return describe;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getWxUser() {
        return wxUser;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setWxUser(String wxUser) {
        this.wxUser = wxUser;
    }
}
