/*
 * Stands in for the XMPPConnection of the vendor's Smack fork ("asmack_xdja"), own code. It shadows
 * Smack 3.2.1's class of the same name (target/classes comes first on the class path) and runs on
 * Smack's own Connection, PacketReader, PacketWriter, collectors, listeners and parsers, giving
 * them the fields and methods they use on this class.
 *
 * The fork's constructors (config, ConnectCallback[, encMode]) carry the stream through the
 * TF-card SSL tunnel: connect() opens it with com.ralvalor.sims.simc.SimcProxy, which calls back
 * connecting(), connectSuccess() (the stream starts on the tunnel's pipe and SimcWriter) and
 * connectFailure(); the app's ConnectCallback hears of each. Smack's own constructor (config)
 * connects over a plain socket and starts the stream at once.
 */
package org.jivesoftware.smack;

import com.ralvalor.sims.simc.ConnectCallback;
import com.ralvalor.sims.simc.SimcProxy;
import com.ralvalor.sims.simc.SimcWriter;

import java.io.BufferedWriter;
import java.io.FilterReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;
import java.util.Collection;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class XMPPConnection extends Connection {

	/** encMode when the app gives none: the card's hardware encryption. */
	private static final int ENC_MODE_HD = 1;

	public ConnectCallback connectCallback;

	// read by Smack's PacketReader and PacketWriter
	Socket socket;
	String connectionID;
	PacketWriter packetWriter;
	PacketReader packetReader;

	private final boolean tunnel;
	private final int encMode;
	private SimcProxy simcProxy;
	private volatile boolean connected;
	private boolean authenticated;
	private String user;
	/** The thread that reads the stream (PacketReader's). */
	private volatile Thread readerThread;

	/** Smack's plain connection: a TCP socket to the configured host and port. */
	public XMPPConnection(ConnectionConfiguration config) {
		super(config);
		tunnel = false;
		encMode = -1;
	}

	public XMPPConnection(ConnectionConfiguration config, ConnectCallback callback) {
		this(config, callback, ENC_MODE_HD);
	}

	public XMPPConnection(ConnectionConfiguration config, ConnectCallback callback, int encMode) {
		super(config);
		this.connectCallback = callback;
		this.tunnel = true;
		this.encMode = encMode;
	}

	/**
	 * Plain: connects and starts the stream before it returns. Tunnel: starts opening the tunnel;
	 * the stream starts in connectSuccess() once the tunnel reports it is up.
	 */
	@Override
	public void connect() throws XMPPException {
		if (!tunnel) {
			try {
				socket = new Socket(getHost(), getPort());
				startStream(new InputStreamReader(socket.getInputStream(), "UTF-8"),
						new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8")));
			} catch (IOException e) {
				throw new XMPPException("Could not connect to " + getHost() + ":" + getPort(), e);
			}
			return;
		}
		if (simcProxy == null) {
			// SimcProxy hands these on to the card library as PIN, role, container, certificate
			// type, encryption mode and timeout.
			simcProxy = new SimcProxy(this, config.getContext(), config.getUserPin(), config.getUserRole(),
					config.getContainNo(), config.getCertType(), encMode, config.getTimeout());
		}
		simcProxy.connect(getHost(), getPort(), getServiceName());
	}

	/** The tunnel is being set up. */
	public void connecting() {
		if (connectCallback != null) {
			connectCallback.connecting();
		}
	}

	/** The tunnel is up: start the XMPP stream on it, then tell the app. */
	public void connectSuccess() throws XMPPException {
		try {
			startStream(new InputStreamReader(simcProxy.getInputStream(), "UTF-8"),
					new SimcWriter(simcProxy.getSSLClient()));
		} catch (IOException e) {
			throw new XMPPException(e);
		}
		if (connectCallback != null) {
			connectCallback.connectSuccess();
		}
	}

	/** The tunnel failed or broke; SimcProxy tells the callback itself. */
	public void connectFailure(int code, String message) {
		shutdown(null);
		if (simcProxy != null) {
			try {
				simcProxy.closePipe();
			} catch (IOException e) {
				// the reader stops either way
			}
		}
	}

	/** The tunnel's state (2 established, 4 closed); 0 before connect() or for a plain socket. */
	public int getState() {
		return simcProxy == null ? 0 : simcProxy.getSSLClient().getState();
	}

	/** Starts Smack's writer and reader on the streams; returns once the server opened its stream. */
	private synchronized void startStream(Reader in, Writer out) throws XMPPException {
		if (packetReader != null) {
			shutdown(null);
		}
		reader = new FilterReader(in) {
			@Override
			public int read(char[] buffer, int offset, int length) throws IOException {
				readerThread = Thread.currentThread();
				int n = super.read(buffer, offset, length);
				if (n > 0) {
					dataReceived();
				}
				return n;
			}
		};
		writer = out;
		connectionID = null;
		packetWriter = new PacketWriter(this);
		packetReader = new PacketReader(this);
		packetWriter.startup();
		try {
			packetReader.startup();
		} catch (XMPPException e) {
			shutdown(null);
			throw e;
		}
		connected = true;
	}

	/** Called on the reader thread whenever the server sent something, stanza or not. */
	protected void dataReceived() {
	}

	@Override
	public synchronized void login(String username, String password, String resource) throws XMPPException {
		if (!isConnected()) {
			throw new IllegalStateException("Not connected to server.");
		}
		user = authenticate(username, password, resource);
		authenticated = true;
		// as Smack does, announce the session (the push server then sends what waited)
		packetWriter.sendPacket(new Presence(Presence.Type.available));
	}

	/** The SASL exchange and resource binding; returns the full JID. */
	protected String authenticate(String username, String password, String resource) throws XMPPException {
		return getSASLAuthentication().authenticate(username, password, resource);
	}

	@Override
	public void loginAnonymously() throws XMPPException {
		if (!isConnected()) {
			throw new IllegalStateException("Not connected to server.");
		}
		user = getSASLAuthentication().authenticateAnonymously();
		authenticated = true;
	}

	@Override
	public void sendPacket(Packet packet) {
		if (!isConnected()) {
			throw new IllegalStateException("Not connected to server.");
		}
		if (packet == null) {
			throw new NullPointerException("Packet is null.");
		}
		packetWriter.sendPacket(packet);
	}

	@Override
	public String getConnectionID() {
		return connected ? connectionID : null;
	}

	@Override
	public String getUser() {
		return user;
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	@Override
	public boolean isAuthenticated() {
		return authenticated;
	}

	@Override
	public boolean isAnonymous() {
		return false;
	}

	@Override
	public boolean isSecureConnection() {
		return tunnel;
	}

	@Override
	public boolean isUsingCompression() {
		return false;
	}

	@Override
	public Roster getRoster() {
		return null;
	}

	/** Stops the reader and writer (PacketReader calls this on a stream error). */
	protected synchronized void shutdown(Presence unavailable) {
		connected = false;
		authenticated = false;
		if (packetReader != null) {
			packetReader.shutdown();
		}
		if (packetWriter != null) {
			if (unavailable != null) {
				packetWriter.sendPacket(unavailable);
			}
			packetWriter.shutdown();
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
			socket = null;
		}
	}

	@Override
	public void disconnect(Presence unavailable) {
		shutdown(unavailable);
		// On the reader's thread this answers the server's end of the stream: the server closes the
		// tunnel as well, and the tunnel tells the callback, as of any drop. Closed from here, it
		// would tell nothing.
		if (simcProxy != null && Thread.currentThread() != readerThread) {
			try {
				simcProxy.close();
			} catch (IOException e) {
				// already closed
			}
			simcProxy = null;
		}
	}

	// Stream features PacketReader reports. The card tunnel is the connection's security; no TLS or
	// compression is negotiated inside it.
	void startTLSReceived(boolean required) {
		if (required && config.getSecurityMode() == ConnectionConfiguration.SecurityMode.disabled) {
			packetReader.notifyConnectionError(new IllegalStateException("TLS required by server but not allowed"));
		}
	}

	void proceedTLSReceived() throws Exception {
		throw new IllegalStateException("TLS was not requested");
	}

	void setAvailableCompressionMethods(Collection<String> methods) {
	}

	void startStreamCompression() throws Exception {
		throw new IllegalStateException("compression was not requested");
	}

	void streamCompressionDenied() {
	}
}
