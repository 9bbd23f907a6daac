/*
 * Replacement for the video-conference web portal (AddressBean videoPortal_ip/port; the app names
 * a fixed host for it that the address list replaces): /userportal/ is the portal's start page,
 * listing the meeting requests that have been approved (state 3 of the workflow's *Sphy
 * applications).
 */
package stubs.servers;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

public class VideoPortalServer extends LocalHttpServer {

    private final TaxData data;

    public VideoPortalServer(TaxData data) {
        this.data = data;
    }

    @Override
    protected void register(HttpServer server) {
        server.createContext("/userportal/", this::page);
    }

    private void page(HttpExchange ex) throws IOException {
        StringBuilder rows = new StringBuilder();
        synchronized (data.seed) {
            for (JsonObject a : TaxData.objects(data.list("applications"))) {
                if ("sphy".equals(TaxData.s(a, "kind")) && "3".equals(TaxData.s(a, "state"))) {
                    rows.append("<li>").append(TaxData.text(a, "startDate")).append(" ").append(TaxData.text(a, "name"))
                            .append("（").append(TaxData.text(a, "room")).append("）</li>");
                }
            }
        }
        replyText(ex, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>视频会议</title></head><body>"
                + "<h3>视频会议</h3><ul>" + rows + "</ul></body></html>");
    }
}
