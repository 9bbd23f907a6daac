/*
 * Stand-in for the SASLAuthentication of the push stack's relocated Smack copy, own code. It logs
 * in with the relocated copy's mechanisms (support.org.jivesoftware.smack.sasl, in the tree), the
 * most preferred one the server offers, over Smack 3.2.1's own SASL code, then binds the resource
 * and opens the session.
 */
package support.org.jivesoftware.smack;

import java.io.IOException;

import org.jivesoftware.smack.OpenSASLAuthentication;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.Bind;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Session;

import support.org.jivesoftware.smack.sasl.SASLAnonymous;
import support.org.jivesoftware.smack.sasl.SASLCramMD5Mechanism;
import support.org.jivesoftware.smack.sasl.SASLDigestMD5Mechanism;
import support.org.jivesoftware.smack.sasl.SASLMechanism;
import support.org.jivesoftware.smack.sasl.SASLPlainMechanism;

public class SASLAuthentication {

	/** In the order they are preferred. */
	private static final String[] MECHANISMS = { "DIGEST-MD5", "CRAM-MD5", "PLAIN", "ANONYMOUS" };

	private final XMPPConnection connection;

	SASLAuthentication(XMPPConnection connection) {
		this.connection = connection;
	}

	/** Smack's side of the exchange, which the relocated mechanisms are built on. */
	public OpenSASLAuthentication getSmackAuthentication() {
		return (OpenSASLAuthentication) connection.getSASLAuthentication();
	}

	/** Returns the full JID the server bound. */
	public String authenticate(String username, String password, String resource) throws XMPPException {
		for (String name : MECHANISMS) {
			if (!getSmackAuthentication().getServerMechanisms().contains(name)) {
				continue;
			}
			boolean success;
			try {
				success = getSmackAuthentication().run(create(name), username, connection.getServiceName(), password);
			} catch (IOException e) {
				throw new XMPPException("SASL authentication " + name + " failed", e);
			} catch (InterruptedException e) {
				throw new XMPPException("SASL authentication " + name + " interrupted", e);
			}
			if (!success) {
				throw new XMPPException("SASL authentication " + name + " failed");
			}
			Bind bind = new Bind();
			bind.setResource(resource);
			String jid = ((Bind) request(bind)).getJid();
			request(new Session());
			return jid;
		}
		throw new XMPPException("The server offers no SASL mechanism of " + java.util.Arrays.toString(MECHANISMS));
	}

	private SASLMechanism create(String name) {
		if ("DIGEST-MD5".equals(name)) {
			return new SASLDigestMD5Mechanism(this);
		} else if ("CRAM-MD5".equals(name)) {
			return new SASLCramMD5Mechanism(this);
		} else if ("PLAIN".equals(name)) {
			return new SASLPlainMechanism(this);
		}
		return new SASLAnonymous(this);
	}

	private IQ request(IQ iq) throws XMPPException {
		iq.setType(IQ.Type.SET);
		PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
		connection.sendPacket(iq);
		IQ reply = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		collector.cancel();
		if (reply == null) {
			throw new XMPPException("No response from the server.");
		} else if (reply.getType() == IQ.Type.ERROR) {
			throw new XMPPException(reply.getError());
		}
		return reply;
	}
}
