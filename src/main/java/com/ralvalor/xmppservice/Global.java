package com.ralvalor.xmppservice;

/**
 * Values shared by the XMPP service and its callers.
 */
public class Global {
    /**
     * The chat server's domain (the connection's service name), set when login succeeds; JIDs are
     * built as personId@domain.
     */
    public static String domain = "";
}
