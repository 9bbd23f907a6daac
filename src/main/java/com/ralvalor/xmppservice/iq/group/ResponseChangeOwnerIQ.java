package com.ralvalor.xmppservice.iq.group;

import org.jivesoftware.smack.packet.IQ;

/**
 * The reply to RequestChangeOwnerIQ: result and, when refused, the reason.
 */
public class ResponseChangeOwnerIQ extends IQ {
    private String result;
    private String reason;

    @Override
    public String getChildElementXML() {
        return null;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
