/*
 * Replacement for the one-key search (云端搜索) web server (AddressBean oneKeySearch_ip/port):
 * /onekeysearch/index.html is its page, a search box whose words (?q=) find the taxpayers (by
 * name or number) and the regulations (by name or text) of the seed's tax section.
 */
package stubs.servers;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;

public class OneKeySearchServer extends LocalHttpServer {

    public static final String PAGE = "/onekeysearch/index.html";

    private final TaxData data;

    public OneKeySearchServer(TaxData data) {
        this.data = data;
    }

    @Override
    protected void register(HttpServer server) {
        server.createContext(PAGE, this::page);
    }

    private void page(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String q = query == null ? "" : URLDecoder.decode(form(query).getOrDefault("q", ""), "UTF-8").trim();
        StringBuilder rows = new StringBuilder();
        synchronized (data.seed) {
            for (String[] kind : new String[][]{{"taxpayers", "nsrmc", "nsrsbh"}, {"regulations", "name", "content"}}) {
                for (JsonObject o : TaxData.objects(data.list(kind[0]))) {
                    if (!q.isEmpty() && (TaxData.text(o, kind[1]) + " " + TaxData.text(o, kind[2])).contains(q)) {
                        rows.append("<li>").append(TaxData.text(o, kind[1])).append("</li>");
                    }
                }
            }
        }
        replyText(ex, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>云端搜索</title></head><body>"
                + "<form action=\"" + PAGE + "\"><input name=\"q\"><button>搜索</button></form><ul>" + rows + "</ul></body></html>");
    }
}
