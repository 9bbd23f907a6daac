/*
 * Holds the group ID, a key, and the old and new owner IDs and names as plain fields on a Smack
 * IQ. getChildElementXML returns null, so no child XML is built from them; they are reached only
 * through the getters and setters.
 */
package com.ralvalor.xmppservice.iq.group;

import org.jivesoftware.smack.packet.IQ;

public class ResponseChangeOwnerSyncIQ extends IQ{
    private String groupId;
    private String oldOwner;
    private String oldOwnerName;
    private String newOwner;
    private String newOwnerName;
    /**
     * Compared with RequestChangeOwnerIQ, this class adds key and produces no XML output.
     */
    private String key;
    @Override
    public String getChildElementXML() {
        // Null leaves the IQ with no child element built from these fields.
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
