package com.ralvalor.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.CompoundButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.normetix.service.SipService;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.fragment.PersonIndexFragment;
import com.ralvalor.jxclient.service.KeepAliveService;
import com.ralvalor.ms.revive.AlarmReceiver;
import com.ralvalor.start.Device;
import com.ralvalor.swbg.autocheck.WifiInfoManager;
import com.ralvalor.swbg.autocheck.bean.SendDataRequestBean;
import com.ralvalor.swbg.autocheck.service.WifiScanService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowScanResult;

import stubs.servers.AttendanceServer;

/**
 * Automatic Wi-Fi check-in: switched on in the "me" tab, the app's keep-alive alarm starts the
 * scan service, which fetches the person's rule and checks in with the rule's networks in reach
 * (matched by BSSID, any letter case, in the rule's order); none in reach, no check-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiAttendanceTest {
    @Rule
    public TaxRule tax = new TaxRule();
    private ServiceController<WifiScanService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        WifiInfoManager.getInstance().clearScanResult();
    }

    private void inReach(ScanResult... networks) {
        WifiManager wifi = (WifiManager) tax.app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(networks));
    }

    private void start(Intent intent) {
        service = Robolectric.buildService(WifiScanService.class, intent).create().startCommand(0, 1);
    }

    /** The rule networks the service's first scan matched ("" when none): it keeps them on the rule it fetched. */
    private String matched() throws Exception {
        Field rule = WifiScanService.class.getDeclaredField("mSendDataRequestBean");
        rule.setAccessible(true);
        SendDataRequestBean bean = (SendDataRequestBean) rule.get(service.get());
        return bean == null ? null : bean.getWifiId();
    }

    /** The check-ins the service made after its first scan was matched. */
    private JsonArray checkIns() throws Exception {
        AttendanceServer attendance = tax.servers.tax(AttendanceServer.class);
        TaxRule.waitFor(() -> matched() != null);
        if (!matched().isEmpty()) TaxRule.waitFor(() -> attendance.clockIns().size() > 0);
        return attendance.clockIns();
    }

    /** The scan service started directly, as the keep-alive service starts it. */
    private JsonArray checkInsWith(ScanResult... networks) throws Exception {
        inReach(networks);
        // the device has been up for a while (the service ignores starts within a second of boot)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        start(new Intent(tax.app, WifiScanService.class).putExtra(WifiScanService.PERSONID_KEY, TaxRule.ME));
        return checkIns();
    }

    @Test
    public void switchedOnInTheMeTabTheAppChecksInWithTheRuleNetworkInReach() throws Exception {
        inReach(ShadowScanResult.newInstance("TAX-OFFICE-4F", "00:1a:2b:3c:4d:5f", "", -50, 2412),
                ShadowScanResult.newInstance("CAFE", "66:77:88:99:aa:bb", "", -60, 2437));
        // the me tab binds the VoIP engine's service (the stand-in engine)
        Intent sip = new Intent(tax.app, SipService.class);
        shadowOf(tax.app).setComponentNameAndServiceForBindServiceForIntent(sip, new ComponentName(tax.app, SipService.class),
                Robolectric.buildService(SipService.class, sip).create().get().onBind(sip));
        autoCheckSwitch().performClick();

        // the keep-alive alarm the application set goes off, five minutes on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) tax.app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm keepAlive = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent fires = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (fires != null && fires.getComponent() != null && AlarmReceiver.class.getName().equals(fires.getComponent().getClassName())) keepAlive = alarm;
        }
        assertNotNull(keepAlive);
        alarms.fireAlarm(keepAlive);
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildService(KeepAliveService.class, started(KeepAliveService.class)).create().startCommand(0, 1);
        start(started(WifiScanService.class));

        JsonArray ins = checkIns();
        assertEquals(1, ins.size());
        JsonObject clockIn = ins.get(0).getAsJsonObject();
        assertEquals("p001", clockIn.get("personId").getAsString());
        assertEquals("rule-1", clockIn.get("ruleId").getAsString());
        assertEquals("rw-2", clockIn.get("wifiId").getAsString());
    }

    /** The me tab's 自动考勤 switch. */
    private CompoundButton autoCheckSwitch() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonIndexFragment me = new PersonIndexFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return (CompoundButton) me.getView().findViewById(R.id.person_auto_check_switch);
    }

    @Test
    public void theSwitchChecksInAtOnceAndSwitchedOffStopsTheScan() throws Exception {
        Device device = tax.device();
        inReach(ShadowScanResult.newInstance("TAX-OFFICE-4F", "00:1a:2b:3c:4d:5f", "", -50, 2412));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the device has been up for a while
        CompoundButton autoCheck = autoCheckSwitch();
        autoCheck.performClick();
        AttendanceServer attendance = tax.servers.tax(AttendanceServer.class);
        device.run(() -> attendance.clockIns().size() > 0);
        assertEquals("rw-2", attendance.clockIns().get(0).getAsJsonObject().get("wifiId").getAsString());

        autoCheck.performClick();
        device.run(() -> !device.isRunning(WifiScanService.class));
    }

    /** The start of the service the app asked for, the others it started passed over. */
    private Intent started(Class<?> serviceClass) {
        Intent next;
        while ((next = shadowOf(tax.app).getNextStartedService()) != null) {
            if (next.getComponent() != null && serviceClass.getName().equals(next.getComponent().getClassName())) return next;
        }
        throw new AssertionError(serviceClass.getSimpleName() + " was not started");
    }

    @Test
    public void everyRuleNetworkInReachCountsInTheRuleOrderByItsHardwareAddress() throws Exception {
        // the same name as a rule network does not count: the hardware address does, in any letter case
        JsonArray ins = checkInsWith(ShadowScanResult.newInstance("TAX-OFFICE-4F", "00:1A:2B:3C:4D:5F", "", -50, 2412),
                ShadowScanResult.newInstance("TAX-OFFICE-4F", "66:77:88:99:aa:bc", "", -50, 2412),
                ShadowScanResult.newInstance("TAX-OFFICE-3F", "00:1a:2b:3c:4d:5e", "", -70, 2412));
        assertEquals("rw-1|rw-2", ins.get(0).getAsJsonObject().get("wifiId").getAsString());
    }

    @Test
    public void noCheckInAwayFromTheRuleNetworks() throws Exception {
        JsonArray ins = checkInsWith(ShadowScanResult.newInstance("TAX-OFFICE-4F", "66:77:88:99:aa:bc", "", -50, 2412));
        assertEquals(0, ins.size());
    }
}
