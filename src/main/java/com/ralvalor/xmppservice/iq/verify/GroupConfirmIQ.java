/*
 * Builds a query in namespace xdja:g:attend with optional confirm ID, type and record ID elements,
 * each written only when it is set. It matches FriendConfirmIQ element for element; only the
 * namespace differs.
 */
package com.ralvalor.xmppservice.iq.verify;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;

public class GroupConfirmIQ extends IQ{
    private String confirmId;
    private String requestType;
    private String recordId;
    @Override
    public String getChildElementXML() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<query xmlns=\"xdja:g:attend\">");
        // With only recordId set to 7, the output is a query holding just <recordId>7</recordId>.
        if(!TextUtils.isEmpty(confirmId)){
            buffer.append("<confirmId>").append(confirmId).append("</confirmId>");
        }
        if(!TextUtils.isEmpty(requestType)){
            // The type value comes from the caller, and this class fixes none.
            buffer.append("<type>").append(requestType).append("</type>");
        }
        if(!TextUtils.isEmpty(recordId)){
            buffer.append("<recordId>").append(recordId).append("</recordId>");
        }
        buffer.append("</query>");

        return buffer.toString();
    }

    public String getConfirmId() {
        return confirmId;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setConfirmId(String confirmId) {
        this.confirmId = confirmId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }
}
