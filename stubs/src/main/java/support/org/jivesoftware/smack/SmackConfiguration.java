/*
 * Stand-in for the SmackConfiguration of the push stack's relocated Smack copy, own code: the
 * keep-alive interval (milliseconds, the push heartbeat's period) is this copy's own setting, starting
 * at Smack 3.2.1's value; it leaves Smack's SmackConfiguration alone, whose class initialisation,
 * begun here while a chat thread initialises Smack's Connection, would wait on it for good.
 */
package support.org.jivesoftware.smack;

public final class SmackConfiguration {

	private static int keepAliveInterval = 30000;

	private SmackConfiguration() {
	}

	public static int getKeepAliveInterval() {
		return keepAliveInterval;
	}

	public static void setKeepAliveInterval(int keepAliveInterval) {
		SmackConfiguration.keepAliveInterval = keepAliveInterval;
	}
}
