/*
 * Holds two 32-byte arrays, x and y, and passes them through an Android Parcel as two byte arrays,
 * with x first.
 */
package com.ralvalor.SafeKey;

import android.os.Parcel;
import android.os.Parcelable;

public class XDJA_SM2_PUBKEY implements Parcelable {
    public byte x[] = new byte[32];
    public byte y[] = new byte[32];
    
    public static final Parcelable.Creator<XDJA_SM2_PUBKEY> CREATOR
    = new Parcelable.Creator<XDJA_SM2_PUBKEY>() {
		
		@Override
		public XDJA_SM2_PUBKEY createFromParcel(Parcel in) {
			XDJA_SM2_PUBKEY key = new XDJA_SM2_PUBKEY();
			in.readByteArray(key.x);
			in.readByteArray(key.y);
			return key;
		}

		@Override
		public XDJA_SM2_PUBKEY[] newArray(int size) {
			return new XDJA_SM2_PUBKEY[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The read order must match writeToParcel. Each read expects a 32-byte array because it fills
	 * a buffer that is already allocated.
	 */
	public void readFromParcel (Parcel in) {
		in.readByteArray(x);
		in.readByteArray(y);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeByteArray(x);
		out.writeByteArray(y);
	}
}
