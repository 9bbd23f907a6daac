package stubs.servers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Before;

/** Starts the HTTP-side replacement servers for a test, and calls them as the app's code does. */
public abstract class ServerTestBase {

    ServerLauncher servers;

    @Before
    public void startServers() throws Exception {
        servers = startAll();
    }

    @After
    public void stopServers() {
        servers.stop();
    }

    static final AtomicLong clock = new AtomicLong(1_700_000_000_000L);
    /** Starts every HTTP-side server on free ports, on a clock the test moves. */
    static ServerLauncher startAll() throws Exception {
        Map<String, Integer> ports = new LinkedHashMap<>();
        for (String name : new String[]{"fileAgent", "jxms", "update", "sso"}) ports.put(name, 0);
        ports.put("simp", 5222);
        return new ServerLauncher(SeedData.load(), new TicketRegistry(clock::get, 30)).startAll(ports);
    }

    static String post(String url, String contentType, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) bytes.write(b);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** {"method","jsonrpc","params"} as JXHttpUtils builds it; returns the result object. */
    public static JsonObject rpc(ServerLauncher s, String method, JsonObject params) throws Exception {
        JsonObject req = new JsonObject();
        req.addProperty("method", method);
        req.addProperty("jsonrpc", "2.0");
        req.add("params", params);
        String reply = post(s.addresses().url("jxms") + JxmsServer.API_PATH, "application/json", req.toString());
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("result");
    }

    public static JsonObject params(String... kv) {
        JsonObject p = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) p.addProperty(kv[i], kv[i + 1]);
        return p;
    }

    /** Signs user in at the sign-in server and opens a jxms session with the ticket. */
    static String signIn(ServerLauncher s, String user) throws Exception {
        String reply = post(s.addresses().url("sso") + SignInServer.PATH + "login.do", "text/plain",
                "loginType=1&userName=" + user + "&passWord=123456&cardNo=null&imsi=1&imei=2&");
        String bill = JsonParser.parseString(reply).getAsJsonObject().get("billStr").getAsString();
        return rpc(s, "jxmsLogin", params("bill", bill)).getAsJsonObject("info").get("sessionId").getAsString();
    }

}
