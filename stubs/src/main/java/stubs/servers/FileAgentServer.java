/*
 * Replacement for the file agent (AddressBean fileAgent_ip/port): stores files by file id in a
 * folder (under target/) and serves them back.
 * - Upload: POST with the xmlData header (FileID, StartPos) and the raw bytes as body, as the
 *   work circle (…/FileUpload) and the chat file transfer (…/up) send it; the reply header
 *   xmlData carries <Code>00</Code>, or 08 when the header lacks a file id.
 * - Download, chat style: GET with xmlData (FileID, FileRange a-b); code 05 when the file is unknown.
 * - Download by id: /fileAgent-web/JxFileBreakDownload?fileId=… (GET), or POST with fileId=… in
 *   the form (app-center APKs) or the address (work-circle files), honouring a Range header
 *   "bytes=a-" or "bytes=a-b".
 */
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;

public class FileAgentServer extends LocalHttpServer {

    public static final String DOWNLOAD_PATH = "/fileAgent-web/JxFileBreakDownload";

    private final File dir;

    public FileAgentServer(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    @Override
    protected void register(HttpServer server) {
        server.createContext("/", this::handle);
    }

    public File file(String fileId) {
        try {
            return new File(dir, URLEncoder.encode(fileId, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes data into the file fileId at pos (0 starts the file anew). */
    public synchronized void write(String fileId, long pos, byte[] data) throws IOException {
        File f = file(fileId);
        if (pos == 0) f.delete();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.seek(pos);
            raf.write(data);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String xml = ex.getRequestHeaders().getFirst("xmlData");
        String fileId = xml == null ? null : tag(xml, "FileID");
        boolean post = "POST".equals(ex.getRequestMethod());
        if (xml != null && post) {
            byte[] data = readAll(ex.getRequestBody());
            if (fileId == null || fileId.isEmpty()) {
                answer(ex, "08", new byte[0]);
                return;
            }
            String start = tag(xml, "StartPos");
            write(fileId, start == null || start.isEmpty() ? 0 : Long.parseLong(start), data);
            answer(ex, "00", new byte[0]);
        } else if (xml != null) {
            File f = fileId == null ? null : file(fileId);
            if (f == null || !f.isFile()) {
                answer(ex, "05", new byte[0]);
                return;
            }
            long[] r = range(tag(xml, "FileRange"), f.length());
            answer(ex, "00", slice(f, r));
        } else {
            // a POST may carry the file id in its form body or in the address (the work circle's downloads)
            String query = ex.getRequestURI().getRawQuery();
            if (post) query = query == null ? body(ex) : query + "&" + body(ex);
            String id = query == null ? null : form(query).get("fileId");
            File f = id == null ? null : file(URLDecoder.decode(id, "UTF-8"));
            if (f == null || !f.isFile()) {
                reply(ex, 404, null, new byte[0]);
                return;
            }
            String header = ex.getRequestHeaders().getFirst("Range");
            long[] r = range(header == null ? null : header.replace("bytes=", ""), f.length());
            if (header != null) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + r[0] + "-" + r[1] + "/" + f.length());
            }
            reply(ex, header == null ? 200 : 206, "application/octet-stream", slice(f, r));
        }
    }

    /** "a-b" or "a-" (or null for all) as inclusive bounds within a file of this length. */
    private static long[] range(String spec, long length) {
        long from = 0, to = length - 1;
        if (spec != null && spec.contains("-")) {
            String[] p = spec.trim().split("-", 2);
            if (!p[0].isEmpty()) from = Long.parseLong(p[0]);
            if (!p[1].isEmpty()) to = Math.min(to, Long.parseLong(p[1]));
        }
        return new long[]{from, to};
    }

    private static byte[] slice(File f, long[] r) throws IOException {
        byte[] all = Files.readAllBytes(f.toPath());
        return r[0] > r[1] ? new byte[0] : Arrays.copyOfRange(all, (int) r[0], (int) r[1] + 1);
    }

    private static void answer(HttpExchange ex, String code, byte[] body) throws IOException {
        ex.getResponseHeaders().set("xmlData", "<?xml version=\"1.0\" encoding=\"utf-8\"?><Root><Version>1.0</Version><Code>"
                + code + "</Code><Message>" + ("00".equals(code) ? "ok" : "failed") + "</Message></Root>");
        reply(ex, 200, "application/octet-stream", body);
    }
}
