/*
 * Starts the replacement HTTP-side servers on 127.0.0.1 (sign-in "sso", "jxms", "fileAgent",
 * "update"; the tax office's "pams", "digitalAdapter", "attendance" (also "proxy"), "invoice",
 * "videoPortal", "oneKeySearch") over one shared seed data set and ticket registry, and prints where
 * each listens. Ports come as name=port arguments (0 = any free port; a server not named is not
 * started). Ports given for other servers (simp, pn, voip)
 * only enter the address list that the sign-in server hands out, so servers started elsewhere plug
 * in by name; addresses().put(name, port) adds one later. "chat" and "push" start the XMPP chat and
 * push servers (stubs.servers.xmpp), listed as simp and pn.
 *
 *   java -cp <test class path> stubs.servers.ServerLauncher sso=0 jxms=0 fileAgent=0 update=0 simp=5222
 *   java -cp <test class path> stubs.servers.ServerLauncher sso=0 jxms=0 fileAgent=0 chat=0 push=0
 */
package stubs.servers;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.servers.xmpp.ChatServer;
import stubs.servers.xmpp.PushServer;

public class ServerLauncher {

    private final SeedData seed;
    private final TicketRegistry tickets;
    private final ServerAddresses addresses = new ServerAddresses();
    private final Map<String, Integer> started = new LinkedHashMap<>();
    private SignInServer signIn;
    private JxmsServer jxms;
    private FileAgentServer fileAgent;
    private UpdateServer update;
    private ChatServer chat;
    private PushServer push;
    private final java.util.List<LocalHttpServer> taxServers = new java.util.ArrayList<>();

    public ServerLauncher(SeedData seed, TicketRegistry tickets) {
        this.seed = seed;
        this.tickets = tickets;
    }

    /** Starts the named servers over the seed file, with tickets lasting its ticketMinutes. */
    public static ServerLauncher start(Map<String, Integer> ports) throws IOException {
        SeedData seed = SeedData.load();
        return new ServerLauncher(seed, new TicketRegistry(Long.parseLong(seed.setting("ticketMinutes", "30")))).startAll(ports);
    }

    public ServerLauncher startAll(Map<String, Integer> ports) throws IOException {
        for (Map.Entry<String, Integer> e : ports.entrySet()) addresses.put(e.getKey(), e.getValue());
        if (ports.containsKey("fileAgent")) {
            fileAgent = new FileAgentServer(new File("target/fileagent"));
            record("fileAgent", fileAgent.start(ports.get("fileAgent")));
        }
        if (ports.containsKey("jxms")) {
            jxms = new JxmsServer(seed, tickets, addresses, fileAgent);
            record("jxms", jxms.start(ports.get("jxms")));
        }
        if (ports.containsKey("update")) {
            update = new UpdateServer(seed);
            record("update", update.start(ports.get("update")));
        }
        if (ports.containsKey("chat")) {
            chat = new ChatServer(ports.get("chat"), ServerAddresses.HOST, seed, tickets, addresses);
            record("simp", chat.getPort());
            if (jxms != null) {
                jxms.onCircleNotice(chat::workCircleNotice); // comments and praise reach the topic's owner
                jxms.onHistory(chat.customers()::history); // the customer-service history page
            }
        }
        if (ports.containsKey("push")) {
            push = new PushServer(ports.get("push"), ServerAddresses.HOST);
            record("pn", push.getPort());
        }
        TaxData tax = new TaxData(seed, tickets);
        if (ports.containsKey("pams")) record("pams", startTax(new PamsServer(tax), ports.get("pams")));
        if (ports.containsKey("digitalAdapter")) record("digitalAdapter", startTax(new DigitalAdapterServer(tax), ports.get("digitalAdapter")));
        if (ports.containsKey("attendance") || ports.containsKey("proxy")) {
            int port = startTax(new AttendanceServer(tax), ports.containsKey("attendance") ? ports.get("attendance") : ports.get("proxy"));
            record("attendance", port);
            record("proxy", port);
        }
        if (ports.containsKey("invoice")) record("invoice", startTax(new InvoiceServer(tax, new File("target/invoices"), addresses), ports.get("invoice")));
        if (ports.containsKey("videoPortal")) record("videoPortal", startTax(new VideoPortalServer(tax), ports.get("videoPortal")));
        if (ports.containsKey("oneKeySearch")) record("oneKeySearch", startTax(new OneKeySearchServer(tax), ports.get("oneKeySearch")));
        if (ports.containsKey("sso")) {
            signIn = new SignInServer(seed, tickets, addresses);
            record("sso", signIn.start(ports.get("sso")));
        }
        return this;
    }

    private int startTax(LocalHttpServer server, int port) throws IOException {
        taxServers.add(server);
        return server.start(port);
    }

    /** The tax-office server of that class started by this launcher; null if none. */
    public <T extends LocalHttpServer> T tax(Class<T> type) {
        for (LocalHttpServer s : taxServers) if (type.isInstance(s)) return type.cast(s);
        return null;
    }

    private void record(String name, int port) {
        addresses.put(name, port);
        started.put(name, port);
    }

    public SeedData seed() {
        return seed;
    }

    public TicketRegistry tickets() {
        return tickets;
    }

    public ServerAddresses addresses() {
        return addresses;
    }

    /** The servers this launcher started, by name, with the ports they listen on. */
    public Map<String, Integer> started() {
        return started;
    }

    public ChatServer chat() {
        return chat;
    }

    public PushServer push() {
        return push;
    }

    public void stop() {
        if (chat != null) chat.stop();
        if (push != null) push.stop();
        if (signIn != null) signIn.stop();
        if (jxms != null) jxms.stop();
        if (fileAgent != null) fileAgent.stop();
        if (update != null) update.stop();
        for (LocalHttpServer s : taxServers) s.stop();
    }

    public static void main(String[] args) throws Exception {
        Map<String, Integer> ports = new LinkedHashMap<>();
        for (String a : args) {
            String[] kv = a.split("=", 2);
            ports.put(kv[0], Integer.parseInt(kv[1]));
        }
        ServerLauncher launcher = start(ports);
        for (Map.Entry<String, Integer> e : launcher.started().entrySet()) {
            System.out.println(e.getKey() + " " + ServerAddresses.HOST + ":" + e.getValue());
        }
        Thread.currentThread().join();
    }
}
