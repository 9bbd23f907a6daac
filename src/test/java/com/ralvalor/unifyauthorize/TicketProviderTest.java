package com.ralvalor.unifyauthorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;

import com.ralvalor.start.StandIns;
import com.ralvalor.unifyauthorize.bean.LocalConfigInfo;
import com.ralvalor.unifyauthorize.business.LocalConfigService;
import com.ralvalor.unifyauthorize.business.LoginService;
import com.ralvalor.unifyauthorize.service.UpdateBillService;
import com.ralvalor.unifyauthorize.utils.Constant;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import stubs.servers.ServerLauncher;
import stubs.servers.TicketRegistry;

/** What SwbgAuthorizeContentprovider answers other apps once a user is signed in. */
@RunWith(RobolectricTestRunner.class)
public class TicketProviderTest {
    static final Uri TICKETS = Uri.parse("content://com.ralvalor.app.swbgpj/com.ralvalor.swbg");

    private Application app;
    private ServerLauncher servers;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        servers = StandIns.startServers(app, new TicketRegistry(30));
        StandIns.installSafeClient(app, "4.1.1.7000.A", "CARD0001");
        StandIns.signIn(app, servers);
    }

    @After
    public void tearDown() {
        StandIns.stop(servers);
        Constant.isRun = false;
    }

    private Object[] ask(String packageName) {
        Uri uri = Uri.parse("content://com.ralvalor.app.swbgpj/" + packageName);
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            c.moveToFirst();
            return new Object[]{c.getInt(0), c.getString(1), c.getString(2)};
        }
    }

    @Test
    public void onlyPackagesInTheUsersLimitsGetTheTicket() {
        Object[] own = ask("com.ralvalor.swbg");
        assertEquals(0, own[0]);
        assertNotNull(own[2]);

        Object[] other = ask("com.example.notes");
        assertEquals(-2, other[0]);
        assertEquals("权限被拒绝", other[1]);
        assertNull(other[2]);
    }

    @Test
    public void aTicketInItsLastMinuteIsDroppedAndSignInOpens() {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(28));
        assertEquals(0, ask("com.ralvalor.swbg")[0]);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        Object[] expired = ask("com.ralvalor.swbg");
        assertEquals(-5, expired[0]);
        assertEquals("票据不存在", expired[1]);
        assertNull(new LoginService(app).getUserInfoFromCache(app));
        assertEquals("com.ralvalor.unifyauthorize.activity.LoginActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUpdateServiceRenewsTheTicketFiveMinutesBeforeItEnds() throws Exception {
        LocalConfigInfo config = new LocalConfigInfo();
        config.setServerIP("127.0.0.1");
        config.setServerPort(servers.started().get("sso"));
        config.setIsSafeCon(true);
        LocalConfigService.getInstance(app).saveConfig(config);
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName("com.ralvalor.swbg", "com.ralvalor.jxclient.main.activity.MainActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        final String first = new LoginService(app).getUserInfoFromCache(app).getBillStr();

        ServiceController<UpdateBillService> service = Robolectric.buildService(UpdateBillService.class).create().startCommand(0, 1);
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        StandIns.waitFor(() -> renewal(alarms) != null);
        ShadowAlarmManager.ScheduledAlarm renewal = renewal(alarms);
        assertEquals(SystemClock.elapsedRealtime() + Duration.ofMinutes(25).toMillis(), renewal.getTriggerAtMs());

        ShadowSystemClock.advanceBy(Duration.ofMinutes(25));
        alarms.fireAlarm(renewal);
        StandIns.waitFor(() -> !first.equals(new LoginService(app).getUserInfoFromCache(app).getBillStr()));
        assertTrue(new LoginService(app).getBillOutTime() > Duration.ofMinutes(29).toMillis());
        service.destroy();
    }

    /** The renewal alarm among the app's alarms (the keep-alive ones run beside it). */
    private static ShadowAlarmManager.ScheduledAlarm renewal(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if ("com.ralvalor.swbg.updatebill.alarm".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }
}
