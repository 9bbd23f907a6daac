/*
 * The OA (综合办公) methods of the pams gateway, on the "tax" seed section: sign-in with an OA
 * account (oa_login) opening a session that ends after oaSessionMinutes idle; the user's pending
 * documents by to-do type, their detail, the draft opinion (拟办意见), handling notes (办理情况),
 * leader instructions checked against the signature password, forwarding along the route to
 * chosen handlers, return to the sender and finishing; document search; notices.
 */
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TaxOffice {

    public static final String SESSION_EXPIRED = "会话已经过期，请重新登录";

    private static final class Session {
        final String account;
        long lastUsed;

        Session(String account, long lastUsed) {
            this.account = account;
            this.lastUsed = lastUsed;
        }
    }

    private final TaxData data;
    private final Map<String, Session> sessions = new HashMap<>();

    TaxOffice(TaxData data) {
        this.data = data;
    }

    /** The answer of an oa_* method; null for any other method. */
    JsonElement call(String method, JsonObject p) {
        if (method == null || !method.startsWith("oa_")) return null;
        if ("oa_login".equals(method)) return login(p);
        JsonObject user = user(p);
        switch (method) {
            case "oa_ggzsandwdzs":
                JsonObject counts = new JsonObject();
                counts.addProperty("ggzs", unreadNotices(user).size());
                counts.addProperty("wddbzs", pending(user, null).size());
                return counts;
            case "oa_wddbgzzs":
                JsonObject n = new JsonObject();
                n.addProperty("wddbzs", pending(user, null).size());
                return n;
            case "oa_dbgzlb":
                return todoList(user, p);
            case "oa_dbgzxx":
                return detail(user, pendingDoc(user, p), true);
            case "oa_gwcxxx":
            case "oa_gwxx":
                return detail(user, doc(TaxData.s(p, "ItemKey")), false);
            case "oa_getfilepath":
                JsonArray paths = new JsonArray();
                for (JsonElement group : files(doc(TaxData.s(p, "ItemKey")))) {
                    for (JsonObject f : TaxData.objects(group.getAsJsonArray())) paths.add(f.get("path"));
                }
                return paths;
            case "oa_tjnbxx":
                return draftOpinion(user, p);
            case "oa_tjblqk":
                note(pendingDoc(user, p), user, TaxData.text(p, "spsm"));
                return JsonNull.INSTANCE;
            case "oa_dbsh":
                note(pendingDoc(user, p), user, "审核：" + TaxData.text(p, "Info"));
                return message("审核成功");
            case "oa_dbspyjlb":
                return instructions(doc(TaxData.s(p, "ItemKey")));
            case "oa_dbspyjtj":
                return instruct(user, p);
            case "oa_dbhqfsxx":
                return sendInfo(user, pendingDoc(user, p));
            case "oa_dbtjfsxx":
                return send(user, p);
            case "oa_dbth":
                return back(user, p);
            case "oa_dbbj":
                JsonObject finished = pendingDoc(user, p);
                remove(finished.getAsJsonArray("holders"), TaxData.s(user, "name"));
                note(finished, user, "办结");
                return message("办结成功");
            case "oa_searchfile":
                return search(p);
            case "oa_gglist":
                return noticeList(p);
            case "oa_ggdoc":
                return noticeDoc(user, p);
            default:
                throw new TaxData.Failure("404", "不支持的方法：" + method);
        }
    }

    private static JsonObject message(String text) {
        return TaxData.obj("message", text);
    }

    private JsonObject login(JsonObject p) {
        JsonObject account = data.account(TaxData.OA, null, TaxData.s(p, "UserName"));
        if (account == null || !TaxData.text(account, "password").equals(TaxData.s(p, "PassWord"))) {
            throw new TaxData.Failure("1", "用户名或密码错误");
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, new Session(TaxData.s(account, "name"), data.clock.now()));
        JsonObject r = new JsonObject();
        r.addProperty("alias", TaxData.s(account, "alias"));
        r.addProperty("deptname", TaxData.s(account, "dept"));
        r.addProperty("deptid", TaxData.s(account, "deptId"));
        r.addProperty("canonical", "CN=" + TaxData.s(account, "alias") + "/OU=" + TaxData.s(account, "dept"));
        r.addProperty("jsessionid", id);
        r.add("powers", names(TaxData.strings(account.getAsJsonArray("powers"))));
        List<String> notices = new ArrayList<>();
        for (JsonObject n : unreadNotices(account)) notices.add(TaxData.s(n, "docalias"));
        r.add("jngg", names(notices));
        List<String> todo = new ArrayList<>();
        for (JsonObject d : pending(account, null)) todo.add(TaxData.s(d, "docalias"));
        r.add("wddb", names(todo));
        return r;
    }

    private static JsonArray names(List<String> names) {
        JsonArray a = new JsonArray();
        for (String n : names) a.add(TaxData.obj("name", n));
        return a;
    }

    /** The OA account of the request's session; refused when the session is unknown or idle too long. */
    private JsonObject user(JsonObject p) {
        Session s = sessions.get(TaxData.s(p, "jsessionid"));
        long idle = Long.parseLong(data.setting("oaSessionMinutes", "30")) * 60000L;
        if (s == null || data.clock.now() - s.lastUsed > idle) {
            if (s != null) sessions.remove(TaxData.s(p, "jsessionid"));
            throw new TaxData.Failure("0001", SESSION_EXPIRED);
        }
        s.lastUsed = data.clock.now();
        return data.account(TaxData.OA, null, s.account);
    }

    private JsonObject doc(String itemKey) {
        for (JsonObject d : TaxData.objects(data.list("documents"))) {
            if (d.get("itemkey").getAsString().equals(itemKey)) return d;
        }
        throw new TaxData.Failure("2", "公文不存在");
    }

    private JsonObject pendingDoc(JsonObject user, JsonObject p) {
        JsonObject d = doc(TaxData.s(p, "ItemKey"));
        if (!TaxData.strings(d.getAsJsonArray("holders")).contains(TaxData.s(user, "name"))) {
            throw new TaxData.Failure("2", "该公文已处理，请刷新列表");
        }
        return d;
    }

    /** The user's pending documents of a to-do type (all types when null), newest first. */
    private List<JsonObject> pending(JsonObject user, String todoType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : TaxData.objects(data.list("documents"))) {
            if (TaxData.strings(d.getAsJsonArray("holders")).contains(TaxData.s(user, "name"))
                    && (todoType == null || todoType.equals(TaxData.s(d, "todoType")))) out.add(d);
        }
        out.sort((a, b) -> TaxData.text(b, "ddsj").compareTo(TaxData.text(a, "ddsj")));
        return out;
    }

    private JsonObject todoList(JsonObject user, JsonObject p) {
        List<JsonObject> all = pending(user, TaxData.s(p, "TodoType"));
        JsonArray items = new JsonArray();
        for (JsonObject d : TaxData.rows(all, TaxData.s(p, "StartRow"), TaxData.s(p, "EndRow"))) {
            JsonObject i = new JsonObject();
            for (String f : Arrays.asList("docalias", "bllx", "nodeid", "ddsj", "itemkey")) i.add(f, d.get(f));
            i.addProperty("sfyy", TaxData.strings(d.getAsJsonArray("read")).contains(TaxData.s(user, "name")) ? "1" : "0");
            items.add(i);
        }
        JsonObject r = new JsonObject();
        r.addProperty("fydx", String.valueOf(all.size()));
        r.add("listGetToDoListBean", items);
        return r;
    }

    private static JsonArray files(JsonObject d) {
        JsonArray groups = new JsonArray();
        JsonObject files = d.getAsJsonObject("files");
        if (files != null) for (Map.Entry<String, JsonElement> e : files.entrySet()) groups.add(e.getValue());
        return groups;
    }

    private JsonObject detail(JsonObject user, JsonObject d, boolean pending) {
        String name = TaxData.s(user, "name");
        JsonArray read = d.getAsJsonArray("read");
        if (!TaxData.strings(read).contains(name)) read.add(name);
        JsonObject r = new JsonObject();
        for (String f : Arrays.asList("wjlx", "nbrxm", "fwsj", "wjnf", "wjz", "wjh", "nbyj", "fwdwmc", "zbbmmc")) r.add(f, d.get(f));
        r.add("bt", d.get("docalias"));
        if (!TaxData.text(d, "nbrxm").isEmpty()) {
            JsonObject nbyj = TaxData.obj("nbyj", TaxData.text(d, "nbyj"), "nbsj", TaxData.text(d, "nbsj"), "nbrxm", TaxData.s(d, "nbrxm"));
            nbyj.addProperty("isedit", pending && TaxData.s(d, "nbrxm").equals(TaxData.s(user, "alias")));
            r.add("nbyjbean", nbyj);
        }
        r.add("listspyjbean", d.get("spyj"));
        JsonArray blqk = new JsonArray();
        for (JsonObject b : TaxData.objects(d.getAsJsonArray("blqk"))) {
            JsonObject row = b.deepCopy();
            row.addProperty("isEidt", false);
            blqk.add(row);
        }
        r.add("listblqkbean", blqk);
        r.add("mapfilebean", d.get("files"));
        return r;
    }

    private JsonElement draftOpinion(JsonObject user, JsonObject p) {
        JsonObject d = pendingDoc(user, p);
        if (!TaxData.text(d, "nbrxm").equals(TaxData.s(user, "alias"))) throw new TaxData.Failure("3", "您不是该公文的拟办人");
        d.addProperty("nbyj", TaxData.text(p, "Nbyj"));
        d.addProperty("nbsj", data.now("yyyy-MM-dd HH:mm"));
        return JsonNull.INSTANCE;
    }

    private void note(JsonObject d, JsonObject user, String text) {
        d.getAsJsonArray("blqk").add(TaxData.obj("spr", TaxData.s(user, "alias"), "sprq", data.now("yyyy-MM-dd HH:mm"), "spsm", text));
    }

    private JsonObject instructions(JsonObject d) {
        JsonObject r = new JsonObject();
        r.add("listspyjbean", d.get("spyj"));
        r.add("listspyjcodebean", names(TaxData.strings(data.root().getAsJsonArray("approvalNotes"))));
        return r;
    }

    private JsonObject instruct(JsonObject user, JsonObject p) {
        JsonObject d = pendingDoc(user, p);
        if (!TaxData.text(user, "signature").equals(TaxData.s(p, "SignatureCode"))) throw new TaxData.Failure("4", "签名密码错误");
        if (TaxData.text(p, "yj").isEmpty()) throw new TaxData.Failure("5", "请选择审批说明");
        d.getAsJsonArray("spyj").add(TaxData.obj("spsm", TaxData.text(p, "spsm"), "spr", TaxData.s(user, "alias"),
                "sprq", data.now("yyyy-MM-dd"), "yj", TaxData.s(p, "yj")));
        return message("批示提交成功");
    }

    private JsonObject sendInfo(JsonObject user, JsonObject d) {
        JsonArray steps = new JsonArray();
        for (JsonObject step : TaxData.objects(data.list("route"))) {
            JsonObject tag = step.deepCopy();
            tag.remove("users");
            JsonArray users = new JsonArray();
            for (String name : TaxData.strings(step.getAsJsonArray("users"))) {
                JsonObject a = data.account(TaxData.OA, null, name);
                if (a == null || name.equals(TaxData.s(user, "name"))) continue;
                users.add(TaxData.obj("groupname", TaxData.s(a, "dept"), "id", name, "fullname", TaxData.s(a, "alias"), "actorstate", "0"));
            }
            tag.add("listzfxxuserbean", users);
            steps.add(tag);
        }
        JsonObject r = TaxData.obj("title", TaxData.s(d, "docalias"), "sender", TaxData.s(user, "alias"), "docid", TaxData.s(d, "docid"));
        r.add("listzfxxxxbean", steps);
        return r;
    }

    private JsonObject send(JsonObject user, JsonObject p) {
        JsonObject d = pendingDoc(user, p);
        JsonObject step = null;
        for (JsonObject s : TaxData.objects(data.list("route"))) {
            if (TaxData.text(s, "nexttacheindex").equals(TaxData.s(p, "TacheIndex"))) step = s;
        }
        if (step == null) throw new TaxData.Failure("6", "发送环节不存在");
        List<String> to = new ArrayList<>();
        for (String alias : TaxData.text(p, "ToAdr").split(",")) {
            for (String name : TaxData.strings(step.getAsJsonArray("users"))) {
                JsonObject a = data.account(TaxData.OA, null, name);
                if (a != null && alias.trim().equals(TaxData.s(a, "alias")) && !to.contains(name)) to.add(name);
            }
        }
        if (to.isEmpty()) throw new TaxData.Failure("7", "请选择该环节的办理人");
        if ("1".equals(TaxData.s(step, "selecttype")) && to.size() > 1) throw new TaxData.Failure("8", "该环节只能选择一位办理人");
        JsonArray holders = d.getAsJsonArray("holders");
        remove(holders, TaxData.s(user, "name"));
        List<String> aliases = new ArrayList<>();
        for (String name : to) {
            if (!TaxData.strings(holders).contains(name)) holders.add(name);
            remove(d.getAsJsonArray("read"), name);
            aliases.add(TaxData.s(data.account(TaxData.OA, null, name), "alias"));
        }
        d.addProperty("from", TaxData.s(user, "name"));
        d.addProperty("ddsj", data.now("yyyy-MM-dd HH:mm"));
        String info = TaxData.text(p, "Info");
        note(d, user, "发送至" + TaxData.s(step, "nexttachename") + "：" + String.join("、", aliases) + (info.isEmpty() ? "" : "（" + info + "）"));
        return message("发送成功");
    }

    private JsonObject back(JsonObject user, JsonObject p) {
        JsonObject d = pendingDoc(user, p);
        String from = TaxData.s(d, "from");
        if (from == null || from.equals(TaxData.s(user, "name"))) throw new TaxData.Failure("9", "该公文无法退回");
        JsonArray holders = d.getAsJsonArray("holders");
        remove(holders, TaxData.s(user, "name"));
        if (!TaxData.strings(holders).contains(from)) holders.add(from);
        remove(d.getAsJsonArray("read"), from);
        d.addProperty("from", TaxData.s(user, "name"));
        note(d, user, "退回");
        return message("退回成功");
    }

    private static void remove(JsonArray array, String value) {
        for (int i = array.size() - 1; i >= 0; i--) if (array.get(i).getAsString().equals(value)) array.remove(i);
    }

    private JsonObject search(JsonObject p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : TaxData.objects(data.list("documents"))) {
            if (contains(d, "docalias", p, "bt") && equalsIfGiven(d, "wjnf", p, "wjnf") && equalsIfGiven(d, "wjlx", p, "wjlx")
                    && contains(d, "wjz", p, "wjz") && contains(d, "wjh", p, "wjh")
                    && TaxData.text(d, "fwsj").compareTo(TaxData.text(p, "ngsj1")) >= 0
                    && (TaxData.text(p, "ngsj2").isEmpty() || TaxData.text(d, "fwsj").compareTo(TaxData.text(p, "ngsj2")) <= 0)) {
                found.add(d);
            }
        }
        found.sort((a, b) -> TaxData.text(b, "fwsj").compareTo(TaxData.text(a, "fwsj")));
        JsonArray items = new JsonArray();
        for (JsonObject d : TaxData.rows(found, TaxData.s(p, "StartRow"), TaxData.s(p, "EndRow"))) {
            items.add(TaxData.obj("docalias", TaxData.s(d, "docalias"), "sdrq", TaxData.s(d, "fwsj"), "itemkey", TaxData.s(d, "itemkey")));
        }
        JsonObject r = TaxData.obj("fydx", String.valueOf(found.size()));
        r.add("listgwbean", items);
        return r;
    }

    private static boolean contains(JsonObject d, String field, JsonObject p, String param) {
        return TaxData.text(d, field).contains(TaxData.text(p, param).trim());
    }

    private static boolean equalsIfGiven(JsonObject d, String field, JsonObject p, String param) {
        String wanted = TaxData.text(p, param).trim();
        return wanted.isEmpty() || wanted.equals(TaxData.text(d, field));
    }

    private List<JsonObject> unreadNotices(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : TaxData.objects(data.list("notices"))) {
            if (!n.has("read") || !TaxData.strings(n.getAsJsonArray("read")).contains(TaxData.s(user, "name"))) out.add(n);
        }
        return out;
    }

    private JsonObject noticeList(JsonObject p) {
        List<JsonObject> all = TaxData.objects(data.list("notices"));
        all.sort((a, b) -> TaxData.text(b, "fbsj").compareTo(TaxData.text(a, "fbsj")));
        JsonArray items = new JsonArray();
        for (JsonObject n : TaxData.rows(all, TaxData.s(p, "StartRow"), TaxData.s(p, "EndRow"))) {
            items.add(TaxData.obj("docalias", TaxData.s(n, "docalias"), "fbsj", TaxData.s(n, "fbsj"), "itemkey", TaxData.s(n, "itemkey"), "objectid", TaxData.s(n, "objectid")));
        }
        JsonObject r = TaxData.obj("fydx", String.valueOf(all.size()));
        r.add("listjnggbean", items);
        return r;
    }

    private JsonObject noticeDoc(JsonObject user, JsonObject p) {
        for (JsonObject n : TaxData.objects(data.list("notices"))) {
            if (TaxData.text(n, "itemkey").equals(TaxData.s(p, "ItemKey"))) {
                if (!n.has("read")) n.add("read", new JsonArray());
                if (!TaxData.strings(n.getAsJsonArray("read")).contains(TaxData.s(user, "name"))) n.getAsJsonArray("read").add(TaxData.s(user, "name"));
                JsonObject r = new JsonObject();
                r.add("bt", n.get("docalias"));
                for (String f : Arrays.asList("zw", "fbsj", "qcsj", "fbr", "ngr")) r.add(f, n.get(f));
                r.add("mapfilebean", n.get("files"));
                return r;
            }
        }
        throw new TaxData.Failure("2", "公告不存在");
    }
}
