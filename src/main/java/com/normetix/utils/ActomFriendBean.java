/*
 * Holds one contact's profile (ids, names, contact details, pinyin forms of the nickname and
 * remark, a few status values) and lets Android carry it between components as a Parcelable. Plain
 * getters and setters hold the state. Five setters turn empty input into an empty string, while
 * the rest store their argument as given. writeToParcel flattens the fields in a fixed sequence,
 * and the Parcel constructor rebuilds an instance by reading that same sequence back.
 */
package com.normetix.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvalor.util.ObjectUtil;

public class ActomFriendBean implements Parcelable {
    /**
     * Used by Android to rebuild instances. createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array of the requested size whose slots are all null.
     */
    public static final Creator<ActomFriendBean> CREATOR = new Creator<ActomFriendBean>() {
        @Override
        public ActomFriendBean createFromParcel(Parcel in) {
            return new ActomFriendBean(in);
        }

        @Override
        public ActomFriendBean[] newArray(int size) {
            return new ActomFriendBean[size];
        }
    };
    private String actomId;
    private String account;
    private String avatar;
    private String bigAvatar;
    private String nickname;
    private String mobile;
    private String email;
    private String remark;
    private String nicknamePinyin;
    private String nicknamePy;
    private String remarkPinyin;
    private String remarkPy;
    private String indexChar;
    private int viewType;
    private long lastConnectedTime;
    /**
     * Starts at 0 for instances made with the no-argument constructor. The Parcel constructor
     * overwrites it with the value read from the parcel.
     */
    private int isConnecting = 0;
    private String isOpenTransfer;
    private String createTime;

    public ActomFriendBean() {
    }

    /**
     * Reads must match writeToParcel exactly: twelve strings, createTime, one int, one string,
     * then one long. Reading the int before createTime, for example, would shift every later value
     * into the wrong field. indexChar and viewType are not read, so a rebuilt copy has them as
     * null and 0. Fields are assigned directly here, bypassing the empty-to-"" handling in the
     * setters.
     */
    public ActomFriendBean(Parcel in) {
        actomId = in.readString();
        account = in.readString();
        avatar = in.readString();
        bigAvatar = in.readString();
        nickname = in.readString();
        mobile = in.readString();
        email = in.readString();
        remark = in.readString();
        nicknamePinyin = in.readString();
        nicknamePy = in.readString();
        remarkPinyin = in.readString();
        remarkPy = in.readString();
        createTime = in.readString();
        isConnecting = in.readInt();
        isOpenTransfer = in.readString();
        lastConnectedTime = in.readLong();
    }

    public String getActomId() {
        return actomId;
    }

    public void setActomId(String actomId) {
        this.actomId = actomId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        // When ObjectUtil.stringIsEmpty reports the input empty, an empty string is stored
        // instead. setNickname, setMobile, setEmail and setRemark do the same, so after any of
        // these setters the getter never returns null.
        if (!ObjectUtil.stringIsEmpty(account))
            this.account = account;
        else
            this.account = "";
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBigAvatar() {
        return bigAvatar;
    }

    public void setBigAvatar(String bigAvatar) {
        this.bigAvatar = bigAvatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        if (!ObjectUtil.stringIsEmpty(nickname))
            this.nickname = nickname;
        else
            this.nickname = "";
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        if (!ObjectUtil.stringIsEmpty(mobile))
            this.mobile = mobile;
        else
            this.mobile = "";
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        if (!ObjectUtil.stringIsEmpty(email))
            this.email = email;
        else
            this.email = "";
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        if (!ObjectUtil.stringIsEmpty(remark))
            this.remark = remark;
        else
            this.remark = "";
    }

    public String getNicknamePinyin() {
        return nicknamePinyin;
    }

    public void setNicknamePinyin(String nicknamePinyin) {
        // Unlike the contact setters, the pinyin setters store the argument unchanged, so these
        // getters can return null.
        this.nicknamePinyin = nicknamePinyin;
    }

    public String getNicknamePy() {
        return nicknamePy;
    }

    public void setNicknamePy(String nicknamePy) {
        this.nicknamePy = nicknamePy;
    }

    public String getRemarkPinyin() {
        return remarkPinyin;
    }

    public void setRemarkPinyin(String remarkPinyin) {
        this.remarkPinyin = remarkPinyin;
    }

    public String getRemarkPy() {
        return remarkPy;
    }

    public void setRemarkPy(String remarkPy) {
        this.remarkPy = remarkPy;
    }

    public String getIndexChar() {
        return indexChar;
    }

    public void setIndexChar(String indexChar) {
        // indexChar and viewType exist only in memory. writeToParcel skips both, so neither
        // survives being passed through a Parcel.
        this.indexChar = indexChar;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public long getLastConnectedTime() {
        return lastConnectedTime;
    }

    public void setLastConnectedTime(long lastConnectedTime) {
        this.lastConnectedTime = lastConnectedTime;
    }

    public int getIsConnecting() {
        return isConnecting;
    }

    public void setIsConnecting(int isConnecting) {
        this.isConnecting = isConnecting;
    }

    public String getIsOpenTransfer() {
        return isOpenTransfer;
    }

    public void setIsOpenTransfer(String isOpenTransfer) {
        this.isOpenTransfer = isOpenTransfer;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the flattened contents hold only strings and primitives, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(actomId);
        parcel.writeString(account);
        parcel.writeString(avatar);
        parcel.writeString(bigAvatar);
        parcel.writeString(nickname);
        parcel.writeString(mobile);
        parcel.writeString(email);
        parcel.writeString(remark);
        parcel.writeString(nicknamePinyin);
        parcel.writeString(nicknamePy);
        parcel.writeString(remarkPinyin);
        parcel.writeString(remarkPy);
        parcel.writeString(createTime);
        // Written as an int between two strings, so the reader must call readInt at exactly this
        // step.
        parcel.writeInt(isConnecting);
        parcel.writeString(isOpenTransfer);
        parcel.writeLong(lastConnectedTime);
    }
}
