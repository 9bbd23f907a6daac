package com.ralvalor.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.ralvalor.sims.simc.ConnectCallback;
import com.ralvalor.sims.simc.MD5;
import com.ralvalor.xmppservice.ReceiptMsgUtils;
import com.ralvalor.xmppservice.iq.LoginIQ;
import com.ralvalor.xmppservice.iq.LoginResultIQ;
import com.ralvalor.xmppservice.provider.LoginResult_IQ_Provider;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.servers.SeedData;
import stubs.servers.ServerLauncher;
import stubs.servers.TicketRegistry;

/** The fork's connection over the TF-card tunnel stand-in, as XmppService builds it, to the chat server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForkConnectionTest {

    /** The app's ConnectCallback: the fork calls it when the tunnel is up or breaks. */
    static class Callback implements ConnectCallback {
        final CountDownLatch success = new CountDownLatch(1);
        final CountDownLatch failure = new CountDownLatch(1);
        int failureCode;

        public void connecting() {
        }

        public void connectSuccess() {
            success.countDown();
        }

        public void connectFailure(int code, String msg) {
            failureCode = code;
            failure.countDown();
        }

        public boolean checkNetwork() {
            return true;
        }
    }

    private ServerLauncher servers;

    @Before
    public void start() throws Exception {
        servers = new ServerLauncher(SeedData.load(), new TicketRegistry(30)).startAll(Collections.singletonMap("chat", 0));
        ProviderManager.getInstance().addIQProvider("query", "jabber:iq:xdja:auth", new LoginResult_IQ_Provider());
    }

    @After
    public void stop() {
        servers.stop();
    }

    private XMPPConnection connect(Callback callback) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", servers.chat().getPort());
        config.setContext(RuntimeEnvironment.getApplication());
        config.setContainNo(4);
        config.setUserRole((byte) 0x11);
        config.setUserPin("111111");
        config.setCertType(1);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection connection = new XMPPConnection(config, callback, 2);
        connection.connect();
        assertTrue("tunnel and stream up", callback.success.await(10, TimeUnit.SECONDS));
        assertTrue(connection.isConnected());
        assertEquals(2, connection.getState());
        return connection;
    }

    /** The login IQ as LoginTask sends it; returns the server's answer. */
    private static IQ login(XMPPConnection connection, String personId, String card, String ticket) {
        LoginIQ iq = new LoginIQ();
        iq.setType(IQ.Type.SET);
        iq.setUsername(personId);
        iq.setResource(card + "#" + MD5.getMD5(card).toLowerCase() + "#1001");
        iq.setVersion("V1.0");
        iq.setTicket(ticket);
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
        connection.sendPacket(iq);
        IQ reply = (IQ) collector.nextResult(10000);
        collector.cancel();
        return reply;
    }

    private String ticket(String personId) {
        return servers.tickets().issue(personId, new JsonObject()).billStr;
    }

    @Test
    public void loginIqIsAnsweredThroughACollector() throws Exception {
        XMPPConnection connection = connect(new Callback());
        IQ reply = login(connection, "p001", "card01", ticket("p001"));
        assertEquals(IQ.Type.RESULT, reply.getType());
        assertNotNull(((LoginResultIQ) reply).getDate());

        IQ refused = login(connection, "p001", "card01", "no-such-ticket");
        assertEquals(500, refused.getError().getCode());
        connection.disconnect();
    }

    @Test
    public void receiptIsWrittenAndParsedBackWithItsType() throws Exception {
        XMPPConnection sender = connect(new Callback());
        XMPPConnection peer = connect(new Callback());
        login(sender, "p001", "card01", ticket("p001"));
        login(peer, "p002", "card02", ticket("p002"));
        PacketCollector toSender = sender.createPacketCollector(new PacketTypeFilter(Message.class));
        PacketCollector toPeer = peer.createPacketCollector(new PacketTypeFilter(Message.class));

        Message chat = new Message("p002@" + sender.getServiceName(), Message.Type.chat);
        chat.setPacketID("m-7");
        chat.setBody("hello");
        sender.sendPacket(chat);
        Message serverGotIt = (Message) toSender.nextResult(10000);
        assertEquals(Message.Type.receipt, serverGotIt.getType());
        assertEquals("1", serverGotIt.getBody());

        Message arrived = (Message) toPeer.nextResult(10000);
        assertEquals(Message.Type.chat, arrived.getType());
        peer.sendPacket(ReceiptMsgUtils.initReceiptMsg(peer.getUser(), arrived.getFrom(), arrived.getPacketID(), 1,
                Message.Type.receipt));
        Message delivered = (Message) toSender.nextResult(10000);
        assertEquals(Message.Type.receipt, delivered.getType());
        assertEquals("m-7", delivered.getPacketID());
        assertEquals("2", delivered.getBody());
        sender.disconnect();
        peer.disconnect();
    }

    @Test
    public void serverDropReachesTheCallback() throws Exception {
        Callback callback = new Callback();
        XMPPConnection connection = connect(callback);
        servers.stop();
        assertTrue(callback.failure.await(10, TimeUnit.SECONDS));
        assertEquals(-1112, callback.failureCode); // remote disconnect
        assertFalse(connection.isConnected());
        assertEquals(4, connection.getState()); // XmppService rebuilds a connection in this state
    }

    @Test
    public void disconnectEndsTheTunnelsConsumerThread() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        XMPPConnection connection = connect(new Callback());
        Thread consumer = null; // SimcProxy's consumer, waiting on its empty packet queue
        for (int i = 0; i < 100 && consumer == null; i++) {
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                String stack = Arrays.toString(e.getValue());
                if (!before.contains(e.getKey()) && stack.contains("SimcProxy") && stack.contains("LinkedBlockingQueue.take")) {
                    consumer = e.getKey();
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(consumer);
        connection.disconnect();
        consumer.join(5000);
        assertFalse("the consumer ends with the tunnel", consumer.isAlive());
    }
}
