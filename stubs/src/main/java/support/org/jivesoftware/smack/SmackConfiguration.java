/*
 * Stand-in for the SmackConfiguration of the push stack's relocated Smack copy, own code: the
 * keep-alive interval (milliseconds, the push heartbeat's period) is Smack 3.2.1's own setting.
 */
package support.org.jivesoftware.smack;

public final class SmackConfiguration {

	private SmackConfiguration() {
	}

	public static int getKeepAliveInterval() {
		return org.jivesoftware.smack.SmackConfiguration.getKeepAliveInterval();
	}

	public static void setKeepAliveInterval(int keepAliveInterval) {
		org.jivesoftware.smack.SmackConfiguration.setKeepAliveInterval(keepAliveInterval);
	}
}
