/*
 * Replacement for the auto-update server that com.ralvalor.autoupdate.AutoUpdate talks to over raw
 * TCP (frames: 2-byte big-endian length + UTF-8 XML, as UpdateSocket writes them), on 127.0.0.1.
 * - checkver: compares the client's version of its package with the "update" entry of the seed
 *   data; answers <Result>0</Result> and the update_s.xml description (version, UpdateTag = force,
 *   MD5 CheckCode, one APK file), or 1 (no newer version) or 2 (package unknown).
 * - getfile: <Result>0</Result> and then the APK's bytes from FPos, unframed; 1 when the file is
 *   not the one offered, 4 when FPos lies past its end.
 * The APK it points to is a small archive made from the seed entry (package, version, comment).
 */
package stubs.servers;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UpdateServer {

    private final SeedData seed;
    private ServerSocket socket;

    public UpdateServer(SeedData seed) {
        this.seed = seed;
    }

    /** Listens on 127.0.0.1:port (0 = any free port); returns the port bound. */
    public int start(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "update-server");
        t.setDaemon(true);
        t.start();
        return socket.getLocalPort();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "update-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket conn = s) {
            DataInputStream in = new DataInputStream(conn.getInputStream());
            OutputStream out = conn.getOutputStream();
            while (true) {
                int len = in.readUnsignedShort();
                byte[] buf = new byte[len];
                in.readFully(buf);
                String req = new String(buf, StandardCharsets.UTF_8);
                String kind = LocalHttpServer.tag(req, "Req");
                if ("checkver".equals(kind)) {
                    checkVersion(req, out);
                } else if ("getfile".equals(kind)) {
                    getFile(req, out);
                    return;
                } else {
                    frame(out, result(5));
                }
            }
        } catch (IOException ignored) {
            // the client closed the connection
        }
    }

    private void checkVersion(String req, OutputStream out) throws IOException {
        JsonObject u = update();
        String ver = LocalHttpServer.tag(LocalHttpServer.tag(req, "Ver"), "Version");
        if (!SeedData.str(u, "package").equals(LocalHttpServer.tag(req, "VerType"))) {
            frame(out, result(2));
        } else if (compare(SeedData.str(u, "version"), ver) <= 0) {
            frame(out, result(1));
        } else {
            byte[] apk = apk(u);
            frame(out, result(0));
            frame(out, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Root><Version>" + SeedData.str(u, "version") + "</Version><Date>"
                    + SeedData.str(u, "date") + "</Date><Comment>" + SeedData.str(u, "comment") + "</Comment><UpdateTag>"
                    + SeedData.str(u, "force") + "</UpdateTag><DeleteDb>" + SeedData.str(u, "deleteDb") + "</DeleteDb><CheckCode>"
                    + md5(apk) + "</CheckCode><Files><File><RPath>/</RPath><LPath>/</LPath><FName>" + apkName(u)
                    + "</FName><FSize>" + apk.length + "</FSize><Action>1</Action><State>0</State><CSize>0</CSize></File></Files></Root>");
        }
    }

    private void getFile(String req, OutputStream out) throws IOException {
        JsonObject u = update();
        if (!apkName(u).equals(LocalHttpServer.tag(req, "FName"))) {
            frame(out, result(1));
            return;
        }
        byte[] apk = apk(u);
        String pos = LocalHttpServer.tag(req, "FPos");
        int from = pos == null || pos.isEmpty() ? 0 : Integer.parseInt(pos);
        if (from < 0 || from > apk.length) {
            frame(out, result(4));
            return;
        }
        frame(out, result(0));
        out.write(apk, from, apk.length - from);
        out.flush();
    }

    private JsonObject update() {
        synchronized (seed) {
            return seed.object("update").deepCopy();
        }
    }

    private static String apkName(JsonObject u) {
        return "swbg-" + SeedData.str(u, "version") + ".apk";
    }

    /** The update package: an archive naming the package, version and comment of the seed entry. */
    static byte[] apk(JsonObject u) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("version.txt");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write((SeedData.str(u, "package") + " " + SeedData.str(u, "version") + "\n" + SeedData.str(u, "comment"))
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Compares dotted version numbers part by part (missing parts count as 0). */
    static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\D+");
        String[] y = b == null ? new String[0] : b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    private static String result(int code) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Root><Result>" + code + "</Result></Root>";
    }

    private static void frame(OutputStream out, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        out.write(new byte[]{(byte) (b.length >> 8), (byte) b.length});
        out.write(b);
        out.flush();
    }
}
