/*
 * Part of the replacement chat XMPP server (stand-in for the chat server the app talks to): the
 * customer service of the tax bureau's public account. It plays the customers, the public-account
 * (WeChat) side that can't be had: the seed's wxUsers, who speak through says() (a test or the start
 * makes them speak) and whose received answers heard() gives back; what they and the service side
 * start is called the same way (below, "what the customers and the service side start"). The agents
 * are the members of the seed's customerGroups (the login answer's isCustomer is 1 for them). Kept in
 * memory:
 *
 * - a customer with no open consultation opens one (a new session id) and waits: the message goes on
 *   the message board (the seed's messageBoard, which the jxms server lists; its entries are the
 *   consultations waiting at start), and every agent online gets it as a bill to grab: IQ set
 *   iq:xdja:wechat from = the customer's id, holding the customer's <message> (id wc_..., the
 *   msg:wc:extension <a><sessionId/></a> and the msg:x:extension date);
 * - iq:xdja:wechat type toGrab (the bill) or receiveOrder (from the message board), with sessionId and
 *   wxUser: the first agent gets the consultation (result <grabFlag>true</grabFlag>), it leaves the
 *   board and the other agents online get iq:xdja:wechat:state (<sessionId>, <type>) as taken; later
 *   grabs get an error with <reason> and <reasonCode>ignore</reasonCode> in an iq:xdja:wechat query;
 * - inside a consultation the customer's messages reach its agent as chat messages from the customer
 *   (kept until received, as other chat messages), and the agent's chat messages to the customer (with
 *   the consultation's session id) are heard by the customer: receipts 1 and 2 come from the customer;
 * - iq:xdja:wechat type closeSession from the agent ends the consultation; iq:xdja:wechat:callbackSet
 *   puts it aside for a return visit and iq:xdja:wechat:callbackBegin takes it up again;
 * - iq:xdja:wechat:transmit (sessionId, wxUser, describe, toUser or groupId) hands a consultation to a
 *   colleague online, or to the members online of a customer group but the sender, who each get the
 *   same query with fromUser and answer it with iq:xdja:wechat:transmitResult (sessionId, sourceUser,
 *   result); the first yes makes its sender the agent. With no one online to get it, and to an answer
 *   that comes too late, the error carries its reason as a grab's refusal does;
 * - history(): the lines of a customer's consultations, for the jxms server's history page.
 */
package stubs.servers.xmpp;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubs.servers.SeedData;
import stubs.servers.xmpp.StreamServer.Session;

public class ChatCustomers {

    static final int WAITING = 0;
    static final int DOING = 1;
    static final int VISIT = 2;
    static final int CLOSED = 3;

    /** One customer's consultation: waiting for an agent, with its agent, put aside, or ended. */
    static class Consultation {
        final String id;
        final String wxUser;
        String agent;
        int state = WAITING;

        Consultation(String id, String wxUser) {
            this.id = id;
            this.wxUser = wxUser;
        }
    }

    private final ChatServer server;
    final Map<String, Consultation> consultations = new LinkedHashMap<String, Consultation>();
    /** customer -> what the agents said to it, oldest first */
    private final Map<String, List<String>> heard = new LinkedHashMap<String, List<String>>();
    /** customer -> "time name: text" lines of its consultations */
    private final Map<String, List<String[]>> lines = new LinkedHashMap<String, List<String[]>>();
    /** session id -> the transfers pushed to its would-be agents, until taken or each refused */
    private final Map<String, List<Element>> transfers = new LinkedHashMap<String, List<Element>>();
    /** packet id of a bind pushed -> its user, until answered */
    private final Map<String, String> binds = new LinkedHashMap<String, String>();

    ChatCustomers(ChatServer server) {
        this.server = server;
        synchronized (server.seed) {
            for (JsonElement e : server.seed.array("messageBoard")) {
                JsonObject post = e.getAsJsonObject();
                String id = SeedData.str(post, "sessionId");
                if (!consultations.containsKey(id)) {
                    consultations.put(id, new Consultation(id, SeedData.str(post, "wxUser")));
                }
            }
        }
    }

    /** Whether the user is a customer-service agent: a member of one of the seed's customerGroups. */
    boolean isAgent(String user) {
        synchronized (server.seed) {
            for (JsonElement g : server.seed.array("customerGroups")) {
                for (JsonElement m : g.getAsJsonObject().getAsJsonArray("members")) {
                    if (m.getAsString().equals(user)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private String customerName(String wxUser) {
        return SeedData.str(server.seed.find("wxUsers", "wxUser", wxUser), "nickname");
    }

    /**
     * The customer sends text from the public account: into its open consultation, else a new one
     * that waits for an agent. Returns the consultation's session id.
     */
    public String says(String wxUser, String text) {
        synchronized (server) {
            Consultation c = open(wxUser);
            if (c == null) {
                c = new Consultation("gs" + UUID.randomUUID().toString().replace("-", ""), wxUser);
                consultations.put(c.id, c);
            }
            long date = ChatServer.now();
            Element m = new Element("message", "jabber:client").attr("type", "chat")
                    .attr("id", "wc_" + UUID.randomUUID().toString().replace("-", "")).attr("from", server.bareJid(wxUser));
            m.add("body", text);
            m.add(new Element("a", "msg:wc:extension")).add("sessionId", c.id);
            m.add(new Element("x", "msg:x:extension")).add("date", String.valueOf(date));
            line(wxUser, date, customerName(wxUser), text);
            if (c.state == WAITING) {
                post(c, text, date);
                for (String agent : server.online.keySet()) {
                    if (isAgent(agent)) {
                        Element bill = new Element("query", "iq:xdja:wechat");
                        bill.add(m);
                        server.deliver(agent, StreamServer.push("set", bill).attr("from", wxUser));
                    }
                }
            } else {
                List<String> to = new ArrayList<String>();
                to.add(c.agent);
                server.relay(new ChatServer.Record(m.attr("id"), wxUser, null, date, m.attr("to", server.bareJid(c.agent))), to);
            }
            return c.id;
        }
    }

    /** What the agents have said to the customer so far. */
    public List<String> heard(String wxUser) {
        synchronized (server) {
            List<String> got = heard.get(wxUser);
            return got == null ? new ArrayList<String>() : new ArrayList<String>(got);
        }
    }

    /** The customer's consultation lines up to endTime: time, who, text. */
    public List<String[]> history(String wxUser, long endTime) {
        List<String[]> result = new ArrayList<String[]>();
        synchronized (server) {
            for (String[] l : ChatServer.list(lines, wxUser)) {
                if (Long.parseLong(l[0]) <= endTime) {
                    result.add(l);
                }
            }
        }
        return result;
    }

    private void line(String wxUser, long date, String who, String text) {
        ChatServer.list(lines, wxUser).add(new String[]{String.valueOf(date), who, text});
    }

    private Consultation open(String wxUser) {
        Consultation found = null;
        for (Consultation c : consultations.values()) {
            if (c.wxUser.equals(wxUser) && c.state != CLOSED) {
                found = c;
            }
        }
        return found;
    }

    /** The consultation's waiting message on the board (one post a consultation, the latest text). */
    private void post(Consultation c, String text, long date) {
        synchronized (server.seed) {
            unpost(c);
            JsonObject p = new JsonObject();
            p.addProperty("wxUser", c.wxUser);
            p.addProperty("wxUserName", customerName(c.wxUser));
            p.addProperty("content", text);
            p.addProperty("contentType", 1);
            p.addProperty("createTime", date);
            p.addProperty("sessionId", c.id);
            server.seed.array("messageBoard").add(p);
        }
    }

    private void unpost(Consultation c) {
        synchronized (server.seed) {
            for (Iterator<JsonElement> it = server.seed.array("messageBoard").iterator(); it.hasNext();) {
                if (c.id.equals(SeedData.str(it.next().getAsJsonObject(), "sessionId"))) {
                    it.remove();
                }
            }
        }
    }

    // ---- what the customers and the service side start ----
    // unfollows(wxUser) ends the customer's open consultations (iq:xdja:wechat:cancleAttention, wxUser
    // and the session ids joined by '#'); close(sessionId, reason) ends one for the service's reason
    // (iq:xdja:wechat:sessionClose: wxUser, sessionId, describe); error(sessionId, describe) reports an
    // error on one (iq:xdja:wechat:sessionError, not kept: the app acknowledges none). Each goes to the
    // consultation's agent, or while it waits to the agents online, who had its bill. bind(user, describe)
    // offers the user the customer service (iq:xdja:wechat:bind); the user's answer, an
    // iq:xdja:wechat:bind set under the push's id with <result>yes|no</result>, is answered, and yes puts
    // the user in the first of the seed's customerGroups. unbind(user, describe) takes the user out of
    // them and tells it (iq:xdja:wechat:unBind). The pushes but the error carry a <key> and are kept
    // until acknowledged, as the server's other pushes.

    /** The customer unfollows the public account: each of its open consultations ends. */
    public void unfollows(String wxUser) {
        synchronized (server) {
            Map<String, List<String>> ended = new LinkedHashMap<String, List<String>>();
            for (Consultation c : consultations.values()) {
                if (c.wxUser.equals(wxUser) && c.state != CLOSED) {
                    for (String agent : holders(c)) {
                        ChatServer.list(ended, agent).add(c.id);
                    }
                    end(c);
                }
            }
            for (Map.Entry<String, List<String>> e : ended.entrySet()) {
                Element q = new Element("query", "iq:xdja:wechat:cancleAttention");
                q.add("wxUser", wxUser);
                q.add("sessionId", ChatServer.join(e.getValue(), "#"));
                server.pushNotice(e.getKey(), null, q);
            }
        }
    }

    /** The service ends the consultation for a reason, which its agent is told. */
    public void close(String sessionId, String reason) {
        synchronized (server) {
            Consultation c = consultations.get(sessionId);
            for (String agent : holders(c)) {
                server.pushNotice(agent, null, about(c, "iq:xdja:wechat:sessionClose", reason));
            }
            end(c);
        }
    }

    /** The service reports an error on the consultation to its agent online. */
    public void error(String sessionId, String describe) {
        synchronized (server) {
            Consultation c = consultations.get(sessionId);
            for (String agent : holders(c)) {
                server.deliver(agent, StreamServer.push("set", about(c, "iq:xdja:wechat:sessionError", describe)));
            }
        }
    }

    /** The service offers the user the public account's customer service, to agree to or refuse. */
    public void bind(String user, String describe) {
        Element q = new Element("query", "iq:xdja:wechat:bind");
        q.add("describe", describe);
        synchronized (server) {
            binds.put(server.pushNotice(user, null, q).attr("id"), user);
        }
    }

    /** The service takes the user out of the agents and tells it. */
    public void unbind(String user, String describe) {
        synchronized (server) {
            synchronized (server.seed) {
                for (JsonElement g : server.seed.array("customerGroups")) {
                    g.getAsJsonObject().getAsJsonArray("members").remove(new JsonPrimitive(user));
                }
            }
            Element q = new Element("query", "iq:xdja:wechat:unBind");
            q.add("describe", describe);
            server.pushNotice(user, null, q);
        }
    }

    /** Who hears of the consultation: its agent, or while it waits the agents online, who had its bill. */
    private List<String> holders(Consultation c) {
        List<String> to = new ArrayList<String>();
        if (c.agent != null) {
            to.add(c.agent);
            return to;
        }
        for (String agent : server.online.keySet()) {
            if (isAgent(agent)) {
                to.add(agent);
            }
        }
        return to;
    }

    private static Element about(Consultation c, String ns, String describe) {
        Element q = new Element("query", ns);
        q.add("wxUser", c.wxUser);
        q.add("sessionId", c.id);
        q.add("describe", describe);
        return q;
    }

    private void end(Consultation c) {
        c.state = CLOSED;
        unpost(c);
    }

    // ---- what the agents send ----

    boolean iq(Session s, Element iq, Element q, String ns) {
        if ("iq:xdja:wechat".equals(ns)) {
            if ("closeSession".equals(q.childText("type"))) {
                step(s, iq, q, DOING, CLOSED, "咨询结束");
            } else {
                grab(s, iq, q);
            }
        } else if ("iq:xdja:wechat:bind".equals(ns)) {
            bound(s, iq, q);
        } else if ("iq:xdja:wechat:callbackSet".equals(ns)) {
            step(s, iq, q, DOING, VISIT, null);
        } else if ("iq:xdja:wechat:callbackBegin".equals(ns)) {
            step(s, iq, q, VISIT, DOING, null);
        } else if ("iq:xdja:wechat:transmit".equals(ns)) {
            transmit(s, iq, q);
        } else if ("iq:xdja:wechat:transmitResult".equals(ns)) {
            transmitted(s, iq, q);
        } else {
            return false;
        }
        return true;
    }

    /** An error the app reads as a ScrambleForBillIQ: reason and reasonCode in an iq:xdja:wechat query. */
    private static Element refusal(Element iq, String reason, String code) {
        Element q = new Element("query", "iq:xdja:wechat");
        q.add("reason", reason);
        q.add("reasonCode", code);
        return StreamServer.error(iq, 406, "cancel", "not-acceptable", reason, q);
    }

    private void grab(Session s, Element iq, Element q) {
        synchronized (server) {
            Consultation c = consultations.get(q.childText("sessionId"));
            if (!isAgent(s.user)) {
                s.send(refusal(iq, "您不是客服人员", "notCustomer"));
            } else if (c == null || !c.wxUser.equals(q.childText("wxUser"))) {
                s.send(refusal(iq, "会话不存在", "notExist"));
            } else if (c.state != WAITING) {
                s.send(refusal(iq, "已被其他客服接单", "ignore"));
            } else {
                take(c, s.user);
                Element reply = new Element("query", "iq:xdja:wechat");
                reply.add("grabFlag", "true");
                s.send(StreamServer.result(iq, reply));
                for (String agent : server.online.keySet()) {
                    if (!agent.equals(s.user) && isAgent(agent)) {
                        Element taken = new Element("query", "iq:xdja:wechat:state");
                        taken.add("sessionId", c.id);
                        taken.add("type", q.childText("type"));
                        server.deliver(agent, StreamServer.push("set", taken));
                    }
                }
            }
        }
    }

    /** The user's answer to a bind, under the bind's id: yes makes it an agent, no leaves it. */
    private void bound(Session s, Element iq, Element q) {
        synchronized (server) {
            if (!s.user.equals(binds.get(iq.attr("id")))) {
                s.send(StreamServer.error(iq, 404, "cancel", "item-not-found", null, null));
                return;
            }
            binds.remove(iq.attr("id"));
            if ("yes".equals(q.childText("result")) && !isAgent(s.user)) {
                synchronized (server.seed) {
                    server.seed.array("customerGroups").get(0).getAsJsonObject().getAsJsonArray("members").add(s.user);
                }
            }
        }
        s.send(StreamServer.result(iq, null));
    }

    private void take(Consultation c, String agent) {
        c.agent = agent;
        c.state = DOING;
        unpost(c);
    }

    /** The agent's consultation moves from one state to the next; the customer hears note, if any. */
    private void step(Session s, Element iq, Element q, int from, int to, String note) {
        synchronized (server) {
            Consultation c = consultations.get(q.childText("sessionId"));
            if (c == null || !s.user.equals(c.agent) || c.state != from) {
                s.send(refusal(iq, "会话不存在或已结束", "notExist"));
                return;
            }
            c.state = to;
            if (note != null) {
                line(c.wxUser, ChatServer.now(), server.userName(s.user), note);
            }
            s.send(StreamServer.result(iq, null));
        }
    }

    /**
     * The agent's chat message to a customer in its consultation: heard, with receipts 1 (taken) and 2
     * (the customer has it) from the customer. False when it is no such message.
     */
    boolean message(Session s, Element m, String peer) {
        Element wc = m.child("a", "msg:wc:extension");
        synchronized (server) {
            Consultation c = wc == null ? null : consultations.get(wc.childText("sessionId"));
            if (c == null || !c.wxUser.equals(peer) || !s.user.equals(c.agent) || c.state == CLOSED) {
                return false;
            }
            long date = ChatServer.now();
            String text = m.childText("body");
            ChatServer.list(heard, peer).add(text);
            line(peer, date, server.userName(s.user), text);
            for (String n : new String[]{"1", "2"}) {
                Element receipt = ChatServer.receipt("receipt", m.attr("id"), server.bareJid(peer), n, date);
                receipt.add(ChatServer.copy(wc));
                s.send(receipt);
            }
            return true;
        }
    }

    /**
     * A consultation handed to a colleague online (toUser), or to a customer group (groupId), whose
     * members online but the sender each get it: to take or refuse, the first to take it is its
     * agent. With no one to get it, the refusal says why.
     */
    private void transmit(Session s, Element iq, Element q) {
        String group = q.childText("groupId");
        List<String> to = new ArrayList<String>();
        if (group == null) {
            to.add(q.childText("toUser"));
        }
        synchronized (server.seed) {
            JsonObject g = group == null ? null : server.seed.find("customerGroups", "groupId", group);
            for (JsonElement m : g == null ? new JsonArray() : g.getAsJsonArray("members")) {
                if (!m.getAsString().equals(s.user)) {
                    to.add(m.getAsString());
                }
            }
        }
        Element bill = new Element("query", "iq:xdja:wechat:transmit");
        bill.add("sessionId", q.childText("sessionId"));
        bill.add("wxUser", q.childText("wxUser"));
        bill.add("describe", q.childText("describe"));
        bill.add("fromUser", s.user);
        List<Element> pushed = new ArrayList<Element>();
        synchronized (server) {
            for (String user : to) {
                Element push = StreamServer.push("set", ChatServer.copy(bill)).attr("to", user);
                if (user != null && server.hasUser(user) && server.deliver(user, push)) {
                    pushed.add(push);
                }
            }
            if (pushed.isEmpty()) {
                s.send(refusal(iq, group == null ? "对方不在线" : "该组没有其他客服在线", "offline"));
                return;
            }
            transfers.put(q.childText("sessionId"), pushed);
        }
        s.send(StreamServer.result(iq, null));
    }

    private void transmitted(Session s, Element iq, Element q) {
        synchronized (server) {
            String id = q.childText("sessionId");
            List<Element> bills = transfers.containsKey(id) ? transfers.get(id) : new ArrayList<Element>();
            Element bill = null;
            for (Element b : bills) {
                if (s.user.equals(b.attr("to")) && b.child("query").childText("fromUser").equals(q.childText("sourceUser"))) {
                    bill = b;
                }
            }
            if (bill == null) {
                s.send(refusal(iq, "转单已被其他客服处理", "ignore"));
                return;
            }
            bills.remove(bill);
            Consultation c = consultations.get(id);
            if (c != null && "yes".equals(q.childText("result"))) {
                take(c, s.user);
                bills.clear();
            }
            if (bills.isEmpty()) {
                transfers.remove(id);
            }
        }
        s.send(StreamServer.result(iq, null));
    }
}
