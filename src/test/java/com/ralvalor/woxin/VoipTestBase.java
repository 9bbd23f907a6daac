package com.ralvalor.woxin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.normetix.api.ISipService;
import com.normetix.service.SipService;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.woxin.voip.PhoneManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The SIP service as the device runs it for the app (created, reachable by bindService), the VoIP
 * server's address as sign-in hands it out, and the signed-in user's account added.
 */
public abstract class VoipTestBase {

    protected Application app;
    protected SipService engine;
    protected ISipService sip;

    @Before
    public void startEngineWithAccount() {
        app = RuntimeEnvironment.getApplication();
        AddressManager.getInstance().init(app);
        AddressManager.getInstance().build(app, "{\"data\":{\"voip_ip\":\"127.0.0.1\",\"void_port\":\"5060\"}}");
        engine = Robolectric.buildService(SipService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SipService.class), engine.onBind(new Intent(app, SipService.class)));
        sip = ISipService.Stub.asInterface(engine.onBind(null));
        PhoneManager.getInstance().addAccount(app, "1001", "张三", "1");
        idle();
    }

    @After
    public void forgetAddresses() {
        AddressManager.getInstance().build(app, "{}"); // the app's singleton outlives the test
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work (loaders, filters) finish, running what it posts to the main thread. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }
}
