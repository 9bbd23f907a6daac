/*
 * Rebuilds TaskParameters from a Parcel through its Parcel constructor. It also allocates the
 * typed arrays that Android's Parcelable unmarshalling asks for.
 */
package com.ralvalor.jxclient.taxpicture.uploadservice;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskParametersCreator implements Parcelable.Creator<TaskParameters> {
    @Override
    public TaskParameters createFromParcel(final Parcel in) {
        return new TaskParameters(in);
    }

    @Override
    public TaskParameters[] newArray(final int size) {
        return new TaskParameters[size];
    }
}
