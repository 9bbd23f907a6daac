package com.ralvalor.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralvalor.sims.simc.ConnectCallback;
import com.ralvalor.xmppservice.iq.LoginIQ;
import com.ralvalor.xmppservice.iq.LoginResultIQ;
import com.ralvalor.xmppservice.provider.LoginResult_IQ_Provider;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The fork's connection over the TF-card tunnel stand-in, as XmppService builds it. */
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

    private final Callback callback = new Callback();

    private XMPPConnection connect(ScriptedXmppPeer peer) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", peer.port());
        config.setContext(RuntimeEnvironment.getApplication());
        config.setContainNo(4);
        config.setUserRole((byte) 0x11);
        config.setUserPin("111111");
        config.setCertType(1);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection connection = new XMPPConnection(config, callback, 2);
        connection.connect();
        peer.openStream("");
        assertTrue("tunnel and stream up", callback.success.await(10, TimeUnit.SECONDS));
        assertTrue(connection.isConnected());
        assertEquals(2, connection.getState());
        return connection;
    }

    @Test
    public void loginIqIsAnsweredThroughACollector() throws Exception {
        ProviderManager.getInstance().addIQProvider("query", "jabber:iq:xdja:auth", new LoginResult_IQ_Provider());
        try (ScriptedXmppPeer peer = new ScriptedXmppPeer()) {
            XMPPConnection connection = connect(peer);
            LoginIQ iq = new LoginIQ();
            iq.setType(IQ.Type.SET);
            iq.setUsername("1001");
            iq.setResource("card01#0cc175b9c0f1b6a831c399e269772661#1001");
            iq.setTicket("ticket-1");
            PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
            connection.sendPacket(iq);

            Matcher sent = peer.await("<iq id=\"([^\"]+)\"[^>]*type=\"set\"><query xmlns=\"jabber:iq:xdja:auth\">"
                    + "<username>1001</username><resource>card01#0cc175b9c0f1b6a831c399e269772661#1001</resource>"
                    + "<ticket>ticket-1</ticket>");
            peer.send("<iq type='result' id='" + sent.group(1) + "'><query xmlns='jabber:iq:xdja:auth'>"
                    + "<date>1500000000000</date><isCustomer>0</isCustomer></query></iq>");
            LoginResultIQ reply = (LoginResultIQ) collector.nextResult(10000);
            assertEquals("1500000000000", reply.getDate());
            assertEquals("0", reply.getIsCustomer());
            connection.disconnect();
        }
    }

    @Test
    public void receiptIsWrittenAndParsedBackWithItsType() throws Exception {
        try (ScriptedXmppPeer peer = new ScriptedXmppPeer()) {
            XMPPConnection connection = connect(peer);
            PacketCollector messages = connection.createPacketCollector(new PacketTypeFilter(Message.class));
            Message receipt = new Message("1002@127.0.0.1", Message.Type.receipt);
            receipt.setPacketID("m-7");
            receipt.setBody("1");
            connection.sendPacket(receipt);

            Matcher sent = peer.await("<message id=\"m-7\" to=\"1002@127.0.0.1\" type=\"receipt\"><body>1</body></message>");
            peer.send(sent.group().replace("to=", "from="));
            Message back = (Message) messages.nextResult(10000);
            assertEquals(Message.Type.receipt, back.getType());
            assertEquals("m-7", back.getPacketID());
            assertEquals("1", back.getBody());
            connection.disconnect();
        }
    }

    @Test
    public void serverDropReachesTheCallback() throws Exception {
        ScriptedXmppPeer peer = new ScriptedXmppPeer();
        XMPPConnection connection = connect(peer);
        peer.close();
        assertTrue(callback.failure.await(10, TimeUnit.SECONDS));
        assertEquals(-1112, callback.failureCode); // remote disconnect
        assertTrue(!connection.isConnected());
        assertEquals(4, connection.getState()); // XmppService rebuilds a connection in this state
    }
}
