package com.ralvalor.xmppservice.iq.verify;

import org.jivesoftware.smack.packet.IQ;

/**
 * The state of a verification record, the reply to ProcessVerifyStatusIQ.
 */
public class ProcessVerifyStatusResultIQ extends IQ {
    private String recordId;
    private String status;

    @Override
    public String getChildElementXML() {
        return null;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
