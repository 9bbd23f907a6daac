/*
 * Holds login and connection settings: account, user identity, ticket, server IP and port, and a
 * flag for connecting through a safe channel. It has plain accessors with no validation, and its
 * defaults are Java's own (null, 0 and false).
 */
package xdja.com.simcoperate.bean;

public class LoginParam {
    private String account;
    private boolean isConnectBySafeChannel;
    private String serverIp;
    /**
     * No range check is made, and the value stays 0 until it is set.
     */
    private int servicePort;
    private String ticket;
    private String userIdentify;

    public String getAccount() {
        return this.account;
    }

    public String getServerIp() {
        return this.serverIp;
    }

    public int getServicePort() {
        return this.servicePort;
    }

    public String getTicket() {
        return this.ticket;
    }

    public String getUserIdentify() {
        return this.userIdentify;
    }

    public boolean isConnectBySafeChannel() {
        return this.isConnectBySafeChannel;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setIsConnectBySafeChannel(boolean isConnectBySafeChannel) {
        this.isConnectBySafeChannel = isConnectBySafeChannel;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setServicePort(int servicePort) {
        this.servicePort = servicePort;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setUserIdentify(String userIdentify) {
        this.userIdentify = userIdentify;
    }
}
