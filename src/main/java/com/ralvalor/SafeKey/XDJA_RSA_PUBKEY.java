/*
 * Holds an RSA public key as a bit count, a fixed 256-byte modulus buffer and an exponent. It
 * copies them to and from an Android Parcel in one order: int, byte array, int.
 */
package com.ralvalor.SafeKey;

import android.os.Parcel;
import android.os.Parcelable;

public class XDJA_RSA_PUBKEY implements Parcelable {
    public int					bits;				/* length in bits of modulus */
    public byte					m[] = new byte[256];/* modulus */
    public int					e;					/* public exponent */

    public static final Parcelable.Creator<XDJA_RSA_PUBKEY> CREATOR
    = new Parcelable.Creator<XDJA_RSA_PUBKEY>() {
		@Override
		public XDJA_RSA_PUBKEY createFromParcel(Parcel in) {
			XDJA_RSA_PUBKEY key = new XDJA_RSA_PUBKEY();
			key.bits = in.readInt();
			// readByteArray fills the existing buffer, so the sender must have written an array of
			// exactly 256 bytes.
			in.readByteArray(key.m);
			key.e = in.readInt();
			return key;
		}

		@Override
		public XDJA_RSA_PUBKEY[] newArray(int size) {
			return new XDJA_RSA_PUBKEY[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Uses the same field order as createFromParcel and writeToParcel, so changing the order in
	 * one of the three breaks the other two.
	 */
	public void readFromParcel (Parcel in) {
		bits = in.readInt();
		in.readByteArray(m);
		e = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(bits);
		out.writeByteArray(m);
		out.writeInt(e);
	}
}
