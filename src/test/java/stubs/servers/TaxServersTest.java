package stubs.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import org.junit.Test;

/** The tax office's replacement servers as their clients meet them: the gateway envelope, sessions, flows. */
public class TaxServersTest {

    private final AtomicLong clock = new AtomicLong(1_700_000_000_000L);
    private ServerLauncher servers;

    @Before
    public void start() throws Exception {
        Map<String, Integer> ports = new LinkedHashMap<>();
        for (String name : new String[]{"pams", "attendance", "invoice"}) ports.put(name, 0);
        servers = new ServerLauncher(SeedData.load(), new TicketRegistry(clock::get, 30)).startAll(ports);
    }

    @After
    public void stop() {
        servers.stop();
    }

    /** The gateway's reply to method: its flag and its payload (decoded when it came as JSON text). */
    private JsonObject call(String path, String method, JsonObject params) throws Exception {
        JsonObject request = new JsonObject();
        request.addProperty("method", method);
        request.add("jsonObject", params);
        HttpURLConnection c = (HttpURLConnection) new URL(servers.addresses().url("pams") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Connection", "close"); // no connection kept to a server that stops with the test
        try (OutputStream out = c.getOutputStream()) {
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        String text;
        try (InputStream in = c.getInputStream()) {
            text = new String(LocalHttpServer.readAll(in), StandardCharsets.UTF_8);
        }
        JsonObject reply = JsonParser.parseString(text).getAsJsonObject();
        JsonElement payload = reply.get("jsonObject");
        if (payload.isJsonPrimitive() && !payload.getAsString().isEmpty()) reply.add("jsonObject", JsonParser.parseString(payload.getAsString()));
        return reply;
    }

    private JsonObject oa(String method, JsonObject params) throws Exception {
        return call(PamsServer.GATEWAY, method, params);
    }

    private String login(String user) throws Exception {
        JsonObject reply = oa("oa_login", ServerTestBase.params("UserName", user, "PassWord", "oa1234"));
        return reply.getAsJsonObject("jsonObject").get("jsessionid").getAsString();
    }

    private JsonArray todo(String session, String type) throws Exception {
        return oa("oa_dbgzlb", ServerTestBase.params("jsessionid", session, "TodoType", type, "StartRow", "1", "EndRow", "10"))
                .getAsJsonObject("jsonObject").getAsJsonArray("listGetToDoListBean");
    }

    @Test
    public void oaSessionEndsAfterItsIdleMinutesAndAnExpiredOneIsRefusedAsFlag2() throws Exception {
        String session = login("zhangsan");
        assertEquals(2, todo(session, "收文办理").size());
        clock.addAndGet(31 * 60000L);
        JsonObject refused = oa("oa_dbgzlb", ServerTestBase.params("jsessionid", session, "TodoType", "收文办理"));
        assertEquals(2, refused.get("flag").getAsInt());
        assertTrue(refused.getAsJsonObject("jsonObject").get("message").getAsString().contains("会话已经过期"));
        assertEquals(2, todo(login("zhangsan"), "收文办理").size());
        assertEquals(2, oa("oa_login", ServerTestBase.params("UserName", "zhangsan", "PassWord", "wrong")).get("flag").getAsInt());
    }

    @Test
    public void forwardingHandsTheDocumentToTheChosenHandlersOfTheStep() throws Exception {
        String zhang = login("zhangsan");
        JsonObject info = oa("oa_dbhqfsxx", ServerTestBase.params("jsessionid", zhang, "ItemKey", "gw001")).getAsJsonObject("jsonObject");
        JsonObject leaders = info.getAsJsonArray("listzfxxxxbean").get(1).getAsJsonObject();
        JsonObject two = ServerTestBase.params("jsessionid", zhang, "ItemKey", "gw001", "TacheIndex", leaders.get("nexttacheindex").getAsString(), "ToAdr", "李四,王五");
        assertEquals(2, oa("oa_dbtjfsxx", two).get("flag").getAsInt());
        JsonObject one = ServerTestBase.params("jsessionid", zhang, "ItemKey", "gw001", "TacheIndex", "2", "ToAdr", "李四", "Info", "请阅");
        assertEquals(1, oa("oa_dbtjfsxx", one).get("flag").getAsInt());
        assertEquals(1, todo(zhang, "收文办理").size());
        String li = login("lisi");
        assertEquals(2, todo(li, "收文办理").size());
        assertEquals(1, oa("oa_dbth", ServerTestBase.params("jsessionid", li, "ItemKey", "gw001")).get("flag").getAsInt());
        assertEquals(2, todo(zhang, "收文办理").size());
    }

    @Test
    public void meetingRequestGoesThroughTheStepsOrBackToTheApplicant() throws Exception {
        JsonObject apply = ServerTestBase.params("applyUserId", "p001", "name", "季度分析会", "room", "一号会议室");
        JsonObject save = new JsonObject();
        save.add("apply", apply);
        String id = call(PamsServer.WORKFLOW, "saveSphy", save).getAsJsonObject("jsonObject").get("id").getAsString();
        assertEquals(1, call(PamsServer.WORKFLOW, "submitSphyApply", ServerTestBase.params("applyId", id, "userId", "p001", "flowUser", "p002")).get("flag").getAsInt());
        JsonObject back = new JsonObject();
        back.add("operate", ServerTestBase.params("btnId", "back", "applyId", id, "userId", "p002", "opinion", "请改时间"));
        call(PamsServer.WORKFLOW, "completeSphy", back);
        JsonObject detail = call(PamsServer.WORKFLOW, "getSphy", ServerTestBase.params("applyId", id)).getAsJsonObject("jsonObject");
        assertEquals("1", detail.getAsJsonArray("btns").get(0).getAsJsonObject().get("editApply").getAsString());
        call(PamsServer.WORKFLOW, "submitSphyApply", ServerTestBase.params("applyId", id, "userId", "p001", "flowUser", "p002"));
        JsonObject agree = new JsonObject();
        agree.add("operate", ServerTestBase.params("btnId", "agree", "applyId", id, "userId", "p002", "flowUser", "p003"));
        call(PamsServer.WORKFLOW, "completeSphy", agree);
        agree.add("operate", ServerTestBase.params("btnId", "agree", "applyId", id, "userId", "p003"));
        call(PamsServer.WORKFLOW, "completeSphy", agree);
        JsonObject archived = call(PamsServer.WORKFLOW, "getSphy", ServerTestBase.params("applyId", id)).getAsJsonObject("jsonObject");
        assertEquals("3", archived.getAsJsonObject("apply").get("state").getAsString());
    }

    @Test
    public void incomeByTaxTypeAddsUpTheUnitsAndComparesWithTheSameMonthAYearBefore() throws Exception {
        JsonArray rows = oa("FxLevelList", ServerTestBase.params("qx_swjg_dm", "13701000000")).getAsJsonArray("jsonObject");
        JsonObject vat = rows.get(0).getAsJsonObject();
        assertEquals("增值税", vat.get("swjg").getAsString());
        assertEquals("3870.00", vat.get("se_now").getAsString());
        assertEquals("7.20", vat.get("ratio_now").getAsString());
        assertEquals("2", vat.get("ratio_now_isPlus").getAsString());
        JsonObject detail = oa("FxLevelDetail", ServerTestBase.params("qx_swjg_dm", "13701000000", "cs", "101")).getAsJsonObject("jsonObject");
        assertEquals(11, detail.getAsJsonArray("line").get(0).getAsJsonArray().size());
        assertEquals(4, detail.getAsJsonArray("tab").size());
    }

    @Test
    public void invoiceCheckAnswersWithThePayloadItselfAndRefusesAnUnknownInvoice() throws Exception {
        JsonObject check = oa("FxBillCheck", ServerTestBase.params("fpdm", "3700231130", "fphm", "01234567"));
        assertEquals("91370100MA3D5678Y2", check.getAsJsonObject("jsonObject").get("xfsbh").getAsString());
        JsonObject unknown = oa("FxBillCheck", ServerTestBase.params("fpdm", "1", "fphm", "2"));
        assertEquals(2, unknown.get("flag").getAsInt());
        assertFalse(unknown.getAsJsonObject("jsonObject").get("message").getAsString().isEmpty());
    }
}
