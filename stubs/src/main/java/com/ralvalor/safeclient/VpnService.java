/*
 * Stand-in for the safe-client app's VPN service (com.ralvalor.safeclient/.VpnService): the local
 * VPN control port on 127.0.0.1:3001 that SafeClientOperation talks to. It takes "VPNSTART" and
 * "GETSTATUS" and answers with a 4-digit length and "OK 100" (tunnel up); no traffic is tunnelled,
 * the replacement servers are reached directly on this machine. The port is machine-wide: when
 * another run of this stand-in already holds it, that one answers and this VPN is up all the same.
 */
package com.ralvalor.safeclient;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class VpnService extends Service {
    public static final int PORT = 3001;
    private static ServerSocket server;
    private static boolean running;

    /** Brings the VPN up and opens the control port if it is free. */
    public static synchronized void startVpn() {
        running = true;
        if (server != null) {
            return;
        }
        try {
            final ServerSocket socket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
            server = socket;
            Thread accept = new Thread("safeclient-vpn") {
                @Override
                public void run() {
                    while (!socket.isClosed()) {
                        try {
                            serve(socket.accept());
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            };
            accept.setDaemon(true);
            accept.start();
        } catch (IOException e) {
            // held by another run of the stand-in on this machine
        }
    }

    public static synchronized boolean isRunning() {
        return running;
    }

    public static synchronized void stopVpn() {
        running = false;
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            server = null;
        }
    }

    private static void serve(final Socket client) {
        Thread t = new Thread("safeclient-vpn-client") {
            @Override
            public void run() {
                byte[] buffer = new byte[64];
                try {
                    InputStream in = client.getInputStream();
                    OutputStream out = client.getOutputStream();
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        String command = new String(buffer, 0, n, "US-ASCII").trim();
                        String reply = command.startsWith("VPNSTART") || command.startsWith("GETSTATUS")
                                ? (isRunning() ? "OK 100" : "FAILED") : "FAILED";
                        out.write(String.format("%04d%s", reply.length(), reply).getBytes("US-ASCII"));
                        out.flush();
                    }
                } catch (IOException e) {
                    // the app closed the connection
                } finally {
                    try {
                        client.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startVpn();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopVpn();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
