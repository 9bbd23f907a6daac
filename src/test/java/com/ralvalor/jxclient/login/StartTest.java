package com.ralvalor.jxclient.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.normetix.api.SipProfile;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.hybird.HybirdWebView;
import com.ralvalor.jxclient.login.activity.SplashActivity;
import com.ralvalor.jxclient.main.activity.MainActivity;
import com.ralvalor.jxclient.ydsw.bean.MenuBean;
import com.ralvalor.start.Device;
import com.ralvalor.start.StandIns;
import com.ralvalor.unifyauthorize.activity.LoginActivity;
import com.ralvalor.unifyauthorize.business.LoginService;
import com.ralvalor.xmppservice.ConnectState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.servers.AttendanceServer;
import stubs.servers.TicketRegistry;

/** The program started from its launcher as a user starts it, against the replacement servers. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AtomicLong serverClock = new AtomicLong(System.currentTimeMillis());
    private Device device;
    private final List<String> screens = new ArrayList<>();

    private Device device() throws Exception {
        device = new Device(new TicketRegistry(serverClock::get, 30));
        device.screens = new Device.ScreenListener() {
            @Override
            public void reached(Activity activity) {
                screens.add(activity.getClass().getSimpleName());
            }
        };
        return device;
    }

    @After
    public void tearDown() {
        if (device != null) {
            device.stop();
        }
    }

    /** The app is left (every screen closed) and started again from the launcher. */
    private void restart() throws Exception {
        JXClientApplication.getJXApplication().exitApp(false);
        device.run(device::closed);
        screens.clear();
        device.launch();
    }

    @Test
    public void firstStartSignsInAndReachesTheMainScreen() throws Exception {
        MainActivity main = device().signedIn("zhangsan", "123456");
        assertEquals("[SplashActivity, LoginActivity, SplashActivity, MainActivity]", screens.toString());
        assertEquals(5, ((RadioGroup) main.findViewById(R.id.main_radio)).getChildCount());
        device.run(() -> ConnectState.currentState == ConnectState.CONNECT_STATE_LOGIN_OK);
        // the contacts are synced: other apps read them from the app's provider
        Uri contacts = Uri.parse("content://com.ralvalor.swbg.provider.ydswprovider/contacts");
        try (Cursor c = device.app.getContentResolver().query(contacts, null, null, null, null)) {
            assertEquals(4, c.getCount());
        }
        // the address list names the servers of this machine: VoIP's and the tax office's
        try (Cursor c = device.app.getContentResolver().query(SipProfile.ACCOUNT_URI, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("sip:127.0.0.1:5060", new SipProfile(c).reg_uri);
        }
        ((RadioGroup) main.findViewById(R.id.main_radio)).check(4115);
        device.run(() -> main.findViewById(R.id.apply_gridview) != null);
        GridView workbench = (GridView) main.findViewById(R.id.apply_gridview);
        for (int i = 0; i < workbench.getAdapter().getCount(); i++) {
            if ("考勤打卡".equals(((MenuBean) workbench.getAdapter().getItem(i)).getName())) {
                workbench.performItemClick(null, i, i);
            }
        }
        HybirdWebView attendance = device.runUntil(HybirdWebView.class);
        assertEquals(device.servers.addresses().url("attendance") + AttendanceServer.PAGE, attendance.getIntent().getStringExtra("url"));
    }

    @Test
    public void secondStartWithAValidTicketGoesStraightToTheMainScreen() throws Exception {
        device().signedIn("zhangsan", "123456");
        restart();
        device.runUntil(MainActivity.class);
        assertEquals("[SplashActivity, MainActivity]", screens.toString());
    }

    @Test
    public void aTicketTheServersCallExpiredSendsTheUserBackToSignIn() throws Exception {
        device().signedIn("zhangsan", "123456");
        serverClock.addAndGet(31 * 60000L);
        restart();
        device.run(() -> device.dialogText() != null);
        assertTrue(device.dialogText(), device.dialogText().contains("票据已过期"));
        device.tap("确定");
        device.runUntil(LoginActivity.class);
        assertNull(new LoginService(device.app).getUserInfoFromCache(device.app));
    }

    @Test
    public void aForcedUpdateIsInstalledBeforeAnySignIn() throws Exception {
        device();
        JsonObject update = device.servers.seed().object("update");
        update.addProperty("force", "1");
        device.launch();
        device.run(() -> !device.outside.isEmpty());
        Intent install = device.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("[SplashActivity]", screens.toString());
        assertEquals("正在安装软件...", ((android.widget.TextView) device.front().findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void theUpdatePackageIsHandedToTheInstallerFromTheAppsOwnFolder() throws Exception {
        device();
        device.servers.seed().object("update").addProperty("force", "1");
        device.launch();
        device.run(() -> !device.outside.isEmpty());
        File apk = new File(device.outside.get(0).getData().getPath());
        assertEquals(device.app.getFilesDir(), apk.getParentFile());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void withNoSafeCardInTheUserStaysOut() throws Exception {
        device();
        StandIns.installSafeClient(device.app, "4.1.1.7000.A", null);
        device.launch();
        LoginActivity login = device.runUntil(LoginActivity.class);
        device.signIn("zhangsan", "123456");
        device.run(() -> device.dialogText() != null && device.dialogText().contains("没有插入TF卡"));
        assertTrue(device.front() == login && !login.isFinishing());
        assertNull(new LoginService(device.app).getUserInfoFromCache(device.app));
        assertEquals("[SplashActivity, LoginActivity]", screens.toString());
    }

    @Test
    public void anOutdatedSafeClientStopsTheStartUntilItIsReplaced() throws Exception {
        device();
        StandIns.installSafeClient(device.app, "4.1.0.6045.A", "CARD0001");
        device.launch();
        device.run(() -> device.dialogText() != null);
        assertTrue(device.dialogText(), device.dialogText().contains("安全客户端版本较旧"));
        assertTrue(device.front() instanceof SplashActivity);
        device.tap("退出");
        device.run(device::closed);
        assertEquals("[SplashActivity]", screens.toString());
    }
}
