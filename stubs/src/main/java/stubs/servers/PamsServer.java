/*
 * Replacement for the tax bureau's business gateway "pams" (AddressBean pams_ip/pams_port):
 * - /pams/gsControl/gs.do: {"method","jsonObject"} in; {"flag":1,"jsonObject":"<payload as JSON
 *   text>"} out, or {"flag":2,"jsonObject":"{\"code\",\"message\"}"} when refused. The OA methods
 *   (oa_*, TaxOffice) work on sessions that end after settings.oaSessionMinutes idle ("会话已经过期");
 *   the analysis methods (Fx*, queryThridAccount, GetGzzd4Android, TaxAnalysis) on income, taxpayers
 *   and invoices. FxBillCheck and FxBillStatistical answer with the payload itself (object, array)
 *   and a refusal as {"message"}, the form their caller reads.
 * - /pams/spyw/sxspywapi/sxWorkFlowApi.do: the approval workflow (TaxWorkflow), same envelope.
 * - /pams/dbgw/<path>: the document attachments, POST or GET, honouring "Range: bytes=a-".
 */
package stubs.servers;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;

public class PamsServer extends LocalHttpServer {

    public static final String GATEWAY = "/pams/gsControl/gs.do";
    public static final String WORKFLOW = "/pams/spyw/sxspywapi/sxWorkFlowApi.do";
    public static final String DOWNLOAD = "/pams/dbgw/";
    private static final Set<String> PLAIN_PAYLOAD = new HashSet<>(Arrays.asList("FxBillCheck", "FxBillStatistical"));

    private final TaxData data;
    private final TaxOffice office;
    private final TaxAnalysis analysis;
    private final TaxWorkflow workflow;

    public PamsServer(TaxData data) {
        this.data = data;
        this.office = new TaxOffice(data);
        this.analysis = new TaxAnalysis(data);
        this.workflow = new TaxWorkflow(data);
    }

    public TaxOffice office() {
        return office;
    }

    @Override
    protected void register(HttpServer server) {
        server.createContext(GATEWAY, ex -> envelope(ex, false));
        server.createContext(WORKFLOW, ex -> envelope(ex, true));
        server.createContext(DOWNLOAD, this::download);
    }

    private void envelope(HttpExchange ex, boolean workflowApi) throws IOException {
        answer(ex, data.seed, (method, params) -> {
            JsonElement payload = workflowApi ? workflow.call(method, params) : office.call(method, params);
            return payload != null || workflowApi ? payload : analysis.call(method, params);
        });
    }

    /**
     * Answers one gateway request ({"method","jsonObject"}) with what handler returns for it
     * (null: unknown method), under lock, in the gateway's envelope.
     */
    static void answer(HttpExchange ex, Object lock, BiFunction<String, JsonObject, JsonElement> handler) throws IOException {
        JsonObject reply = new JsonObject();
        String method = null;
        try {
            JsonObject request = JsonParser.parseString(body(ex)).getAsJsonObject();
            method = TaxData.s(request, "method");
            JsonElement p = request.get("jsonObject");
            JsonObject params = p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
            JsonElement payload;
            synchronized (lock) {
                payload = handler.apply(method, params);
            }
            if (payload == null) throw new TaxData.Failure("404", "不支持的方法：" + method);
            reply.addProperty("flag", 1);
            if (PLAIN_PAYLOAD.contains(method)) reply.add("jsonObject", payload);
            else reply.addProperty("jsonObject", payload.isJsonNull() ? "" : payload.toString());
        } catch (TaxData.Failure f) {
            reply.addProperty("flag", 2);
            JsonObject error = TaxData.obj("code", f.code, "message", f.getMessage());
            if (PLAIN_PAYLOAD.contains(method)) reply.add("jsonObject", error);
            else reply.addProperty("jsonObject", error.toString());
        } catch (RuntimeException e) {
            reply.addProperty("flag", 2);
            reply.addProperty("jsonObject", TaxData.obj("code", "500", "message", "请求格式错误").toString());
        }
        replyText(ex, "application/json", reply.toString());
    }

    private void download(HttpExchange ex) throws IOException {
        readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath().substring(DOWNLOAD.length());
        JsonElement text;
        synchronized (data.seed) {
            JsonObject files = data.root().getAsJsonObject("attachments");
            text = files == null ? null : files.get(path);
        }
        if (text == null || text instanceof JsonNull) {
            reply(ex, 404, null, new byte[0]);
            return;
        }
        byte[] all = text.getAsString().getBytes(StandardCharsets.UTF_8);
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            String start = range.substring(6, range.indexOf('-') < 0 ? range.length() : range.indexOf('-'));
            from = start.isEmpty() ? 0 : Math.min(all.length, Integer.parseInt(start.trim()));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
        }
        reply(ex, range == null ? 200 : 206, "application/octet-stream", Arrays.copyOfRange(all, from, all.length));
    }
}
