package stubs.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import org.junit.Before;
import org.junit.Test;

/**
 * The jxms JSON-RPC replacement, called as JXHttpUtils sends: the state rules of each method family that
 * the app's job tests don't reach (comments and praise are WorkCircleJobsTest's, through the app).
 */
public class JxmsServerTest extends ServerTestBase {

    String session;

    JsonElement ok(String method, String... kv) throws Exception {
        JsonObject p = params(kv);
        p.addProperty("sessionId", session);
        JsonObject r = rpc(servers, method, p);
        assertEquals(r.toString(), "1", r.get("resultStatus").getAsString());
        return r.get("info");
    }

    @Before
    public void signIn() throws Exception {
        session = signIn(servers, "zhangsan");
    }

    @Test
    public void addressBookSendsChangesSinceLastSync() throws Exception {
        JsonObject check = ok("addressBookCheck", "userName", "p001", "starttime", "0").getAsJsonObject();
        assertEquals("4", check.get("personCount").getAsString());
        assertEquals("2", check.get("friendCount").getAsString());
        String stamp = check.get("timeStamp").getAsString();
        JsonArray people = ok("updatePersonABInfo", "curPage", "1", "pageSize", "3", "startTime", "0", "endTime", stamp).getAsJsonArray();
        assertEquals(3, people.size());
        assertEquals("1", people.get(1).getAsJsonObject().get("cylxrstate").getAsString()); // p002 is a common contact

        ok("removeCommonContact", "code", "p001", "friendCode", "p002");
        assertEquals(0, ok("queryCommonContact", "code", "p001").getAsJsonArray().size());

        clock.addAndGet(1000);
        ok("fileUpload", "personId", "p001", "fileType", "png", "startPos", "0", "fileContent", "AAEC");
        JsonObject later = ok("addressBookCheck", "userName", "p001", "starttime", stamp).getAsJsonObject();
        assertEquals("1", later.get("personCount").getAsString()); // only the new head image
        assertEquals("0", later.get("friendCount").getAsString());
    }

    @Test
    public void columnsStayTakenAndReadArticlesLoseTheirFlag() throws Exception {
        ok("takeColumn", "code", "p001", "columnId", "c3", "groupId", "cg2");
        JsonArray groups = ok("queryGroupAndColumn", "code", "p001", "deptId", "d002").getAsJsonArray();
        assertEquals(2, groups.size()); // cg1 (c1 by duty, c2) and cg2 (c3)
        JsonObject c3 = groups.get(1).getAsJsonObject().getAsJsonArray("columnList").get(0).getAsJsonObject();
        assertTrue(c3.get("takeFlag").getAsBoolean() && c3.get("flagNews").getAsBoolean());

        JsonObject list = ok("queryArticleList", "code", "p001", "columnId", "c3", "curPage", "1", "pageSize", "15").getAsJsonObject();
        assertEquals("发票管理要点", list.getAsJsonArray("resultArticleList").get(0).getAsJsonObject().get("title").getAsString());
        assertFalse(ok("getColumnDetail", "code", "p001", "columnId", "c3").getAsJsonObject().get("flagNews").getAsBoolean());

        JsonObject refused = rpc(servers, "cancelTakeColumn", withSession(params("columnId", "c1")));
        assertEquals("0", refused.get("resultStatus").getAsString()); // a column everyone must take
    }

    @Test
    public void topicPostedAsMultipartIsSeenOnlyByItsAudience() throws Exception {
        String boundary = "------------------------7dc2fd5c0894";
        StringBuilder body = new StringBuilder();
        String[] fields = {"method", "addTopic", "content", "仅同事可见", "topicType", "1", "browseAuth", "3",
                "browseAuthValue", "d002", "photo", "", "sessionId", session};
        for (int i = 0; i < fields.length; i += 2) {
            body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(fields[i])
                    .append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
        }
        body.append("--").append(boundary).append("--\r\n");
        String reply = post(servers.addresses().url("jxms") + JxmsServer.API_PATH, "multipart/form-data; boundary=" + boundary, body.toString());
        assertTrue(reply, reply.contains("仅同事可见"));

        assertEquals(2, ok("getTopicList", "userId", "").getAsJsonObject().getAsJsonArray("items").size());
        session = signIn(servers, "wangwu"); // department d003
        assertEquals(1, ok("getTopicList", "userId", "").getAsJsonObject().getAsJsonArray("items").size());
    }

    @Test
    public void appDownloadsAreCounted() throws Exception {
        JsonObject app = ok("mdp_application_detail", "appId", "app1").getAsJsonObject();
        assertEquals(0, app.get("downloadCount").getAsInt());
        JsonObject report = JsonParser.parseString("{\"changedApps\":[{\"packageName\":\"com.example.oa\",\"appVersion\":\"1.2.0\"}]}").getAsJsonObject();
        report.addProperty("sessionId", session);
        assertEquals("1", rpc(servers, "mdp_app_download", report).get("resultStatus").getAsString());
        JsonObject data = ok("mdp_application_list_query", "appTypeId", "at1", "page", "1", "rows", "10")
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals(1, data.getAsJsonArray("publicAppBeans").get(0).getAsJsonObject().get("downloadCount").getAsInt());
        assertEquals("1", ok("mdp_application_type_query").getAsJsonArray().get(0).getAsJsonObject().get("appCount").getAsString());
    }

    @Test
    public void quickRepliesAndPasswordChange() throws Exception {
        String id = ok("insertOrUpdateShortCutsLanguage", "userId", "p001", "content", "稍等").getAsString();
        assertEquals(2, ok("queryShortCutsLanguage", "userId", "p001").getAsJsonArray().size());
        ok("deleteShortCutsLanguage", "wordId", id);
        assertEquals(1, ok("queryShortCutsLanguage", "userId", "p001").getAsJsonArray().size());

        ok("UpdatePersonPassword", "code", "100001", "oldPassword", "123456", "newPassword", "abc_123");
        String login = post(servers.addresses().url("sso") + SignInServer.PATH + "login.do", "text/plain",
                "loginType=1&userName=zhangsan&passWord=123456&cardNo=null&imsi=1&imei=2&");
        assertTrue(login, login.contains("\"flag\":2"));
    }

    @Test
    public void idleSessionAnswersLoginTimeout() throws Exception {
        clock.addAndGet(31 * 60000L);
        JsonObject r = rpc(servers, "queryGroupAndColumn", withSession(params("code", "p001")));
        assertEquals("0", r.get("resultStatus").getAsString());
        assertTrue(r.get("info").getAsString().contains("登录超时")); // the text that starts ReLoginBusiness
    }

    JsonObject withSession(JsonObject p) {
        p.addProperty("sessionId", session);
        return p;
    }
}
