/*
 * Stand-in for the Packet of the push stack's relocated Smack copy (support.org.jivesoftware.smack),
 * own code: Smack 3.2.1's own Packet under the relocated name, so push packets (HeartPacket) go
 * out through the same connection code as every other packet.
 */
package support.org.jivesoftware.smack.packet;

public abstract class Packet extends org.jivesoftware.smack.packet.Packet {
}
