/*
 * Stand-in for the XMPPConnection of the push stack's relocated Smack copy, own code. It is the
 * fork's connection (org.jivesoftware.smack.XMPPConnection, plain socket to the push server) with
 * what the push code adds: login through the relocated SASL classes, and setHeartBeatEnable(),
 * after which the server's next answer counts as the heartbeat's reply for XdjaPushClient.
 */
package support.org.jivesoftware.smack;

import com.ralvalor.XdjaPushClient;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.OpenSASLAuthentication;
import org.jivesoftware.smack.XMPPException;

public class XMPPConnection extends org.jivesoftware.smack.XMPPConnection {

	private volatile boolean heartBeatSent;

	public XMPPConnection(ConnectionConfiguration config) {
		super(config);
		saslAuthentication = new OpenSASLAuthentication(this);
	}

	/** A heartbeat (HeartPacket) went out; the server's next data answers it. */
	public void setHeartBeatEnable() {
		heartBeatSent = true;
	}

	@Override
	protected void dataReceived() {
		if (heartBeatSent) {
			heartBeatSent = false;
			synchronized (XdjaPushClient.getSynObject()) {
				XdjaPushClient.getInstance().setLastRecvHeardPackTime(System.currentTimeMillis());
			}
		}
	}

	@Override
	protected String authenticate(String username, String password, String resource) throws XMPPException {
		return new SASLAuthentication(this).authenticate(username, password, resource);
	}
}
