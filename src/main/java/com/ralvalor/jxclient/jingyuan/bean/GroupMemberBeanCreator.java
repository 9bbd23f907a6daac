/*
 * Rebuilds GroupMemberBean objects from a Parcel and allocates typed arrays of them, which Android
 * needs when it unmarshals parcelled instances.
 */
package com.ralvalor.jxclient.jingyuan.bean;

import android.os.Parcel;
import android.os.Parcelable.Creator;

final class GroupMemberBeanCreator implements Creator<GroupMemberBean> {

    @Override
    public GroupMemberBean createFromParcel(Parcel parcel) {
        return new GroupMemberBean(parcel);
    }

    @Override
    public GroupMemberBean[] newArray(int size) {
        return new GroupMemberBean[size];
    }
}
