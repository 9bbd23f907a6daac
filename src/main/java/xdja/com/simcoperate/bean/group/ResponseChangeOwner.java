/*
 * Serializable record of a group ownership change, holding the group's ID, name, number and max
 * message ID, the old and new owner accounts with their names, and a group-owner flag. It has only
 * plain getters and setters with no checks, and each field stays null or false until it is set.
 */
package xdja.com.simcoperate.bean.group;

import java.io.Serializable;

public class ResponseChangeOwner implements Serializable {

    /**
     * Fixed serial version; changing it stops instances serialized under the old value from being
     * read back.
     */
    private static final long serialVersionUID = 1L;
    private String groupId;
    /**
     * Kept as a String, so nothing here parses it or compares it as a number.
     */
    private String groupMaxMid;
    private String groupName;
    private String groupNum;
    /**
     * The getter is isGroupOwner and the setter is setGroupOwner, so bean introspection sees a
     * property named groupOwner, not isGroupOwner.
     */
    private boolean isGroupOwner;
    private String newOwner;
    private String newOwnerName;
    private String oldOwner;
    private String oldOwnerName;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupMaxMid() {
        return groupMaxMid;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNum() {
        return groupNum;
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

    public boolean isGroupOwner() {
        return isGroupOwner;
    }

    public void setGroupId(String id) {
        this.groupId = id;
    }

    public void setGroupMaxMid(String groupMaxMid) {
        this.groupMaxMid = groupMaxMid;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public void setGroupOwner(boolean groupOwner) {
        this.isGroupOwner = groupOwner;
    }

    /**
     * Sets the new owner's account; the display name is set separately through setNewOwnerName.
     */
    public void setNewOwner(String owner) {
        this.newOwner = owner;
    }

    public void setNewOwnerName(String ownerName) {
        this.newOwnerName = ownerName;
    }

    /**
     * Sets the previous owner's account; its display name goes through setOldOwnerName.
     */
    public void setOldOwner(String owner) {
        this.oldOwner = owner;
    }

    public void setOldOwnerName(String ownerName) {
        this.oldOwnerName = ownerName;
    }
}
