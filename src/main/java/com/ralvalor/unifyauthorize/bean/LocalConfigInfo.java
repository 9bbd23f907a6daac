package com.ralvalor.unifyauthorize.bean;

/**
 * The sign-in settings: the sign-in server's address, and whether sign-in goes through the safe
 * client (safeFactory 0 is the only maker SafeClientTool serves).
 */
public class LocalConfigInfo {
    private boolean isSafeCon;
    private int safeFactory;
    private String serverIP;
    private int serverPort;

    public boolean isIsSafeCon() {
        return isSafeCon;
    }

    public void setIsSafeCon(boolean isSafeCon) {
        this.isSafeCon = isSafeCon;
    }

    public int getSafeFactory() {
        return safeFactory;
    }

    public void setSafeFactory(int safeFactory) {
        this.safeFactory = safeFactory;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }
}
