package com.ralvalor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.ralvalor.SafeKey.SafeKeyService;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.DefaultConfig;
import com.ralvalor.safeclient.SafeCard;
import com.ralvalor.safeclient.SafeTfProvider;
import com.ralvalor.safeclient.VpnService;
import com.ralvalor.unifyauthorize.bean.LoginResponse;
import com.ralvalor.unifyauthorize.bean.LoginServiceInfo;
import com.ralvalor.unifyauthorize.bean.Message;
import com.ralvalor.unifyauthorize.business.LoginService;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.servers.SeedData;
import stubs.servers.ServerLauncher;
import stubs.servers.TicketRegistry;

/** Puts the outside parties in place for the app under Robolectric, as the start does. */
public final class StandIns {
    public static final String SAFE_CLIENT = "com.ralvalor.safeclient";

    private StandIns() {
    }

    /** The safe-client stand-in app, installed at versionName with the given card inserted. */
    public static void installSafeClient(Application app, String versionName, String cardId) {
        SafeCard.insert(cardId, "111111");
        PackageInfo info = new PackageInfo();
        info.packageName = SAFE_CLIENT;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = SAFE_CLIENT;
        shadowOf(app.getPackageManager()).installPackage(info);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = SafeTfProvider.AUTHORITY;
        provider.packageName = SAFE_CLIENT;
        Robolectric.buildContentProvider(SafeTfProvider.class).create(provider);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(SAFE_CLIENT, "com.ralvalor.SafeKey.SafeKeyService"), SafeKeyService.newBinder());
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VpnService.stopVpn();
            }
        }, new IntentFilter("com.ralvalor.safeclient.action.STOP_SERVICE"));
    }

    /**
     * Every replacement server the app's jobs use, on free ports, with default.properties' settings
     * pointed at them; the address list the sign-in server hands out names them all, and VoIP at
     * SIP's own port of this machine (the SIP engine stand-in registers without a network).
     */
    public static ServerLauncher startServers(Application app, TicketRegistry tickets) throws Exception {
        Map<String, Integer> ports = new LinkedHashMap<>();
        for (String name : new String[]{"fileAgent", "jxms", "update", "chat", "push", "pams", "digitalAdapter",
                "attendance", "invoice", "videoPortal", "oneKeySearch", "sso"}) {
            ports.put(name, 0);
        }
        ports.put("voip", 5060);
        ServerLauncher servers = new ServerLauncher(SeedData.load(), tickets).startAll(ports);
        DefaultConfig config = DefaultConfig.getInstance(app);
        set(config, "unify_authorize_port", servers.started().get("sso"));
        set(config, "autoupdate_server_port", String.valueOf(servers.started().get("update")));
        return servers;
    }

    /** Signs zhangsan in with the stand-in card through the app's LoginService: address list and ticket kept. */
    public static void signIn(Application app, ServerLauncher servers) {
        LoginService service = new LoginService(app, "127.0.0.1", servers.started().get("sso"));
        assertTrue(service.getAddress());
        LoginServiceInfo info = new LoginServiceInfo();
        info.setType("1");
        info.setUserName("zhangsan");
        info.setPassWord("123456");
        info.setCardNo("CARD0001");
        Message<LoginResponse> signedIn = service.login(info);
        assertEquals(signedIn.getMessage(), 0, signedIn.getFlag());
    }

    private static void set(Object target, String field, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Runs the main looper until the condition holds (background work may post to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                throw new AssertionError("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                        + "; last dialog: " + (dialog instanceof android.app.AlertDialog
                        ? shadowOf((android.app.AlertDialog) dialog).getMessage() : dialog));
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void stop(ServerLauncher servers) {
        if (servers != null) {
            servers.stop();
        }
        VpnService.stopVpn();
        AddressManager.getInstance().build(RuntimeEnvironment.getApplication(), "{}"); // LoginService filled the app's singleton
    }
}
