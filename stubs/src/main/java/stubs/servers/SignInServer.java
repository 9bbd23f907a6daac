/*
 * Replacement for the unified sign-in service (SSO) that LoginService calls under
 * /uas/sso/singlesignoncontrol/: getAllServerUrl.do (the address list), getlogintype.do,
 * login.do (checks the seed user's password, account lock, login type and security-card binding)
 * and delaybill.do (renews a ticket that has not expired). A plain sign-in stand-in: tickets come
 * from TicketRegistry and carry the minutes that the app's expiry check reads.
 */
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

public class SignInServer extends LocalHttpServer {

    public static final String PATH = "/uas/sso/singlesignoncontrol/";

    private final SeedData seed;
    private final TicketRegistry tickets;
    private final ServerAddresses addresses;

    public SignInServer(SeedData seed, TicketRegistry tickets, ServerAddresses addresses) {
        this.seed = seed;
        this.tickets = tickets;
        this.addresses = addresses;
    }

    @Override
    protected void register(HttpServer server) {
        server.createContext(PATH, this::handle);
    }

    private void handle(HttpExchange ex) throws IOException {
        String op = ex.getRequestURI().getPath().substring(PATH.length());
        String query = ex.getRequestURI().getRawQuery();
        String body = body(ex);
        if (body.isEmpty() && query != null) body = query;
        JsonObject reply;
        switch (op) {
            case "getAllServerUrl.do":
                reply = new JsonObject();
                reply.addProperty("flag", 0);
                reply.add("data", addresses.toAddressBean());
                break;
            case "getlogintype.do":
                reply = new JsonObject();
                reply.addProperty("flag", 0);
                reply.addProperty("message", "");
                reply.addProperty("loginType", seed.setting("loginType", "1"));
                break;
            case "login.do":
                reply = login(form(body));
                break;
            case "delaybill.do":
                reply = delay(form(body).get("strBill"));
                break;
            default:
                reply(ex, 404, null, new byte[0]);
                return;
        }
        replyText(ex, "application/json", reply.toString());
    }

    private JsonObject login(Map<String, String> f) throws IOException {
        // the app URL-encodes the user name and the password (the other fields go as they are)
        JsonObject user = seed.user(URLDecoder.decode(String.valueOf(f.get("userName")), "UTF-8"));
        String cardNo = given(f.get("cardNo"));
        String type = f.get("loginType");
        synchronized (seed) {
            if (user == null || !URLDecoder.decode(String.valueOf(f.get("passWord")), "UTF-8").equals(SeedData.str(user, "password"))) {
                return result(2, "用户名或密码错误");
            }
            if (user.has("locked") && user.get("locked").getAsBoolean()) return result(7, "账号被锁定");
            if (type == null || !Arrays.asList(seed.setting("loginType", "1").split(",")).contains(type.trim())) {
                return result(5, "登录方式错误");
            }
            if (cardNo != null || "0".equals(type.trim())) {
                JsonObject owner = cardNo == null ? null : cardOwner(cardNo);
                if (owner == null) return result(3, "安全卡信息未注册");
                if (owner != user) return result(4, "非本人安全卡禁止登录");
            }
        }
        return issue(user, cardNo);
    }

    private JsonObject delay(String billStr) {
        TicketRegistry.Ticket old = tickets.find(billStr);
        if (old == null) return result(6, "票据验证未通过");
        if (tickets.valid(billStr) == null) return result(6, "票据已过期");
        return issue(seed.user(old.personId), null);
    }

    private JsonObject issue(JsonObject user, String cardNo) {
        JsonObject info = new JsonObject();
        JsonObject dept;
        synchronized (seed) {
            dept = seed.find("departments", "dept_id", SeedData.str(user, "dep_id"));
            info.addProperty("id", SeedData.str(user, "person_id"));
            info.addProperty("code", SeedData.str(user, "code"));
            info.addProperty("depid", SeedData.str(user, "dep_id"));
            info.addProperty("depcode", SeedData.str(dept, "code"));
            info.addProperty("identifier", cardNo != null ? cardNo : SeedData.str(user, "person_id"));
            for (String k : new String[]{"mobile", "name", "police", "position", "sex"}) info.addProperty(k, SeedData.str(user, k));
            info.add("limits", user.has("limits") ? user.get("limits").deepCopy() : new JsonArray());
        }
        long expires = tickets.now() + tickets.minutes() * 60000L;
        info.addProperty("effectivedate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(expires)));
        TicketRegistry.Ticket t = tickets.issue(SeedData.str(user, "person_id"), info);
        JsonObject reply = result(0, "登陆成功");
        reply.addProperty("billStr", t.billStr);
        reply.addProperty("effectivetime", String.valueOf(tickets.minutes()));
        reply.addProperty("loginType", seed.setting("loginType", "1"));
        return reply;
    }

    private JsonObject cardOwner(String cardNo) {
        for (com.google.gson.JsonElement e : seed.users()) {
            if (cardNo.equals(SeedData.str(e.getAsJsonObject(), "cardNo"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A form value the app really sent: it writes absent ones as "null". */
    private static String given(String v) {
        return v == null || v.trim().isEmpty() || "null".equals(v.trim()) ? null : v.trim();
    }

    private static JsonObject result(int flag, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("flag", flag);
        r.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("result", r);
        return reply;
    }
}
