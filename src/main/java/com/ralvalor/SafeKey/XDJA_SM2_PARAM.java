/*
 * Carries six 32-byte arrays, p, a, b, n, x and y. It copies them to and from an Android Parcel as
 * six length-prefixed byte arrays in that fixed order.
 */
package com.ralvalor.SafeKey;

import android.os.Parcel;
import android.os.Parcelable;

public class XDJA_SM2_PARAM implements Parcelable {
    public byte p[] = new byte[32];
    public byte a[];
    public byte b[];
    public byte n[];
    public byte x[];
    public byte y[];
    
    /**
     * Allocates the other five buffers up front, so that both the creator and readFromParcel can
     * read into arrays of the expected size.
     */
    public XDJA_SM2_PARAM() {
    	a = new byte[32];
    	b = new byte[32];
    	n = new byte[32];
    	x = new byte[32];
    	y = new byte[32];
    }
    
    public static final Parcelable.Creator<XDJA_SM2_PARAM> CREATOR
    = new Parcelable.Creator<XDJA_SM2_PARAM>() {
		@Override
		public XDJA_SM2_PARAM createFromParcel(Parcel in) {
			XDJA_SM2_PARAM param = new XDJA_SM2_PARAM();
			// Each readByteArray fills a 32-byte buffer that is already allocated, so every array
			// the sender wrote must also be 32 bytes. The read order here must match
			// writeToParcel.
			in.readByteArray(param.p);
			in.readByteArray(param.a);
			in.readByteArray(param.b);
			in.readByteArray(param.n);
			in.readByteArray(param.x);
			in.readByteArray(param.y);
			return param;
		}

		@Override
		public XDJA_SM2_PARAM[] newArray(int size) {
			return new XDJA_SM2_PARAM[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public void readFromParcel (Parcel in) {
		in.readByteArray(p);
		in.readByteArray(a);
		in.readByteArray(b);
		in.readByteArray(n);
		in.readByteArray(x);
		in.readByteArray(y);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeByteArray(p);
		out.writeByteArray(a);
		out.writeByteArray(b);
		out.writeByteArray(n);
		out.writeByteArray(x);
		out.writeByteArray(y);
	}
}
