/*
 * Describes a file for CreateFile and GetFileInfo and copies it through an Android Parcel: type,
 * room, the three ACL bytes and then id, read back in the same order they were written.
 */
package com.ralvalor.SafeKey;

import android.os.Parcel;
import android.os.Parcelable;

public class XDJA_FILE implements Parcelable {
	public byte type;
	public short room;
	public byte read_Acl;
	public byte write_Acl;
	public byte use_Acl;
	public byte[] id = new byte[2];

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(type);
		// Widened to int in the parcel and narrowed back with (short) on read, so no value is
		// lost.
		dest.writeInt(room);
		dest.writeByte(read_Acl);
		dest.writeByte(write_Acl);
		dest.writeByte(use_Acl);
		dest.writeByteArray(id);
	}
	
	public void readFromParcel(Parcel p) {
		type = p.readByte();
		room = (short) p.readInt();
		read_Acl = p.readByte();
		write_Acl = p.readByte();
		use_Acl = p.readByte();
		// Fills the existing 2-byte id in place; a parcel carrying a different length makes
		// readByteArray throw.
		p.readByteArray(id);
	}
	
	public static final Parcelable.Creator<XDJA_FILE> CREATOR = new Parcelable.Creator<XDJA_FILE>() {  
        
        @Override  
        public XDJA_FILE createFromParcel(Parcel source) {  
        	XDJA_FILE p = new XDJA_FILE();  
        	p.readFromParcel(source);
            return p;  
        }  
  
        @Override  
        public XDJA_FILE[] newArray(int size) {  
            return new XDJA_FILE[size];  
        }  
  
    };	
}
