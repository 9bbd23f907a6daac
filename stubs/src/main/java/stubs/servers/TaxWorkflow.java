/*
 * The approval workflow API of the pams gateway (sxWorkFlowApi.do): meeting requests (*Sphy) and
 * device-repair requests (*Jsjsbwx), on the "tax" seed section. An application is saved as a draft
 * (state 1) by its applicant, sent to a chosen handler of the first step (state 2), approved step
 * by step by the handlers chosen on the way, or returned to the applicant who edits and sends it
 * again; after the last step it is archived (state 3). Lists show what waits for the user (db)
 * and what the user has dealt with (wc).
 */
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaxWorkflow {

    private static final String[] APPLY_FIELDS = {"name", "startDate", "endDate", "testStartDate", "testEndDate", "type", "room", "scope", "demand", "note"};
    private final TaxData data;
    private int serial;

    TaxWorkflow(TaxData data) {
        this.data = data;
    }

    JsonElement call(String method, JsonObject p) {
        if ("getCommonCode".equals(method)) return dictionaries(TaxData.text(p, "type"));
        String kind = method == null ? "" : method.contains("Sphy") ? "sphy" : method.contains("Jsjsbwx") ? "jsjsbwx" : "";
        if (kind.isEmpty()) return null;
        String verb = method.replace("Sphy", "").replace("Jsjsbwx", "");
        switch (verb) {
            case "query":
                return query(kind, p);
            case "get":
                return detail(kind, TaxData.s(p, "applyId"));
            case "save":
            case "update":
                return save(kind, p.getAsJsonObject("apply"), p.getAsJsonObject("operate"));
            case "getSubmitBtn":
                JsonObject first = steps(kind).get(0);
                JsonArray btns = new JsonArray();
                btns.add(button("submit", "发送", first, true));
                return btns;
            case "getFlowUser":
                return flowUsers(kind, TaxData.s(p, "groupId"));
            case "submitApply":
                return submit(kind, p);
            case "complete":
                return complete(kind, p.getAsJsonObject("operate"));
            case "del":
                JsonObject draft = application(kind, TaxData.s(p, "applyId"));
                if (!"1".equals(TaxData.s(draft, "state"))) throw new TaxData.Failure("3", "已提交的申请不能删除");
                data.list("applications").remove(draft);
                return JsonNull.INSTANCE;
            case "sendNotice":
                return remind(kind, TaxData.s(p, "applyId"));
            default:
                throw new TaxData.Failure("404", "不支持的方法：" + method);
        }
    }

    private JsonObject dictionaries(String types) {
        JsonObject r = new JsonObject();
        JsonObject all = data.root().getAsJsonObject("dictionaries");
        for (String type : types.split(",")) {
            JsonArray items = new JsonArray();
            int code = 1;
            for (String name : TaxData.strings(all.getAsJsonArray(type.trim()))) {
                JsonObject item = TaxData.obj("code", type.trim() + "_" + code++, "name", name);
                item.addProperty("choose", false);
                items.add(item);
            }
            r.add(type.trim(), items);
        }
        return r;
    }

    private List<JsonObject> steps(String kind) {
        return TaxData.objects(data.root().getAsJsonObject("workflows").getAsJsonArray(kind));
    }

    private static JsonObject button(String id, String name, JsonObject nextStep, boolean chooseHandler) {
        return TaxData.obj("btnId", id, "btnName", name, "groupId", nextStep == null ? "" : TaxData.s(nextStep, "groupId"),
                "taskKey", nextStep == null ? "" : TaxData.s(nextStep, "taskKey"), "operate", chooseHandler ? "1" : "0", "editApply", "0");
    }

    private JsonObject application(String kind, String id) {
        for (JsonObject a : TaxData.objects(data.list("applications"))) {
            if (kind.equals(TaxData.s(a, "kind")) && TaxData.text(a, "id").equals(id)) return a;
        }
        throw new TaxData.Failure("2", "申请不存在");
    }

    private String personName(String personId) {
        JsonObject person = data.person(personId);
        return person == null ? personId : TaxData.s(person, "name");
    }

    /** The application as the app reads it (DbrwItemBean). */
    private JsonObject item(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String f : APPLY_FIELDS) if (a.has(f)) o.add(f, a.get(f));
        for (String f : Arrays.asList("id", "identifier", "state", "applyUserId", "applyDate")) o.add(f, a.get(f));
        o.addProperty("applyPersonName", personName(TaxData.s(a, "applyUserId")));
        o.addProperty("taskid", TaxData.s(a, "id") + "-" + a.getAsJsonArray("records").size());
        o.addProperty("taskname", taskName(a));
        o.addProperty("assignee", String.join(",", TaxData.strings(a.getAsJsonArray("assignees"))));
        return o;
    }

    private String taskName(JsonObject a) {
        if (!"2".equals(TaxData.s(a, "state"))) return "1".equals(TaxData.s(a, "state")) ? "待提交审批" : "已归档";
        int step = a.get("step").getAsInt();
        return step < 0 ? "退回修改" : "待" + TaxData.s(steps(TaxData.s(a, "kind")).get(step), "name");
    }

    private JsonArray query(String kind, JsonObject p) {
        String user = TaxData.s(p, "userId");
        boolean todo = !"wc".equals(TaxData.s(p, "state"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : TaxData.objects(data.list("applications"))) {
            if (!kind.equals(TaxData.s(a, "kind"))) continue;
            boolean waiting = TaxData.strings(a.getAsJsonArray("assignees")).contains(user)
                    || "1".equals(TaxData.s(a, "state")) && TaxData.text(a, "applyUserId").equals(user);
            boolean dealt = TaxData.strings(a.getAsJsonArray("actors")).contains(user);
            if (todo ? waiting : dealt && !waiting) found.add(a);
        }
        found.sort((x, y) -> TaxData.text(y, "applyDate").compareTo(TaxData.text(x, "applyDate")));
        int size = Integer.parseInt(TaxData.text(p, "pageSize").isEmpty() ? "10" : TaxData.s(p, "pageSize"));
        int page = Integer.parseInt(TaxData.text(p, "page").isEmpty() ? "1" : TaxData.s(p, "page"));
        JsonArray out = new JsonArray();
        for (JsonObject a : TaxData.rows(found, String.valueOf((page - 1) * size + 1), String.valueOf(page * size))) out.add(item(a));
        return out;
    }

    /** The application, the buttons of its current step (for its handlers) and its records, newest first. */
    private JsonObject detail(String kind, String id) {
        JsonObject a = application(kind, id);
        JsonObject r = new JsonObject();
        r.add("apply", item(a));
        JsonArray btns = new JsonArray();
        if ("2".equals(TaxData.s(a, "state"))) {
            int step = a.get("step").getAsInt();
            if (step < 0) {
                JsonObject edit = button("resubmit", "编辑", steps(kind).get(0), true);
                edit.addProperty("editApply", "1");
                btns.add(edit);
            } else {
                JsonObject next = step + 1 < steps(kind).size() ? steps(kind).get(step + 1) : null;
                btns.add(button("agree", "同意", next, next != null));
                btns.add(button("back", "退回", null, false));
            }
        }
        r.add("btns", btns);
        JsonArray records = new JsonArray();
        if ("2".equals(TaxData.s(a, "state"))) {
            records.add(TaxData.obj("approveResult", taskName(a), "userName", "", "approveDateStr", ""));
        }
        List<JsonObject> history = TaxData.objects(a.getAsJsonArray("records"));
        for (int i = history.size() - 1; i >= 0; i--) {
            JsonObject rec = history.get(i).deepCopy();
            rec.addProperty("id", id + "-r" + i);
            rec.addProperty("userName", personName(TaxData.s(rec, "userId")));
            rec.addProperty("approveDateStr", TaxData.s(rec, "approveDate"));
            records.add(rec);
        }
        r.add("approveRecord", records);
        return r;
    }

    private JsonObject save(String kind, JsonObject apply, JsonObject operate) {
        if (apply == null) throw new TaxData.Failure("1", "申请内容为空");
        String id = operate != null && operate.has("applyId") ? TaxData.s(operate, "applyId") : TaxData.s(apply, "id");
        JsonObject a;
        if (id == null || id.isEmpty()) {
            a = new JsonObject();
            id = kind + "-" + (data.list("applications").size() + 1) + "-" + (++serial);
            a.addProperty("kind", kind);
            a.addProperty("id", id);
            a.addProperty("identifier", ("sphy".equals(kind) ? "HY" : "WX") + data.now("yyyyMMddHHmmss"));
            a.addProperty("applyUserId", TaxData.s(apply, "applyUserId"));
            a.addProperty("state", "1");
            a.addProperty("step", 0);
            a.add("assignees", new JsonArray());
            a.add("records", new JsonArray());
            a.add("actors", new JsonArray());
            a.addProperty("applyDate", data.now("yyyy-MM-dd HH:mm"));
            data.list("applications").add(a);
        } else {
            a = application(kind, id);
            boolean returned = "2".equals(TaxData.s(a, "state")) && a.get("step").getAsInt() < 0;
            if (!"1".equals(TaxData.s(a, "state")) && !returned) throw new TaxData.Failure("3", "审批中的申请不能修改");
        }
        for (String f : APPLY_FIELDS) if (apply.has(f) && !apply.get(f).isJsonNull()) a.add(f, apply.get(f));
        return TaxData.obj("id", id);
    }

    private JsonArray flowUsers(String kind, String groupId) {
        JsonArray out = new JsonArray();
        for (JsonObject step : steps(kind)) {
            if (TaxData.text(step, "groupId").equals(groupId)) {
                for (String person : TaxData.strings(step.getAsJsonArray("users"))) {
                    JsonObject u = TaxData.obj("id", person, "text", personName(person));
                    u.addProperty("choose", false);
                    out.add(u);
                }
            }
        }
        return out;
    }

    /** The handlers chosen (comma-separated person ids), all of the step's users. */
    private JsonArray handlers(JsonObject step, String flowUser) {
        List<String> allowed = TaxData.strings(step.getAsJsonArray("users"));
        List<String> chosen = new ArrayList<>();
        for (String id : (flowUser == null ? "" : flowUser).split(",")) if (allowed.contains(id.trim())) chosen.add(id.trim());
        if (chosen.isEmpty()) throw new TaxData.Failure("4", "请选择" + TaxData.s(step, "name") + "的办理人");
        return TaxData.array(chosen);
    }

    private void record(JsonObject a, String user, String result, String content) {
        a.getAsJsonArray("records").add(TaxData.obj("userId", user, "approveResult", result, "approveContent", content == null ? "" : content,
                "approveDate", data.now("yyyy-MM-dd HH:mm")));
        if (!TaxData.strings(a.getAsJsonArray("actors")).contains(user)) a.getAsJsonArray("actors").add(user);
    }

    private JsonElement submit(String kind, JsonObject p) {
        JsonObject a = application(kind, TaxData.s(p, "applyId"));
        String user = TaxData.s(p, "userId");
        boolean returned = "2".equals(TaxData.s(a, "state")) && a.get("step").getAsInt() < 0;
        if (!"1".equals(TaxData.s(a, "state")) && !returned) throw new TaxData.Failure("3", "该申请已提交");
        if (!TaxData.text(a, "applyUserId").equals(user)) throw new TaxData.Failure("5", "只有申请人可以提交");
        a.add("assignees", handlers(steps(kind).get(0), TaxData.s(p, "flowUser")));
        a.addProperty("state", "2");
        a.addProperty("step", 0);
        record(a, user, returned ? "重新提交" : "提交申请", "");
        return JsonNull.INSTANCE;
    }

    private JsonElement complete(String kind, JsonObject op) {
        if (op == null) throw new TaxData.Failure("1", "操作为空");
        JsonObject a = application(kind, TaxData.s(op, "applyId"));
        String user = TaxData.s(op, "userId");
        if (!"2".equals(TaxData.s(a, "state")) || !TaxData.strings(a.getAsJsonArray("assignees")).contains(user)) {
            throw new TaxData.Failure("6", "该申请不在您的待办中");
        }
        int step = a.get("step").getAsInt();
        if ("back".equals(TaxData.s(op, "btnId"))) {
            record(a, user, "退回", TaxData.s(op, "opinion"));
            a.addProperty("step", -1);
            a.add("assignees", TaxData.array(Arrays.asList(TaxData.s(a, "applyUserId"))));
        } else if ("agree".equals(TaxData.s(op, "btnId"))) {
            record(a, user, "同意", TaxData.s(op, "opinion"));
            if (step + 1 < steps(kind).size()) {
                a.add("assignees", handlers(steps(kind).get(step + 1), TaxData.s(op, "flowUser")));
                a.addProperty("step", step + 1);
            } else {
                a.add("assignees", new JsonArray());
                a.addProperty("state", "3");
            }
        } else {
            throw new TaxData.Failure("7", "不支持的操作：" + TaxData.s(op, "btnId"));
        }
        return JsonNull.INSTANCE;
    }

    private JsonArray remind(String kind, String id) {
        JsonObject a = application(kind, id);
        JsonArray out = new JsonArray();
        for (String person : TaxData.strings(a.getAsJsonArray("assignees"))) {
            JsonObject u = TaxData.obj("id", person, "text", personName(person));
            out.add(u);
        }
        a.addProperty("reminded", a.has("reminded") ? a.get("reminded").getAsInt() + 1 : 1);
        return out;
    }
}
