/*
 * Replacement for the digital HR adapter (数字人事, AddressBean digitalAdapter_ip/port):
 * /digitalAdapter/digitalApi.do answers digitalLogin (the digital-HR account, type 1006, of the
 * "tax" seed section) in the pams gateway's envelope; /digitalAdapter/index.html (工作纪实) and
 * /digitalAdapter/jishi/index.html (领导评鉴) are the web app's plain pages for the tax office given
 * as sessionId, with the app's buttons (ICustomJS) to set the account again and to leave.
 */
package stubs.servers;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

public class DigitalAdapterServer extends LocalHttpServer {

    public static final String API = "/digitalAdapter/digitalApi.do";
    private final TaxData data;
    private final TaxAnalysis accounts;

    public DigitalAdapterServer(TaxData data) {
        this.data = data;
        this.accounts = new TaxAnalysis(data);
    }

    @Override
    protected void register(HttpServer server) {
        server.createContext(API, ex -> PamsServer.answer(ex, data.seed, (method, p) ->
                "digitalLogin".equals(method) ? accounts.login(TaxData.DIGITAL_HR, TaxData.s(p, "username"), TaxData.s(p, "pass")) : null));
        server.createContext("/digitalAdapter/", this::page);
    }

    private void page(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean review = path.endsWith("/jishi/index.html");
        if (!review && !path.endsWith("/digitalAdapter/index.html")) {
            reply(ex, 404, null, new byte[0]);
            return;
        }
        String query = ex.getRequestURI().getRawQuery();
        String office = query == null ? null : form(query).get("sessionId");
        String name = null;
        synchronized (data.seed) {
            for (JsonObject u : TaxData.objects(data.list("units"))) if (TaxData.text(u, "dm").equals(office)) name = TaxData.s(u, "name");
        }
        String title = review ? "领导评鉴" : "工作纪实";
        String body = name == null ? "<p>帐号信息无效，请重新设置数字人事帐号。</p>"
                : "<p>" + name + "</p><p>" + (review ? "本月暂无待评鉴事项。" : "本月工作纪实已提交。") + "</p>";
        replyText(ex, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3>" + body
                + "<p><a href=\"javascript:ICustomJS.setSetSzrsAccount()\">设置帐号</a> <a href=\"javascript:ICustomJS.finishSzrs()\">返回</a></p>"
                + "</body></html>");
    }
}
