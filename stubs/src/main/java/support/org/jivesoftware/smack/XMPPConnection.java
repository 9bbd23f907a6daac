/*
 * Stand-in for the XMPPConnection of the push stack's relocated Smack copy, own code. It is the
 * fork's connection (org.jivesoftware.smack.XMPPConnection, plain socket to the push server) with
 * what the push code adds: login through the relocated SASL classes, and setHeartBeatEnable(),
 * called after each heartbeat: from then on what the server sends (its answer to the heartbeat,
 * which may come before the call) stamps XdjaPushClient's last received heartbeat time.
 */
package support.org.jivesoftware.smack;

import com.ralvalor.XdjaPushClient;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.OpenSASLAuthentication;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;

public class XMPPConnection extends org.jivesoftware.smack.XMPPConnection {

	private volatile boolean heartBeatEnabled;
	private volatile long lastSent;
	private volatile long lastReceived;

	public XMPPConnection(ConnectionConfiguration config) {
		super(config);
		saslAuthentication = new OpenSASLAuthentication(this);
	}

	public void setHeartBeatEnable() {
		heartBeatEnabled = true;
		long received = lastReceived;
		if (received >= lastSent) {
			heartBeatAnswered(received);
		}
	}

	@Override
	public void sendPacket(Packet packet) {
		lastSent = System.currentTimeMillis();
		super.sendPacket(packet);
	}

	@Override
	protected void dataReceived() {
		lastReceived = System.currentTimeMillis();
		if (heartBeatEnabled) {
			heartBeatAnswered(lastReceived);
		}
	}

	private static void heartBeatAnswered(long time) {
		synchronized (XdjaPushClient.getSynObject()) {
			XdjaPushClient.getInstance().setLastRecvHeardPackTime(time);
		}
	}

	@Override
	protected String authenticate(String username, String password, String resource) throws XMPPException {
		return new SASLAuthentication(this).authenticate(username, password, resource);
	}
}
