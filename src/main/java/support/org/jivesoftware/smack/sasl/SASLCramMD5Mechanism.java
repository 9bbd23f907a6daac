/*
 * Supplies only the mechanism name CRAM-MD5, and inherits every other step of the exchange from
 * SASLMechanism.
 */
package support.org.jivesoftware.smack.sasl;

import support.org.jivesoftware.smack.SASLAuthentication;

public class SASLCramMD5Mechanism extends SASLMechanism {

    public SASLCramMD5Mechanism(SASLAuthentication saslAuthentication) {
        super(saslAuthentication);
    }

    @Override
    protected String getName() {
        return "CRAM-MD5";
    }
}
