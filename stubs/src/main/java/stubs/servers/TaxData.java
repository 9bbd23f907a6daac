/*
 * Common part of the tax-office replacement servers (pams gateway, workflow, digital HR,
 * attendance, invoice): the "tax" section of the shared seed data (accounts of the tax systems,
 * documents, notices, income, taxpayers, invoices, applications, attendance rules), the
 * gateway's refusal, and the few JSON helpers they share.
 */
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TaxData {

    /** Account types of queryThridAccount: the OA (综合办公), digital HR and analysis systems. */
    public static final String OA = "1001", DIGITAL_HR = "1006", ANALYSIS = "6001";

    /** A refusal of a tax server, answered with its code and message. */
    public static class Failure extends RuntimeException {
        public final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    final SeedData seed;
    final TicketRegistry clock;

    public TaxData(SeedData seed, TicketRegistry clock) {
        this.seed = seed;
        this.clock = clock;
    }

    public JsonObject root() {
        synchronized (seed) {
            if (!seed.root().has("tax")) seed.root().add("tax", new JsonObject());
            return seed.root().getAsJsonObject("tax");
        }
    }

    public JsonArray list(String name) {
        JsonObject tax = root();
        if (!tax.has(name)) tax.add(name, new JsonArray());
        return tax.getAsJsonArray(name);
    }

    public String setting(String name, String otherwise) {
        JsonObject settings = root().getAsJsonObject("settings");
        return settings == null || !settings.has(name) ? otherwise : settings.get(name).getAsString();
    }

    /** The account of system type bound to a police number, or found by its name; null if none. */
    public JsonObject account(String type, String police, String name) {
        for (JsonObject a : objects(list("accounts"))) {
            if (type.equals(s(a, "type")) && (police == null || police.equals(s(a, "police")))
                    && (name == null || name.equals(s(a, "name")))) return a;
        }
        return null;
    }

    /** The seed user (person) by person id; null if none. */
    public JsonObject person(String personId) {
        return seed.user(personId);
    }

    public String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(clock.now()));
    }

    static String s(JsonObject o, String field) {
        return SeedData.str(o, field);
    }

    /** A string field, "" when absent. */
    static String text(JsonObject o, String field) {
        String v = s(o, field);
        return v == null ? "" : v;
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null) for (JsonElement e : array) out.add(e.getAsJsonObject());
        return out;
    }

    static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        if (array != null) for (JsonElement e : array) out.add(e.getAsString());
        return out;
    }

    static JsonArray array(Iterable<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(new JsonPrimitive(v));
        return a;
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /** Rows from..to (1-based, inclusive) of a list; the whole list when they are not numbers. */
    static <T> List<T> rows(List<T> all, String from, String to) {
        int start = 1, end = all.size();
        try {
            start = Math.max(1, Integer.parseInt(from));
            end = Math.min(all.size(), Integer.parseInt(to));
        } catch (NumberFormatException | NullPointerException e) {
            // no paging asked
        }
        return start > end ? new ArrayList<T>() : new ArrayList<>(all.subList(start - 1, end));
    }
}
