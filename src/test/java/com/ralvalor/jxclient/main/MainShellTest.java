package com.ralvalor.jxclient.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.normetix.api.ISipService;
import com.normetix.service.SipService;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.alarm.XDJAAlarmManager;
import com.ralvalor.jxclient.jingxin.PictureJobTest;
import com.ralvalor.jxclient.jingxin.activity.CropImgActivity;
import com.ralvalor.jxclient.jingxin.activity.HeadImgChooseActivity;
import com.ralvalor.jxclient.jingxin.activity.PersonDataActivity;
import com.ralvalor.jxclient.main.activity.ConflictActivity;
import com.ralvalor.jxclient.main.activity.MainActivity;
import com.ralvalor.jxclient.workcircle.WorkCircleJobsTest;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.bean.UserAccountBean;
import com.ralvalor.jxclient.ydsw.login.LoginDao;
import com.ralvalor.ms.revive.AlarmReceiver;
import com.ralvalor.push.SwbgPushService;
import com.ralvalor.sims.simc.MD5;
import com.ralvalor.start.Device;
import com.ralvalor.unifyauthorize.activity.LoginActivity;
import com.ralvalor.unifyauthorize.business.LoginService;
import com.ralvalor.xmppservice.ConnectState;
import com.ralvalor.xmppservice.iq.LoginIQ;

import java.time.Duration;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.servers.TicketRegistry;

/** The main shell once the user is signed in: what ends the session and what keeps it up. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    private Device device;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        device = new Device(new TicketRegistry(30));
        main = device.signedIn("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        device.stop();
    }

    private boolean hasTicket() {
        return new LoginService(device.app).getUserInfoFromCache(device.app) != null;
    }

    @Test
    public void aSignInElsewhereOpensTheConflictNoticeAndSignsOut() throws Exception {
        device.run(() -> ConnectState.currentState == ConnectState.CONNECT_STATE_LOGIN_OK);
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", device.servers.chat().getPort());
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection elsewhere = new XMPPConnection(config);
        elsewhere.connect();
        LoginIQ login = new LoginIQ();
        login.setType(IQ.Type.SET);
        login.setUsername("p001");
        login.setTicket(device.servers.tickets().issue("p001", new JsonObject()).billStr);
        login.setResource("CARD0009#" + MD5.getMD5("CARD0009").toLowerCase() + "#1001");
        login.setVersion("1.0");
        elsewhere.sendPacket(login);

        ConflictActivity notice = device.runUntil(ConflictActivity.class);
        assertEquals(device.app.getString(R.string.conflict_msg), device.visibleText().split("\n")[0]);
        notice.findViewById(R.id.dialog_right_btn).performClick();
        device.runUntil(LoginActivity.class);
        assertTrue(!hasTicket());
        elsewhere.disconnect();
    }

    @Test
    public void signingOutOnTheMeScreenEndsTheSessionAndClosesTheApp() throws Exception {
        main.findViewById(4117).performClick();
        device.run(() -> main.findViewById(R.id.btn_exit) != null && main.findViewById(R.id.btn_exit).isShown());
        main.findViewById(R.id.btn_exit).performClick();
        device.tap("注销");
        device.run(device::closed);
        assertTrue(!hasTicket());
    }

    @Test
    public void aNewHeadImageComesBackToTheProfileAndBackGoesToTheMeTab() throws Exception {
        PictureJobTest.Album.photo = WorkCircleJobsTest.picture("me.jpg", 80, 80).getPath();
        Robolectric.setupContentProvider(PictureJobTest.Album.class, "media");

        main.findViewById(4117).performClick();
        device.run(() -> main.findViewById(R.id.person_name_layout) != null && main.findViewById(R.id.person_name_layout).isShown());
        main.findViewById(R.id.person_name_layout).performClick();
        PersonDataActivity profile = device.runUntil(PersonDataActivity.class);
        ImageView head = (ImageView) profile.findViewById(R.id.head_imgview);
        head.performClick();
        device.tap(device.app.getString(R.string.localphoto));
        HeadImgChooseActivity album = device.runUntil(HeadImgChooseActivity.class);
        GridView pictures = (GridView) album.findViewById(R.id.gv_pics);
        device.run(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 1);
        pictures.performItemClick(null, 0, 0);
        CropImgActivity crop = device.runUntil(CropImgActivity.class);
        ((Toolbar) crop.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_settings, 0);

        // the crop screen hands the new head to the profile that is open, the picker and crop screens closed
        assertSame(profile, device.runUntil(PersonDataActivity.class));
        device.run(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.img_person_defalt);
        profile.onBackPressed();
        device.run(() -> device.front() == main);
        assertTrue(main.findViewById(R.id.btn_exit).isShown());
    }

    /** The screen went off this long ago (the app reads the wall clock, which the test can't move). */
    private void lockedFor(int minutes) throws Exception {
        YdswCache.PublicCache.START_TIME = 0;
        device.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        device.run(() -> YdswCache.PublicCache.START_TIME != 0);
        YdswCache.PublicCache.START_TIME -= Duration.ofMinutes(minutes).toMillis();
        device.app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
    }

    @Test
    public void twentyMinutesLockedMeansSigningInAgain() throws Exception {
        lockedFor(19);
        device.run(() -> true);
        assertTrue(device.front() instanceof MainActivity);

        lockedFor(21);
        device.runUntil(LoginActivity.class);
        assertTrue(!hasTicket());
    }

    @Test
    public void aVoiceCallUnderWayKeepsTheSessionThroughALongLock() throws Exception {
        ISipService[] sip = new ISipService[1];
        device.app.bindService(new Intent(device.app, SipService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                sip[0] = ISipService.Stub.asInterface(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        device.run(() -> sip[0] != null);
        sip[0].makeCallWithOptions("p002", 1, null);
        device.run(() -> sip[0].getCalls().length == 1 && sip[0].getCalls()[0].isActive());

        lockedFor(21);
        long settled = System.currentTimeMillis() + 5000; // a sign-out takes well under this
        device.run(() -> device.front() instanceof LoginActivity || System.currentTimeMillis() > settled);
        assertTrue(device.front() instanceof MainActivity);
        assertTrue(hasTicket());
        assertEquals(1, sip[0].getCalls().length);
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(ShadowAlarmManager alarms, String action, Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (action != null ? action.equals(i.getAction())
                    : i.getComponent() != null && i.getComponent().getClassName().equals(receiver.getName())) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void theKeepAliveAlarmsBringThePushConnectionBack() throws Exception {
        device.run(() -> device.isRunning(SwbgPushService.class));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) device.app.getSystemService(Context.ALARM_SERVICE));
        assertNotNull("three-minute wake alarm", alarm(alarms, XDJAAlarmManager.ALARM_ACTION, null));
        ShadowAlarmManager.ScheduledAlarm revive = alarm(alarms, null, AlarmReceiver.class);
        assertNotNull("keep-alive alarm", revive);

        device.kill(SwbgPushService.class);
        alarms.fireAlarm(revive);
        device.run(() -> device.isRunning(SwbgPushService.class));
        assertNotNull("re-armed", alarm(alarms, null, AlarmReceiver.class));
    }

    @Test
    public void otherAppsReadTheContactsAndTheOfficeAccount() throws Exception {
        UserAccountBean account = new UserAccountBean();
        account.setUserNo("zhangsan");
        account.setUserPass("oa-secret");
        account.setUserType(1);
        account.setSwjgDm("d002");
        new LoginDao(device.app).saveDbgwAccount(account);

        Uri provider = Uri.parse("content://com.ralvalor.swbg.provider.ydswprovider");
        try (Cursor c = device.app.getContentResolver().query(Uri.withAppendedPath(provider, "account"), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("zhangsan@corp.example", c.getString(0));
            assertEquals("oa-secret", c.getString(1));
        }
        try (Cursor c = device.app.getContentResolver().query(Uri.withAppendedPath(provider, "contacts"),
                null, "person_id = ?", new String[]{"p002"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("李四", c.getString(c.getColumnIndex("person_name")));
            assertEquals("lisi@corp.example", c.getString(c.getColumnIndex("person_email")));
        }
    }
}
