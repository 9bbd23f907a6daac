package com.ralvalor.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.ralvalor.jxclient.R;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.servers.ServerLauncher;
import stubs.servers.TicketRegistry;

/**
 * The Robolectric device as a host runs the app: the replacement servers, the safe-client stand-in
 * installed, a memory card, the permissions the user grants, and the activities and services the app starts run
 * one after another (a back stack; a finished activity uncovers the one below it and hands its result to the
 * activity that started it for one), and the app's alarms go off at their time.
 */
public class Device {
    public static final String[] GRANTED = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.USE_XDJA_SIP_swbg",
            Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA};

    public final Application app = RuntimeEnvironment.getApplication();
    public final ServerLauncher servers;
    public final List<Intent> outside = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** For each activity started for a result: the activity that asked, and its request code. */
    private final Map<Activity, Caller> callers = new HashMap<>();
    private final boolean ownServers;
    /** The real time up to which the device's clock has moved on with the real one. */
    private long clockSynced = System.currentTimeMillis();
    /** Called for every screen reached (the start records it). */
    public ScreenListener screens;

    public interface ScreenListener {
        void reached(Activity activity) throws Exception;
    }

    private static final class Caller {
        final Activity activity;
        final int requestCode;

        Caller(Activity activity, int requestCode) {
            this.activity = activity;
            this.requestCode = requestCode;
        }
    }

    /** The device with every replacement server started for it (stopped with it). */
    public Device(TicketRegistry tickets) throws Exception {
        this(StandIns.startServers(RuntimeEnvironment.getApplication(), tickets), true);
    }

    /** The device around the servers a test runs itself (they stay the test's to stop). */
    public Device(ServerLauncher servers) throws Exception {
        this(servers, false);
    }

    private Device(ServerLauncher servers, boolean ownServers) throws Exception {
        this.servers = servers;
        this.ownServers = ownServers;
        StandIns.installSafeClient(app, "4.1.1.7000.A", "CARD0001");
        shadowOf(app).grantPermissions(GRANTED);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // a fresh process remembers no tap (TouchUtils keeps the last one in a static; the clock restarts per test)
        java.lang.reflect.Field lastTap = com.ralvalor.commonutils.TouchUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        // a bind to a service of the app reaches that service, made first if it isn't running (BIND_AUTO_CREATE)
        for (ServiceInfo s : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Intent bind = new Intent().setClassName(app, s.name);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                    (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class<?>[] {IBinder.class},
                            (proxy, method, args) -> method.invoke(service(bind).get().onBind(bind), args)));
        }
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        start(new Intent(main).setClassName(app, launcher.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
    }

    /** Opens a screen of the app as another app or a notice would start it; it is in front once this returns. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T open(Intent intent) throws Exception {
        start(intent, -1);
        return (T) front();
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the app until the condition holds; the device's clock moves on with the real one. */
    public void run(Callable<Boolean> until) throws Exception {
        long end = System.currentTimeMillis() + 40000;
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clockSynced));
            clockSynced = now;
            boolean moved = step();
            if (until.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out at " + front() + ": " + visibleText());
            }
            if (!moved) {
                Thread.sleep(20);
            }
        }
    }

    /** Runs the app until an activity of this class is in front. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T runUntil(final Class<T> screen) throws Exception {
        run(() -> screen.isInstance(front()));
        return (T) front();
    }

    private boolean step() throws Exception {
        boolean moved = alarms();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; moved = true) {
            // the same start as logged with its request code (-1: no result asked)
            org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(app).getNextStartedActivityForResult();
            start(i, asked != null && asked.intent == i ? asked.requestCode : -1);
        }
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; moved = true) {
            startService(i);
        }
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; moved = true) {
            ServiceController<? extends Service> s = services.remove(className(i));
            if (s != null) {
                s.destroy();
            }
        }
        for (int n = stack.size() - 1; n >= 0; n--) {
            ActivityController<? extends Activity> c = stack.get(n);
            if (c.get().isFinishing()) {
                boolean top = n == stack.size() - 1;
                stack.remove(n);
                if (top) {
                    c.pause();
                }
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart(); // onRestart and onStart (performRestart(true) starts it)
                    handResult(c.get()); // before the activity below resumes, as Android does
                    stack.get(stack.size() - 1).resume();
                    reached();
                } else {
                    handResult(c.get());
                }
                if (top) {
                    c.stop(); // the finished activity stops and goes once the one below is in front, as on Android
                }
                c.destroy();
                moved = true;
            }
        }
        return moved;
    }

    /** The app's alarms whose time has come go off (RTC ones on the wall clock); a late repeating one next comes after now. */
    private boolean alarms() {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        boolean fired = false;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(manager).getScheduledAlarms()) {
            long now = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP
                    ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
            if (a.triggerAtTime <= now) {
                shadowOf(manager).fireAlarm(a);
                if (a.interval > 0) {
                    manager.setRepeating(a.type, a.triggerAtTime + ((now - a.triggerAtTime) / a.interval + 1) * a.interval,
                            a.interval, a.operation);
                }
                fired = true;
            }
        }
        return fired;
    }

    private String className(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getPackageName().equals(app.getPackageName())
                    ? intent.getComponent().getClassName() : null;
        }
        ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
        return r != null && r.activityInfo.packageName.equals(app.getPackageName()) ? r.activityInfo.name : null;
    }

    /** A finished activity's result goes to the activity that started it for one, if that is still open. */
    private void handResult(Activity finished) {
        Caller caller = callers.remove(finished);
        if (caller != null && !caller.activity.isFinishing() && stack.stream().anyMatch(c -> c.get() == caller.activity)) {
            shadowOf(caller.activity).internalCallDispatchActivityResult(null, caller.requestCode,
                    shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) throws Exception {
        String name = className(intent);
        if (name == null) {
            outside.add(intent);
            return;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        int flags = intent.getFlags();
        for (int i = stack.size() - 1; i >= 0; i--) { // the newest of its class, as Android looks
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().getClass() == cls && !c.get().isFinishing()
                    && (flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0
                    && (app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                    && ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || i == stack.size() - 1))) {
                // a single-task activity, or a single-top one on top or cleared to, takes the intent; the ones above it are cleared
                for (int n = stack.size() - 1; stack.get(n) != c; n--) {
                    stack.get(n).get().finish();
                }
                c.newIntent(intent);
                return;
            }
        }
        Activity from = front();
        if (from != null) {
            stack.get(stack.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent);
        if (requestCode >= 0 && from != null) {
            callers.put(started.get(), new Caller(from, requestCode));
        }
        stack.add(started.setup());
        reached();
    }

    private void reached() throws Exception {
        if (screens != null && !front().isFinishing()) {
            screens.reached(front());
        }
    }

    private void startService(Intent intent) throws Exception {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (name == null || !intent.getComponent().getPackageName().equals(app.getPackageName())
                || app.getPackageManager().resolveService(intent, 0) == null) {
            return;
        }
        service(intent).withIntent(intent).startCommand(0, services.size());
    }

    /** The app's service that the intent names, made (onCreate) if it isn't running. */
    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> service(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> s = services.get(name);
        if (s == null) {
            s = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            services.put(name, s);
        }
        return s;
    }

    /** What the front screen shows: the text of its visible text views, top to bottom. */
    public String visibleText() {
        Activity a = front();
        if (a == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        collect(a.getWindow().getDecorView(), text);
        return text.toString().trim();
    }

    private static void collect(android.view.View v, StringBuilder text) {
        if (v.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            text.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), text);
            }
        }
    }

    /** The user takes a moment (the splash re-checks only half a second after its last check). */
    public void moment() throws Exception {
        final long later = System.currentTimeMillis() + 1000;
        run(() -> System.currentTimeMillis() > later);
    }

    /** Types the credentials into the sign-in screen in front, which takes the user a moment, and taps the button. */
    public void signIn(String user, String password) throws Exception {
        moment();
        Activity login = front();
        ((TextView) login.findViewById(R.id.ed_username)).setText(user);
        ((TextView) login.findViewById(R.id.ed_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** First start: the launcher, the sign-in screen it leads to, then the main screen. */
    public com.ralvalor.jxclient.main.activity.MainActivity signedIn(String user, String password) throws Exception {
        launch();
        runUntil(com.ralvalor.unifyauthorize.activity.LoginActivity.class);
        signIn(user, password);
        return runUntil(com.ralvalor.jxclient.main.activity.MainActivity.class);
    }

    /** Taps the button with this text on the dialog shown last. */
    public void tap(String button) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (!click(dialog.getWindow().getDecorView(), button)) {
            throw new AssertionError("no button " + button + " on " + dialogText());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean click(android.view.View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (click(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text of the dialog shown last, or null when it is gone. */
    public String dialogText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    /** Whether the app's service of this class runs (the host started it and nothing stopped it). */
    public boolean isRunning(Class<? extends Service> service) {
        return services.containsKey(service.getName());
    }

    /** The host stops the service, as the system does to save memory. */
    public void kill(Class<? extends Service> service) {
        ServiceController<? extends Service> s = services.remove(service.getName());
        if (s != null) {
            s.destroy();
        }
    }

    /** True once every screen of the app has closed. */
    public boolean closed() {
        return stack.isEmpty();
    }

    public void stop() {
        // the screens close as leaving the app closes them (the app-wide activity stack outlives the test)
        for (int n = stack.size() - 1; n >= 0; n--) {
            (n == stack.size() - 1 ? stack.get(n).pause().stop() : stack.get(n)).destroy();
        }
        // the main screen's tax timer is the process's (a static): its next tick would reach the next test
        com.ralvalor.jxclient.ydsw.timer.YdswTimerHelper.stopTimer();
        for (ServiceController<? extends Service> s : services.values()) {
            try {
                s.destroy();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        if (ownServers) {
            StandIns.stop(servers);
        }
    }
}
