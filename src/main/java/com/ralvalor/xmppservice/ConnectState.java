/*
 * Defines login state codes from 10001 to 10006, plus a shared mutable currentState that starts at
 * 0, a value outside those codes.
 */
package com.ralvalor.xmppservice;

public class ConnectState {
	public static final int CONNECT_STATE_DISCONNECT = 10001;
	public static final int CONNECT_STATE_CONNECT_ERROR = 10002;
	public static final int CONNECT_STATE_CONNECTING = 10003;
	public static final int CONNECT_STATE_LOGINING = 10004;
	public static final int CONNECT_STATE_LOGIN_ERROR = 10005;
	public static final int CONNECT_STATE_LOGIN_OK = 10006;

	/**
	 * LoginTask writes this while holding XmppService.checkConnectState.
	 */
	public static Integer currentState = 0;
}
