/*
 * Implements the ANONYMOUS SASL mechanism. Every authenticate overload ignores the credentials it
 * is given and sends one auth element naming the mechanism with no payload, and any server
 * challenge gets an empty response.
 */
package support.org.jivesoftware.smack.sasl;

import java.io.IOException;

import support.org.apache.harmony.javax.security.auth.callback.CallbackHandler;
import support.org.jivesoftware.smack.SASLAuthentication;

public class SASLAnonymous extends SASLMechanism {

    public SASLAnonymous(SASLAuthentication saslAuthentication) {
        super(saslAuthentication);
    }

    @Override
    protected void authenticate() throws IOException {
        // Null is passed in place of an authentication payload, because this mechanism sends
        // nothing that identifies the user.
        getSASLAuthentication().send(new AuthMechanism(getName(), null));
    }

    @Override
    public void authenticate(String username, String host, String password) throws IOException {
        authenticate();
    }

    @Override
    public void authenticate(String username, String host, CallbackHandler cbh)
            throws IOException {
        authenticate();
    }

    @Override
    public void challengeReceived(String challenge) throws IOException {
        // Anonymous authentication answers any challenge with an empty response
        getSASLAuthentication().send(new Response());
    }

    @Override
    protected String getName() {
        return "ANONYMOUS";
    }
}
