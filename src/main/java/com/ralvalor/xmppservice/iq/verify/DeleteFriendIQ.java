/*
 * Builds the child XML of a friend deletion request in namespace iq:xdja:friend, with type fixed
 * to delete, followed by the target user ID.
 */
package com.ralvalor.xmppservice.iq.verify;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;

public class DeleteFriendIQ extends IQ{
    private String userId;
    public static final String DELETE = "delete";

    @Override
    public String getChildElementXML() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<query xmlns=\"iq:xdja:friend\">");
        buffer.append("<type>").append(DELETE).append("</type>");
        // The userId element is omitted when the ID is null or empty, which leaves only the type
        // element.
        if (!TextUtils.isEmpty(getUserId())){
            buffer.append("<userId>").append(getUserId()).append("</userId>");
        }
        buffer.append("</query>");

        return buffer.toString();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
