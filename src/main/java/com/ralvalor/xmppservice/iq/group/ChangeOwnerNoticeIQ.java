/*
 * Holds the group ID, a key, and the old and new owner IDs and display names of an ownership
 * change as plain fields on a Smack IQ. getChildElementXML returns null, so no child XML is built
 * and the values travel only through the setters and getters.
 */
package com.ralvalor.xmppservice.iq.group;

import org.jivesoftware.smack.packet.IQ;

public class ChangeOwnerNoticeIQ extends IQ{
    private String groupId;
    /**
     * Stored and returned unchanged; this class gives the key no format and does not check it.
     */
    private String key;
    private String oldOwner;
    private String oldOwnerName;
    private String newOwner;
    private String newOwnerName;
    @Override
    public String getChildElementXML() {
        // Returning null leaves the IQ without a child element built from these fields.
        return null;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getKey() {
        return key;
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

    public void setKey(String key) {
        this.key = key;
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
