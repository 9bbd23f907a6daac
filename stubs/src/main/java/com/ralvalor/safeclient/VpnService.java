/*
 * Stand-in for the safe-client app's VPN service (com.ralvalor.safeclient/.VpnService): the local
 * VPN control port on 127.0.0.1:3001 that SafeClientOperation talks to. It takes "VPNSTART" and
 * "GETSTATUS" and answers with a 4-digit length and "OK 100" (tunnel up); no traffic is tunnelled,
 * the replacement servers are reached directly on this machine.
 */
package com.ralvalor.safeclient;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class VpnService extends Service {
    public static final int PORT = 3001;
    private static ServerSocket server;

    /** Opens the control port if it is not open yet; false when the port can't be had. */
    public static synchronized boolean startVpn() {
        if (server != null) {
            return true;
        }
        try {
            final ServerSocket socket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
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
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static synchronized boolean isRunning() {
        return server != null;
    }

    public static synchronized void stopVpn() {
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
