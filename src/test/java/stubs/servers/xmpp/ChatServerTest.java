package stubs.servers.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralvalor.sims.simc.MD5;
import com.ralvalor.xmppservice.iq.GetChatMessageIQ;
import com.ralvalor.xmppservice.iq.GetGroupInfoIQ;
import com.ralvalor.xmppservice.iq.GroupResponseIQ;
import com.ralvalor.xmppservice.iq.RevokeChatIQ;
import com.ralvalor.xmppservice.iq.UpdateGroupIQ;
import com.ralvalor.xmppservice.iq.verify.ProcessFriendVerifyIQ;
import com.ralvalor.xmppservice.iq.verify.ProcessGroupVerifyIQ;
import com.ralvalor.xmppservice.iq.verify.RequestFriendVerifyIQ;
import com.ralvalor.xmppservice.provider.GroupResponseIQ_Provider;
import com.ralvalor.xmppservice.iq.GetChatMessageIdIQ;
import com.ralvalor.xmppservice.iq.GroupMessageIQ;
import com.ralvalor.xmppservice.iq.LoginIQ;
import com.ralvalor.xmppservice.iq.LoginResultIQ;
import com.ralvalor.xmppservice.provider.LoginResult_IQ_Provider;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import stubs.servers.SeedData;
import stubs.servers.ServerLauncher;
import stubs.servers.TicketRegistry;

/** The chat server through Smack 3.2.1 and the app's own IQ classes, as XmppService and LoginTask use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatServerTest {

    /** Reads any reply query into its XML text. */
    static class RawIQ extends IQ {
        final String xml;

        RawIQ(String xml) {
            this.xml = xml;
        }

        @Override
        public String getChildElementXML() {
            return xml;
        }
    }

    static final IQProvider RAW = new IQProvider() {
        public IQ parseIQ(XmlPullParser parser) throws Exception {
            return new RawIQ(Element.parse(parser).toXML());
        }
    };

    static Packet raw(final String xml) {
        return new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
    }

    private final AtomicLong clock = new AtomicLong(1700000000000L);
    private final Map<String, String> tickets = new HashMap<String, String>();
    private ServerLauncher servers;
    private ChatServer server;

    /** Seed users p001..p004; group g001 is p001's with p002 and p003. */
    @Before
    public void start() throws Exception {
        Map<String, Integer> ports = new HashMap<String, Integer>();
        ports.put("fileAgent", 0);
        ports.put("chat", 0);
        servers = new ServerLauncher(SeedData.load(), new TicketRegistry(clock::get, 30)).startAll(ports);
        server = servers.chat();
        tickets.put("old", servers.tickets().issue("p001", new JsonObject()).billStr);
        clock.addAndGet(31 * 60000L);
        for (String u : new String[] {"p001", "p002", "p003", "p004"}) {
            tickets.put(u, servers.tickets().issue(u, new JsonObject()).billStr);
        }
        ProviderManager pm = ProviderManager.getInstance();
        pm.addIQProvider("query", "jabber:iq:xdja:auth", new LoginResult_IQ_Provider());
        for (String ns : new String[] {"xdja:getChatMessageId", "xdja:getChatMessage", "xdja:g:chat", "xdja:g:attend",
                "iq:xdja:revokeChat", "iq:xdja:friend"}) {
            pm.addIQProvider("query", ns, RAW);
        }
        pm.addIQProvider("result", "xdja:g:result", RAW);
        pm.addIQProvider("query", "xdja:g", new GroupResponseIQ_Provider());
    }

    @After
    public void stop() {
        servers.stop();
    }

    private XMPPConnection connect() throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.getPort());
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setReconnectionAllowed(false);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        return connection;
    }

    private static <T extends Packet> T query(XMPPConnection c, Packet request) {
        PacketCollector collector = c.createPacketCollector(new PacketIDFilter(request.getPacketID()));
        c.sendPacket(request);
        @SuppressWarnings("unchecked")
        T reply = (T) collector.nextResult(5000);
        collector.cancel();
        return reply;
    }

    /** Sends the login IQ as LoginTask does: resource cardId#md5(cardId)#1001. */
    private static IQ login(XMPPConnection c, String user, String ticket, String cardId) {
        LoginIQ iq = new LoginIQ();
        iq.setType(IQ.Type.SET);
        iq.setUsername(user);
        iq.setTicket(ticket);
        iq.setResource(cardId + "#" + MD5.getMD5(cardId).toLowerCase() + "#1001");
        iq.setVersion("1.0");
        return query(c, iq);
    }

    private XMPPConnection online(String user) throws Exception {
        XMPPConnection c = connect();
        assertTrue(login(c, user, tickets.get(user), "card-" + user) instanceof LoginResultIQ);
        return c;
    }

    private static Message next(PacketCollector collector) {
        Message m = (Message) collector.nextResult(5000);
        assertNotNull(m);
        return m;
    }

    @Test
    public void loginChecksTicketAndSecondPlace() throws Exception {
        XMPPConnection first = connect();
        LoginResultIQ ok = (LoginResultIQ) login(first, "p001", tickets.get("p001"), "card1");
        assertTrue(Long.parseLong(ok.getDate()) > 0);
        assertEquals("0", ok.getIsCustomer());

        XMPPConnection other = connect();
        IQ expired = login(other, "p001", tickets.get("old"), "card2");
        assertEquals(IQ.Type.ERROR, expired.getType());
        assertEquals(500, expired.getError().getCode());
        assertTrue(expired.getError().getMessage().contains("ticket验证未通过"));
        assertEquals(500, login(other, "p001", "unknown", "card2").getError().getCode());

        PacketCollector clash = first.createPacketCollector(new PacketTypeFilter(IQ.class));
        assertTrue(login(other, "p001", tickets.get("p001"), "card2") instanceof LoginResultIQ);
        IQ conflict = (IQ) clash.nextResult(5000);
        assertEquals(409, conflict.getError().getCode());
    }

    @Test
    public void chatWithReceiptsOnlineAndOffline() throws Exception {
        XMPPConnection a = online("p001");
        XMPPConnection b = online("p002");
        PacketCollector toA = a.createPacketCollector(new PacketTypeFilter(Message.class));
        PacketCollector toB = b.createPacketCollector(new PacketTypeFilter(Message.class));
        a.sendPacket(raw("<message type=\"chat\" id=\"m1\" to=\"p002@127.0.0.1\"><body>hi</body>"
                + "<limit xmlns=\"urn:xmpp:xdja:limit\"><limittime>30</limittime></limit></message>"));
        Message ack = next(toA);
        assertEquals("m1", ack.getPacketID());
        assertEquals("1", ack.getBody());
        assertNotNull(ack.getExtension("msg:x:extension"));
        Message got = next(toB);
        assertEquals("hi", got.getBody());
        assertTrue(got.getFrom().startsWith("p001@127.0.0.1/"));
        assertTrue(got.toXML().contains("<limittime>30</limittime>"));
        assertNotNull(got.getExtension("msg:x:extension"));
        b.sendPacket(raw("<message type=\"receipt\" id=\"m1\" to=\"" + got.getFrom() + "\"><body>1</body></message>"));
        Message delivered = next(toA);
        assertEquals("m1", delivered.getPacketID());
        assertEquals("2", delivered.getBody());
        assertEquals("p002@127.0.0.1", delivered.getFrom());

        // to c, offline: stored, fetched by id after c's login, acknowledged by id
        a.sendPacket(raw("<message type=\"chat\" id=\"m2\" to=\"p003@127.0.0.1\"><body>later</body></message>"));
        assertEquals("1", next(toA).getBody());
        XMPPConnection c = online("p003");
        GetChatMessageIdIQ ids = new GetChatMessageIdIQ();
        ids.setFromUserID("p001");
        ids.setMaxCount(20);
        String idXml = ((RawIQ) query(c, ids)).xml;
        assertTrue(idXml, idXml.matches(".*<msgId id=\"m2\" time=\"\\d+\"/><hasMore value=\"0\"/>.*"));
        GetChatMessageIQ fetch = new GetChatMessageIQ();
        fetch.setMessageIDs(Collections.singletonList("m2"));
        String msgXml = ((RawIQ) query(c, fetch)).xml;
        assertTrue(msgXml, msgXml.contains("<body>later</body>") && msgXml.contains("id=\"m2\""));
        c.sendPacket(raw("<message type=\"receipt\" id=\"m2\"><body>1</body></message>"));
        assertEquals("2", next(toA).getBody());
        assertTrue(((RawIQ) query(c, ids)).xml.contains("<hasMore value=\"0\"/></query>"));
    }

    @Test
    public void groupMessageFansOutToMembersOnly() throws Exception {
        XMPPConnection a = online("p001");
        XMPPConnection b = online("p002");
        XMPPConnection c = online("p003");
        XMPPConnection d = online("p004");
        PacketFilter messages = new PacketTypeFilter(Message.class);
        PacketCollector toB = b.createPacketCollector(messages);
        PacketCollector toC = c.createPacketCollector(messages);
        PacketCollector toD = d.createPacketCollector(messages);

        Message m = new Message();
        m.setType(Message.Type.groupchat);
        m.setThread("g001");
        m.setPacketID("gm1");
        m.setBody("to all");
        GroupMessageIQ send = new GroupMessageIQ();
        send.setType(IQ.Type.SET);
        send.setGroupId("g001");
        send.setMessage(m);
        assertTrue(((RawIQ) query(a, send)).xml.matches(".*<date>\\d+</date>.*"));
        for (PacketCollector member : new PacketCollector[] {toB, toC}) {
            Message got = next(member);
            assertEquals("to all", got.getBody());
            assertEquals("g001", got.getThread());
            assertEquals(Message.Type.groupchat, got.getType());
            assertTrue(got.getFrom().startsWith("p001@127.0.0.1/"));
        }

        m.setPacketID("gm2");
        IQ refused = query(d, send);
        assertEquals(IQ.Type.ERROR, refused.getType());
        assertEquals(401, refused.getError().getCode());
        assertEquals(null, toD.nextResult(300));
    }

    /** The next pushed query whose XML holds text, skipping other packets. */
    private static String pushed(PacketCollector collector, String text) {
        for (Packet p = collector.nextResult(5000); p != null; p = collector.nextResult(5000)) {
            if (p instanceof RawIQ && ((RawIQ) p).xml.contains(text)) {
                return ((RawIQ) p).xml;
            }
        }
        throw new AssertionError("no push holding " + text);
    }

    private static String between(String xml, String tag) {
        return xml.substring(xml.indexOf("<" + tag + ">") + tag.length() + 2, xml.indexOf("</" + tag + ">"));
    }

    private static UpdateGroupIQ edit(String add, String delete) {
        UpdateGroupIQ iq = new UpdateGroupIQ();
        iq.setType(IQ.Type.SET);
        iq.setGroupId("g001");
        iq.setGroupName("办公室群");
        iq.setAddList(new ArrayList<String>(add == null ? Collections.<String>emptyList()
                : Collections.singletonList(add + "@127.0.0.1")));
        iq.setDeleteList(new ArrayList<String>(delete == null ? Collections.<String>emptyList()
                : Collections.singletonList(delete + "@127.0.0.1")));
        return iq;
    }

    @Test
    public void memberInvitesOwnerRemoves() throws Exception {
        XMPPConnection owner = online("p001");
        XMPPConnection member = online("p002");
        XMPPConnection invitee = online("p004");
        PacketCollector toInvitee = invitee.createPacketCollector(new PacketTypeFilter(IQ.class));

        assertEquals(IQ.Type.RESULT, ((IQ) query(member, edit("p004", null))).getType());
        String invitation = pushed(toInvitee, "<type>attend</type>");
        assertTrue(invitation, invitation.contains("<userId>p002</userId>"));
        ProcessGroupVerifyIQ yes = new ProcessGroupVerifyIQ();
        yes.setType(IQ.Type.SET);
        yes.setTo("p002@127.0.0.1");
        yes.setGroupId("g001");
        yes.setRecordId(between(invitation, "recordId"));
        yes.setUserId("p002");
        yes.setResult("yes");
        assertEquals(IQ.Type.RESULT, ((IQ) query(invitee, yes)).getType());
        GetGroupInfoIQ info = new GetGroupInfoIQ();
        info.setId("g001");
        GroupResponseIQ group = query(invitee, info);
        assertEquals(4, group.getGroup(0).getMemberList().size());
        assertEquals("p001@127.0.0.1", group.getGroup(0).getOwner());

        IQ refused = query(member, edit(null, "p003"));
        assertEquals(403, refused.getError().getCode());
        assertEquals(IQ.Type.RESULT, ((IQ) query(owner, edit(null, "p004"))).getType());
        Packet kicked;
        do {
            kicked = toInvitee.nextResult(5000);
            assertNotNull(kicked);
        } while (!(kicked instanceof GroupResponseIQ && "k".equals(((GroupResponseIQ) kicked).getGroup(0).getOperate())));
        assertEquals(3, ((GroupResponseIQ) query(owner, info)).getGroup(0).getMemberList().size());
    }

    @Test
    public void ownerAddsAMemberWithoutRenaming() throws Exception {
        XMPPConnection owner = online("p001");
        UpdateGroupIQ add = edit("p004", null);
        add.setGroupName(null);
        assertEquals(IQ.Type.RESULT, ((IQ) query(owner, add)).getType());
        GetGroupInfoIQ info = new GetGroupInfoIQ();
        info.setId("g001");
        GroupResponseIQ group = query(owner, info);
        assertEquals(4, group.getGroup(0).getMemberList().size());
        assertEquals("办公室群", group.getGroup(0).getName());
    }

    @Test
    public void revokeAndFriendRequestReachTheOtherSide() throws Exception {
        XMPPConnection a = online("p001");
        PacketCollector toA = a.createPacketCollector(new PacketTypeFilter(Message.class));
        a.sendPacket(raw("<message type=\"chat\" id=\"r1\" to=\"p004@127.0.0.1\"><body>oops</body></message>"));
        next(toA);
        RevokeChatIQ revoke = new RevokeChatIQ();
        revoke.setType(IQ.Type.SET);
        revoke.setChatType(RevokeChatIQ.CHAT_TYPE_P2P);
        revoke.setReceiver("p004");
        revoke.setMsgId("r1");
        assertEquals(404, ((IQ) query(online("p002"), revoke)).getError().getCode());
        assertEquals(IQ.Type.RESULT, ((IQ) query(a, revoke)).getType());

        XMPPConnection d = connect();
        PacketCollector toD = d.createPacketCollector(new PacketTypeFilter(IQ.class));
        login(d, "p004", tickets.get("p004"), "card-p004");
        assertTrue(pushed(toD, "iq:xdja:revokeChat").contains("<msgId>r1</msgId>"));
        GetChatMessageIdIQ ids = new GetChatMessageIdIQ();
        assertTrue(((RawIQ) query(d, ids)).xml.contains("<query xmlns=\"xdja:getChatMessageId\"><hasMore"));

        RequestFriendVerifyIQ ask = new RequestFriendVerifyIQ();
        ask.setType(IQ.Type.SET);
        ask.setTo("p004@127.0.0.1");
        ask.setRecordId("f1");
        ask.setUserId("p004");
        ask.setMsg("hello");
        assertEquals(IQ.Type.RESULT, ((IQ) query(a, ask)).getType());
        assertTrue(pushed(toD, "<type>add</type>").contains("<userId>p001</userId>"));
        PacketCollector iqToA = a.createPacketCollector(new PacketTypeFilter(IQ.class));
        ProcessFriendVerifyIQ accept = new ProcessFriendVerifyIQ();
        accept.setType(IQ.Type.SET);
        accept.setTo("p001@127.0.0.1");
        accept.setRecordId("f1");
        accept.setUserId("p001");
        accept.setResult(ProcessFriendVerifyIQ.YES);
        assertEquals(IQ.Type.RESULT, ((IQ) query(d, accept)).getType());
        assertTrue(pushed(iqToA, "<type>addConfirm</type>").contains("<result>yes</result>"));
        assertTrue(servers.seed().array("friends").toString().contains("[\"p001\",\"p004\"]"));
    }
}
