/*
 * Holds the key attributes that CreateKey takes: eight single bytes and a 32-byte key array
 * (KEY_LEN_MAX). writeToParcel and readFromParcel process them in one shared order, so adding a
 * field means changing both at the same position.
 */
package com.ralvalor.SafeKey;

import android.os.Parcel;
import android.os.Parcelable;

public class XDJA_KEY_ATTR implements Parcelable {

	public byte id;
	public byte type;
	public byte use_Acl;
	public byte update_Acl;
	/**
	 * The array stays 32 bytes whatever len holds. Since len is a Java byte, it can only hold -128
	 * to 127.
	 */
	public byte[] key = new byte[32];
	public byte new_state;
	public byte try_num;
	public byte unlock_role;
	public byte len;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(id);
		dest.writeByte(type);
		dest.writeByte(use_Acl);
		dest.writeByte(update_Acl);
		dest.writeByteArray(key);
		dest.writeByte(new_state);
		dest.writeByte(try_num);
		dest.writeByte(unlock_role);
		dest.writeByte(len);
	}

	public void readFromParcel(Parcel p) {
		id = p.readByte();
		type = p.readByte();
		use_Acl = p.readByte();
		update_Acl = p.readByte();
		// Copies into the existing 32-byte key and throws on a length mismatch, so key must not be
		// swapped for an array of another size before the object is written.
		p.readByteArray(key);
		new_state = p.readByte();
		try_num = p.readByte();
		unlock_role = p.readByte();
		len = p.readByte();
	}
	
	public static final Parcelable.Creator<XDJA_KEY_ATTR> CREATOR = new Parcelable.Creator<XDJA_KEY_ATTR>() {  
        
        @Override  
        public XDJA_KEY_ATTR createFromParcel(Parcel source) {  
        	XDJA_KEY_ATTR p = new XDJA_KEY_ATTR();  
        	p.readFromParcel(source);
            return p;  
        }  
  
        @Override  
        public XDJA_KEY_ATTR[] newArray(int size) {  
            return new XDJA_KEY_ATTR[size];  
        }  
  
    };	
}
