/*
 * Describes a directory for CreateDir and copies it through an Android Parcel, with writeToParcel
 * and readFromParcel keeping the fields in one identical order.
 */
package com.ralvalor.SafeKey;

import android.os.Parcel;
import android.os.Parcelable;

public class XDJA_DIR implements Parcelable {

	public byte[] id = new byte[2];
	public byte type;
	public short room;
	public byte create_Acl;
	public byte delete_Acl;
	public byte key_Acl;
	public byte[] name = new byte[8];

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(id);
		dest.writeByte(type);
		// room is a short but is written with writeInt; readFromParcel casts it back with (short),
		// which restores the value exactly because it started as a short.
		dest.writeInt(room);
		dest.writeByte(create_Acl);
		dest.writeByte(delete_Acl);
		dest.writeByte(key_Acl);
		dest.writeByteArray(name);
	}
	
	public void readFromParcel(Parcel p) {
		// readByteArray requires the target array to match the written length, so id must stay 2
		// bytes (FILE_ID_LEN) and name 8 bytes (DIR_NAME_LEN) on both sides.
		p.readByteArray(id);
		type = p.readByte();
		room = (short) p.readInt();
		create_Acl = p.readByte();
		delete_Acl = p.readByte();
		key_Acl = p.readByte();
		p.readByteArray(name);
	}
	
	public static final Parcelable.Creator<XDJA_DIR> CREATOR = new Parcelable.Creator<XDJA_DIR>() {  
        
        @Override  
        public XDJA_DIR createFromParcel(Parcel source) {  
        	XDJA_DIR p = new XDJA_DIR();  
        	p.readFromParcel(source);
            return p;  
        }  
  
        @Override  
        public XDJA_DIR[] newArray(int size) {  
            return new XDJA_DIR[size];  
        }  
  
    };	
}
