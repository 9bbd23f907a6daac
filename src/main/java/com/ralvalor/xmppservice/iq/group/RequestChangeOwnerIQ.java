/*
 * Builds the child XML of an IQ that asks to move group ownership from an old owner to a new one,
 * in namespace xdja:g:setting:changeOwner. The five fields are filled through the setters before
 * getChildElementXML is called. That method then writes each field as one element, in a fixed
 * order.
 */
package com.ralvalor.xmppservice.iq.group;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class RequestChangeOwnerIQ extends IQ{
    private String groupId;
    private String oldOwner;
    private String oldOwnerName;
    private String newOwner;
    private String newOwnerName;

    @Override
    public String getChildElementXML() {

        // Every element is written whether or not its field is set, and StringBuffer appends a
        // null field as the text null.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<query xmlns=\"xdja:g:setting:changeOwner\">");
        buffer.append("<groupId>").append(groupId).append("</groupId>");
        buffer.append("<oldOwner>").append(oldOwner).append("</oldOwner>");
        // Only the two display names pass through escapeForXML, so a name such as A&B is sent as
        // A&amp;B; the IDs are appended unchanged.
        buffer.append("<oldOwnerName>").append(StringUtils.escapeForXML(oldOwnerName)).append("</oldOwnerName>");
        buffer.append("<newOwner>").append(newOwner).append("</newOwner>");
        buffer.append("<newOwnerName>").append(StringUtils.escapeForXML(newOwnerName)).append("</newOwnerName>");
        buffer.append("</query>");

        return buffer.toString();
    }

    public String getGroupId() {
        return groupId;
    }

    public String getNewOwner() {
        return newOwner;
    }

    public String getNewOwnerName() {
        return newOwnerName;
    }

    public String getOldOwner() {
        return oldOwner;
    }

    public String getOldOwnerName() {
        return oldOwnerName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setNewOwner(String newOwner) {
        this.newOwner = newOwner;
    }

    public void setNewOwnerName(String newOwnerName) {
        this.newOwnerName = newOwnerName;
    }

    public void setOldOwner(String oldOwner) {
        this.oldOwner = oldOwner;
    }

    public void setOldOwnerName(String oldOwnerName) {
        this.oldOwnerName = oldOwnerName;
    }
}
