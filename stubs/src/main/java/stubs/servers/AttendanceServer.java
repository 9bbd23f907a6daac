/*
 * Replacement for the attendance service behind the tax proxy (AddressBean attendance_* and
 * proxy_*): /tax-proxy-web/auto/autoProxy.do takes form fields project=attendance, module and
 * paramJson. queryAutoPersonRule gives the person's automatic check-in rule (the Wi-Fi networks
 * that count as being at work, from the "tax" seed section; none when the person has no rule);
 * autoClockIn records a check-in when the rule and all of its Wi-Fi ids ("id|id") belong to the
 * person's rule, else refuses it. Replies {"code":0,"message","data"} or a non-zero code.
 * /attendance-web/page/attendance/index.html is the attendance page, listing the check-ins.
 */
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public class AttendanceServer extends LocalHttpServer {

    public static final String PROXY = "/tax-proxy-web/auto/autoProxy.do";
    public static final String PAGE = "/attendance-web/page/attendance/index.html";
    private final TaxData data;

    public AttendanceServer(TaxData data) {
        this.data = data;
    }

    @Override
    protected void register(HttpServer server) {
        server.createContext(PROXY, this::proxy);
        server.createContext(PAGE, this::page);
    }

    /** The check-ins recorded so far: {personId, ruleId, wifiId, time}. */
    public JsonArray clockIns() {
        synchronized (data.seed) {
            return data.list("clockIns").deepCopy();
        }
    }

    private void proxy(HttpExchange ex) throws IOException {
        Map<String, String> fields = form(body(ex));
        JsonObject reply;
        try {
            JsonObject param = JsonParser.parseString(URLDecoder.decode(fields.getOrDefault("paramJson", "{}"), "UTF-8")).getAsJsonObject();
            String module = URLDecoder.decode(fields.getOrDefault("module", ""), "UTF-8");
            synchronized (data.seed) {
                if (!"attendance".equals(URLDecoder.decode(fields.getOrDefault("project", ""), "UTF-8"))) {
                    throw new TaxData.Failure("2", "未知项目");
                } else if ("queryAutoPersonRule".equals(module)) {
                    reply = success(rule(TaxData.s(param, "personId")));
                } else if ("autoClockIn".equals(module)) {
                    reply = success(null);
                    reply.addProperty("message", clockIn(param));
                } else {
                    throw new TaxData.Failure("2", "未知模块：" + module);
                }
            }
        } catch (TaxData.Failure f) {
            reply = new JsonObject();
            reply.addProperty("code", Integer.parseInt(f.code));
            reply.addProperty("message", f.getMessage());
        } catch (RuntimeException e) {
            reply = new JsonObject();
            reply.addProperty("code", 500);
            reply.addProperty("message", "请求格式错误");
        }
        replyText(ex, "application/json", reply.toString());
    }

    private static JsonObject success(JsonObject payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("message", "");
        if (payload != null) reply.add("data", payload);
        return reply;
    }

    private JsonObject ruleOf(String personId) {
        for (JsonObject r : TaxData.objects(data.list("attendanceRules"))) if (TaxData.text(r, "personId").equals(personId)) return r;
        return null;
    }

    private JsonObject rule(String personId) {
        JsonObject r = ruleOf(personId);
        JsonObject out = new JsonObject();
        JsonArray wifi = new JsonArray();
        if (r != null) {
            out.addProperty("ruleId", TaxData.s(r, "ruleId"));
            for (JsonObject w : TaxData.objects(r.getAsJsonArray("wifi"))) {
                JsonObject item = w.deepCopy();
                item.addProperty("ruleId", TaxData.s(r, "ruleId"));
                wifi.add(item);
            }
        }
        out.add("attendanceRuleWifi", wifi);
        return out;
    }

    private String clockIn(JsonObject param) {
        JsonObject r = ruleOf(TaxData.s(param, "personId"));
        if (r == null || !TaxData.text(r, "ruleId").equals(TaxData.s(param, "ruleId"))) throw new TaxData.Failure("3", "考勤规则不匹配");
        String wifiIds = TaxData.text(param, "wifiId");
        if (wifiIds.isEmpty()) throw new TaxData.Failure("4", "未在考勤WIFI范围内");
        List<JsonObject> known = TaxData.objects(r.getAsJsonArray("wifi"));
        for (String id : wifiIds.split("\\|")) {
            boolean found = false;
            for (JsonObject w : known) found |= TaxData.text(w, "ruleWifiId").equals(id);
            if (!found) throw new TaxData.Failure("4", "未在考勤WIFI范围内：" + id);
        }
        data.list("clockIns").add(TaxData.obj("personId", TaxData.s(param, "personId"), "ruleId", TaxData.s(r, "ruleId"),
                "wifiId", wifiIds, "time", data.now("yyyy-MM-dd HH:mm:ss")));
        return "打卡成功";
    }

    private void page(HttpExchange ex) throws IOException {
        StringBuilder rows = new StringBuilder();
        for (JsonObject c : TaxData.objects(clockIns())) {
            rows.append("<li>").append(TaxData.s(c, "time")).append(" ").append(TaxData.s(c, "personId")).append("</li>");
        }
        replyText(ex, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>考勤打卡</title></head><body>"
                + "<h3>考勤打卡</h3><ul>" + rows + "</ul></body></html>");
    }
}
