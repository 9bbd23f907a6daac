/*
 * Own code, not a class of Smack 3.2.1: Smack's SASLAuthentication opened so that a SASL mechanism
 * chosen outside Smack's registry runs over the connection. The push stack's relocated mechanisms
 * (support.org.jivesoftware.smack.sasl) are Smack mechanisms built on it; PacketReader reports the
 * server's mechanisms, its challenges, success and failure to it as to Smack's own.
 */
package org.jivesoftware.smack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.jivesoftware.smack.sasl.SASLMechanism;

public class OpenSASLAuthentication extends SASLAuthentication {

	private Collection<String> serverMechanisms = new ArrayList<String>();
	private SASLMechanism mechanism;
	private Boolean succeeded;

	public OpenSASLAuthentication(Connection connection) {
		super(connection);
	}

	/** The mechanisms the server offered in its stream features. */
	public Collection<String> getServerMechanisms() {
		return serverMechanisms;
	}

	/** Runs the mechanism's exchange: true once the server sent success, false on failure or timeout. */
	public synchronized boolean run(SASLMechanism mechanism, String username, String host, String password)
			throws IOException, XMPPException, InterruptedException {
		this.mechanism = mechanism;
		succeeded = null;
		mechanism.authenticate(username, host, password);
		long end = System.currentTimeMillis() + SmackConfiguration.getPacketReplyTimeout();
		for (long left; succeeded == null && (left = end - System.currentTimeMillis()) > 0;) {
			wait(left);
		}
		return Boolean.TRUE.equals(succeeded);
	}

	@Override
	void setAvailableSASLMethods(Collection<String> mechanisms) {
		serverMechanisms = mechanisms;
		super.setAvailableSASLMethods(mechanisms);
	}

	@Override
	void challengeReceived(String challenge) throws IOException {
		if (mechanism != null) {
			mechanism.challengeReceived(challenge);
		} else {
			super.challengeReceived(challenge);
		}
	}

	@Override
	void authenticated() {
		super.authenticated();
		finished(true);
	}

	@Override
	void authenticationFailed(String condition) {
		super.authenticationFailed(condition);
		finished(false);
	}

	private synchronized void finished(boolean success) {
		succeeded = success;
		notifyAll();
	}
}
