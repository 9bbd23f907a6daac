/*
 * Stand-in for the TF-card SSL tunnel of the native libraries kksslclient and oasslclient (a
 * device: the security card and its SSL stack). It passes the bytes unchanged over a plain TCP
 * socket and reports the events the native code reports: 0 connecting, 1 established, 2 bytes
 * available (code = their count), 8 error (code = the library's error code). Both SSLClient
 * stand-ins (com.ralvalor.kksslclient, com.ralvalor.oasslclient) run on it.
 */
package com.ralvalor.kksslclient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class PlainTunnel {

	/** Receives the tunnel's events on its reader thread. */
	public interface Events {
		void event(int type, int code);
	}

	public static final int STATE_CONNECTING = 1;
	public static final int STATE_ESTABLISHED = 2;
	public static final int STATE_CLOSED = 4;

	// error codes of SSLClientErrorCode (both libraries share them)
	private static final int NET_IP_INVALID = -1101;
	private static final int NET_SEND_DATA_ERROR = -1103;
	private static final int NET_REC_DATA_ERROR = -1104;
	private static final int NET_REMOTE_DISCONN = -1112;
	private static final int NET_CONN_TIMEOUT_ERROR = -1113;

	private final Events events;
	private volatile Socket socket;
	private volatile int state;
	private byte[] received = new byte[0];
	private int receivedOffset;

	public PlainTunnel(Events events) {
		this.events = events;
	}

	/** Connects on a thread of its own, as the native call does; the result comes as an event. */
	public void open(final String host, final int port, final int timeoutSeconds) {
		state = STATE_CONNECTING;
		Thread reader = new Thread("PlainTunnel " + host + ":" + port) {
			@Override
			public void run() {
				events.event(0, 0);
				Socket s = new Socket();
				try {
					s.connect(new InetSocketAddress(host, port), timeoutSeconds * 1000);
					socket = s;
				} catch (SocketTimeoutException e) {
					fail(NET_CONN_TIMEOUT_ERROR);
					return;
				} catch (IOException e) {
					fail(NET_IP_INVALID);
					return;
				}
				state = STATE_ESTABLISHED;
				events.event(1, 0);
				read(s);
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	private void read(Socket s) {
		byte[] buffer = new byte[8192];
		try {
			InputStream in = s.getInputStream();
			int n;
			while ((n = in.read(buffer)) > 0) {
				synchronized (this) {
					received = java.util.Arrays.copyOf(buffer, n);
					receivedOffset = 0;
				}
				events.event(2, n);
			}
			fail(NET_REMOTE_DISCONN);
		} catch (IOException e) {
			fail(NET_REC_DATA_ERROR);
		}
	}

	private void fail(int code) {
		if (state != STATE_CLOSED) {
			state = STATE_CLOSED;
			closeSocket();
			events.event(8, code);
		}
	}

	/** Returns the count written, or an error code. */
	public int send(byte[] data) {
		Socket s = socket;
		if (s == null || state != STATE_ESTABLISHED) {
			return NET_SEND_DATA_ERROR;
		}
		try {
			OutputStream out = s.getOutputStream();
			out.write(data);
			out.flush();
			return data.length;
		} catch (IOException e) {
			return NET_SEND_DATA_ERROR;
		}
	}

	/** Copies the bytes that the last "bytes available" event announced. */
	public synchronized int receive(byte[] buf, int offset, int length) {
		int n = Math.min(length, received.length - receivedOffset);
		System.arraycopy(received, receivedOffset, buf, offset, n);
		receivedOffset += n;
		return n;
	}

	public int getState() {
		return state;
	}

	/** Closing from this side raises no event. */
	public void close() {
		state = STATE_CLOSED;
		closeSocket();
	}

	private void closeSocket() {
		Socket s = socket;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
