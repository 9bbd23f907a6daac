/*
 * Stand-in for the back-end databases behind the replacement servers: the seed data file
 * stubs/servers/seed.json (users, departments, contacts, groups, columns, articles, topics, apps,
 * update version), loaded once and shared by every replacement server of a run (HTTP, XMPP, tax).
 * The servers change it in place, under a lock on this object.
 */
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class SeedData {

    private final JsonObject root;

    public SeedData(JsonObject root) {
        this.root = root;
    }

    /** Reads the seed file from the class path (a fresh copy each call). */
    public static SeedData load() {
        try (InputStream in = SeedData.class.getResourceAsStream("seed.json")) {
            return new SeedData(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("seed data stubs/servers/seed.json not readable", e);
        }
    }

    public JsonObject root() {
        return root;
    }

    /** A top-level array, created empty when the file has none. */
    public synchronized JsonArray array(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    /** A top-level object, created empty when the file has none. */
    public synchronized JsonObject object(String name) {
        if (!root.has(name)) root.add(name, new JsonObject());
        return root.getAsJsonObject(name);
    }

    public String setting(String name, String otherwise) {
        JsonElement e = object("settings").get(name);
        return e == null ? otherwise : e.getAsString();
    }

    public JsonArray users() {
        return array("users");
    }

    /** The user whose person id, account code or police number is key; null if none. */
    public synchronized JsonObject user(String key) {
        if (key == null) return null;
        for (JsonElement e : users()) {
            JsonObject u = e.getAsJsonObject();
            if (key.equals(str(u, "person_id")) || key.equals(str(u, "code")) || key.equals(str(u, "police"))) return u;
        }
        return null;
    }

    /** The element of array name whose field idField equals id; null if none. */
    public synchronized JsonObject find(String name, String idField, String id) {
        for (JsonElement e : array(name)) {
            if (e.isJsonObject() && id != null && id.equals(str(e.getAsJsonObject(), idField))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A string field, null when absent or JSON null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
