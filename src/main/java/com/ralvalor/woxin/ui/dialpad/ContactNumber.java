/*
 * Holds one phone number of a contact as the dial-pad list uses it: the display name, the
 * provider's contact and photo ids, the number, and nameNumber, the digit string that typed input
 * is matched against in order.
 */
package com.ralvalor.woxin.ui.dialpad;

public class ContactNumber {

    private String displayName;
    private long contactId;
    private String phoneNumber;
    private String nameNumber;
    private String photoId;
    /**
     * 0 is the default and the value ContactAdapter sets for address-book entries; getView and
     * DialActivity.placeCall choose their paths by whether it is 0.
     */
    private int sourceID = 0;

    public ContactNumber() {

    }

    public long getContactId() {
        return contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getNameNumber() {
        return nameNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhotoId() {
        return photoId;
    }

    public int getSourceID() {
        return sourceID;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setNameNumber(String nameNumber) {
        this.nameNumber = nameNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setSourceID(int sourceID) {
        this.sourceID = sourceID;
    }

}
