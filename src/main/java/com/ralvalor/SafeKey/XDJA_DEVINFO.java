/*
 * Holds device information (two fixed-size byte arrays and two ints), the type GetDevInfo takes,
 * and copies it through an Android Parcel. writeToParcel and readFromParcel handle the fields in
 * the same order.
 */
package com.ralvalor.SafeKey;

import android.os.Parcel;
import android.os.Parcelable;

public class XDJA_DEVINFO implements Parcelable {
	public byte[] cardid = new byte[33];
	public byte[] cosver = new byte[65];
	public int    cardtype;
	public int    reserve;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(cardid);
		dest.writeByteArray(cosver);
		dest.writeInt(cardtype);
		dest.writeInt(reserve);
	}
	
	public void readFromParcel(Parcel p) {
		// readByteArray fills the existing array and throws if the written length differs, so
		// cardid and cosver must keep their 33- and 65-byte sizes.
		p.readByteArray(cardid);
		p.readByteArray(cosver);
		cardtype = p.readInt();
		reserve = p.readInt();
	}
	
	public static final Parcelable.Creator<XDJA_DEVINFO> CREATOR = new Parcelable.Creator<XDJA_DEVINFO>() {  
        
        @Override  
        public XDJA_DEVINFO createFromParcel(Parcel source) {  
        	// Starts from a default instance so that its arrays already have the lengths
        	// readFromParcel expects.
        	XDJA_DEVINFO p = new XDJA_DEVINFO();  
        	p.readFromParcel(source);
            return p;  
        }  
  
        @Override  
        public XDJA_DEVINFO[] newArray(int size) {  
            return new XDJA_DEVINFO[size];  
        }  
  
    };	
}
