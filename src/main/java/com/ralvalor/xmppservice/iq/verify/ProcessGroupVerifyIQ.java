/*
 * Builds the reply to a group verification request in namespace xdja:g:attend. type is fixed to
 * attendConfirm and is followed by optional group ID, group name, record ID, user ID and result
 * elements. The setters fill the five fields before getChildElementXML is called, and each
 * optional element is written only when its field is non-empty.
 */
package com.ralvalor.xmppservice.iq.verify;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class ProcessGroupVerifyIQ extends IQ{
    private String recordId;
    private String userId;
    private String groupId;
    private String groupName;
    private String result;


    public static final String ATTENDCONFIRM = "attendConfirm";

    @Override
    public String getChildElementXML() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<query xmlns=\"xdja:g:attend\">");
        // type comes first and is always written, so a query with no fields set still holds one
        // element.
        buffer.append("<type>").append(ATTENDCONFIRM).append("</type>");
        if(!TextUtils.isEmpty(groupId)){
            buffer.append("<groupId>").append(groupId).append("</groupId>");
        }
        if(!TextUtils.isEmpty(groupName)){
            // Only the group name passes through escapeForXML, so a name such as A<B is sent as
            // A&lt;B; the IDs and result are appended as given.
            buffer.append("<groupName>").append(StringUtils.escapeForXML(groupName)).append("</groupName>");
        }
        if(!TextUtils.isEmpty(recordId)){
            buffer.append("<recordId>").append(recordId).append("</recordId>");
        }
        if (!TextUtils.isEmpty(userId)){
            buffer.append("<userId>").append(userId).append("</userId>");
        }
        if(!TextUtils.isEmpty(result)){
            // result has no fixed values in this class, unlike ProcessFriendVerifyIQ, which
            // defines YES and NO.
            buffer.append("<result>").append(result).append("</result>");
        }
        buffer.append("</query>");

        return buffer.toString();
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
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

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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
