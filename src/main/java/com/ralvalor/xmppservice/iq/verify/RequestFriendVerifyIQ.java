/*
 * Builds a friend add request in namespace iq:xdja:friend. It holds an optional record ID, a type
 * fixed to add, an optional user ID and an escaped message element.
 */
package com.ralvalor.xmppservice.iq.verify;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class RequestFriendVerifyIQ extends IQ{
    private String recordId;
    private String userId;
    private String msg;
    public static final String ADD = "add";

    @Override
    public String getChildElementXML() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<query xmlns=\"iq:xdja:friend\">");
        if(!TextUtils.isEmpty(recordId)){
            buffer.append("<recordId>").append(recordId).append("</recordId>");
        }
        buffer.append("<type>").append(ADD).append("</type>");
        // userId is left out when it is null or empty, the same as recordId above.
        if (!TextUtils.isEmpty(userId)){
            buffer.append("<userId>").append(userId).append("</userId>");
        }
        // msg is always written. Null becomes an empty string first, so an unset message gives
        // <msg></msg>, and a message Hi & bye is sent as Hi &amp; bye.
        buffer.append("<msg>").append(StringUtils.escapeForXML(msg == null ? "" : msg)).append("</msg>");
        buffer.append("</query>");

        return buffer.toString();
    }

    public String getMsg() {
        return msg;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getUserId() {
        return userId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
