package com.ta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ta.exception.TANoSuchCommandException;
import com.ta.mvc.command.TACommandExecutor;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** ThinkAndroid stand-in: the commands JXClientApplication registers at start, run as its screens and receivers run them. */
@RunWith(RobolectricTestRunner.class)
public class TAApplicationTest {

    /** Both method sets that the app's listeners implement, logged in order with the thread seen. */
    static class Recorder implements TAIResponseListener {
        final List<String> calls = new ArrayList<>();
        boolean offMain;

        private void log(String call) {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            calls.add(call);
        }

        @Override public void onStartCommand() { log("start"); }
        @Override public void onSuccess(TAResponse r) { log("success " + r.getData() + " " + r.getTag()); }
        @Override public void onFailure(TAResponse r) { log("failure " + r.getData() + " " + r.getTag()); }
        @Override public void onFinish() { log("finish"); }
        @Override public void onRequestSuccess(TAResponse r) { log("requestSuccess"); }
        @Override public void onRequestFailure(TAResponse r) { log("requestFailure"); }
    }

    private static TARequest request(int tag) {
        TARequest request = new TARequest();
        request.setTag(tag);
        return request;
    }

    private static void awaitCalls(Recorder recorder, String last) throws InterruptedException {
        for (int i = 0; i < 500 && !recorder.calls.contains(last); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registeredLoginCommandAnswersOnMainByIdOrByText() throws Exception {
        JXClientApplication app = (JXClientApplication) RuntimeEnvironment.getApplication();

        // SplashActivity signs in by the resource id; no ticket is stored yet, which the command's
        // business tells its handler (8), and the command hands on as a failure
        Recorder signIn = new Recorder();
        app.doCommand(R.string.logincommand, request(0), signIn);
        assertTrue("the command runs on a worker thread", signIn.calls.isEmpty());
        awaitCalls(signIn, "requestFailure");
        assertFalse(signIn.offMain);
        assertEquals("start", signIn.calls.get(0));
        assertTrue(signIn.calls.toString(), signIn.calls.containsAll(List.of("failure 票据不存在，正在获取票据... 8", "requestFailure", "finish")));

        // ConflictActivity and UpdateTxlErrorReceiver sign out by the resource's text
        Recorder signOut = new Recorder();
        app.doCommand(app.getString(R.string.logincommand), request(1), signOut);
        awaitCalls(signOut, "finish");
        assertEquals(List.of("start", "success 1 null", "requestSuccess", "finish"), signOut.calls);
    }

    @Test
    public void unknownKeyRunsNothing() {
        Recorder nobody = new Recorder();
        TAApplication.getApplication().doCommand("no_such_command", request(0), nobody); // refused before any thread starts
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nobody.calls.isEmpty());
        try {
            TACommandExecutor.getInstance().enqueueCommand("no_such_command", new TARequest(), null);
            fail();
        } catch (TANoSuchCommandException expected) {
            assertTrue(expected.getMessage().contains("no_such_command"));
        }
    }

    @Test
    public void activityStackFollowsLifecycleAndExitFinishesAll() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        TAAppManager manager = TAAppManager.getAppManager();
        assertTrue(manager.isActivityExist("Activity"));
        assertFalse(manager.isActivityExist("MainActivity"));

        TAApplication.getApplication().exitApp(false);
        assertTrue(controller.get().isFinishing());
        assertFalse(manager.isActivityExist("Activity"));
    }
}
