/*
 * Supplies only the mechanism name DIGEST-MD5, and leaves all remaining authentication behaviour
 * to the inherited SASLMechanism code.
 */
package support.org.jivesoftware.smack.sasl;

import support.org.jivesoftware.smack.SASLAuthentication;

public class SASLDigestMD5Mechanism extends SASLMechanism {

    public SASLDigestMD5Mechanism(SASLAuthentication saslAuthentication) {
        super(saslAuthentication);
    }

    @Override
    protected String getName() {
        return "DIGEST-MD5";
    }
}
