/*
 * Wraps one 32-byte array d and passes it through an Android Parcel as a single byte array.
 */
package com.ralvalor.SafeKey;

import android.os.Parcel;
import android.os.Parcelable;

public class XDJA_SM2_PRIKEY implements Parcelable {
    public byte d[] = new byte[32];
    
    public static final Parcelable.Creator<XDJA_SM2_PRIKEY> CREATOR
    = new Parcelable.Creator<XDJA_SM2_PRIKEY>() {
		
		@Override
		public XDJA_SM2_PRIKEY createFromParcel(Parcel in) {
			XDJA_SM2_PRIKEY key = new XDJA_SM2_PRIKEY();
			in.readByteArray(key.d);
			return key;
		}

		@Override
		public XDJA_SM2_PRIKEY[] newArray(int size) {
			return new XDJA_SM2_PRIKEY[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads into the existing buffer, so the parcel must hold an array of exactly 32 bytes, as
	 * writeToParcel produces when d keeps its size.
	 */
	public void readFromParcel (Parcel in) {
		in.readByteArray(d);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeByteArray(d);
	}
}
