/*
 * Builds the reply to a friend request in namespace iq:xdja:friend, with type fixed to addConfirm
 * and optional record ID, user ID and result elements. YES and NO are offered as result values,
 * but setResult accepts any string.
 */
package com.ralvalor.xmppservice.iq.verify;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;

public class ProcessFriendVerifyIQ extends IQ{
    private String recordId;
    private String userId;
    private String result;

    public static final String YES = "yes";
    public static final String NO = "no";
    public static final String ADD_CONFIRM = "addConfirm";

    @Override
    public String getChildElementXML() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<query xmlns=\"iq:xdja:friend\">");
        // Elements are written in the order recordId, type, userId, result. Any optional element
        // whose field is null or empty is left out, while type always appears.
        if(!TextUtils.isEmpty(recordId)){
            buffer.append("<recordId>").append(recordId).append("</recordId>");
        }
        buffer.append("<type>").append(ADD_CONFIRM).append("</type>");
        if (!TextUtils.isEmpty(userId)){
            buffer.append("<userId>").append(userId).append("</userId>");
        }
        if(!TextUtils.isEmpty(result)){
            // With result set to YES, the element reads <result>yes</result>.
            buffer.append("<result>").append(result).append("</result>");
        }
        buffer.append("</query>");

        return buffer.toString();
    }

    public String getRecordId() {
        return recordId;
    }

    public String getResult() {
        return result;
    }

    public String getUserId() {
        return userId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
