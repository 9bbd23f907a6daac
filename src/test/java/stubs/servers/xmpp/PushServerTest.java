package stubs.servers.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;
import org.junit.Test;

/** A device logs in to the push server with Smack's SASL, as the push stack does, and gets its notification. */
public class PushServerTest {

    @Test
    public void deviceLoginNotificationAndAcknowledgement() throws Exception {
        PushServer push = new PushServer(0, "127.0.0.1");
        try {
            ProviderManager.getInstance().addIQProvider("tz", "xdja:iq:tz", ChatServerTest.RAW);
            ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", push.getPort());
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            config.setReconnectionAllowed(false);
            XMPPConnection wrong = new XMPPConnection(config);
            wrong.connect();
            try {
                wrong.login("dev1", "not-the-md5", "push");
                fail("a password other than the device id's MD5 must be refused");
            } catch (XMPPException expected) {
                // refused
            }
            String id = push.notify("dev1", "com.ralvalor.swbg", "{\"title\":\"news\"}");

            XMPPConnection device = new XMPPConnection(config);
            device.connect();
            PacketCollector notifications = device.createPacketCollector(new PacketFilter() {
                public boolean accept(Packet packet) {
                    return packet instanceof ChatServerTest.RawIQ;
                }
            });
            device.login("dev1", ChatServer.md5("dev1"), "push");
            ChatServerTest.RawIQ got = (ChatServerTest.RawIQ) notifications.nextResult(5000);
            assertEquals(id, got.getPacketID());
            assertTrue(got.xml, got.xml.contains("<package>com.ralvalor.swbg</package>")
                    && got.xml.contains("<data>{&quot;title&quot;:&quot;news&quot;}</data>"));
            assertEquals("", push.state(id));

            device.sendPacket(ChatServerTest.raw("<iq type=\"set\" id=\"r1\"><query xmlns=\"jabber:iq:receipt\"><id>"
                    + id + "</id><state>1</state></query></iq>"));
            for (int i = 0; i < 50 && "".equals(push.state(id)); i++) {
                Thread.sleep(100);
            }
            assertEquals("1", push.state(id));
        } finally {
            push.stop();
        }
    }
}
