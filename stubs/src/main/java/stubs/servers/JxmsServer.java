/*
 * Replacement for the jxms application server: the JSON-RPC API at /jxms/mobile/http/api.do
 * ({"method","jsonrpc":"2.0","params":{...,"sessionId"}} in, {"result":{"resultStatus","info"}} out;
 * status "1" with the answer, else "0" with the error text in info), its multipart variant
 * (addTopic, momentsBackground), the article pages that news items link to and the customer-service
 * history page (a customer's consultations, as the chat server's customer service keeps them).
 * It works on the shared seed data: sign-in by ticket (jxmsLogin) opens a session that ends after
 * the configured idle minutes ("登录超时", which makes the app sign in again); the address book is
 * sent as changes since the client's last sync; subscriptions, read marks, topics, comments,
 * praise, quick replies, passwords and head images change as the app asks.
 * getPersonInfoByIds and getWxUserByIds take no session: the app sends them with a fixed one.
 */
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class JxmsServer extends LocalHttpServer {

    public static final String API_PATH = "/jxms/mobile/http/api.do";
    public static final String ARTICLE_PATH = "/jxms/article/";
    public static final String HISTORY_PATH = "/jxms/view/wechat/historyChat.html";
    public static final String SESSION_TIMEOUT = "登录超时，请重新登录";

    /** An error answered with resultStatus "0" and this text. */
    static class Refusal extends RuntimeException {
        Refusal(String text) {
            super(text);
        }
    }

    private static final class Session {
        final String personId;
        long lastUsed;

        Session(String personId, long lastUsed) {
            this.personId = personId;
            this.lastUsed = lastUsed;
        }
    }

    private final SeedData seed;
    private final TicketRegistry tickets;
    private final ServerAddresses addresses;
    private final FileAgentServer files;
    private final long sessionMillis;
    private final long loadTime;
    private final Map<String, Session> sessions = new HashMap<>();
    /** When a person ("p:id") or department ("d:id") last changed; seed records date from the start. */
    private final Map<String, Long> changed = new HashMap<>();
    /** Friendships "a|b" ever seen, with the time they appeared; those not in the seed are manual. */
    private final Map<String, Long> friendSince = new HashMap<>();
    private final Set<String> seededFriends = new HashSet<>();
    /** Friendships that left the shared list, with the time that was noticed. */
    private final Map<String, Long> friendGone = new HashMap<>();
    private final Map<String, Set<String>> readArticles = new HashMap<>();
    private final Map<String, String> backgrounds = new HashMap<>();
    /** Where a comment or praise is told to the people it concerns (the chat server's work-circle push). */
    private java.util.function.BiConsumer<String, Map<String, String>> circleNotices = (user, fields) -> { };
    /** A customer's consultation lines up to a time (time, who, text): the chat server's customer service. */
    private java.util.function.BiFunction<String, Long, List<String[]>> histories = (wxUser, endTime) -> new ArrayList<>();
    private int serial;

    public JxmsServer(SeedData seed, TicketRegistry tickets, ServerAddresses addresses, FileAgentServer files) {
        this.seed = seed;
        this.tickets = tickets;
        this.addresses = addresses;
        this.files = files;
        this.sessionMillis = Long.parseLong(seed.setting("sessionMinutes", "30")) * 60000L;
        this.loadTime = tickets.now();
        synchronized (seed) {
            for (String key : friendKeys()) {
                friendSince.put(key, loadTime);
                seededFriends.add(key);
            }
        }
    }

    @Override
    protected void register(HttpServer server) {
        server.createContext(API_PATH, this::api);
        server.createContext(ARTICLE_PATH, this::article);
        server.createContext(HISTORY_PATH, this::history);
    }

    public void onHistory(java.util.function.BiFunction<String, Long, List<String[]>> lines) {
        histories = lines;
    }

    /** The page of a customer's (personId) consultations up to endTime, one line a message. */
    private void history(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery());
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>咨询记录</title></head><body>");
        String format = "yyyy-MM-dd HH:mm:ss";
        for (String[] line : histories.apply(q.get("personId"), longOf(q.get("endTime")))) {
            page.append("<p>").append(new SimpleDateFormat(format).format(new Date(Long.parseLong(line[0])))).append(' ')
                    .append(html(line[1])).append("：").append(html(line[2])).append("</p>");
        }
        replyText(ex, "text/html", page.append("</body></html>").toString());
    }

    private void api(HttpExchange ex) throws IOException {
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject result = new JsonObject();
        try {
            JsonObject params;
            String method;
            if (type != null && type.startsWith("multipart/form-data")) {
                params = multipart(raw, type.substring(type.indexOf("boundary=") + 9).trim());
                method = s(params, "method");
            } else {
                JsonObject req = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
                method = s(req, "method");
                params = req.has("params") && req.get("params").isJsonObject() ? req.getAsJsonObject("params") : new JsonObject();
            }
            JsonElement info;
            synchronized (seed) {
                info = call(method, params);
            }
            result.addProperty("resultStatus", "1");
            result.add("info", info == null ? JsonNull.INSTANCE : info);
        } catch (Refusal r) {
            result.addProperty("resultStatus", "0");
            result.addProperty("info", r.getMessage());
        } catch (RuntimeException e) {
            result.addProperty("resultStatus", "0");
            result.addProperty("info", "请求数据有误：" + e);
        }
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        replyText(ex, "application/json", reply.toString());
    }

    private JsonElement call(String method, JsonObject p) {
        if ("jxmsLogin".equals(method)) return login(s(p, "bill"));
        if ("getPersonInfoByIds".equals(method)) return byIds(p, seed.users(), "person_id", null);
        if ("getWxUserByIds".equals(method)) return byIds(p, seed.array("wxUsers"), "wxUser", null);
        String me = session(s(p, "sessionId"));
        switch (String.valueOf(method)) {
            case "addressBookCheck": return addressBookCheck(me, p);
            case "updateDeptABInfo": return updateDepts(p);
            case "updatePersonABInfo": return updatePersons(me, p);
            case "updatePersonFriends": return updateFriends(me, p);
            case "updateManualPersonFriends": return manualFriends(me, p);
            case "queryCommonContact": return strings(common(me));
            case "removeCommonContact": return setCommon(me, s(p, "friendCode"), false);
            case "addCommonContact": return setCommon(me, s(p, "friendCode"), true);
            case "getPersonsBySearch": return search(me, s(p, "searchContent"));
            case "queryGroupAndColumn": return columnGroups(me, true);
            case "queryTakeGroupAndColumn": return columnGroups(me, false);
            case "getColumnDetail": return columnView(me, column(s(p, "columnId")));
            case "queryArticleList": return articles(me, p);
            case "takeColumn": return take(me, s(p, "columnId"), true);
            case "cancelTakeColumn": return take(me, s(p, "columnId"), false);
            case "getTopicList": return topics(me, p);
            case "addTopic": return addTopic(me, p);
            case "deleteTopic": return deleteTopic(me, s(p, "topicId"));
            case "praise": return praise(me, s(p, "topicId"));
            case "getCommentList": return comments(me, p);
            case "addComment": return addComment(me, p);
            case "deleteComment": return deleteComment(me, s(p, "commentId"));
            case "getMomentsExt": return momentsExt(blank(s(p, "userId")) ? me : s(p, "userId"));
            case "momentsBackground": backgrounds.put(me, s(p, "background")); return new JsonPrimitive(s(p, "background"));
            case "mdp_application_type_query": return appTypes();
            case "mdp_get_app_banner_list": return banners();
            case "mdp_application_list_query": return appList(p);
            case "mdp_application_detail": return appView(app("appId", s(p, "appId")));
            case "mdp_app_download": return appsDownloaded(p);
            case "queryShortCutsLanguage": return shortcuts(me);
            case "insertOrUpdateShortCutsLanguage": return saveShortcut(me, s(p, "wordId"), s(p, "content"));
            case "deleteShortCutsLanguage": return deleteShortcut(me, s(p, "wordId"));
            case "queryGroupAndMember": return customerGroups(me);
            case "queryMessageBoard": return seed.array("messageBoard").deepCopy();
            case "queryKnowledgeType": return knowledgeTypes();
            case "queryKnowledgeByTypeId": return knowledge(s(p, "dictId"));
            case "fileUpload": return headImage(me, p);
            case "UpdatePersonPassword": return changePassword(p);
            default: throw new Refusal("未知的方法：" + method);
        }
    }

    // ---- sign-in and sessions ----

    private JsonElement login(String bill) {
        TicketRegistry.Ticket t = tickets.find(bill);
        if (t == null) throw new Refusal("票据验证未通过");
        if (tickets.valid(bill) == null) throw new Refusal("票据已过期");
        JsonObject u = seed.user(t.personId);
        if (u == null) throw new Refusal("用户不存在");
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, new Session(t.personId, tickets.now()));
        JsonObject dept = seed.find("departments", "dept_id", SeedData.str(u, "dep_id"));
        JsonObject info = new JsonObject();
        info.addProperty("personId", t.personId);
        info.addProperty("phone", SeedData.str(u, "mobile"));
        info.addProperty("policeName", SeedData.str(u, "name"));
        info.addProperty("policeNo", SeedData.str(u, "police"));
        info.addProperty("power", SeedData.str(u, "power"));
        info.addProperty("taxPower", SeedData.str(u, "taxPower"));
        info.addProperty("sessionId", id);
        info.addProperty("utilId", SeedData.str(u, "dep_id"));
        info.addProperty("utilCode", SeedData.str(dept, "code"));
        info.addProperty("utilName", SeedData.str(dept, "name"));
        return info;
    }

    /** The person of a live session, which this call keeps alive; else the timeout refusal. */
    private String session(String id) {
        Session s = id == null ? null : sessions.get(id);
        long now = tickets.now();
        if (s == null || now - s.lastUsed > sessionMillis) {
            if (s != null) sessions.remove(id);
            throw new Refusal(SESSION_TIMEOUT);
        }
        s.lastUsed = now;
        return s.personId;
    }

    // ---- address book ----

    private JsonElement addressBookCheck(String me, JsonObject p) {
        long since = longOf(s(p, "starttime"));
        long now = tickets.now();
        JsonObject info = new JsonObject();
        info.addProperty("deptCount", String.valueOf(changedSince(seed.array("departments"), "d:", "dept_id", since, now).size()));
        info.addProperty("personCount", String.valueOf(changedSince(seed.users(), "p:", "person_id", since, now).size()));
        info.addProperty("friendCount", String.valueOf(friendRows(me, since, now).size()));
        info.addProperty("deptDeleteFlag", "0");
        info.addProperty("recordId", String.valueOf(++serial));
        info.addProperty("timeStamp", String.valueOf(now));
        return info;
    }

    private JsonElement updateDepts(JsonObject p) {
        List<JsonObject> depts = changedSince(seed.array("departments"), "d:", "dept_id", longOf(s(p, "startTime")), longOf(s(p, "endTime")));
        JsonArray list = new JsonArray();
        for (JsonElement d : page(depts, p, "curPage")) list.add(deptView(d.getAsJsonObject()));
        JsonObject root = null;
        for (JsonElement d : seed.array("departments")) {
            if (blank(SeedData.str(d.getAsJsonObject(), "parentID"))) root = deptView(d.getAsJsonObject());
        }
        JsonObject info = new JsonObject();
        info.add("rootDeptInfo", root);
        info.add("deptList", list);
        return info;
    }

    private JsonElement updatePersons(String me, JsonObject p) {
        JsonArray list = new JsonArray();
        List<JsonObject> people = changedSince(seed.users(), "p:", "person_id", longOf(s(p, "startTime")), longOf(s(p, "endTime")));
        for (JsonElement u : page(people, p, "curPage")) list.add(personView(u.getAsJsonObject(), me));
        return list;
    }

    private JsonElement updateFriends(String me, JsonObject p) {
        List<JsonObject> rows = friendRows(me, longOf(s(p, "startTime")), longOf(s(p, "endTime")));
        JsonArray list = new JsonArray();
        for (JsonElement r : page(rows, p, "curPage")) list.add(r);
        return list;
    }

    private JsonElement manualFriends(String me, JsonObject p) {
        long since = longOf(s(p, "startTime"));
        long now = tickets.now();
        JsonArray ids = new JsonArray();
        for (JsonObject row : friendRows(me, since, now)) {
            if ("1".equals(SeedData.str(row, "isManual")) && "0".equals(SeedData.str(row, "deleteFlag"))) ids.add(SeedData.str(row, "userId"));
        }
        JsonObject info = new JsonObject();
        info.addProperty("lastUpdateTime", String.valueOf(now));
        info.add("userIds", ids);
        return info;
    }

    private List<JsonObject> changedSince(JsonArray records, String prefix, String idField, long since, long until) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : records) {
            Long t = changed.get(prefix + SeedData.str(e.getAsJsonObject(), idField));
            long at = t == null ? loadTime : t;
            if (at > since && at <= until) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private List<String> friendKeys() {
        List<String> keys = new ArrayList<>();
        for (JsonElement e : seed.array("friends")) {
            JsonArray pair = e.getAsJsonArray();
            String a = pair.get(0).getAsString(), b = pair.get(1).getAsString();
            keys.add(a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a);
        }
        return keys;
    }

    /** me's friendships that changed in (since, until]: {userId, deleteFlag, isManual}. */
    private List<JsonObject> friendRows(String me, long since, long until) {
        long now = tickets.now();
        List<String> present = friendKeys();
        for (String key : present) {
            if (!friendSince.containsKey(key) || friendGone.remove(key) != null) friendSince.put(key, now);
        }
        for (String key : friendSince.keySet()) {
            if (!present.contains(key) && !friendGone.containsKey(key)) friendGone.put(key, now);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Long> e : friendSince.entrySet()) {
            String[] ab = e.getKey().split("\\|");
            if (!ab[0].equals(me) && !ab[1].equals(me)) continue;
            boolean gone = friendGone.containsKey(e.getKey());
            long at = gone ? friendGone.get(e.getKey()) : e.getValue();
            if (at <= since || at > until) continue;
            JsonObject row = new JsonObject();
            row.addProperty("userId", ab[0].equals(me) ? ab[1] : ab[0]);
            row.addProperty("deleteFlag", gone ? "1" : "0");
            row.addProperty("isManual", seededFriends.contains(e.getKey()) ? "0" : "1");
            rows.add(row);
        }
        return rows;
    }

    private List<String> common(String me) {
        JsonObject all = seed.object("commonContacts");
        if (!all.has(me)) all.add(me, new JsonArray());
        List<String> ids = new ArrayList<>();
        for (JsonElement e : all.getAsJsonArray(me)) ids.add(e.getAsString());
        return ids;
    }

    private JsonElement setCommon(String me, String codes, boolean add) {
        List<String> ids = common(me);
        for (String id : String.valueOf(codes).split(",")) {
            if (blank(id)) continue;
            if (add && seed.user(id.trim()) == null) throw new Refusal("人员不存在：" + id);
            ids.remove(id.trim());
            if (add) ids.add(id.trim());
        }
        JsonArray arr = strings(ids);
        seed.object("commonContacts").add(me, arr);
        return arr;
    }

    private JsonElement search(String me, String text) {
        JsonArray list = new JsonArray();
        if (blank(text)) return list;
        for (JsonElement e : seed.users()) {
            JsonObject u = e.getAsJsonObject();
            for (String k : new String[]{"name", "code", "name_jp", "mobile", "police"}) {
                String v = SeedData.str(u, k);
                if (v != null && v.contains(text.trim())) {
                    list.add(personView(u, me));
                    break;
                }
            }
        }
        return list;
    }

    private JsonElement byIds(JsonObject p, JsonArray records, String idField, String viewer) {
        Set<String> ids = new HashSet<>();
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            if (!"sessionId".equals(e.getKey()) && e.getValue().isJsonPrimitive()) ids.addAll(Arrays.asList(e.getValue().getAsString().split(",")));
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : records) {
            if (ids.contains(SeedData.str(e.getAsJsonObject(), idField))) {
                list.add("person_id".equals(idField) ? personView(e.getAsJsonObject(), viewer) : e.deepCopy());
            }
        }
        return list;
    }

    private JsonObject personView(JsonObject u, String viewer) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"person_id", "name", "code", "name_jp", "dep_id", "office_phone", "smobile", "mobile", "headImgID"}) {
            String s = SeedData.str(u, k);
            v.addProperty(k, s == null ? "" : s);
        }
        v.addProperty("seq", u.has("seq") ? u.get("seq").getAsInt() : 0);
        v.addProperty("deptName", SeedData.str(seed.find("departments", "dept_id", SeedData.str(u, "dep_id")), "name"));
        v.addProperty("cylxrstate", viewer != null && common(viewer).contains(SeedData.str(u, "person_id")) ? "1" : "0");
        v.addProperty("jxstate", "1");
        v.addProperty("display_flag", "1");
        v.addProperty("deleteFlag", "0");
        return v;
    }

    private static JsonObject deptView(JsonObject d) {
        JsonObject v = d.deepCopy();
        v.add("dept_type", d.get("deptType"));
        v.addProperty("deleteFlag", "0");
        v.addProperty("display_flag", "1");
        return v;
    }

    // ---- news columns ----

    private JsonObject column(String id) {
        for (JsonElement g : seed.array("columnGroups")) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("columns")) {
                if (SeedData.str(c.getAsJsonObject(), "id").equals(id)) {
                    JsonObject col = c.getAsJsonObject();
                    col.addProperty("channelId", SeedData.str(g.getAsJsonObject(), "id"));
                    return col;
                }
            }
        }
        throw new Refusal("栏目不存在");
    }

    private List<String> subscriptions(String me) {
        JsonObject subs = seed.object("subscriptions");
        if (!subs.has(me)) subs.add(me, new JsonArray());
        List<String> ids = new ArrayList<>();
        for (JsonElement e : subs.getAsJsonArray(me)) ids.add(e.getAsString());
        return ids;
    }

    private boolean taken(String me, JsonObject col) {
        return "1".equals(SeedData.str(col, "type")) || subscriptions(me).contains(SeedData.str(col, "id"));
    }

    private JsonObject columnView(String me, JsonObject col) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "name", "channelId", "description", "type"}) v.addProperty(k, SeedData.str(col, k));
        v.addProperty("imgUrl", "");
        v.addProperty("takeFlag", taken(me, col));
        boolean unread = false;
        Set<String> read = readArticles.containsKey(me) ? readArticles.get(me) : Collections.<String>emptySet();
        for (JsonElement a : seed.array("articles")) {
            JsonObject art = a.getAsJsonObject();
            if (SeedData.str(art, "column").equals(SeedData.str(col, "id")) && !read.contains(SeedData.str(art, "id"))) unread = true;
        }
        v.addProperty("flagNews", unread);
        return v;
    }

    /** Column groups with, if onlyTaken, the columns me subscribes to (groups left empty are dropped). */
    private JsonElement columnGroups(String me, boolean onlyTaken) {
        JsonArray groups = new JsonArray();
        for (JsonElement g : seed.array("columnGroups")) {
            JsonArray cols = new JsonArray();
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("columns")) {
                JsonObject col = column(SeedData.str(c.getAsJsonObject(), "id"));
                if (!onlyTaken || taken(me, col)) cols.add(columnView(me, col));
            }
            if (cols.size() == 0) continue;
            JsonObject group = new JsonObject();
            group.addProperty("id", SeedData.str(g.getAsJsonObject(), "id"));
            group.addProperty("name", SeedData.str(g.getAsJsonObject(), "name"));
            group.add("columnList", cols);
            groups.add(group);
        }
        return groups;
    }

    private JsonElement take(String me, String columnId, boolean take) {
        JsonObject col = column(columnId);
        if ("1".equals(SeedData.str(col, "type"))) throw new Refusal("该栏目为必订栏目");
        List<String> ids = subscriptions(me);
        ids.remove(columnId);
        if (take) ids.add(columnId);
        seed.object("subscriptions").add(me, strings(ids));
        return columnView(me, col);
    }

    private JsonElement articles(String me, JsonObject p) {
        String columnId = SeedData.str(column(s(p, "columnId")), "id");
        String key = s(p, "searchKey");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement a : seed.array("articles")) {
            JsonObject art = a.getAsJsonObject();
            if (!columnId.equals(SeedData.str(art, "column"))) continue;
            if (!blank(key) && !(SeedData.str(art, "title") + SeedData.str(art, "description")).contains(key)) continue;
            found.add(0, art);
        }
        int page = intOf(s(p, "curPage"), 1);
        if (p.has("nextPage") && p.get("nextPage").isJsonObject() && p.getAsJsonObject("nextPage").has("nextPageNo")) {
            page = Math.max(page, p.getAsJsonObject("nextPage").get("nextPageNo").getAsInt());
        }
        int size = intOf(s(p, "pageSize"), 15);
        JsonArray list = new JsonArray();
        if (!readArticles.containsKey(me)) readArticles.put(me, new HashSet<String>());
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject art = found.get(i);
            JsonObject v = new JsonObject();
            v.addProperty("htmlPath", addresses.url("jxms") + ARTICLE_PATH + SeedData.str(art, "id") + ".html");
            for (String k : new String[]{"time", "title", "description", "source"}) v.addProperty(k, SeedData.str(art, k));
            v.addProperty("imgPath", "");
            list.add(v);
            readArticles.get(me).add(SeedData.str(art, "id"));
        }
        boolean more = page * size < found.size();
        JsonObject next = new JsonObject();
        next.addProperty("nextPageNo", page + 1);
        next.addProperty("isNext", more ? 1 : 0);
        next.addProperty("url", "");
        next.addProperty("params", "");
        JsonObject info = new JsonObject();
        info.addProperty("lastPage", !more);
        info.add("nextPage", next);
        info.add("resultArticleList", list);
        return info;
    }

    private void article(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String id = path.substring(ARTICLE_PATH.length()).replace(".html", "");
        JsonObject art;
        synchronized (seed) {
            art = seed.find("articles", "id", id);
        }
        if (art == null) {
            reply(ex, 404, null, new byte[0]);
            return;
        }
        replyText(ex, "text/html", "<html><head><meta charset=\"utf-8\"><title>" + html(SeedData.str(art, "title"))
                + "</title></head><body><h1>" + html(SeedData.str(art, "title")) + "</h1><p>" + html(SeedData.str(art, "source"))
                + " " + html(SeedData.str(art, "time")) + "</p><div>" + html(SeedData.str(art, "body")) + "</div></body></html>");
    }

    // ---- work circle ----

    public void onCircleNotice(java.util.function.BiConsumer<String, Map<String, String>> notices) {
        circleNotices = notices;
    }

    /** Tells user (unless it is the one who acted) of a comment (mode 1) or praise (mode 2) on topic t. */
    private void notice(String user, String from, String mode, JsonObject t, String commentId, String content) {
        if (blank(user) || user.equals(from)) return;
        Map<String, String> fields = new java.util.LinkedHashMap<>();
        fields.put("commentId", commentId);
        fields.put("content", content);
        fields.put("createTime", String.valueOf(tickets.now()));
        fields.put("fromId", from);
        fields.put("mode", mode);
        fields.put("toId", user);
        JsonArray photos = array(t, "photo");
        fields.put("topicIconUrl", photos.size() == 0 ? "" : thumbnailId(photos.get(0).getAsString()));
        fields.put("topicId", SeedData.str(t, "topicId"));
        fields.put("topicSummary", SeedData.str(t, "content"));
        circleNotices.accept(user, fields);
    }

    private JsonObject topic(String id) {
        return id == null ? null : seed.find("topics", "topicId", id);
    }

    private boolean visible(JsonObject t, String viewer) {
        String owner = SeedData.str(t, "userId");
        String auth = SeedData.str(t, "browseAuth");
        List<String> values = Arrays.asList(String.valueOf(SeedData.str(t, "browseAuthValue")).split(","));
        if (owner.equals(viewer) || blank(auth) || "1".equals(auth)) return true;
        if ("2".equals(auth)) return friendKeys().contains(owner.compareTo(viewer) < 0 ? owner + "|" + viewer : viewer + "|" + owner);
        if ("3".equals(auth)) return values.contains(SeedData.str(seed.user(viewer), "dep_id"));
        return "4".equals(auth) && values.contains(viewer);
    }

    private JsonObject topicView(JsonObject t, String viewer) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"topicId", "userId", "content", "address", "latitude", "longitude", "brand", "shareSource"}) {
            v.addProperty(k, SeedData.str(t, k));
        }
        // the app shows the time from now of createTime, which it reads as ms since the epoch
        v.addProperty("createTime", String.valueOf(millis(SeedData.str(t, "createTime"))));
        v.addProperty("timeString", SeedData.str(t, "createTime"));
        v.addProperty("topicType", t.has("topicType") ? t.get("topicType").getAsInt() : 1);
        v.addProperty("share", "1".equals(SeedData.str(t, "share")) || "true".equals(SeedData.str(t, "share")));
        JsonArray praise = array(t, "praise");
        JsonArray praiseList = new JsonArray();
        for (JsonElement who : praise) {
            JsonObject c = new JsonObject();
            c.addProperty("userId", who.getAsString());
            praiseList.add(c);
        }
        v.add("praiseList", praiseList);
        v.addProperty("praiseCount", praise.size());
        v.addProperty("praised", praise.contains(new JsonPrimitive(viewer)));
        v.addProperty("commentCount", array(t, "comments").size());
        JsonArray photos = new JsonArray();
        for (JsonElement id : array(t, "photo")) {
            JsonObject a = new JsonObject();
            a.addProperty("original", id.getAsString());
            a.addProperty("small", thumbnailId(id.getAsString()));
            photos.add(a);
        }
        v.add("photo", photos);
        JsonArray attach = new JsonArray();
        for (JsonElement f : array(t, "attachFile")) {
            JsonObject a = f.getAsJsonObject().deepCopy();
            String name = SeedData.str(a, "fileName");
            a.addProperty("fileExt", name != null && name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
            a.addProperty("downloadUrl", fileUrl(SeedData.str(a, "fileId")));
            attach.add(a);
        }
        v.add("attachFile", attach);
        return v;
    }

    private JsonElement topics(String me, JsonObject p) {
        String of = s(p, "userId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.array("topics")) {
            JsonObject t = e.getAsJsonObject();
            if ((blank(of) || of.equals(SeedData.str(t, "userId"))) && visible(t, me)) found.add(0, t);
        }
        JsonObject info = pageData(found, p, 24);
        JsonArray items = new JsonArray();
        StringBuilder ids = new StringBuilder();
        for (JsonElement t : info.remove("items").getAsJsonArray()) {
            items.add(topicView(t.getAsJsonObject(), me));
            ids.append(ids.length() == 0 ? "" : ",").append(SeedData.str(t.getAsJsonObject(), "topicId"));
        }
        info.add("items", items);
        info.addProperty("ids", ids.toString());
        info.addProperty("timestamp", tickets.now());
        return info;
    }

    private JsonElement addTopic(String me, JsonObject p) {
        JsonObject t = new JsonObject();
        t.addProperty("topicId", "t" + UUID.randomUUID().toString().replace("-", ""));
        t.addProperty("userId", me);
        t.addProperty("createTime", now());
        t.addProperty("topicType", intOf(s(p, "topicType"), 1));
        for (String k : new String[]{"content", "brand", "address", "latitude", "longitude", "share", "shareSource", "browseAuth", "browseAuthValue"}) {
            t.addProperty(k, s(p, k));
        }
        t.add("photo", strings(csv(s(p, "photo"))));
        List<String> attachIds = csv(s(p, "attachFile"));
        List<String> names = csv(s(p, "fileNameList"));
        List<String> sizes = csv(s(p, "fileSizeList"));
        JsonArray attach = new JsonArray();
        for (int i = 0; i < attachIds.size(); i++) {
            JsonObject f = new JsonObject();
            f.addProperty("fileId", attachIds.get(i));
            f.addProperty("fileName", i < names.size() ? names.get(i) : attachIds.get(i));
            f.addProperty("fileSize", i < sizes.size() ? sizes.get(i) : "0");
            attach.add(f);
        }
        t.add("attachFile", attach);
        t.add("praise", new JsonArray());
        t.add("comments", new JsonArray());
        seed.array("topics").add(t);
        return topicView(t, me);
    }

    private JsonElement deleteTopic(String me, String id) {
        JsonObject t = topic(id);
        if (t == null) throw new Refusal("该动态已被删除");
        if (!me.equals(SeedData.str(t, "userId"))) throw new Refusal("只能删除自己的动态");
        seed.array("topics").remove(t);
        return new JsonPrimitive(id);
    }

    private JsonElement praise(String me, String id) {
        JsonObject t = topic(id);
        JsonObject info = new JsonObject();
        info.addProperty("topicId", id);
        info.addProperty("topicDeleted", t == null || !visible(t, me));
        if (t == null || !visible(t, me)) {
            info.addProperty("status", false);
            return info;
        }
        JsonArray praise = array(t, "praise");
        boolean now = !praise.remove(new JsonPrimitive(me));
        if (now) {
            praise.add(me);
            notice(SeedData.str(t, "userId"), me, "2", t, "p-" + id + "-" + me, "");
        }
        info.addProperty("status", now);
        return info;
    }

    private JsonElement comments(String me, JsonObject p) {
        JsonObject t = topic(s(p, "topicId"));
        List<JsonObject> list = new ArrayList<>();
        if (t != null) for (JsonElement c : array(t, "comments")) list.add(c.getAsJsonObject());
        JsonObject info = pageData(list, p, 20);
        JsonArray items = new JsonArray();
        StringBuilder ids = new StringBuilder();
        for (JsonElement c : info.remove("items").getAsJsonArray()) {
            JsonObject v = c.getAsJsonObject().deepCopy();
            v.addProperty("topicId", s(p, "topicId"));
            v.addProperty("timeString", SeedData.str(v, "createTime"));
            items.add(v);
            ids.append(ids.length() == 0 ? "" : ",").append(SeedData.str(v, "commentId"));
        }
        info.add("items", items);
        info.addProperty("ids", ids.toString());
        info.addProperty("topicDeleted", t == null);
        if (t != null && "true".equals(s(p, "needTopic"))) info.add("topicInfo", topicView(t, me));
        return info;
    }

    private JsonElement addComment(String me, JsonObject p) {
        JsonObject t = topic(s(p, "topicId"));
        JsonObject info = new JsonObject();
        info.addProperty("topicDeleted", t == null);
        if (t == null) return info;
        if (blank(s(p, "content"))) throw new Refusal("评论内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("commentId", "m" + UUID.randomUUID().toString().replace("-", ""));
        c.addProperty("userId", me);
        c.addProperty("toUserId", blank(s(p, "toUserId")) ? "" : s(p, "toUserId"));
        c.addProperty("content", s(p, "content"));
        c.addProperty("createTime", now());
        array(t, "comments").add(c);
        info.addProperty("id", SeedData.str(c, "commentId"));
        notice(SeedData.str(t, "userId"), me, "1", t, SeedData.str(c, "commentId"), s(p, "content"));
        if (!SeedData.str(t, "userId").equals(s(p, "toUserId"))) {
            notice(s(p, "toUserId"), me, "1", t, SeedData.str(c, "commentId"), s(p, "content"));
        }
        return info;
    }

    private JsonElement deleteComment(String me, String id) {
        for (JsonElement e : seed.array("topics")) {
            JsonObject t = e.getAsJsonObject();
            for (JsonElement c : array(t, "comments")) {
                if (!SeedData.str(c.getAsJsonObject(), "commentId").equals(id)) continue;
                if (!me.equals(SeedData.str(c.getAsJsonObject(), "userId")) && !me.equals(SeedData.str(t, "userId"))) {
                    throw new Refusal("无权删除该评论");
                }
                array(t, "comments").remove(c);
                JsonObject info = new JsonObject();
                info.addProperty("commentId", id);
                return info;
            }
        }
        throw new Refusal("该评论已被删除");
    }

    private JsonElement momentsExt(String user) {
        JsonObject info = new JsonObject();
        info.addProperty("userId", user);
        info.addProperty("background", backgrounds.containsKey(user) ? backgrounds.get(user) : "");
        return info;
    }

    // ---- app center ----

    private JsonObject app(String field, String value) {
        JsonObject a = seed.find("apps", field, value);
        if (a == null) throw new Refusal("应用不存在");
        return a;
    }

    private JsonElement appTypes() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.array("appTypes")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            int count = 0;
            for (JsonElement a : seed.array("apps")) {
                if (SeedData.str(v, "appTypeId").equals(SeedData.str(a.getAsJsonObject(), "appTypeId"))) count++;
            }
            v.addProperty("appCount", String.valueOf(count));
            list.add(v);
        }
        return list;
    }

    private JsonElement banners() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.array("banners")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            for (String k : new String[]{"picFilePathL", "picFilePathH", "picFileNameL"}) if (!v.has(k)) v.addProperty(k, "");
            list.add(v);
        }
        return list;
    }

    private JsonElement appList(JsonObject p) {
        String type = s(p, "appTypeId");
        String key = s(p, "queryKey");
        // newest first; a next page is asked for with the time of the last app shown (timestampEnd)
        long before = longOf(s(p, "timestampEnd"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.array("apps")) {
            JsonObject a = e.getAsJsonObject();
            if (!blank(type) && !type.equals(SeedData.str(a, "appTypeId"))) continue;
            if (!blank(key) && !(SeedData.str(a, "appName") + SeedData.str(a, "appDescription")).contains(key)) continue;
            if (before > 0 && millis(SeedData.str(a, "createTime")) >= before) continue;
            found.add(a);
        }
        found.sort((x, y) -> Long.compare(millis(SeedData.str(y, "createTime")), millis(SeedData.str(x, "createTime"))));
        // a search sends neither page nor rows (0): it gets every match
        int page = Math.max(1, intOf(s(p, "page"), 1)), rows = intOf(s(p, "rows"), 0);
        if (rows <= 0) rows = Math.max(1, found.size());
        JsonArray apps = new JsonArray();
        long last = before;
        for (int i = (page - 1) * rows; i < Math.min(found.size(), page * rows); i++) {
            apps.add(appView(found.get(i)));
            last = millis(SeedData.str(found.get(i), "createTime"));
        }
        JsonObject data = new JsonObject();
        data.add("publicAppBeans", apps);
        data.addProperty("timestamp", last);
        JsonObject info = new JsonObject();
        info.add("data", data);
        info.addProperty("lastPage", page * rows >= found.size());
        return info;
    }

    private JsonObject appView(JsonObject a) {
        JsonObject v = a.deepCopy();
        v.addProperty("downloadCount", a.has("downloadCount") ? a.get("downloadCount").getAsInt() : 0);
        v.addProperty("appLogoFilePath", "");
        v.add("pictures", new JsonArray());
        if (files != null) {
            String id = "apk-" + SeedData.str(a, "appId");
            try {
                v.add("pictures", screenshots(a));
                if (!files.file(id).isFile()) {
                    JsonObject pkg = new JsonObject();
                    pkg.addProperty("package", SeedData.str(a, "appPackage"));
                    pkg.addProperty("version", SeedData.str(a, "appVersion"));
                    pkg.addProperty("comment", SeedData.str(a, "appName"));
                    files.write(id, 0, UpdateServer.apk(pkg));
                }
                byte[] apk = Files.readAllBytes(files.file(id).toPath());
                v.addProperty("updateFileId", id);
                v.addProperty("updateFilePath", addresses.url("fileAgent") + FileAgentServer.DOWNLOAD_PATH);
                v.addProperty("appFileMD5", UpdateServer.md5(apk));
                v.addProperty("appFileSizeB", apk.length);
                v.addProperty("appFileSizeMB", String.format("%.2f", apk.length / 1048576.0));
            } catch (IOException e) {
                throw new Refusal("应用文件不可用");
            }
        }
        return v;
    }

    /**
     * The app's screenshots of the seed (pictures: id, name, colour), each a picture of its colour
     * that the file agent serves, as it serves the apk.
     */
    private JsonArray screenshots(JsonObject a) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : array(a, "pictures")) {
            JsonObject p = e.getAsJsonObject();
            String id = "pic-" + SeedData.str(p, "appPictureId") + ".png";
            if (!files.file(id).isFile()) {
                java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(240, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = image.createGraphics();
                g.setColor(java.awt.Color.decode(SeedData.str(p, "color")));
                g.fillRect(0, 0, 240, 400);
                g.dispose();
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(image, "png", png);
                files.write(id, 0, png.toByteArray());
            }
            JsonObject v = new JsonObject();
            v.addProperty("appId", SeedData.str(a, "appId"));
            v.addProperty("appPictureId", SeedData.str(p, "appPictureId"));
            v.addProperty("pictureFileName", SeedData.str(p, "pictureFileName"));
            v.addProperty("pictureFilePath", fileUrl(id));
            v.addProperty("pictureFileSize", String.valueOf(files.file(id).length()));
            list.add(v);
        }
        return list;
    }

    /** The installs the app reports (changedApps): each counts one download of its app. */
    private JsonElement appsDownloaded(JsonObject p) {
        JsonArray counts = new JsonArray();
        for (JsonElement e : array(p, "changedApps")) {
            JsonObject a = app("appPackage", s(e.getAsJsonObject(), "packageName"));
            int count = (a.has("downloadCount") ? a.get("downloadCount").getAsInt() : 0) + 1;
            a.addProperty("downloadCount", count);
            counts.add(count);
        }
        return counts;
    }

    // ---- customer service, profile ----

    private JsonElement shortcuts(String me) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.array("shortcuts")) {
            JsonObject w = e.getAsJsonObject();
            String owner = SeedData.str(w, "userId");
            if (owner != null && !owner.equals(me)) continue;
            JsonObject v = w.deepCopy();
            v.addProperty("content", SeedData.str(w, "word"));
            list.add(v);
        }
        return list;
    }

    private JsonElement saveShortcut(String me, String wordId, String text) {
        if (blank(text)) throw new Refusal("快捷语不能为空");
        JsonObject w = blank(wordId) ? null : seed.find("shortcuts", "wordId", wordId);
        if (w == null) {
            if (!blank(wordId)) throw new Refusal("快捷语不存在");
            w = new JsonObject();
            w.addProperty("wordId", "w" + UUID.randomUUID().toString().replace("-", ""));
            w.addProperty("userId", me);
            seed.array("shortcuts").add(w);
        } else if (!me.equals(SeedData.str(w, "userId"))) {
            throw new Refusal("只能修改自己的快捷语");
        }
        w.addProperty("word", text);
        return new JsonPrimitive(SeedData.str(w, "wordId"));
    }

    private JsonElement deleteShortcut(String me, String wordId) {
        JsonObject w = seed.find("shortcuts", "wordId", wordId);
        if (w == null || !me.equals(SeedData.str(w, "userId"))) throw new Refusal("只能删除自己的快捷语");
        seed.array("shortcuts").remove(w);
        return new JsonPrimitive(wordId);
    }

    private JsonElement customerGroups(String me) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.array("customerGroups")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject v = new JsonObject();
            v.addProperty("groupId", SeedData.str(g, "groupId"));
            v.addProperty("groupName", SeedData.str(g, "groupName"));
            JsonArray members = new JsonArray();
            for (JsonElement id : array(g, "members")) {
                JsonObject u = seed.user(id.getAsString());
                if (u != null) members.add(personView(u, me));
            }
            v.add("memberList", members);
            list.add(v);
        }
        return list;
    }

    private JsonElement knowledgeTypes() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.array("knowledgeTypes")) {
            JsonObject v = new JsonObject();
            v.addProperty("dictId", SeedData.str(e.getAsJsonObject(), "dictId"));
            v.addProperty("name", SeedData.str(e.getAsJsonObject(), "name"));
            list.add(v);
        }
        return list;
    }

    private JsonElement knowledge(String dictId) {
        JsonObject type = seed.find("knowledgeTypes", "dictId", dictId);
        return type == null ? new JsonArray() : array(type, "items").deepCopy();
    }

    private JsonElement headImage(String me, JsonObject p) {
        if (files == null) throw new Refusal("文件服务不可用");
        String id = "head-" + me + "-" + (++serial) + "." + (blank(s(p, "fileType")) ? "png" : s(p, "fileType"));
        try {
            files.write(id, longOf(s(p, "startPos")), Base64.getDecoder().decode(String.valueOf(s(p, "fileContent"))));
        } catch (IOException | IllegalArgumentException e) {
            throw new Refusal("头像上传失败");
        }
        seed.user(me).addProperty("headImgID", id);
        changed.put("p:" + me, tickets.now());
        return new JsonPrimitive(id);
    }

    private JsonElement changePassword(JsonObject p) {
        JsonObject u = seed.user(s(p, "code"));
        if (u == null || !String.valueOf(s(p, "oldPassword")).equals(SeedData.str(u, "password"))) throw new Refusal("原密码错误");
        if (blank(s(p, "newPassword"))) throw new Refusal("新密码不能为空");
        u.addProperty("password", s(p, "newPassword"));
        return new JsonPrimitive("修改密码成功");
    }

    // ---- helpers ----

    private String fileUrl(String fileId) {
        return addresses.url("fileAgent") + FileAgentServer.DOWNLOAD_PATH + "?fileId=" + fileId;
    }

    /** A page of list by p.page (1-based) and p.pageSize, with the pager fields the app reads. */
    private static JsonObject pageData(List<JsonObject> list, JsonObject p, int defaultSize) {
        int page = intOf(s(p, "page"), 1), size = intOf(s(p, "pageSize"), defaultSize);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) items.add(list.get(i));
        JsonObject info = new JsonObject();
        info.add("items", items);
        info.addProperty("currentPage", page);
        info.addProperty("nextPage", page + 1);
        info.addProperty("total", list.size());
        info.addProperty("hasMore", page * size < list.size());
        return info;
    }

    private static JsonArray page(List<JsonObject> list, JsonObject p, String pageField) {
        int page = intOf(s(p, pageField), 1), size = intOf(s(p, "pageSize"), 200);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) out.add(list.get(i));
        return out;
    }

    private static JsonArray array(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    /** A parameter as text (numbers and booleans too); null when absent. */
    static String s(JsonObject p, String k) {
        JsonElement e = p.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static long longOf(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int intOf(String v, int otherwise) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** A time as stored ("yyyy-MM-dd HH:mm", or ms) in ms since the epoch; 0 when unreadable. */
    private static long millis(String time) {
        if (blank(time)) return 0;
        try {
            return Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time.trim()).getTime();
            } catch (java.text.ParseException e2) {
                return 0;
            }
        }
    }

    /**
     * The file id the app gives the thumbnail of a work-circle picture: "x$w*h$ext" becomes
     * "x$w'*h'$ext-small", where w'*h' fits w*h within 320*320 (TopicBusinessImpl).
     */
    static String thumbnailId(String original) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\$(\\d+)\\*(\\d+)\\$").matcher(original);
        int w = 320, h = 320;
        if (m.find()) {
            int sw = Integer.parseInt(m.group(1)), sh = Integer.parseInt(m.group(2));
            if (sw <= 320 && sh <= 320) {
                w = sw;
                h = sh;
            } else if (sw > sh) {
                h = (int) (320.0 / ((double) sw / sh));
            } else if (sw < sh) {
                w = (int) (320.0 * ((double) sw / sh));
            }
            return m.replaceFirst("\\$" + w + "\\*" + h + "\\$") + "-small";
        }
        return original + "-small";
    }

    private static List<String> csv(String v) {
        List<String> out = new ArrayList<>();
        if (v != null) for (String x : v.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    private String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(tickets.now()));
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The text fields of a multipart/form-data body, as JXHttpUtils.upload writes them. */
    static JsonObject multipart(byte[] raw, String boundary) {
        JsonObject out = new JsonObject();
        String text = new String(raw, StandardCharsets.UTF_8);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            out.addProperty(part.substring(name + 6, part.indexOf('"', name + 6)), value);
        }
        return out;
    }

    private static JsonArray strings(List<String> items) {
        JsonArray a = new JsonArray();
        for (String x : items) a.add(x);
        return a;
    }
}
