/*
 * Gives Smack packet listeners a public Context, set through setContext, and a processPacket that
 * does nothing, so subclasses override only the handling they need.
 */
package com.ralvalor.xmppservice;

import android.content.Context;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

public class BasePacketListener implements PacketListener{
	
	public Context mContext;
	public void setContext(Context context) {
		mContext = context;
	}
	
	public void processPacket(Packet packet) {
		
	}
}
