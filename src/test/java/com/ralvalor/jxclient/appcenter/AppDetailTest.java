package com.ralvalor.jxclient.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.appcenter.activity.AppDetailActivity;
import com.ralvalor.start.StandIns;
import com.ralvalor.unifyauthorize.bean.LocalConfigInfo;
import com.ralvalor.unifyauthorize.business.LocalConfigService;
import com.ralvalor.unifyauthorize.utils.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.servers.ServerLauncher;
import stubs.servers.TicketRegistry;

/**
 * The app center's detail screen (a BaseActivity) asks its command, which JXClientApplication
 * registers, for the app through JXHttpUtils; a session the jxms server no longer holds is answered
 * "登录超时", and the command signs in again with the stored ticket and asks once more.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {
    private ServerLauncher servers;
    private ActivityController<AppDetailActivity> detail;

    @After
    public void tearDown() {
        detail.pause().stop().destroy(); // its download listener leaves the app-wide DownLoadManager
        AddressManager.getInstance().build(RuntimeEnvironment.getApplication(), "{}"); // others read the singleton
        StandIns.stop(servers);
        Constant.isRun = false;
    }

    /** Signs p001 in through the safe client, with the given jxms session, and opens app1's detail. */
    private AppDetailActivity opened(JXClientApplication app, String session) throws Exception {
        servers = StandIns.startServers(app, new TicketRegistry(30));
        StandIns.installSafeClient(app, "4.1.1.7000.A", "CARD0001");
        StandIns.signIn(app, servers);
        LocalConfigInfo safeNetwork = new LocalConfigInfo(); // as LoginActivity leaves it: through the safe client
        safeNetwork.setIsSafeCon(true);
        LocalConfigService.getInstance(app).saveConfig(safeNetwork);
        AppConfig config = new AppConfig();
        config.setPersonId("p001");
        config.setJxSeverSessionId(session);
        app.setAppConfig(config);

        Intent open = new Intent(app, AppDetailActivity.class).putExtra(AppDetailActivity.APP_ID, "app1");
        detail = Robolectric.buildActivity(AppDetailActivity.class, open);
        return detail.setup().get();
    }

    @Test
    public void detailIsShownOnceTheAppHasSignedInAgain() throws Exception {
        JXClientApplication app = (JXClientApplication) RuntimeEnvironment.getApplication();
        AppDetailActivity screen = opened(app, "dropped-by-the-server");
        TextView name = (TextView) screen.findViewById(R.id.app_name);
        StandIns.waitFor(() -> "移动办公".equals(name.getText().toString()));
        assertEquals("1.2.0", ((TextView) screen.findViewById(R.id.app_version)).getText().toString());
        assertNotEquals("dropped-by-the-server", app.getAppConfig().getJxSeverSessionId());
    }

    @Test
    public void onlyThisAppsInstallMarksItInstalled() throws Exception {
        JXClientApplication app = (JXClientApplication) RuntimeEnvironment.getApplication();
        AppDetailActivity screen = opened(app, null);
        // an app is installed while the detail is still being asked for
        app.sendBroadcast(new Intent("oom.xdja.swbg.app.add").putExtra("PKG", "com.example.other"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = (TextView) screen.findViewById(R.id.app_name);
        StandIns.waitFor(() -> "移动办公".equals(name.getText().toString()));
        Button button = (Button) screen.findViewById(R.id.app_btn);

        app.sendBroadcast(new Intent("oom.xdja.swbg.app.add").putExtra("PKG", "com.example.other"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(app.getString(R.string.app_dk), button.getText().toString());
        app.sendBroadcast(new Intent("oom.xdja.swbg.app.add").putExtra("PKG", "com.example.oa"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.app_dk), button.getText().toString());
    }
}
