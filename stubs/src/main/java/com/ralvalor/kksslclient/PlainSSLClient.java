/*
 * Stand-in for com.ralvalor.kksslclient.SSLClient, the JNI binding of the native TF-card SSL
 * client (libguardian, libsafekey, libsolvabex, libkksslclient), a device. The first commit's
 * SSLClient.java loads those libraries and stays out of the build (README). This one keeps the
 * members XDJASSLClient calls and carries the bytes in plain over PlainTunnel. The file has
 * another name than the class so that the excluded SSLClient.java (same path) stays apart.
 */
package com.ralvalor.kksslclient;

import android.content.Context;
import android.text.TextUtils;

class SSLClient implements PlainTunnel.Events {

	private final String userPIN;
	private final int container;
	private int timeout = 15;
	private PlainTunnel tunnel;
	private int lastErrorCode = 0;
	private XDJASSLClientCallBack callBack;

	/** Soft mode without a card: no PIN needed. */
	public SSLClient(Context context) {
		userPIN = "";
		container = -1;
	}

	public SSLClient(Context context, String userpin, int role, int container, int authtype, int timeout) {
		this.userPIN = userpin;
		this.container = container;
		this.timeout = timeout;
	}

	public SSLClient(Context context, String userpin, int role, int container, int authtype, int tfmode,
			int timeout) {
		this(context, userpin, role, container, authtype, timeout);
	}

	/** 0 once connecting has begun; -1001 for a missing server or, with a card container, PIN. */
	public int asyncAuthenticate(String serverIp, int port, String serverName) {
		if (TextUtils.isEmpty(serverIp) || TextUtils.isEmpty(serverName)
				|| (container != -1 && TextUtils.isEmpty(userPIN))) {
			lastErrorCode = -1001;
			return -1001;
		}
		if (tunnel == null || tunnel.getState() == PlainTunnel.STATE_CLOSED) {
			tunnel = new PlainTunnel(this);
			tunnel.open(serverIp, port, timeout > 0 ? timeout : 15);
		}
		return 0;
	}

	public int asyncSend(byte[] buf) {
		if (tunnel == null || buf == null || buf.length <= 0) {
			lastErrorCode = -1001;
			return -1001;
		}
		int ret = tunnel.send(buf);
		if (ret <= 0) {
			lastErrorCode = ret;
		}
		return ret;
	}

	public int asyncReceive(byte[] buf, int offset, int length) {
		if (tunnel == null || buf == null || offset < 0 || length < 0 || offset + length > buf.length) {
			lastErrorCode = -1001;
			return -1001;
		}
		return tunnel.receive(buf, offset, length);
	}

	public int close() {
		if (tunnel != null) {
			tunnel.close();
			tunnel = null;
		}
		return 0;
	}

	public int getLastErrorCode() {
		return lastErrorCode;
	}

	/** 1 connecting, 2 established, 4 closed; -1001 with no connection. */
	public int getState() {
		if (tunnel == null) {
			lastErrorCode = -1001;
			return -1001;
		}
		return tunnel.getState();
	}

	public void setCallBack(XDJASSLClientCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void event(int type, int code) {
		if (type == XDJASSLClientCallBack.kXDJASSLClientEventErrorOccurred) {
			lastErrorCode = code;
		}
		if (callBack != null) {
			callBack.eventNotify(type, code);
		}
	}
}
