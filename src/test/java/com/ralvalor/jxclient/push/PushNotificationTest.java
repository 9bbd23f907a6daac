package com.ralvalor.jxclient.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.push.MainActivity;
import com.ralvalor.push.MyConfig;
import com.ralvalor.push.SlipButton;
import com.ralvalor.push.SwbgPushService;
import com.ralvalor.start.StandIns;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.servers.SeedData;
import stubs.servers.ServerLauncher;
import stubs.servers.TicketRegistry;

/** A notification the push server sends to the device's card is shown by the app while chat is not signed in. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private ServerLauncher servers;
    private ServiceController<SwbgPushService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        AddressManager.getInstance().build(RuntimeEnvironment.getApplication(), "{}"); // others read the singleton
        StandIns.stop(servers);
    }

    @Test
    public void unreadMessagesPushedWhileOfflineAreShownAndCounted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        servers = new ServerLauncher(SeedData.load(), new TicketRegistry(30)).startAll(Collections.singletonMap("push", 0));
        JsonObject list = new JsonObject();
        list.add("data", servers.addresses().toAddressBean());
        AddressManager.getInstance().build(app, list.toString());
        StandIns.installSafeClient(app, "4.1.1.7000.A", "CARD0001");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0)); // the beep
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the application started for itself (keep-alive)
        }

        JXClientApplication.startPushService(app); // as MainActivity and KeepAliveService do
        Intent[] started = new Intent[1];
        StandIns.waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        service = Robolectric.buildService(SwbgPushService.class, started[0]).create().startCommand(0, 1);
        StandIns.waitFor(() -> service.get().getXmppManager().isAuthenticated());

        ShadowNotificationManager shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        servers.push().notify("CARD0001", "com.ralvalor.swbg", "{\"source\":\"policeMsg\"}");
        StandIns.waitFor(() -> shown.getNotification(517) != null);
        Notification first = shown.getNotification(517);
        assertEquals("您收到1条新消息", shadowOf(first).getContentText().toString());

        String id = servers.push().notify("CARD0001", "com.ralvalor.swbg", "{\"source\":\"policeMsg\"}");
        StandIns.waitFor(() -> "1".equals(servers.push().state(id)) && shown.getNotification(517) != first);
        assertEquals("您收到2条新消息", shadowOf(shown.getNotification(517)).getContentText().toString());
        assertNotNull(shown.getNotification(517).contentIntent);
    }

    /** A tap that ends at x on the switch. */
    private static void tap(SlipButton button, float x) {
        button.onTouch(button, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        button.onTouch(button, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
    }

    @Test
    public void aSwitchSlidToItsRightHalfTurnsOn() {
        SlipButton button = new SlipButton(RuntimeEnvironment.getApplication());
        boolean[] on = {false};
        button.SetOnChangedListener(checked -> on[0] = checked);
        tap(button, 70);
        assertTrue(on[0]);
    }

    @Test
    public void thePushSettingsScreenShowsAndStoresTheSettings() {
        Application app = RuntimeEnvironment.getApplication();
        MyConfig.setHeartbeat(app, "30");
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("30", ((EditText) screen.findViewById(R.id.edit_heartbeat)).getText().toString());
        tap((SlipButton) screen.findViewById(R.id.button_ring), 10); // ring off is unticked
        assertTrue(MyConfig.isRing(app));
    }
}
