package com.ralvalor.util;

import java.net.InetAddress;

public class IpParseUtil {

    /**
     * The IP address a server name resolves to; an address is returned as it is, and so is a
     * name that can't be resolved. Does a DNS look-up: call it off the main thread.
     */
    public static String parseIp(String host) {
        if (host == null || host.length() == 0) {
            return host;
        }
        try {
            return InetAddress.getByName(host.trim()).getHostAddress();
        } catch (Exception e) {
            XdjaLog.e("IpParseUtil", "parseIp " + host + ": " + e);
            return host;
        }
    }
}
