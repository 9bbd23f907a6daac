/*
 * Holds one group member's id, name, head image id, personJp value and group-owner flag, and lets
 * it pass between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor handle the five fields in the same order, because Parcel reads are positional.
 * CREATOR links that constructor into Android's unmarshalling.
 */
package com.ralvalor.jxclient.jingyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群成员实体
 *
 */

public class GroupMemberBean implements Parcelable {

    /** 群成员ID */
    private String personId;
    /** 群成员姓名 */
    private String personName;
    /** 群成员头像 */
    private String headImgID;
    private String personJp;
    /** 是否是群主 */
    private boolean manager;

    /**
     * Rebuilds a member from a parcel written by writeToParcel; reading a field out of order would
     * shift every later value into the wrong field.
     */
    private GroupMemberBean(Parcel in) {
        personId = in.readString();
        personName = in.readString();
        headImgID = in.readString();
        personJp = in.readString();
        // manager travels as one byte, 1 for true and 0 for false, matching how writeToParcel
        // writes it.
        manager = in.readByte() == 1;
    }

    /**
     * Constructor for members built in code; manager stays at its default false, so the owner flag
     * has to be set afterwards through setManager.
     */
    public GroupMemberBean(String personId, String personName, String headImgID, String personJp) {
        this.personId = personId;
        this.personName = personName;
        this.headImgID = headImgID;
        this.personJp = personJp;
    }

    public static final Creator<GroupMemberBean> CREATOR = new Creator<GroupMemberBean>() {
        @Override
        public GroupMemberBean createFromParcel(Parcel in) {
            return new GroupMemberBean(in);
        }

        @Override
        public GroupMemberBean[] newArray(int size) {
            return new GroupMemberBean[size];
        }
    };

    public String getHeadImgID() {
        return headImgID;
    }

    public String getPersonId() {
        return personId;
    }

    public String getPersonJp() {
        return personJp;
    }

    public String getPersonName() {
        return personName;
    }

    public boolean isManager() {
        return manager;
    }

    public void setHeadImgID(String headImgID) {
        this.headImgID = headImgID;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setPersonJp(String personJp) {
        this.personJp = personJp;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(personId);
        dest.writeString(personName);
        dest.writeString(headImgID);
        dest.writeString(personJp);
        dest.writeByte((byte) (manager ? 1 : 0));
    }
}
