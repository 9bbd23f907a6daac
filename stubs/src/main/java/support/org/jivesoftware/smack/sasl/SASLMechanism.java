/*
 * Stand-in for the SASLMechanism of the push stack's relocated Smack copy, own code. It is Smack
 * 3.2.1's own mechanism (the JDK's SASL client, the auth and response packets, challenges) built
 * on the connection's Smack-side authentication, with the overload for the relocated
 * CallbackHandler that the tree's mechanisms (SASLAnonymous) override.
 */
package support.org.jivesoftware.smack.sasl;

import java.io.IOException;

import org.jivesoftware.smack.XMPPException;

import support.org.apache.harmony.javax.security.auth.callback.CallbackHandler;
import support.org.jivesoftware.smack.SASLAuthentication;

public abstract class SASLMechanism extends org.jivesoftware.smack.sasl.SASLMechanism {

	public SASLMechanism(SASLAuthentication saslAuthentication) {
		super(saslAuthentication.getSmackAuthentication());
	}

	public void authenticate(String username, String host, CallbackHandler cbh) throws IOException {
		try {
			super.authenticate(username, host, cbh);
		} catch (XMPPException e) {
			throw new IOException(e);
		}
	}
}
