/*
 * Part of the replacement XMPP and push servers (stand-ins for the chat server and the push server
 * the app talks to). The XMPP stream both of them speak: listens on 127.0.0.1 only, on the port given
 * at start (0 = any free port), answers each client's stream header with its own and its features,
 * and hands every top-level stanza of a session to the subclass.
 */
package stubs.servers.xmpp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

public abstract class StreamServer {

    public static final String STREAMS = "http://etherx.jabber.org/streams";

    protected final String domain;
    private final ServerSocket serverSocket;
    private final List<Session> open = new CopyOnWriteArrayList<Session>();

    /** One client connection. user and resource are set once it has logged in. */
    public class Session {
        final Socket socket;
        final OutputStream out;
        XmlPullParser parser;
        Reader reader;
        public volatile String user;
        public volatile String resource;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        public String jid() {
            return user + "@" + domain + "/" + resource;
        }

        public synchronized void send(String xml) {
            try {
                out.write(xml.getBytes("UTF-8"));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        public void send(Element stanza) {
            send(stanza.toXML());
        }

        /** Reads the stream anew, as after SASL success, when the client opens a new stream. */
        public void restartStream() throws Exception {
            parser = newParser(reader);
        }

        /** Ends the stream, so that the client sees a closed stream and not a broken connection. */
        public synchronized void close() {
            try {
                if (!socket.isClosed()) {
                    socket.shutdownInput();
                    out.write("</stream:stream>".getBytes("UTF-8"));
                    out.flush();
                }
            } catch (IOException ignored) {
                // the connection is gone already
            }
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    protected StreamServer(int port, String domain) throws IOException {
        this.domain = domain;
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, getClass().getSimpleName() + "-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public String getDomain() {
        return domain;
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
        for (Session s : open) {
            s.close();
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        serve(socket);
                    }
                }, getClass().getSimpleName() + "-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static XmlPullParser newParser(Reader reader) throws Exception {
        XmlPullParser parser = new MXParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(reader);
        return parser;
    }

    private void serve(Socket socket) {
        Session session = null;
        try {
            session = new Session(socket);
            open.add(session);
            session.reader = new InputStreamReader(socket.getInputStream(), "UTF-8");
            session.parser = newParser(session.reader);
            int stanzaDepth = 2;
            while (true) {
                XmlPullParser parser = session.parser;
                int event = parser.next();
                if (event == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                if (event == XmlPullParser.END_TAG && "stream".equals(parser.getName())) {
                    break;
                }
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("stream".equals(parser.getName()) && STREAMS.equals(parser.getNamespace())) {
                    stanzaDepth = parser.getDepth() + 1;
                    session.send("<?xml version='1.0' encoding='UTF-8'?><stream:stream"
                            + " xmlns=\"jabber:client\" xmlns:stream=\"" + STREAMS + "\" from=\""
                            + domain + "\" id=\"" + UUID.randomUUID().toString().substring(0, 8)
                            + "\" version=\"1.0\"><stream:features>" + features(session)
                            + "</stream:features>");
                } else if (parser.getDepth() == stanzaDepth) {
                    handle(session, Element.parse(parser));
                }
            }
        } catch (Exception e) {
            // the client went away or sent what no XML parser reads: end the session
        } finally {
            if (session != null) {
                open.remove(session);
                session.close();
                closed(session);
            }
        }
    }

    /** The stream features offered after the stream header. */
    protected abstract String features(Session session);

    protected abstract void handle(Session session, Element stanza) throws Exception;

    /** Called once when a session's connection has ended. */
    protected abstract void closed(Session session);

    // ---- helpers for stanzas ----

    /** The user id in a JID: "u1@host/res" and "u1" both give "u1". */
    public static String localPart(String jid) {
        if (jid == null) {
            return null;
        }
        int slash = jid.indexOf('/');
        String bare = slash < 0 ? jid : jid.substring(0, slash);
        int at = bare.indexOf('@');
        return at < 0 ? bare : bare.substring(0, at);
    }

    public String bareJid(String user) {
        return user + "@" + domain;
    }

    /** An IQ result answering request, holding child (which may be null). */
    public static Element result(Element request, Element child) {
        Element iq = new Element("iq", "jabber:client").attr("type", "result")
                .attr("id", request.attr("id"));
        if (child != null) {
            iq.add(child);
        }
        return iq;
    }

    /** An IQ error answering request: the code Smack reads with getCode(), the text with getMessage(). */
    public static Element error(Element request, int code, String type, String condition, String text,
            Element child) {
        Element iq = new Element("iq", "jabber:client").attr("type", "error").attr("id", request.attr("id"));
        if (child != null) {
            iq.add(child);
        }
        Element error = iq.add(new Element("error", null)).attr("code", String.valueOf(code)).attr("type", type);
        error.add(new Element(condition, "urn:ietf:params:xml:ns:xmpp-stanzas"));
        if (text != null) {
            error.add(new Element("text", "urn:ietf:params:xml:ns:xmpp-stanzas")).content.add(text);
        }
        return iq;
    }

    /** An IQ that the server sends on its own (a push). */
    public static Element push(String type, Element query) {
        Element iq = new Element("iq", "jabber:client").attr("type", type)
                .attr("id", UUID.randomUUID().toString());
        iq.add(query);
        return iq;
    }
}
