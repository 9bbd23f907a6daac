package com.ralvalor.xmppservice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.sims.simc.MD5;
import com.ralvalor.xmppservice.iq.LoginIQ;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.servers.SeedData;
import stubs.servers.ServerLauncher;
import stubs.servers.TicketRegistry;
import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.LoginParam;

/**
 * The replacement chat server and file agent on free ports, the app signed in through SimcService
 * and its XmppService, and plain Smack connections for the other users (seed users p001..p004).
 */
public class ChatSessionRule extends ExternalResource {
    public ServerLauncher servers;
    public Application app;
    public ServiceController<XmppService> service;
    private final Map<String, String> tickets = new HashMap<String, String>();

    @Override
    protected void before() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Map<String, Integer> ports = new HashMap<String, Integer>();
        ports.put("fileAgent", 0);
        ports.put("chat", 0);
        servers = new ServerLauncher(SeedData.load(), new TicketRegistry(30)).startAll(ports);
        JsonObject list = new JsonObject();
        list.add("data", servers.addresses().toAddressBean());
        AddressManager.getInstance().build(app, list.toString());
        ConnectState.currentState = 0;
    }

    @Override
    protected void after() {
        if (service != null) {
            service.destroy();
        }
        servers.stop();
        AddressManager.getInstance().build(app, "{}"); // the app's singleton outlives the test
    }

    public String ticket(String user) {
        if (!tickets.containsKey(user)) {
            tickets.put(user, servers.tickets().issue(user, new JsonObject()).billStr);
        }
        return tickets.get(user);
    }

    /** Signs the app in as user with the ticket, as SplashActivity does, and starts the service it asks for. */
    public void signIn(String user, String ticket) {
        LoginParam param = new LoginParam();
        param.setAccount(user);
        param.setTicket(ticket);
        param.setUserIdentify("card-" + user);
        param.setServerIp(AddressManager.getInstance().getAddress().getSimp_ip());
        param.setServicePort(Integer.parseInt(AddressManager.getInstance().getAddress().getSimp_port()));
        assertTrue(new SimcService().login(app, param));
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        service = Robolectric.buildService(XmppService.class, started).create().startCommand(0, 1);
    }

    public void signedIn(String user) {
        signIn(user, ticket(user));
        waitFor(() -> ConnectState.currentState == ConnectState.CONNECT_STATE_LOGIN_OK);
    }

    /** The broadcasts sent so far, copied under the list's lock: the app's threads add to it meanwhile. */
    public List<Intent> broadcasts() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        synchronized (sent) {
            return new ArrayList<Intent>(sent);
        }
    }

    /** Runs the main looper (broadcasts, AsyncTask results) until the condition holds, 15 s at most. */
    public void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Another user, online through a plain Smack connection. */
    public XMPPConnection peer(String user) throws Exception {
        return peer(user, "card-" + user);
    }

    /** The user signed in with another card, i.e. from another device. */
    public XMPPConnection peer(String user, String card) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", servers.chat().getPort());
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setReconnectionAllowed(false);
        XMPPConnection c = new XMPPConnection(config);
        c.connect();
        LoginIQ iq = new LoginIQ();
        iq.setType(IQ.Type.SET);
        iq.setUsername(user);
        iq.setTicket(ticket(user));
        iq.setResource(card + "#" + MD5.getMD5(card).toLowerCase() + "#1001");
        iq.setVersion("1.0");
        IQ reply = query(c, iq);
        assertTrue(reply != null && reply.getType() == IQ.Type.RESULT);
        return c;
    }

    /** The next packet the collector gets, running the main looper meanwhile. */
    public Packet next(PacketCollector collector) {
        final Packet[] got = new Packet[1];
        waitFor(() -> (got[0] = collector.pollResult()) != null);
        return got[0];
    }

    public static <T extends Packet> T query(XMPPConnection c, Packet request) {
        PacketCollector collector = c.createPacketCollector(new PacketIDFilter(request.getPacketID()));
        c.sendPacket(request);
        @SuppressWarnings("unchecked")
        T reply = (T) collector.nextResult(5000);
        collector.cancel();
        return reply;
    }

    /** A stanza as written; its packet id is the id attribute in it, when there is one. */
    public static Packet raw(final String xml) {
        Packet packet = new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        };
        java.util.regex.Matcher id = java.util.regex.Pattern.compile(" id=\"([^\"]*)\"").matcher(xml);
        if (id.find()) {
            packet.setPacketID(id.group(1));
        }
        return packet;
    }
}
