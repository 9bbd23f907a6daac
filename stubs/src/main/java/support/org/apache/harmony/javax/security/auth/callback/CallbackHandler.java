/*
 * Stand-in for the CallbackHandler of Apache Harmony that the push stack's relocated Smack copy
 * uses (support.org.apache.harmony...), own code: it is the JDK's CallbackHandler under the
 * relocated name, so a handler reaches the JDK's SASL clients unchanged.
 */
package support.org.apache.harmony.javax.security.auth.callback;

public interface CallbackHandler extends javax.security.auth.callback.CallbackHandler {
}
