/*
 * Replacement for the push server the app's push stack logs in to (AddressBean pn_ip/pn_port): a small
 * working androidpn-style XMPP server on 127.0.0.1, port given at start (0 = any free port).
 *
 * - login: SASL PLAIN with the device id (TF card id) as user name and the lowercase hex MD5 of the
 *   device id as password (SwbgPushService: setUsername(deviceId), setPassword(MD5.toMd5(deviceId))),
 *   then resource binding and session; the older jabber:iq:auth set (<hashset> = MD5, <card_id>,
 *   <resource>, com.ralvalor.push.LoginIQ) logs in the same way, its get (RegIQ) is answered;
 * - heartbeat: the client's <p/> (HeartPacket) is answered with <p/>;
 * - notifications: notify(device, package, data) sends
 *   <iq type="set" id="N"><tz xmlns="xdja:iq:tz"><id>N</id><package/><data/></tz></iq> (MyConfig's
 *   namespace and tag) and keeps it until the device acknowledges it, with an IQ result of the same
 *   id or a jabber:iq:receipt set (ReplyIQ: <id>N</id><state/>); what waits is sent after the
 *   device's presence and with each heartbeat answer, but only once to a session (the device
 *   acknowledges what it gets; a later session gets what still waits).
 */
package stubs.servers.xmpp;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer extends StreamServer {

    static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";

    final Map<String, Session> online = new ConcurrentHashMap<String, Session>();
    /** device -> notification id -> the IQ not yet acknowledged */
    private final Map<String, Map<String, Element>> waiting = new LinkedHashMap<String, Map<String, Element>>();
    /** notification id -> the state the device reported ("" until acknowledged) */
    private final Map<String, String> states = new ConcurrentHashMap<String, String>();
    /** session -> the notification ids sent to it */
    private final Map<Session, Set<String>> sent = new ConcurrentHashMap<Session, Set<String>>();

    public PushServer(int port, String domain) throws IOException {
        super(port, domain);
    }

    @Override
    protected String features(Session session) {
        if (session.user == null) {
            return "<mechanisms xmlns=\"" + SASL + "\"><mechanism>PLAIN</mechanism></mechanisms>"
                    + "<auth xmlns=\"http://jabber.org/features/iq-auth\"/>";
        }
        return "<bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\"/>"
                + "<session xmlns=\"urn:ietf:params:xml:ns:xmpp-session\"/>";
    }

    @Override
    protected void closed(Session session) {
        if (session.user != null) {
            online.remove(session.user, session);
        }
        sent.remove(session);
    }

    /** True the first time the notification goes to this session. */
    private boolean firstTo(Session s, String id) {
        Set<String> ids = sent.computeIfAbsent(s, k -> Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>()));
        return ids.add(id);
    }

    static boolean validDevice(String device, String password) {
        return !ChatServer.empty(device) && ChatServer.md5(device).equals(password);
    }

    @Override
    protected void handle(Session s, Element stanza) throws Exception {
        if ("auth".equals(stanza.name) && SASL.equals(stanza.ns)) {
            String[] parts = new String(Base64.getMimeDecoder().decode(stanza.text()), Charset.forName("UTF-8"))
                    .split("\u0000", -1);
            String device = parts.length > 1 ? parts[parts.length - 2] : null;
            if (!"PLAIN".equals(stanza.attr("mechanism")) || !validDevice(device, parts[parts.length - 1])) {
                s.send("<failure xmlns=\"" + SASL + "\"><not-authorized/></failure>");
                return;
            }
            s.user = device;
            s.send("<success xmlns=\"" + SASL + "\"/>");
            s.restartStream();
        } else if ("p".equals(stanza.name)) {
            s.send("<p/>");
            sendWaiting(s);
        } else if ("presence".equals(stanza.name)) {
            sendWaiting(s);
        } else if ("iq".equals(stanza.name)) {
            iq(s, stanza);
        }
    }

    private void iq(Session s, Element iq) {
        Element q = iq.firstChild();
        String ns = q == null ? "" : q.ns;
        String type = iq.attr("type");
        if ("result".equals(type) || "error".equals(type)) {
            if (s.user != null && "result".equals(type)) {
                acknowledge(s.user, iq.attr("id"), "received");
            }
        } else if ("jabber:iq:auth".equals(ns) && "get".equals(type)) {
            Element reply = new Element("query", ns);
            reply.add("username", q.childText("username"));
            reply.add(new Element("digest", null));
            reply.add(new Element("resource", null));
            s.send(result(iq, reply));
        } else if ("jabber:iq:auth".equals(ns)) {
            String device = q.childText("card_id");
            if (!validDevice(device, q.childText("hashset"))) {
                s.send(error(iq, 401, "auth", "not-authorized", null, null));
                return;
            }
            s.user = device;
            bind(s, q.childText("resource"));
            s.send(result(iq, null));
            sendWaiting(s);
        } else if (s.user == null) {
            s.send(error(iq, 401, "auth", "not-authorized", null, null));
        } else if ("urn:ietf:params:xml:ns:xmpp-bind".equals(ns)) {
            bind(s, q.childText("resource"));
            Element reply = new Element("bind", ns);
            reply.add("jid", s.jid());
            s.send(result(iq, reply));
        } else if ("urn:ietf:params:xml:ns:xmpp-session".equals(ns)) {
            s.send(result(iq, null));
        } else if ("jabber:iq:receipt".equals(ns)) {
            acknowledge(s.user, q.childText("id"), q.childText("state") == null ? "" : q.childText("state"));
            s.send(result(iq, null));
        } else if ("jabber:iq:roster".equals(ns)) {
            s.send(result(iq, new Element("query", ns)));
        } else {
            s.send(error(iq, 501, "cancel", "feature-not-implemented", null, null));
        }
    }

    private void bind(Session s, String resource) {
        s.resource = ChatServer.empty(resource) ? "push" : resource;
        Session old = online.put(s.user, s);
        if (old != null && old != s) {
            old.close();
        }
    }

    private synchronized void acknowledge(String device, String id, String state) {
        Map<String, Element> mine = waiting.get(device);
        if (id != null && mine != null && mine.remove(id) != null) {
            states.put(id, state);
        }
    }

    private void sendWaiting(Session s) {
        List<Element> list;
        synchronized (this) {
            Map<String, Element> mine = waiting.get(s.user);
            list = mine == null ? new ArrayList<Element>() : new ArrayList<Element>(mine.values());
        }
        for (Element iq : list) {
            if (firstTo(s, iq.attr("id"))) {
                s.send(iq);
            }
        }
    }

    /** Sends a notification to a device, now if it is online, else when it next logs in. Returns its id. */
    public String notify(String device, String packageName, String data) {
        String id = UUID.randomUUID().toString();
        Element iq = new Element("iq", "jabber:client").attr("type", "set").attr("id", id)
                .attr("to", device + "@" + domain);
        Element tz = iq.add(new Element("tz", "xdja:iq:tz"));
        tz.add("id", id);
        tz.add("package", packageName);
        tz.add("data", data);
        synchronized (this) {
            Map<String, Element> mine = waiting.get(device);
            if (mine == null) {
                mine = new LinkedHashMap<String, Element>();
                waiting.put(device, mine);
            }
            mine.put(id, iq);
            states.put(id, "");
        }
        Session s = online.get(device);
        if (s != null && s.resource != null && firstTo(s, id)) {
            s.send(iq);
        }
        return id;
    }

    /** The state a device reported for a notification: null unknown, "" not yet acknowledged. */
    public String state(String id) {
        return states.get(id);
    }
}
