package com.ralvalor.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.ralvalor.XdjaPushClient;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.safeclient.VPN;
import com.ralvalor.push.SwbgPushService;
import com.ralvalor.push.receiver.HeartbeatAlarmReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import stubs.servers.xmpp.PushServer;

/** The push service logs in to the push server with SASL as its card and hands a notification on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushClientTest {

    /** The safe-client app's provider that DeviceUtil asks for the card id. */
    public static class SafeCardProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            result.putString("result", VPN.METHOD_GETSAFECARDID.equals(method) ? "card01" : null);
            return result;
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    @Test
    public void serviceLogsInAsTheCardAndBroadcastsTheNotification() throws Exception {
        PushServer push = new PushServer(0, "127.0.0.1");
        try {
            Application app = RuntimeEnvironment.getApplication();
            Robolectric.setupContentProvider(SafeCardProvider.class, VPN.AUTOHORITY);
            AddressManager.getInstance().build(app,
                    "{\"data\":{\"pn_ip\":\"127.0.0.1\",\"pn_port\":\"" + push.getPort() + "\"}}");
            List<Intent> received = new ArrayList<>();
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    received.add(intent);
                }
            }, new IntentFilter("com.ralvalor.swbg.PUSH.MESSAGE"));

            ServiceController<SwbgPushService> service = Robolectric.buildService(SwbgPushService.class)
                    .create().startCommand(0, 1);
            await("logged in as card01 with its MD5", () -> service.get().getXmppManager().isAuthenticated());

            String id = push.notify("card01", "com.ralvalor.swbg", "{\"source\":\"policeMsg\"}");
            await("notification broadcast", () -> !received.isEmpty());
            assertEquals(id, received.get(0).getStringExtra("NOTIFICATION_ID"));
            assertEquals("com.ralvalor.swbg", received.get(0).getStringExtra("NOTIFICATION_PACKAGE"));
            assertEquals("{\"source\":\"policeMsg\"}", received.get(0).getStringExtra("NOTIFICATION_MESSAGE"));
            await("receipt (ReplyIQ) reached the server", () -> "1".equals(push.state(id)));

            // the heartbeat alarm sends <p/>; the server's answer counts as the connection's sign of life
            long before = XdjaPushClient.getInstance().getLastRecvHeardPackTime();
            Thread.sleep(5);
            app.sendBroadcast(new Intent(HeartbeatAlarmReceiver.ALARM_ACTION));
            await("heartbeat answered", () -> XdjaPushClient.getInstance().getLastRecvHeardPackTime() > before);
            service.destroy();
        } finally {
            AddressManager.getInstance().build(RuntimeEnvironment.getApplication(), "{}"); // others read the singleton
            push.stop();
        }
    }
}
