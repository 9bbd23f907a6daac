/*
 * Stands in for the ConnectionConfiguration of the vendor's Smack fork ("asmack_xdja"), own code.
 * It shadows Smack 3.2.1's class of the same name (target/classes comes first on the class path),
 * so it carries what the app sets (host, port, the security-card settings) and what Smack's own
 * Connection and PacketReader read from it (service name, security mode, debugger, reconnection).
 */
package org.jivesoftware.smack;

import android.content.Context;

public class ConnectionConfiguration {

	/** TLS inside the stream; the card tunnel already carries it, so only "required" is checked. */
	public enum SecurityMode {
		required, enabled, disabled
	}

	private final String host;
	private final int port;
	private String serviceName;
	private SecurityMode securityMode = SecurityMode.enabled;
	private boolean reconnectionAllowed;

	private int containNo;
	private byte userRole;
	private String userPin;
	private String rootCertPath;
	private Context context;
	private int certType;
	/** Seconds the tunnel waits for the server; the card library's default. */
	private int timeout = 15;

	public ConnectionConfiguration(String host, int port) {
		this.host = host;
		this.port = port;
		this.serviceName = host;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getServiceName() {
		return serviceName;
	}

	/** PacketReader takes the server's own name from the stream header. */
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public SecurityMode getSecurityMode() {
		return securityMode;
	}

	public void setSecurityMode(SecurityMode securityMode) {
		this.securityMode = securityMode;
	}

	public boolean isDebuggerEnabled() {
		return false;
	}

	/** Off unless set: reconnecting is the app's job (XmppService, XmppManager retry). */
	public boolean isReconnectionAllowed() {
		return reconnectionAllowed;
	}

	public void setReconnectionAllowed(boolean reconnectionAllowed) {
		this.reconnectionAllowed = reconnectionAllowed;
	}

	public int getContainNo() {
		return containNo;
	}

	public void setContainNo(int containNo) {
		this.containNo = containNo;
	}

	public byte getUserRole() {
		return userRole;
	}

	public void setUserRole(byte userRole) {
		this.userRole = userRole;
	}

	public String getUserPin() {
		return userPin;
	}

	public void setUserPin(String userPin) {
		this.userPin = userPin;
	}

	public void setRootCertPath(String rootCertPath) {
		this.rootCertPath = rootCertPath;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getCertType() {
		return certType;
	}

	public void setCertType(int certType) {
		this.certType = certType;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
}
