/*
 * Stand-in for the IQ of the push stack's relocated Smack copy (support.org.jivesoftware.smack),
 * own code: Smack 3.2.1's own IQ (with its Type) under the relocated name, for the push IQs
 * (LoginIQ, RegIQ, ReplyIQ).
 */
package support.org.jivesoftware.smack.packet;

public abstract class IQ extends org.jivesoftware.smack.packet.IQ {
}
