/*
 * Stand-in for the sign-in service's server directory: the address list (AddressResponse.AddressBean)
 * that getAllServerUrl.do hands to the app, built from the ports of the replacement servers of this
 * run, all on 127.0.0.1. Names are the AddressBean prefixes: update, pn, simp, fileAgent, pams,
 * oneKeySearch, jxms, digitalAdapter, voip, attendance, proxy.
 */
package stubs.servers;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServerAddresses {

    public static final String HOST = "127.0.0.1";

    private final Map<String, Integer> ports = new LinkedHashMap<>();

    public synchronized void put(String name, int port) {
        ports.put(name, port);
    }

    public synchronized Integer port(String name) {
        return ports.get(name);
    }

    /** http://127.0.0.1:port of the named server; null when it has no port. */
    public String url(String name) {
        Integer p = port(name);
        return p == null ? null : "http://" + HOST + ":" + p;
    }

    /** The AddressBean JSON: name_ip and name_port for each server (VoIP's port key is void_port). */
    public synchronized JsonObject toAddressBean() {
        JsonObject bean = new JsonObject();
        for (Map.Entry<String, Integer> e : ports.entrySet()) {
            bean.addProperty(e.getKey() + "_ip", HOST);
            bean.addProperty("voip".equals(e.getKey()) ? "void_port" : e.getKey() + "_port", String.valueOf(e.getValue()));
        }
        return bean;
    }
}
