/*
 * Lets Android rebuild PersonParam objects and arrays from a Parcel, handing the Parcel to a
 * PersonParam constructor.
 */
package com.ralvalor.groupoperate.param;

import android.os.Parcel;
import android.os.Parcelable.Creator;

final class PersonParamCreator implements Creator<PersonParam> {
    @Override
    public PersonParam createFromParcel(Parcel source) {
        return new PersonParam(source);
    }

    @Override
    public PersonParam[] newArray(int size) {
        return new PersonParam[size];
    }
}
