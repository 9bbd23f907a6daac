/*
 * Numbers the phases of a connection attempt from 0 to 4; these codes are separate from the
 * 10001-range codes in ConnectState.
 */
package com.ralvalor.xmppservice;

public class XMPPConnectionState {
	// 初始化链接
	public static final int CONNECTINITING = 0;
	// 链接中
	public static final int CONNECTING = 1;
	// 链接成功
	public static final int CONNECTOK = 2;
	// 快速链接
	public static final int QUICKCONNECT = 3;
	// 链接失败
	public static final int CONNECTERR = 4;
}
