package com.ralvalor.jxclient.workcircle;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.constants.JXClientConstans;
import com.ralvalor.jxclient.jingxin.ChatScreensRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.servers.ServerTestBase;

/**
 * The app signed in as p001 (张三) against the replacement jxms server and file agent, and the
 * other seed users reaching the jxms server directly, as their own apps would.
 */
public class CircleRule extends ChatScreensRule {
    private final Map<String, String> sessions = new HashMap<String, String>();

    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    /** Opens a screen (intent null: with none); it is closed again after the test, as leaving it would. */
    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(screen) : Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    @Override
    protected void after() {
        RuntimeException failed = null;
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                failed = failed == null ? e : failed;
            }
        }
        super.after();
        if (failed != null) {
            throw failed;
        }
    }

    @Override
    protected void before() throws Exception {
        super.before();
        // the app reads the file agent's address once per process; each test's servers have new ports
        JXClientConstans.PUBLIC.FILE_SERVER = AddressManager.getInstance().getAddress().getFileAgent_Path();
    }

    /** A jxms call made by user; returns the answer's info, failing on a refusal. */
    public JsonElement as(String user, String method, String... kv) throws Exception {
        if (!sessions.containsKey(user)) {
            sessions.put(user, jxmsSession(user));
        }
        JsonObject params = ServerTestBase.params(kv);
        params.addProperty("sessionId", sessions.get(user));
        JsonObject result = ServerTestBase.rpc(servers, method, params);
        if (!"1".equals(result.get("resultStatus").getAsString())) {
            throw new AssertionError(method + ": " + result);
        }
        return result.get("info");
    }
}
