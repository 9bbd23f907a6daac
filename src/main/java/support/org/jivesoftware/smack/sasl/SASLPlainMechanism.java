/*
 * Supplies only the mechanism name PLAIN, and inherits all remaining authentication steps from
 * SASLMechanism.
 */
package support.org.jivesoftware.smack.sasl;

import support.org.jivesoftware.smack.SASLAuthentication;

public class SASLPlainMechanism extends SASLMechanism {

    public SASLPlainMechanism(SASLAuthentication saslAuthentication) {
        super(saslAuthentication);
    }

    @Override
    protected String getName() {
        return "PLAIN";
    }
}
