/*
 * Replacement for the chat XMPP server the app logs in to (AddressBean simp_ip/simp_port): a small
 * working server on 127.0.0.1, port given at start (0 = any free port). It answers what the app's
 * chat code sends (xmppservice, simcoperate, groupoperate) and keeps real state in memory:
 *
 * - stream: header and empty features (no TLS, no SASL: the app sets SecurityMode.disabled for
 *   encMode=2 and logs in with its own IQ);
 * - login: IQ set jabber:iq:xdja:auth (username = person id, resource id#md5(id)#1001, version, ticket),
 *   the ticket checked in the sign-in stand-in's TicketRegistry (issued to that person, not expired).
 *   Reply <date> (ms) and <isCustomer> (1 for the customer-service agents, see ChatCustomers).
 *   Unknown or expired ticket: error 500 with text "ticket验证未通过" (what LoginTask matches); a bad
 *   resource: 406; a login of the same user from another resource: error 409 pushed to the first
 *   session, which the app then ends itself;
 * - 1:1 chat: type chat; the sender gets type receipt, same id, body 1, from the peer, with
 *   <x xmlns="msg:x:extension"><date>ms</date></x>; the peer gets the message with from and the date
 *   added and every other extension as sent (file, url, limit, wc, @). Kept for the peer until its
 *   receipt 1 (a single id, or the offline acknowledgement "a#b#c"); then the sender gets receipt
 *   body 2 (kept until its echo 2). opened and destory are relayed to the sender (kept until its echo
 *   4 / 5) and answered to the reader with receipt 4 / 5. An unknown peer: headline with
 *   <x xmlns="msg:x:account_invalid"><account>peer</account></x>;
 * - offline: xdja:getChatMessageId / xdja:getGroupMessageId (<msgId id time/>, <hasMore value/>,
 *   <sessionId> echoed), xdja:getChatMessage / xdja:getGroupMessage (the <message/> stanzas),
 *   xdja:getChatMessageState (answer below), xdja:chatMessageReceipt (echoes 2/4/5 in <messages>).
 *   At login: jabber:iq:xdja:offLineMessageList (per talk the newest waiting message,
 *   <msgInfo num="waiting count">), iq:xdja:groupAt (the groups whose waiting messages name the
 *   user or ALL in their @ list: <groups><groupInfo id><msg id sender time/></groupInfo></groups>)
 *   and jabber:iq:xdja:chatMessageStateReceiptTalkId (<talkIds>a#b), then every push still waiting
 *   for its acknowledgement;
 * - revoke: iq:xdja:revokeChat / iq:xdja:revokeGroupChat from the sender of the message: result, and
 *   the same query pushed to the peer or the group's members;
 * - users, groups and friends come from the shared seed data (SeedData: users, groups, friends);
 *   an accepted friend request adds the pair to the seed's friends, a deletion removes it;
 * - friends: iq:xdja:friend add / addConfirm / delete pushed to the other side (with <key>),
 *   FriendConfirmIQ's confirmId and iq:xdja:notice:receipt (<push key/>, an IQ result) acknowledge
 *   pushes; iq:xdja:friend:status and xdja:g:attend:status answer <recordId> and <result>;
 * - jabber:iq:xdja:queryFileAddr: <u>{file agent}/up/{new file id}</u>, <d>{file agent}/down/{id}</d>
 *   (the client POSTs to and GETs from the URL without its last segment, sending that segment as
 *   FileID; the file agent is the one in the address list, FileAgentServer);
 * - customer service (iq:xdja:wechat*, and the customers' side): see ChatCustomers;
 * - groups: see ChatGroups.
 *
 * Answer formats that the app's missing providers are to read (the other replies follow the
 * providers in the tree):
 * - xdja:getChatMessageState: <query xmlns="xdja:getChatMessageState"><receipt id status="2"/>
 *   <opened id status="4"/><destory id status="5"/><maxId>n</maxId><hasMore value="0|1"/>
 *   <sessionId/></query>; maxId is the paging cursor to send back;
 * - the revoke answer: <query xmlns="iq:xdja:revokeChat|revokeGroupChat"><msgId/></query>; pushed
 *   revokes carry <type>, <receiver>, <msgId>, <key>, from = the revoker.
 */
package stubs.servers.xmpp;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubs.servers.SeedData;
import stubs.servers.ServerAddresses;
import stubs.servers.TicketRegistry;

public class ChatServer extends StreamServer {

    /** A message the server relayed, 1:1 (group == null) or group, with each recipient's state. */
    static class Record {
        final String id;
        final String sender;
        final String group;
        final long time;
        Element stanza;
        /** recipient -> 0 waiting, 1 received, 2 opened, 3 destroyed */
        final Map<String, Integer> states = new LinkedHashMap<String, Integer>();

        Record(String id, String sender, String group, long time, Element stanza) {
            this.id = id;
            this.sender = sender;
            this.group = group;
            this.time = time;
            this.stanza = stanza;
        }

        String talk(String recipient) {
            return group != null ? group : sender;
        }
    }

    /** A change of state of a 1:1 message, waiting for its sender's echo. */
    static class StateNote {
        final long seq;
        final String msgId;
        final String peer;
        final String kind;
        final Element stanza;

        StateNote(long seq, String msgId, String peer, String kind, Element stanza) {
            this.seq = seq;
            this.msgId = msgId;
            this.peer = peer;
            this.kind = kind;
            this.stanza = stanza;
        }
    }

    /** A friend request or a group invitation. */
    static class Verify {
        final String id;
        final String from;
        final String to;
        final String group;
        String result = "";

        Verify(String id, String from, String to, String group) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.group = group;
        }
    }

    final SeedData seed;
    final TicketRegistry tickets;
    final ServerAddresses addresses;
    final ChatGroups groups;
    final Map<String, Session> online = new ConcurrentHashMap<String, Session>();
    final Map<String, Record> records = new LinkedHashMap<String, Record>();
    /** user -> messages not yet received, oldest first */
    final Map<String, List<Record>> waiting = new LinkedHashMap<String, List<Record>>();
    final Map<String, List<StateNote>> notes = new LinkedHashMap<String, List<StateNote>>();
    /** user -> key -> pushed IQ not yet acknowledged */
    final Map<String, Map<String, Element>> pushes = new LinkedHashMap<String, Map<String, Element>>();
    final Map<String, Verify> verifies = new LinkedHashMap<String, Verify>();
    final ChatCustomers customers;
    private long seq;

    public ChatServer(int port, String domain, SeedData seed, TicketRegistry tickets, ServerAddresses addresses)
            throws IOException {
        super(port, domain);
        this.seed = seed;
        this.tickets = tickets;
        this.addresses = addresses;
        this.groups = new ChatGroups(this);
        this.customers = new ChatCustomers(this);
    }

    /** The customer service, whose customers a test or the start makes speak. */
    public ChatCustomers customers() {
        return customers;
    }

    boolean hasUser(String id) {
        return seed.user(id) != null;
    }

    String userName(String id) {
        return SeedData.str(seed.user(id), "name");
    }

    @Override
    protected String features(Session session) {
        return "";
    }

    @Override
    protected void closed(Session session) {
        if (session.user != null) {
            online.remove(session.user, session);
        }
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    @Override
    protected void handle(Session s, Element stanza) throws Exception {
        if ("iq".equals(stanza.name)) {
            Element q = stanza.firstChild();
            String ns = q == null ? "" : q.ns;
            String type = stanza.attr("type");
            if ("result".equals(type) || "error".equals(type)) {
                if (s.user != null && "iq:xdja:notice:receipt".equals(ns) && q.child("push") != null) {
                    acknowledge(s.user, q.child("push").attr("key"));
                }
                return;
            }
            if ("jabber:iq:xdja:auth".equals(ns)) {
                login(s, stanza, q);
            } else if (s.user == null) {
                s.send(error(stanza, 401, "auth", "not-authorized", null, null));
            } else if (!iq(s, stanza, q, ns) && !groups.iq(s, stanza, q, ns) && !customers.iq(s, stanza, q, ns)) {
                s.send(error(stanza, 501, "cancel", "feature-not-implemented", null, null));
            }
        } else if ("message".equals(stanza.name) && s.user != null) {
            message(s, stanza);
        }
    }

    // ---- login ----

    private void login(Session s, Element iq, Element q) {
        String username = q.childText("username");
        String resource = q.childText("resource");
        String ticket = q.childText("ticket");
        String[] parts = resource == null ? new String[0] : resource.split("#");
        if (empty(username) || empty(ticket) || parts.length != 3 || !parts[1].equals(md5(parts[0]))) {
            s.send(error(iq, 406, "modify", "not-acceptable", "用户名、资源或票据不正确", null));
            return;
        }
        TicketRegistry.Ticket valid = tickets.valid(ticket);
        if (valid == null || !valid.personId.equals(username)) {
            s.send(error(iq, 500, "wait", "internal-server-error", "ticket验证未通过", null));
            return;
        }
        s.user = username;
        s.resource = resource;
        Session first = online.put(username, s);
        if (first != null && first != s) {
            if (!resource.equals(first.resource)) {
                // the app stops its own session on the 409 (XdjaPacketListener), so it is left open
                Element conflict = error(new Element("iq", null), 409, "cancel", "conflict", "账号在其他地方登录", null);
                first.send(conflict.attr("id", UUID.randomUUID().toString()));
            } else {
                first.close();
            }
        }
        Element reply = new Element("query", "jabber:iq:xdja:auth");
        reply.add("date", String.valueOf(now()));
        reply.add("isCustomer", customers.isAgent(username) ? "1" : "0");
        s.send(result(iq, reply));
        sendWaitingAtLogin(s);
    }

    private synchronized void sendWaitingAtLogin(Session s) {
        Map<String, List<Record>> byTalk = new LinkedHashMap<String, List<Record>>();
        Map<String, Element> atGroups = new LinkedHashMap<String, Element>();
        for (Record r : list(waiting, s.user)) {
            String talk = r.talk(s.user);
            if (!byTalk.containsKey(talk)) {
                byTalk.put(talk, new ArrayList<Record>());
            }
            byTalk.get(talk).add(r);
            if (r.group != null && mentions(r.stanza, s.user)) {
                if (!atGroups.containsKey(r.group)) {
                    atGroups.put(r.group, new Element("groupInfo", null).attr("id", r.group));
                }
                atGroups.get(r.group).add(new Element("msg", null)).attr("id", r.id).attr("sender", r.sender)
                        .attr("time", String.valueOf(r.time));
            }
        }
        if (!byTalk.isEmpty()) {
            Element q = new Element("query", "jabber:iq:xdja:offLineMessageList");
            for (List<Record> talk : byTalk.values()) {
                Element info = q.add(new Element("msgInfo", null)).attr("num", String.valueOf(talk.size()));
                info.add(talk.get(talk.size() - 1).stanza);
            }
            s.send(push("set", q));
        }
        if (!atGroups.isEmpty()) {
            Element atMe = new Element("query", "iq:xdja:groupAt");
            Element groups = atMe.add(new Element("groups", null));
            for (Element info : atGroups.values()) {
                groups.add(info);
            }
            s.send(push("set", atMe));
        }
        Set<String> talkIds = new LinkedHashSet<String>();
        for (StateNote n : list(notes, s.user)) {
            talkIds.add(n.peer);
        }
        if (!talkIds.isEmpty()) {
            Element q = new Element("query", "jabber:iq:xdja:chatMessageStateReceiptTalkId");
            q.add("talkIds", join(talkIds, "#"));
            s.send(push("set", q));
        }
        Map<String, Element> mine = pushes.get(s.user);
        if (mine != null) {
            for (Element p : mine.values()) {
                s.send(p);
            }
        }
    }

    /** Whether a message's @ list (<a xmlns="msg:a:extension"><users>a#b</users></a>) names the user or ALL. */
    static boolean mentions(Element stanza, String user) {
        Element a = stanza.child("a", "msg:a:extension");
        String users = a == null ? null : a.childText("users");
        for (String u : users == null ? new String[0] : users.split("#")) {
            if (u.equals(user) || u.equals("ALL")) {
                return true;
            }
        }
        return false;
    }

    // ---- delivery and stored pushes ----

    static <T> List<T> list(Map<String, List<T>> map, String user) {
        List<T> l = map.get(user);
        if (l == null) {
            l = new ArrayList<T>();
            map.put(user, l);
        }
        return l;
    }

    static String join(Iterable<String> items, String sep) {
        StringBuilder sb = new StringBuilder();
        for (String i : items) {
            if (sb.length() > 0) {
                sb.append(sep);
            }
            sb.append(i);
        }
        return sb.toString();
    }

    /** Sends to the user's session when there is one. */
    boolean deliver(String user, Element stanza) {
        Session s = online.get(user);
        if (s == null) {
            return false;
        }
        s.send(stanza);
        return true;
    }

    /**
     * Pushes an IQ set holding query, with a <key> the client acknowledges; kept and sent again at
     * each login until then. Returns the IQ pushed.
     */
    synchronized Element pushNotice(String user, String from, Element query) {
        String key = UUID.randomUUID().toString();
        query.add("key", key);
        Element iq = push("set", query);
        if (from != null) {
            iq.attr("from", from);
        }
        Map<String, Element> mine = pushes.get(user);
        if (mine == null) {
            mine = new LinkedHashMap<String, Element>();
            pushes.put(user, mine);
        }
        mine.put(key, iq);
        deliver(user, iq);
        return iq;
    }

    /**
     * A work-circle notice (iq:xdja:workcircle) for user: a comment or praise on a topic, the
     * fields as the query's children; kept until acknowledged like other pushes.
     */
    public void workCircleNotice(String user, Map<String, String> fields) {
        Element query = new Element("query", "iq:xdja:workcircle");
        for (Map.Entry<String, String> f : fields.entrySet()) {
            query.add(f.getKey(), f.getValue() == null ? "" : f.getValue());
        }
        pushNotice(user, null, query);
    }

    synchronized void acknowledge(String user, String key) {
        Map<String, Element> mine = pushes.get(user);
        if (mine != null && key != null) {
            mine.remove(key);
        }
    }

    /** A copy of the stanza with from set and the msg:x:extension date put in. */
    Element stamp(Element stanza, String from, long date) {
        Element copy = copy(stanza);
        copy.attr("from", from);
        Element x = copy.child("x", "msg:x:extension");
        if (x == null) {
            x = copy.add(new Element("x", "msg:x:extension"));
        } else if (x.child("date") != null) {
            x.remove(x.child("date"));
        }
        x.add("date", String.valueOf(date));
        return copy;
    }

    /** Sets the message's <thread> (the group id). */
    static Element thread(Element m, String groupId) {
        Element t = m.child("thread");
        if (t != null) {
            m.remove(t);
        }
        m.add("thread", groupId);
        return m;
    }

    static Element copy(Element e) {
        Element c = new Element(e.name, e.ns);
        c.attrs.putAll(e.attrs);
        for (Object o : e.content) {
            c.content.add(o instanceof Element ? copy((Element) o) : o);
        }
        return c;
    }

    static Element receipt(String type, String id, String from, String body, long date) {
        Element m = new Element("message", "jabber:client").attr("type", type).attr("id", id).attr("from", from);
        m.add("body", body);
        m.add(new Element("x", "msg:x:extension")).add("date", String.valueOf(date));
        return m;
    }

    /** Stores a relayed message for its recipients and sends it to those online. */
    synchronized void relay(Record r, List<String> recipients) {
        records.put(r.id, r);
        for (String u : recipients) {
            r.states.put(u, 0);
            list(waiting, u).add(r);
        }
        for (String u : recipients) {
            deliver(u, r.stanza);
        }
    }

    // ---- messages ----

    private void message(Session s, Element m) {
        String type = m.attr("type");
        String body = m.childText("body");
        if ("chat".equals(type)) {
            chat(s, m);
        } else if ("receipt".equals(type) || "gm_receipt".equals(type)) {
            if ("1".equals(body)) {
                received(s.user, m.attr("id"));
            } else if (body != null) {
                echoed(s.user, m.attr("id"), body);
            }
        } else if ("opened".equals(type) || "destory".equals(type)) {
            readOrDestroyed(s, m, type);
        }
    }

    private void chat(Session s, Element m) {
        String id = m.attr("id");
        String peer = localPart(m.attr("to"));
        if (empty(id) || empty(peer)) {
            return;
        }
        if (!hasUser(peer) && customers.message(s, m, peer)) {
            return;
        }
        if (!hasUser(peer)) {
            Element headline = new Element("message", "jabber:client").attr("type", "headline").attr("id", id)
                    .attr("from", bareJid(peer));
            headline.add(new Element("x", "msg:x:account_invalid")).add("account", peer);
            s.send(headline);
            return;
        }
        long date = now();
        synchronized (this) {
            Record old = records.get(id);
            if (old != null && old.sender.equals(s.user)) {
                // a resend: answer again, hand on again if still not received
                s.send(receipt("receipt", id, bareJid(peer), "1", old.time));
                if (list(waiting, peer).contains(old)) {
                    deliver(peer, old.stanza);
                }
                return;
            }
            Element out = stamp(m, s.jid(), date).attr("to", bareJid(peer));
            s.send(receipt("receipt", id, bareJid(peer), "1", date));
            List<String> to = new ArrayList<String>();
            to.add(peer);
            relay(new Record(id, s.user, null, date, out), to);
        }
    }

    /** Receipt 1 from a recipient, for one id or for "a#b#c": the message is theirs now. */
    synchronized void received(String user, String ids) {
        if (ids == null) {
            return;
        }
        for (String id : ids.split("#")) {
            Record r = records.get(id);
            if (r == null || !list(waiting, user).remove(r)) {
                continue;
            }
            r.states.put(user, 1);
            if (r.group == null) {
                note(r, user, "receipt", receipt("receipt", r.id, bareJid(user), "2", now()));
            }
        }
    }

    /** Tells the sender of r that user has changed its state, and keeps that until the echo. */
    private void note(Record r, String user, String kind, Element stanza) {
        StateNote n = new StateNote(++seq, r.id, user, kind, stanza);
        list(notes, r.sender).add(n);
        deliver(r.sender, stanza);
    }

    /** The sender's echo of a state change (2, 4, 5): no need to tell it again. */
    synchronized void echoed(String user, String id, String body) {
        String kind = "2".equals(body) ? "receipt" : "4".equals(body) ? "opened" : "5".equals(body) ? "destory" : null;
        if (kind == null || id == null) {
            return;
        }
        Set<String> ids = new LinkedHashSet<String>();
        for (String i : id.split("#")) {
            ids.add(i);
        }
        for (Iterator<StateNote> it = list(notes, user).iterator(); it.hasNext();) {
            StateNote n = it.next();
            if (n.kind.equals(kind) && ids.contains(n.msgId)) {
                it.remove();
            }
        }
    }

    private synchronized void readOrDestroyed(Session s, Element m, String type) {
        Record r = records.get(m.attr("id"));
        if (r == null || !r.states.containsKey(s.user)) {
            return;
        }
        list(waiting, s.user).remove(r);
        r.states.put(s.user, "opened".equals(type) ? 2 : 3);
        String answer = "opened".equals(type) ? "4" : "5";
        if (r.group == null) {
            note(r, s.user, type, stamp(m, s.jid(), now()).attr("to", bareJid(r.sender)));
            s.send(receipt("receipt", r.id, bareJid(r.sender), answer, now()));
        } else {
            s.send(thread(receipt("gm_receipt", r.id, bareJid(r.group), answer, now()), r.group));
        }
    }

    // ---- IQs ----

    private boolean iq(Session s, Element iq, Element q, String ns) {
        if ("xdja:getChatMessageId".equals(ns) || "xdja:getGroupMessageId".equals(ns)) {
            s.send(result(iq, messageIds(s.user, q, "xdja:getGroupMessageId".equals(ns))));
        } else if ("xdja:getChatMessage".equals(ns) || "xdja:getGroupMessage".equals(ns)) {
            s.send(result(iq, messages(q)));
        } else if ("xdja:getChatMessageState".equals(ns)) {
            s.send(result(iq, states(s.user, q)));
        } else if ("xdja:chatMessageReceipt".equals(ns)) {
            Element all = q.child("messages");
            for (Element m : all == null ? new ArrayList<Element>() : all.children()) {
                String body = "opened".equals(m.attr("type")) ? "4" : "destory".equals(m.attr("type")) ? "5"
                        : m.childText("body");
                echoed(s.user, m.attr("id"), body);
            }
            s.send(result(iq, null));
        } else if ("iq:xdja:revokeChat".equals(ns) || "iq:xdja:revokeGroupChat".equals(ns)) {
            revoke(s, iq, q);
        } else if ("jabber:iq:xdja:queryFileAddr".equals(ns)) {
            String fileId = UUID.randomUUID().toString().replace("-", "");
            Element reply = new Element("query", ns);
            reply.add("u", addresses.url("fileAgent") + "/up/" + fileId);
            reply.add("d", addresses.url("fileAgent") + "/down/" + fileId);
            s.send(result(iq, reply));
        } else if ("iq:xdja:friend".equals(ns)) {
            friend(s, iq, q);
        } else if ("iq:xdja:friend:status".equals(ns) || "xdja:g:attend:status".equals(ns)) {
            Verify v;
            synchronized (this) {
                v = verifies.get(q.childText("recordId"));
            }
            if (v == null) {
                s.send(error(iq, 404, "cancel", "item-not-found", null, null));
            } else {
                Element reply = new Element("query", ns);
                reply.add("recordId", v.id);
                reply.add("result", v.result);
                s.send(result(iq, reply));
            }
        } else if ("jabber:iq:roster".equals(ns)) {
            s.send(result(iq, new Element("query", ns)));
        } else {
            return false;
        }
        return true;
    }

    private synchronized Element messageIds(String user, Element q, boolean group) {
        String from = localPart(q.attr("from"));
        int max = parseInt(q.attr("maxCount"));
        Element reply = new Element("query", q.ns);
        int n = 0;
        boolean more = false;
        for (Record r : list(waiting, user)) {
            if ((r.group != null) != group || (!empty(from) && !from.equals(r.talk(user)))) {
                continue;
            }
            if (max > 0 && n == max) {
                more = true;
                break;
            }
            reply.add(new Element("msgId", null)).attr("id", r.id).attr("time", String.valueOf(r.time));
            n++;
        }
        reply.add(new Element("hasMore", null)).attr("value", more ? "1" : "0");
        if (q.childText("sessionId") != null) {
            reply.add("sessionId", q.childText("sessionId"));
        }
        return reply;
    }

    private synchronized Element messages(Element q) {
        Element reply = new Element("query", q.ns);
        String ids = q.childText("msgId");
        for (String id : ids == null ? new String[0] : ids.split("#")) {
            Record r = records.get(id);
            if (r != null) {
                reply.add(r.stanza);
            }
        }
        return reply;
    }

    private synchronized Element states(String user, Element q) {
        String from = localPart(q.attr("from"));
        int max = parseInt(q.attr("maxCount"));
        long after = parseInt(q.attr("maxId"));
        Element reply = new Element("query", q.ns);
        long last = after;
        int n = 0;
        boolean more = false;
        for (StateNote note : list(notes, user)) {
            if (note.seq <= after || (!empty(from) && !from.equals(note.peer))) {
                continue;
            }
            if (max > 0 && n == max) {
                more = true;
                break;
            }
            String status = "receipt".equals(note.kind) ? "2" : "opened".equals(note.kind) ? "4" : "5";
            reply.add(new Element(note.kind, null)).attr("id", note.msgId).attr("status", status);
            last = note.seq;
            n++;
        }
        reply.add("maxId", String.valueOf(last));
        reply.add(new Element("hasMore", null)).attr("value", more ? "1" : "0");
        if (q.childText("sessionId") != null) {
            reply.add("sessionId", q.childText("sessionId"));
        }
        return reply;
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private void revoke(Session s, Element iq, Element q) {
        String ids = q.childText("msgId");
        boolean group = "iq:xdja:revokeGroupChat".equals(q.ns);
        List<String> tell = new ArrayList<String>();
        synchronized (this) {
            for (String id : ids == null ? new String[0] : ids.split("#")) {
                Record r = records.get(id);
                if (r == null || !r.sender.equals(s.user) || (r.group != null) != group) {
                    s.send(error(iq, 404, "cancel", "item-not-found", "消息不存在", null));
                    return;
                }
            }
            for (String id : ids.split("#")) {
                Record r = records.remove(id);
                for (String u : r.states.keySet()) {
                    list(waiting, u).remove(r);
                    if (!tell.contains(u)) {
                        tell.add(u);
                    }
                }
            }
        }
        Element reply = new Element("query", q.ns);
        reply.add("msgId", ids);
        s.send(result(iq, reply));
        for (String u : tell) {
            Element p = new Element("query", q.ns);
            p.add("type", group ? "groupChat" : "chat");
            p.add("receiver", group ? q.childText("receiver") : u);
            p.add("msgId", ids);
            pushNotice(u, s.jid(), p);
        }
    }

    private void friend(Session s, Element iq, Element q) {
        String type = q.childText("type");
        String confirmId = q.childText("confirmId");
        if (!empty(confirmId)) {
            acknowledge(s.user, confirmId);
            s.send(result(iq, null));
            return;
        }
        String other = localPart(iq.attr("to"));
        if (empty(other)) {
            other = localPart(q.childText("userId"));
        }
        if (empty(other) || !hasUser(other)) {
            s.send(error(iq, 404, "cancel", "item-not-found", "用户不存在", null));
            return;
        }
        Element p = new Element("query", "iq:xdja:friend");
        if ("add".equals(type)) {
            String recordId = empty(q.childText("recordId")) ? UUID.randomUUID().toString() : q.childText("recordId");
            synchronized (this) {
                verifies.put(recordId, new Verify(recordId, s.user, other, null));
            }
            p.add("recordId", recordId);
            p.add("type", "add");
            p.add("userId", s.user);
            p.add("msg", q.childText("msg"));
        } else if ("addConfirm".equals(type)) {
            Verify v;
            synchronized (this) {
                v = verifies.get(q.childText("recordId"));
                if (v == null || !v.to.equals(s.user) || v.group != null) {
                    s.send(error(iq, 404, "cancel", "item-not-found", "请求不存在", null));
                    return;
                }
                v.result = q.childText("result");
                if ("yes".equals(v.result)) {
                    befriend(v.from, v.to, true);
                }
            }
            other = v.from;
            p.add("recordId", v.id);
            p.add("type", "addConfirm");
            p.add("userId", s.user);
            p.add("result", v.result);
        } else if ("delete".equals(type)) {
            befriend(s.user, other, false);
            p.add("type", "delete");
            p.add("userId", s.user);
        } else {
            s.send(error(iq, 400, "modify", "bad-request", null, null));
            return;
        }
        s.send(result(iq, null));
        pushNotice(other, s.jid(), p);
    }

    /** Adds the pair to the seed's friends, or removes it, so that the address book sees it too. */
    private void befriend(String a, String b, boolean add) {
        synchronized (seed) {
            JsonArray all = seed.array("friends");
            for (Iterator<JsonElement> it = all.iterator(); it.hasNext();) {
                JsonArray pair = it.next().getAsJsonArray();
                String x = pair.get(0).getAsString();
                String y = pair.get(1).getAsString();
                if ((x.equals(a) && y.equals(b)) || (x.equals(b) && y.equals(a))) {
                    if (add) {
                        return;
                    }
                    it.remove();
                }
            }
            if (add) {
                JsonArray pair = new JsonArray();
                pair.add(a);
                pair.add(b);
                all.add(pair);
            }
        }
    }
}
