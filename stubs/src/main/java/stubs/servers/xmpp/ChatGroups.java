/*
 * Part of the replacement chat XMPP server (stand-in for the chat server the app talks to): the
 * groups, read from the shared seed data's groups ({id, name, owner, members}) and kept in memory.
 *
 * - xdja:g: an empty query lists the user's groups (<g id n num maxMID mmd5 mut/>, n URL-encoded);
 *   <g id .../> alone answers that group with <o n nn mid op="u"/> (owner) and <m n nn mid op="u"/>
 *   (members, op as GetGroupInfoIQ_Result writes it),
 *   n being the member's JID; <g id n><m n op="a|d"/></g> creates the group (unknown id, the sender
 *   owns it) or edits it. The owner adds and removes members; another member's additions become
 *   invitations (xdja:g:attend type attend, pushed to the invitee) and a member may remove only
 *   itself. The edit answer: <result xmlns="xdja:g:result"><id/><maxMID/><mut/><mmd5/>
 *   <notExist>ids joined by #</notExist></result>, an error carrying <reason> in the same element.
 *   <g id op="d"/> dissolves the group (owner) or leaves it (member). Members online get
 *   xdja:g sets: <g ... am|dm|qm="ids"/>, <g id op="k"/> to a removed member, <g id op="d"/> on
 *   dissolution; a rename sends xdja:g:notice (type rename, groupId, gname, oldname, personId, time);
 * - xdja:g:chat: <g id maxMID/><message type="groupchat" .../>: result
 *   <query xmlns="xdja:g:chat"><x xmlns="msg:x:extension"><date/></x></query>, or error 401 for a
 *   sender that is not a member; the message goes to every other member as groupchat with thread =
 *   group id, from = the sender, the date added, and waits for each member's receipt
 *   (gm_receipt body 1, or the id acknowledgement "a#b#c");
 * - xdja:g:ms (<m n="user">state</m>) and xdja:bm:ms (<u n="user">state</u>) for a message id:
 *   0 waiting, 1 received, 2 opened, 3 destroyed;
 * - xdja:g:attend attendConfirm from the invitee (result yes adds it), pushed back to the inviter;
 * - xdja:g:setting:changeOwner from the owner: result <result>yes</result> (error: <reason>), and
 *   xdja:g:setting:changeOwner:notice pushed to the other members.
 */
package stubs.servers.xmpp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubs.servers.SeedData;
import stubs.servers.xmpp.StreamServer.Session;

public class ChatGroups {

    static class Group {
        final String id;
        String name;
        String owner;
        /** member -> the maxMID at which it joined; the owner is a member */
        final Map<String, Integer> members = new LinkedHashMap<String, Integer>();
        int maxMid;
        long mut = ChatServer.now();

        Group(String id, String name, String owner) {
            this.id = id;
            this.name = name;
            this.owner = owner;
        }
    }

    private final ChatServer server;
    final Map<String, Group> groups = new LinkedHashMap<String, Group>();

    ChatGroups(ChatServer server) {
        this.server = server;
        synchronized (server.seed) {
            for (JsonElement e : server.seed.array("groups")) {
                JsonObject seed = e.getAsJsonObject();
                Group g = new Group(SeedData.str(seed, "id"), SeedData.str(seed, "name"), SeedData.str(seed, "owner"));
                g.members.put(g.owner, 0);
                for (JsonElement m : seed.getAsJsonArray("members")) {
                    g.members.put(m.getAsString(), 0);
                }
                groups.put(g.id, g);
            }
        }
    }

    boolean iq(Session s, Element iq, Element q, String ns) throws Exception {
        if ("xdja:g".equals(ns)) {
            group(s, iq, q);
        } else if ("xdja:g:chat".equals(ns)) {
            chat(s, iq, q);
        } else if ("xdja:g:ms".equals(ns) || "xdja:bm:ms".equals(ns)) {
            states(s, iq, q);
        } else if ("xdja:g:attend".equals(ns)) {
            attend(s, iq, q);
        } else if ("xdja:g:setting:changeOwner".equals(ns)) {
            changeOwner(s, iq, q);
        } else {
            return false;
        }
        return true;
    }

    private Element groupXml(Group g, boolean withMembers) throws Exception {
        List<String> sorted = new ArrayList<String>(g.members.keySet());
        Collections.sort(sorted);
        Element e = new Element("g", null).attr("id", g.id).attr("n", URLEncoder.encode(g.name, "UTF-8"))
                .attr("num", String.valueOf(g.members.size())).attr("maxMID", String.valueOf(g.maxMid))
                .attr("mmd5", ChatServer.md5(ChatServer.join(sorted, "#"))).attr("mut", String.valueOf(g.mut));
        if (withMembers) {
            for (Map.Entry<String, Integer> m : g.members.entrySet()) {
                e.add(new Element(m.getKey().equals(g.owner) ? "o" : "m", null)).attr("n", server.bareJid(m.getKey()))
                        .attr("nn", server.userName(m.getKey())).attr("mid", String.valueOf(m.getValue()))
                        .attr("op", "u");
            }
        }
        return e;
    }

    /** Tells the members online (and those in also) about a change: attribute key = the ids. */
    private void tellMembers(Group g, String key, List<String> ids, List<String> also) throws Exception {
        List<String> to = new ArrayList<String>(g.members.keySet());
        to.addAll(also);
        for (String u : to) {
            Element q = new Element("query", "xdja:g");
            q.add(groupXml(g, false)).attr(key, ChatServer.join(ids, "#"));
            server.deliver(u, StreamServer.push("set", q));
        }
    }

    private void tellOne(String user, String groupId, String op) {
        Element q = new Element("query", "xdja:g");
        q.add(new Element("g", null)).attr("id", groupId).attr("op", op);
        server.deliver(user, StreamServer.push("set", q));
    }

    private Element editError(Element iq, int code, String reason) {
        Element r = new Element("result", "xdja:g:result");
        r.add("reason", reason);
        return StreamServer.error(iq, code, "auth", "forbidden", reason, r);
    }

    private void group(Session s, Element iq, Element q) throws Exception {
        synchronized (server) {
            Element g = q.child("g");
            String id = g == null ? null : g.attr("id");
            if (ChatServer.empty(id)) {
                Element reply = new Element("query", "xdja:g");
                for (Group group : groups.values()) {
                    if (group.members.containsKey(s.user)) {
                        reply.add(groupXml(group, false));
                    }
                }
                s.send(StreamServer.result(iq, reply));
            } else if ("d".equals(g.attr("op"))) {
                leaveOrDissolve(s, iq, id);
            } else if (g.attr("n") != null || !g.children().isEmpty()) {
                edit(s, iq, g);
            } else {
                Group group = groups.get(id);
                if (group == null || !group.members.containsKey(s.user)) {
                    s.send(editError(iq, 404, "群不存在或你已不是本群成员"));
                    return;
                }
                Element reply = new Element("query", "xdja:g");
                reply.add(groupXml(group, true));
                s.send(StreamServer.result(iq, reply));
            }
        }
    }

    private void leaveOrDissolve(Session s, Element iq, String id) throws Exception {
        Group group = groups.get(id);
        if (group == null || !group.members.containsKey(s.user)) {
            s.send(editError(iq, 404, "群不存在或你已不是本群成员"));
            return;
        }
        group.mut = ChatServer.now();
        if (group.owner.equals(s.user)) {
            groups.remove(id);
            for (String u : group.members.keySet()) {
                if (!u.equals(s.user)) {
                    tellOne(u, id, "d");
                }
            }
        } else {
            group.members.remove(s.user);
            group.maxMid++;
            tellMembers(group, "qm", Collections.singletonList(s.user), Collections.<String>emptyList());
        }
        Element reply = new Element("query", "xdja:g");
        reply.add("mut", String.valueOf(group.mut));
        s.send(StreamServer.result(iq, reply));
    }

    private void edit(Session s, Element iq, Element g) throws Exception {
        String id = g.attr("id");
        String name = g.attr("n") == null ? null : URLDecoder.decode(g.attr("n"), "UTF-8");
        List<String> adds = new ArrayList<String>();
        List<String> dels = new ArrayList<String>();
        List<String> notExist = new ArrayList<String>();
        for (Element m : g.children()) {
            String user = StreamServer.localPart(m.attr("n"));
            if (!server.hasUser(user)) {
                notExist.add(user);
            } else if ("a".equals(m.attr("op"))) {
                adds.add(user);
            } else if ("d".equals(m.attr("op"))) {
                dels.add(user);
            }
        }
        Group group = groups.get(id);
        List<String> added = new ArrayList<String>();
        if (group == null) {
            group = new Group(id, name == null ? "" : name, s.user);
            group.members.put(s.user, 0);
            groups.put(id, group);
        } else if (!group.members.containsKey(s.user)) {
            s.send(editError(iq, 403, "你已不是本群成员"));
            return;
        } else if (!group.owner.equals(s.user) && !dels.isEmpty() && !dels.equals(Collections.singletonList(s.user))) {
            s.send(editError(iq, 403, "只有群主可以删除群成员"));
            return;
        } else if (name != null && name.length() > 0 && !name.equals(group.name)) {
            String old = group.name;
            group.name = name;
            for (String u : group.members.keySet()) {
                if (!u.equals(s.user)) {
                    Element notice = new Element("query", "xdja:g:notice");
                    notice.add("type", "rename");
                    notice.add("groupId", id);
                    notice.add("gname", name);
                    notice.add("oldname", old);
                    notice.add("personId", s.user);
                    notice.add("time", String.valueOf(ChatServer.now()));
                    server.pushNotice(u, s.jid(), notice);
                }
            }
        }
        boolean owner = group.owner.equals(s.user);
        for (String u : adds) {
            if (group.members.containsKey(u)) {
                continue;
            }
            if (owner) {
                group.members.put(u, ++group.maxMid);
                added.add(u);
            } else {
                invite(s, group, u);
            }
        }
        List<String> removed = new ArrayList<String>();
        for (String u : dels) {
            if (!u.equals(group.owner) && group.members.remove(u) != null) {
                removed.add(u);
                group.maxMid++;
            }
        }
        group.mut = ChatServer.now();
        if (!added.isEmpty()) {
            tellMembers(group, "am", added, Collections.<String>emptyList());
        }
        if (!removed.isEmpty()) {
            boolean quit = removed.equals(Collections.singletonList(s.user));
            tellMembers(group, quit ? "qm" : "dm", removed, quit ? removed : Collections.<String>emptyList());
            for (String u : quit ? Collections.<String>emptyList() : removed) {
                tellOne(u, id, "k");
            }
        }
        List<String> sorted = new ArrayList<String>(group.members.keySet());
        Collections.sort(sorted);
        Element r = new Element("result", "xdja:g:result");
        r.add("id", id);
        r.add("maxMID", String.valueOf(group.maxMid));
        r.add("mut", String.valueOf(group.mut));
        r.add("mmd5", ChatServer.md5(ChatServer.join(sorted, "#")));
        r.add("notExist", ChatServer.join(notExist, "#"));
        s.send(StreamServer.result(iq, r));
    }

    private void invite(Session s, Group group, String invitee) {
        String recordId = UUID.randomUUID().toString();
        server.verifies.put(recordId, new ChatServer.Verify(recordId, s.user, invitee, group.id));
        Element p = new Element("query", "xdja:g:attend");
        p.add("recordId", recordId);
        p.add("type", "attend");
        p.add("groupId", group.id);
        p.add("groupName", group.name);
        p.add("userId", s.user);
        server.pushNotice(invitee, s.jid(), p);
    }

    private void attend(Session s, Element iq, Element q) throws Exception {
        if (!ChatServer.empty(q.childText("confirmId"))) {
            server.acknowledge(s.user, q.childText("confirmId"));
            s.send(StreamServer.result(iq, null));
            return;
        }
        synchronized (server) {
            ChatServer.Verify v = server.verifies.get(q.childText("recordId"));
            Group group = v == null ? null : groups.get(v.group);
            if (v == null || v.group == null || !v.to.equals(s.user) || !"attendConfirm".equals(q.childText("type"))) {
                s.send(StreamServer.error(iq, 404, "cancel", "item-not-found", "邀请不存在", null));
                return;
            }
            v.result = q.childText("result");
            if ("yes".equals(v.result) && group != null && !group.members.containsKey(s.user)) {
                group.members.put(s.user, ++group.maxMid);
                group.mut = ChatServer.now();
                tellMembers(group, "am", Collections.singletonList(s.user), Collections.<String>emptyList());
            }
            s.send(StreamServer.result(iq, null));
            Element p = new Element("query", "xdja:g:attend");
            p.add("recordId", v.id);
            p.add("type", "attendConfirm");
            p.add("groupId", v.group);
            p.add("groupName", group == null ? "" : group.name);
            p.add("userId", s.user);
            p.add("result", v.result);
            server.pushNotice(v.from, s.jid(), p);
        }
    }

    private void chat(Session s, Element iq, Element q) {
        Element g = q.child("g");
        Element message = q.child("message");
        String id = g == null ? null : g.attr("id");
        synchronized (server) {
            Group group = id == null ? null : groups.get(id);
            if (group == null || !group.members.containsKey(s.user)) {
                s.send(StreamServer.error(iq, 401, "auth", "not-authorized", "你已不是本群成员", null));
                return;
            }
            if (message == null || ChatServer.empty(message.attr("id"))) {
                s.send(StreamServer.error(iq, 400, "modify", "bad-request", null, null));
                return;
            }
            ChatServer.Record old = server.records.get(message.attr("id"));
            long date = old != null && old.sender.equals(s.user) ? old.time : ChatServer.now();
            if (old == null) {
                Element out = ChatServer.thread(server.stamp(message, s.jid(), date), id).attr("type", "groupchat")
                        .attr("to", null);
                List<String> to = new ArrayList<String>(group.members.keySet());
                to.remove(s.user);
                server.relay(new ChatServer.Record(message.attr("id"), s.user, id, date, out), to);
            }
            Element reply = new Element("query", "xdja:g:chat");
            reply.add(new Element("x", "msg:x:extension")).add("date", String.valueOf(date));
            s.send(StreamServer.result(iq, reply));
        }
    }

    private void states(Session s, Element iq, Element q) {
        synchronized (server) {
            ChatServer.Record r = server.records.get(q.childText("id"));
            if (r == null) {
                s.send(StreamServer.error(iq, 404, "cancel", "item-not-found", null, null));
                return;
            }
            Element reply = new Element("query", q.ns);
            String tag = "xdja:g:ms".equals(q.ns) ? "m" : "u";
            for (Map.Entry<String, Integer> st : r.states.entrySet()) {
                reply.add(tag, String.valueOf(st.getValue())).attr("n", st.getKey());
            }
            s.send(StreamServer.result(iq, reply));
        }
    }

    private void changeOwner(Session s, Element iq, Element q) {
        String id = q.childText("groupId");
        String newOwner = StreamServer.localPart(q.childText("newOwner"));
        synchronized (server) {
            Group group = groups.get(id);
            String reason = group == null ? "群不存在" : !group.owner.equals(s.user) ? "只有群主可以转让群"
                    : !group.members.containsKey(newOwner) ? "新群主不是本群成员" : null;
            if (reason != null) {
                Element r = new Element("query", q.ns);
                r.add("result", "no");
                r.add("reason", reason);
                s.send(StreamServer.error(iq, 403, "auth", "forbidden", reason, r));
                return;
            }
            group.owner = newOwner;
            group.mut = ChatServer.now();
            Element r = new Element("query", q.ns);
            r.add("result", "yes");
            s.send(StreamServer.result(iq, r));
            for (String u : group.members.keySet()) {
                if (u.equals(s.user)) {
                    continue;
                }
                Element notice = new Element("query", "xdja:g:setting:changeOwner:notice");
                notice.add("groupId", id);
                notice.add("oldOwner", s.user);
                notice.add("oldOwnerName", q.childText("oldOwnerName"));
                notice.add("newOwner", newOwner);
                notice.add("newOwnerName", q.childText("newOwnerName"));
                server.pushNotice(u, s.jid(), notice);
            }
        }
    }
}
