/*
 * Builds a query in namespace iq:xdja:friend from up to three optional values: a confirm ID, a
 * request type and a record ID. Each value is written as its own element, in that order, only when
 * it is set.
 */
package com.ralvalor.xmppservice.iq.verify;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;

public class FriendConfirmIQ extends IQ{
    private String confirmId;
    private String requestType;
    private String recordId;
    @Override
    public String getChildElementXML() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<query xmlns=\"iq:xdja:friend\">");
        // TextUtils.isEmpty skips null and empty strings, so with nothing set the result is just
        // an empty query element.
        if(!TextUtils.isEmpty(confirmId)){
            buffer.append("<confirmId>").append(confirmId).append("</confirmId>");
        }
        if(!TextUtils.isEmpty(requestType)){
            // Unlike the other friend requests in this package, type is not fixed here; whatever
            // the caller set is sent.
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
