package com.ralvalor.tax;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ralvalor.commonutils.AddressManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.servers.SeedData;
import stubs.servers.ServerLauncher;
import stubs.servers.TicketRegistry;

/** The tax office's replacement servers on free ports, and the app's address list pointed at them, as sign-in leaves it. */
public final class TaxServers {

    private TaxServers() {
    }

    public static ServerLauncher start(Application app, String... names) throws Exception {
        Map<String, Integer> ports = new LinkedHashMap<>();
        for (String name : names) ports.put(name, 0);
        ServerLauncher servers = new ServerLauncher(SeedData.load(), new TicketRegistry(30)).startAll(ports);
        JsonObject list = new JsonObject();
        list.addProperty("flag", 0);
        list.add("data", servers.addresses().toAddressBean());
        AddressManager.getInstance().init(app);
        AddressManager.getInstance().build(app, list.toString());
        return servers;
    }

    /** Stops the servers; the app's address list (a singleton that outlives the test) is emptied. */
    public static void stop(Application app, ServerLauncher servers) {
        servers.stop();
        AddressManager.getInstance().build(app, "{}");
    }

    /** Runs the main looper until the condition holds (background work posts to it). */
    public static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
