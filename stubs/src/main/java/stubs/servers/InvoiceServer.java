/*
 * Replacement for the VAT-invoice picture service (AddressBean invoice_ip/port; the app names
 * fixed hosts for it that the address list replaces): the file store and the recognition
 * JSON-RPC API.
 * - POST /upload/: multipart, field "file"; the picture is kept under its file name (fid) and
 *   "recognised": the invoice's QR code (01,type,code,number,amount,date,...) is read from the
 *   image, and the seller found among the issued invoices; the owner (cid) is the file name's part
 *   before "_" (the device id). Reply {"resultFlag":true}. GET /download/<fid> serves it back.
 * - POST /twr/api: JSON-RPC 2.0 sendinvoice {fid,purl,cid} (register a picture stored elsewhere),
 *   verifyreport {fid,cid,data} (keep the check result), gethistory {page,cid} (the device's
 *   pictures, newest first, ten a page) and getinvoiceinfo {cid,fid}; {"result":...} or
 *   {"error":{"code","message"}}.
 */
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

public class InvoiceServer extends LocalHttpServer {

    public static final String API = "/twr/api";
    private static final int PAGE_SIZE = 10;
    private final TaxData data;
    private final File dir;
    private final ServerAddresses addresses;

    public InvoiceServer(TaxData data, File dir, ServerAddresses addresses) {
        this.data = data;
        this.dir = dir;
        this.addresses = addresses;
        dir.mkdirs();
    }

    @Override
    protected void register(HttpServer server) {
        server.createContext(API, this::api);
        server.createContext("/upload/", this::upload);
        server.createContext("/download/", this::download);
    }

    private File file(String fid) {
        return new File(dir, fid.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    private void upload(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject reply = new JsonObject();
        String[] part = type == null || !type.contains("boundary=") ? null : filePart(body, type.substring(type.indexOf("boundary=") + 9).trim());
        if (part == null) {
            reply.addProperty("resultFlag", false);
        } else {
            String fid = part[0];
            byte[] picture = part[1].getBytes(StandardCharsets.ISO_8859_1);
            Files.write(file(fid).toPath(), picture);
            synchronized (data.seed) {
                register(fid, fid.contains("_") ? fid.substring(0, fid.indexOf('_')) : "", addresses.url("invoice") + "/download/" + fid, picture);
            }
            reply.addProperty("resultFlag", true);
            reply.addProperty("fileid", fid);
        }
        replyText(ex, "application/json", reply.toString());
    }

    /** The file name and the bytes (as ISO-8859-1 text) of the multipart field "file"; null if absent. */
    private static String[] filePart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String header = new String(part.substring(0, headerEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (!header.contains("name=\"file\"") || !header.contains("filename=\"")) continue;
            int start = header.indexOf("filename=\"") + 10;
            String name = header.substring(start, header.indexOf('"', start));
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return new String[]{name, content};
        }
        return null;
    }

    private void download(HttpExchange ex) throws IOException {
        File f = file(ex.getRequestURI().getPath().substring("/download/".length()));
        if (!f.isFile()) {
            reply(ex, 404, null, new byte[0]);
            return;
        }
        reply(ex, 200, "image/jpeg", Files.readAllBytes(f.toPath()));
    }

    /** Records a picture of device cid and what its QR code says. */
    private JsonObject register(String fid, String cid, String url, byte[] picture) {
        JsonObject p = TaxData.obj("fid", fid, "cid", cid, "url", url, "t", data.now("yyyy-MM-dd HH:mm:ss"));
        JsonObject recognised = recognise(picture);
        if (recognised != null) p.add("i", recognised);
        List<JsonObject> all = TaxData.objects(data.list("invoicePictures"));
        for (int i = 0; i < all.size(); i++) if (TaxData.text(all.get(i), "fid").equals(fid)) data.list("invoicePictures").remove(i);
        data.list("invoicePictures").add(p);
        return p;
    }

    private JsonObject recognise(byte[] picture) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
            if (image == null) return null;
            int w = image.getWidth(), h = image.getHeight();
            int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
            String[] f = text.split(",");
            if (f.length < 6) return null;
            JsonObject i = TaxData.obj("code", f[2], "num", f[3], "money", f[4]);
            for (JsonObject inv : TaxData.objects(data.list("invoices"))) {
                if (TaxData.text(inv, "fpdm").equals(f[2]) && TaxData.text(inv, "fphm").equals(f[3])) {
                    for (JsonObject t : TaxData.objects(data.list("taxpayers"))) {
                        if (TaxData.text(t, "nsrsbh").equals(TaxData.s(inv, "xfsbh"))) {
                            i.addProperty("tpname", TaxData.s(t, "nsrmc"));
                            i.addProperty("tpno", TaxData.s(t, "nsrsbh"));
                        }
                    }
                }
            }
            return i;
        } catch (Exception e) {
            return null;
        }
    }

    private JsonObject picture(String fid) {
        for (JsonObject p : TaxData.objects(data.list("invoicePictures"))) if (TaxData.text(p, "fid").equals(fid)) return p;
        throw new TaxData.Failure("404", "发票图片不存在：" + fid);
    }

    private void api(HttpExchange ex) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            JsonObject request = JsonParser.parseString(body(ex)).getAsJsonObject();
            reply.add("id", request.get("id"));
            reply.addProperty("jsonrpc", "2.0");
            JsonObject p = request.getAsJsonObject("params");
            JsonElement result;
            synchronized (data.seed) {
                result = call(TaxData.s(request, "method"), p == null ? new JsonObject() : p);
            }
            reply.add("result", result);
        } catch (TaxData.Failure f) {
            JsonObject error = new JsonObject();
            error.addProperty("code", Integer.parseInt(f.code));
            error.addProperty("message", f.getMessage());
            reply.add("error", error);
        } catch (IOException | RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", -32600);
            error.addProperty("message", "请求格式错误");
            reply.add("error", error);
        }
        replyText(ex, "application/json", reply.toString());
    }

    private JsonElement call(String method, JsonObject p) throws IOException {
        switch (method == null ? "" : method) {
            case "sendinvoice":
                String purl = TaxData.text(p, "purl");
                String fid = TaxData.text(p, "fid");
                File local = file(fid);
                byte[] picture = local.isFile() ? Files.readAllBytes(local.toPath()) : readAll(new URL(purl).openStream());
                JsonObject sent = register(fid, TaxData.text(p, "cid"), purl, picture);
                return TaxData.obj("fid", TaxData.s(sent, "fid"));
            case "verifyreport":
                JsonObject checked = picture(TaxData.text(p, "fid"));
                checked.add("v", p.get("data"));
                return new JsonObject();
            case "gethistory":
                String cid = TaxData.text(p, "cid");
                int page = p.has("page") ? p.get("page").getAsInt() : 1;
                List<JsonObject> mine = new java.util.ArrayList<>();
                for (JsonObject pic : TaxData.objects(data.list("invoicePictures"))) if (TaxData.text(pic, "cid").equals(cid)) mine.add(0, pic);
                JsonArray history = new JsonArray();
                for (JsonObject pic : TaxData.rows(mine, String.valueOf((page - 1) * PAGE_SIZE + 1), String.valueOf(page * PAGE_SIZE))) history.add(pic);
                JsonObject list = new JsonObject();
                list.add("data", history);
                return list;
            case "getinvoiceinfo":
                JsonObject info = new JsonObject();
                info.add("data", picture(TaxData.text(p, "fid")));
                return info;
            default:
                throw new TaxData.Failure("-32601", "不支持的方法：" + method);
        }
    }
}
