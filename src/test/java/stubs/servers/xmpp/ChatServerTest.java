package stubs.servers.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralvalor.sims.simc.MD5;
import com.ralvalor.xmppservice.iq.GetChatMessageIQ;
import com.ralvalor.xmppservice.iq.GetChatMessageIdIQ;
import com.ralvalor.xmppservice.iq.GroupMessageIQ;
import com.ralvalor.xmppservice.iq.LoginIQ;
import com.ralvalor.xmppservice.iq.LoginResultIQ;
import com.ralvalor.xmppservice.provider.LoginResult_IQ_Provider;

import com.google.gson.JsonObject;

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
        for (String ns : new String[] {"xdja:getChatMessageId", "xdja:getChatMessage", "xdja:g:chat"}) {
            pm.addIQProvider("query", ns, RAW);
        }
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
}
