package com.ta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import com.ralvalor.jxclient.R;
import com.ta.exception.TANoSuchCommandException;
import com.ta.mvc.command.TACommand;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** ThinkAndroid stand-in: command dispatch as the app's screens and receivers use it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TAApplication.class) // until JXClientApplication (which registers every command) compiles
public class TAApplicationTest {

    static volatile Thread commandThread;

    /** Answers like the app's commands do: its business reply comes through the handler. */
    public static class EchoCommand extends TACommand {
        @Override
        protected void executeCommand() {
            commandThread = Thread.currentThread();
            sendRuntingMessage("working");
            Message msg = handler.obtainMessage((Integer) getRequest().getTag(), getRequest().getData());
            handler.sendMessage(msg);
        }

        @Override
        protected void onHandleMsg(Message msg) {
            if (msg.obj == null) {
                sendFailureMessage("no data", msg.what);
            } else {
                sendSuccessMessage(msg.obj, msg.what);
            }
        }
    }

    /** Both method sets that the app's listeners implement, logged in order with the thread seen. */
    static class Recorder implements TAIResponseListener {
        final List<String> calls = new ArrayList<>();
        boolean offMain;

        private void log(String call) {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            calls.add(call);
        }

        @Override public void onStartCommand() { log("start"); }
        @Override public void onRuning(TAResponse r) { log("running " + r.getData()); }
        @Override public void onSuccess(TAResponse r) { log("success " + r.getData() + " " + r.getTag()); }
        @Override public void onFailure(TAResponse r) { log("failure " + r.getData() + " " + r.getTag()); }
        @Override public void onFinish() { log("finish"); }
        @Override public void onRequestSuccess(TAResponse r) { log("requestSuccess"); }
        @Override public void onRequestFailure(TAResponse r) { log("requestFailure"); }
    }

    private static TARequest request(int tag, Object data) {
        TARequest request = new TARequest();
        request.setTag(tag);
        request.setData(data);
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
    public void registeredCommandRunsOffMainAndAnswersOnMainByIdOrByString() throws Exception {
        TAApplication app = TAApplication.getApplication();
        app.registerCommand(R.string.updatetxlcommand, EchoCommand.class);

        Recorder byId = new Recorder();
        app.doCommand(R.string.updatetxlcommand, request(24, "list"), byId);
        awaitCalls(byId, "requestSuccess");
        assertNotSame(Looper.getMainLooper().getThread(), commandThread);
        assertFalse(byId.offMain);
        assertTrue(byId.calls.toString(), byId.calls.containsAll(List.of(
                "start", "running working", "finish", "success list 24", "requestSuccess")));
        assertTrue(byId.calls.indexOf("success list 24") < byId.calls.indexOf("requestSuccess"));

        // RefreshTxlTime and the receivers name the command by the resource's text
        Recorder byString = new Recorder();
        app.doCommand(app.getString(R.string.updatetxlcommand), request(7, null), byString);
        awaitCalls(byString, "requestFailure");
        assertTrue(byString.calls.toString(), byString.calls.contains("failure no data 7"));
        assertFalse(byString.calls.toString(), byString.calls.contains("success list 24"));
    }

    @Test
    public void unknownKeyThrowsNoSuchCommand() {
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
