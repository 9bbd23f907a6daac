/*
 * Holds a bit count and five 128-byte arrays, the type GenRSAKeyPair takes, and copies them
 * through an Android Parcel with bits first and then the arrays in a fixed order.
 */
package com.ralvalor.SafeKey;

import android.os.Parcel;
import android.os.Parcelable;

public class XDJA_RSA_PRIKEY implements Parcelable {
	public int bits;
	/**
	 * Each array is 128 bytes, half of MAX_CARD_RSA_LEN; readFromParcel relies on these fixed
	 * sizes, because readByteArray throws when the written length differs.
	 */
	public byte[] p = new byte[128];
	public byte[] q = new byte[128];
	public byte[] dp = new byte[128];
	public byte[] dq = new byte[128];
	public byte[] ce = new byte[128];

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(bits);
		dest.writeByteArray(p);
		dest.writeByteArray(q);
		dest.writeByteArray(dp);
		dest.writeByteArray(dq);
		dest.writeByteArray(ce);
	}
	
	public void readFromParcel(Parcel p) {
		bits = p.readInt();
		// The parameter p hides the field p, so this.p is required here; without it, p would name
		// the Parcel and the call would not compile.
		p.readByteArray(this.p);
		p.readByteArray(q);
		p.readByteArray(dp);
		p.readByteArray(dq);
		p.readByteArray(ce);
	}
	
	
	public static final Parcelable.Creator<XDJA_RSA_PRIKEY> CREATOR = new Parcelable.Creator<XDJA_RSA_PRIKEY>() {  
        
        @Override  
        public XDJA_RSA_PRIKEY createFromParcel(Parcel source) {  
        	XDJA_RSA_PRIKEY p = new XDJA_RSA_PRIKEY();  
        	p.readFromParcel(source);
            return p;  
        }  
  
        @Override  
        public XDJA_RSA_PRIKEY[] newArray(int size) {  
            return new XDJA_RSA_PRIKEY[size];  
        }  
  
    };	

}
