package com.ralvalor.tax;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvalor.swbg.autocheck.WifiInfoManager;
import com.ralvalor.swbg.autocheck.service.WifiScanService;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowScanResult;

import stubs.servers.AttendanceServer;

/**
 * Automatic Wi-Fi check-in: the service fetches the person's rule and checks in with the rule's
 * networks in reach (matched by BSSID, any letter case, in the rule's order); none in reach, no
 * check-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiAttendanceTest {
    @Rule
    public TaxRule tax = new TaxRule();
    private ServiceController<WifiScanService> service;

    @After
    public void tearDown() throws Exception {
        if (service != null) service.destroy();
        // let the service's last answers, delivered on the main thread, arrive before the servers stop
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        WifiInfoManager.getInstance().clearScanResult();
    }

    private JsonArray checkIns(ScanResult... inReach) throws Exception {
        WifiManager wifi = (WifiManager) tax.app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(inReach));
        // the device has been up for a while (the service ignores starts within a second of boot)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent start = new Intent(tax.app, WifiScanService.class).putExtra(WifiScanService.PERSONID_KEY, TaxRule.ME);
        service = Robolectric.buildService(WifiScanService.class, start).create().startCommand(0, 1);
        AttendanceServer attendance = tax.servers.tax(AttendanceServer.class);
        // the rule fetched, the networks scanned and the first upload sent (scan and upload share one timer)
        TaxRule.waitFor(() -> WifiInfoManager.getInstance().getScanResult() != null && !WifiInfoManager.getInstance().getScanResult().isEmpty());
        long end = System.currentTimeMillis() + 1500;
        TaxRule.waitFor(() -> attendance.clockIns().size() > 0 || System.currentTimeMillis() > end);
        return attendance.clockIns();
    }

    @Test
    public void checksInWithTheRuleNetworkInReach() throws Exception {
        JsonArray ins = checkIns(ShadowScanResult.newInstance("TAX-OFFICE-4F", "00:1a:2b:3c:4d:5f", "", -50, 2412),
                ShadowScanResult.newInstance("CAFE", "66:77:88:99:aa:bb", "", -60, 2437));
        assertEquals(1, ins.size());
        JsonObject clockIn = ins.get(0).getAsJsonObject();
        assertEquals("p001", clockIn.get("personId").getAsString());
        assertEquals("rule-1", clockIn.get("ruleId").getAsString());
        assertEquals("rw-2", clockIn.get("wifiId").getAsString());
    }

    @Test
    public void everyRuleNetworkInReachCountsInTheRuleOrder() throws Exception {
        JsonArray ins = checkIns(ShadowScanResult.newInstance("TAX-OFFICE-4F", "00:1A:2B:3C:4D:5F", "", -50, 2412),
                ShadowScanResult.newInstance("TAX-OFFICE-3F", "00:1a:2b:3c:4d:5e", "", -70, 2412));
        assertEquals("rw-1|rw-2", ins.get(0).getAsJsonObject().get("wifiId").getAsString());
    }

    @Test
    public void noCheckInAwayFromTheRuleNetworks() throws Exception {
        // the same name as a rule network does not count: the hardware address does
        JsonArray ins = checkIns(ShadowScanResult.newInstance("TAX-OFFICE-4F", "66:77:88:99:aa:bc", "", -50, 2412));
        assertEquals(0, ins.size());
    }
}
