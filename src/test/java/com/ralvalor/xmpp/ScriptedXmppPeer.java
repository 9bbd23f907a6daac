package com.ralvalor.xmpp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server side of one XMPP connection on 127.0.0.1, driven by the test until the replacement
 * server (issue 7) lands: it collects what the client writes and answers what the test tells it.
 */
class ScriptedXmppPeer implements AutoCloseable {

    static final String STREAM_OPEN = "<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client' "
            + "xmlns:stream='http://etherx.jabber.org/streams' from='127.0.0.1' id='s%d' version='1.0'>";

    private final ServerSocket server;
    private final StringBuilder received = new StringBuilder();
    private int consumed;
    private Socket socket;
    private int streams;

    ScriptedXmppPeer() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread reader = new Thread(() -> {
            try {
                socket = server.accept();
                Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
                char[] buf = new char[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    synchronized (received) {
                        received.append(buf, 0, n);
                        received.notifyAll();
                    }
                }
            } catch (IOException closed) {
                // the test is over
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    int port() {
        return server.getLocalPort();
    }

    /** Waits until the client has written text matching regex (after what was matched before). */
    Matcher await(String regex) throws InterruptedException {
        Pattern p = Pattern.compile(regex, Pattern.DOTALL);
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        synchronized (received) {
            while (true) {
                Matcher m = p.matcher(received);
                if (m.find(consumed)) {
                    consumed = m.end();
                    return m;
                }
                long left = TimeUnit.NANOSECONDS.toMillis(end - System.nanoTime());
                if (left <= 0) {
                    throw new AssertionError("client did not send " + regex + "; got: " + received.substring(consumed));
                }
                received.wait(left);
            }
        }
    }

    void send(String xml) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(xml.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Answers the client's stream header with one of its own and the given features. */
    void openStream(String features) throws Exception {
        await("<stream:stream[^>]*>");
        send(String.format(STREAM_OPEN, ++streams) + "<stream:features>" + features + "</stream:features>");
    }

    @Override
    public void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
        server.close();
    }
}
