/*
 * Stand-in for com.ralvalor.oasslclient.SSLClient, the JNI binding of the native TF-card HTTPS
 * client (libsafekey, libsolvabex, liboasslclient), a device. The first commit's SSLClient.java
 * loads those libraries and stays out of the build (README). This one keeps the members
 * HttpSSLClient calls and carries the HTTP bytes in plain over the shared PlainTunnel. The file
 * has another name than the class so that the excluded SSLClient.java (same path) stays apart.
 */
package com.ralvalor.oasslclient;

import android.content.Context;

import com.ralvalor.kksslclient.PlainTunnel;

class SSLClient implements PlainTunnel.Events {

	private String userPin = "";
	private int containNo = -1;
	private PlainTunnel tunnel;
	private XDJASSLClientCallBack callBack;

	/** Without a card. */
	public SSLClient() {
	}

	public SSLClient(String pin, int r, int c, int type, Context mContext) {
		userPin = pin;
		containNo = c;
	}

	public SSLClient(String pin, int r, int c, int type, Context mContext, int mode) {
		this(pin, r, c, type, mContext);
	}

	public SSLClient(String pin, int r, int c, int type, String privatePath) {
		userPin = pin;
		containNo = c;
	}

	public SSLClient(String pin, int r, int c, int type, String privatePath, int mode) {
		this(pin, r, c, type, privatePath);
	}

	/** 0 once connecting has begun; -1001 for a missing address, port, certificate or PIN. */
	public int asyncAuthenticate(String address, int port, String certFilePath) {
		if (address == null || address.isEmpty() || port <= 0 || certFilePath == null || certFilePath.isEmpty()
				|| (containNo != -1 && (userPin == null || userPin.isEmpty()))) {
			return -1001;
		}
		if (tunnel == null || tunnel.getState() == PlainTunnel.STATE_CLOSED) {
			tunnel = new PlainTunnel(this);
			tunnel.open(address, port, 20);
		}
		return 0;
	}

	public int asyncSend(byte[] bytes) {
		if (tunnel == null || bytes == null || bytes.length == 0) {
			return -1001;
		}
		return tunnel.send(bytes);
	}

	public int asyncReceive(byte[] bytes, int offset, int bytesLength) {
		if (tunnel == null || bytes == null || offset < 0 || bytesLength < 0 || bytes.length < offset + bytesLength) {
			return -1001;
		}
		return tunnel.receive(bytes, offset, bytesLength);
	}

	public void closeAuthenticate() {
		if (tunnel != null) {
			tunnel.close();
		}
	}

	public void releaseResource() {
		closeAuthenticate();
		tunnel = null;
	}

	public void setCallBack(XDJASSLClientCallBack callBack) {
		this.callBack = callBack;
	}

	/** As the native library does, errors reach the callback on a thread of their own. */
	@Override
	public void event(final int type, final int code) {
		final XDJASSLClientCallBack target = callBack;
		if (target == null) {
			return;
		}
		if (type == XDJASSLClientCallBack.kXDJASSLClientEventErrorOccurred) {
			new Thread() {
				@Override
				public void run() {
					target.eventNotify(type, code);
				}
			}.start();
		} else {
			target.eventNotify(type, code);
		}
	}
}
