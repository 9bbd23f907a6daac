package com.ralvalor.tax;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ralvalor.swbg.autocheck.service.WifiScanService;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowScanResult;

import stubs.servers.AttendanceServer;
import stubs.servers.ServerLauncher;

/** Automatic Wi-Fi check-in: the service fetches the person's rule and checks in with the rule's networks in reach. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // JXClientApplication registers every part's commands
public class WifiAttendanceTest {

    private ServerLauncher servers;
    private ServiceController<WifiScanService> service;

    @After
    public void tearDown() throws Exception {
        if (service != null) service.destroy();
        // let the service's last answers, delivered on the main thread, arrive before the next test
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        TaxServers.stop(RuntimeEnvironment.getApplication(), servers);
    }

    @Test
    public void checksInWithTheRuleNetworksInReachOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        servers = TaxServers.start(app, "attendance");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("TAX-OFFICE-4F", "00:1a:2b:3c:4d:5f", "", -50, 2412),
                ShadowScanResult.newInstance("CAFE", "66:77:88:99:aa:bb", "", -60, 2437)));
        // the device has been up for a while (the service ignores starts within a second of boot)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent start = new Intent(app, WifiScanService.class).putExtra(WifiScanService.PERSONID_KEY, "p001");
        service = Robolectric.buildService(WifiScanService.class, start).create().startCommand(0, 1);
        AttendanceServer attendance = servers.tax(AttendanceServer.class);
        TaxServers.waitFor(() -> attendance.clockIns().size() > 0, 45000);
        JsonObject clockIn = attendance.clockIns().get(0).getAsJsonObject();
        assertEquals("rule-1", clockIn.get("ruleId").getAsString());
        assertEquals("rw-2", clockIn.get("wifiId").getAsString());
    }
}
