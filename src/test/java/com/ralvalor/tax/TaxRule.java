package com.ralvalor.tax;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingwu.fragment.JingWuFragment;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.bean.MenuBean;
import com.ralvalor.jxclient.ydsw.bean.UserAccountBean;
import com.ralvalor.jxclient.ydsw.login.LoginDao;
import com.ralvalor.jxclient.ydsw.push.PushCache;
import com.ralvalor.jxclient.ydsw.timer.YdswTimerHelper;
import com.ralvalor.start.Device;
import com.ralvalor.start.StandIns;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.servers.ServerLauncher;
import stubs.servers.TicketRegistry;

/**
 * The tax modules' world: the replacement servers the start runs (StandIns), the address list the
 * sign-in hands out pointed at them, and the app signed in as seed user p001 (张三, police number
 * 100001) with every tax permission.
 */
public class TaxRule extends ExternalResource {

    public static final String ME = "p001";
    public JXClientApplication app;
    public ServerLauncher servers;
    private Device device;
    private java.util.concurrent.ExecutorService tasks;
    /** The servers' clock (session idle times, dates they write). */
    public final java.util.concurrent.atomic.AtomicLong clock = new java.util.concurrent.atomic.AtomicLong(System.currentTimeMillis());

    @Override
    protected void before() throws Exception {
        // the app's AsyncTasks run one at a time, as they do by default, but on an executor of this
        // test: a task an earlier test left waiting (an XMPP query to its stopped chat server waits
        // 30 s) would otherwise hold the tax requests up
        tasks = java.util.concurrent.Executors.newSingleThreadExecutor();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(tasks);
        app = (JXClientApplication) RuntimeEnvironment.getApplication();
        servers = StandIns.startServers(app, new TicketRegistry(clock::get, 30));
        JsonObject list = new JsonObject();
        list.addProperty("flag", 0);
        list.add("data", servers.addresses().toAddressBean());
        AddressManager.getInstance().init(app);
        AddressManager.getInstance().build(app, list.toString());
        AppConfig config = new AppConfig();
        config.setPersonId(ME);
        config.setPoliceNo("100001");
        config.setPoliceName("张三");
        config.setTaxPower("1001#1002#1003#1004#1005#1006#1007#1008#1010#1011#3001");
        app.setAppConfig(config);
        // the app's statics outlive a test
        YdswCache.DbgwCache.SESSION_ID = null;
        YdswCache.DbgwCache.POWERS = null;
        YdswCache.PublicCache.cookie = null;
        YdswCache.SwbgMsgTip.DBGW_MSG = 0;
        YdswCache.SwbgMsgTip.JNGG_MSG = 0;
        PushCache.PushMsgCache.MSG_LIST.clear();
        PushCache.DBGW_MSG.clear();
        YdswTimerHelper.stopTimer(); // a main screen of an earlier test leaves its timer and processor behind
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the application started for itself
        }
    }

    /**
     * Hosts the screens this rule opens from here on in a device, which hands an activity's result
     * back to the one that asked for it, as Android does (made on first use, closed after the test).
     */
    public Device device() throws Exception {
        if (device == null) {
            device = new Device(servers);
        }
        return device;
    }

    @Override
    protected void after() {
        if (device != null) {
            device.stop();
            device = null;
        }
        servers.stop();
        tasks.shutdownNow();
        YdswCache.PERSSIONCODES.clear();
        AddressManager.getInstance().build(app, "{}");
    }

    /** The account of a tax system (1 OA, 2 analysis, 3 digital HR) saved on the device, as its set-up screen leaves it. */
    public void account(int type, String name, String password, String office) {
        UserAccountBean account = new UserAccountBean();
        account.setUserType(type);
        account.setUserNo(name);
        account.setUserPass(password);
        account.setSwjgDm(office);
        LoginDao dao = new LoginDao(app);
        if (type == YdswCache.AccountType.DBGW) dao.saveDbgwAccount(account);
        else if (type == YdswCache.AccountType.FXGLXT) dao.saveSrcxAccount(account);
        else dao.saveSzrsAccount(account);
    }

    public <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        if (device != null) {
            return device.open(intent == null ? new Intent(app, screen) : intent);
        }
        return Robolectric.buildActivity(screen, intent == null ? new Intent(app, screen) : intent).setup().get();
    }

    /**
     * The screen a tile of the workbench grid opens: the work tab with the user's tax power split as
     * the main screen splits it, the tile of the screen tapped.
     */
    public <T extends Activity> T fromGrid(Class<T> screen) throws Exception {
        YdswCache.PERSSIONCODES.clear();
        YdswCache.PERSSIONCODES.addAll(java.util.Arrays.asList(app.getAppConfig().getTaxPower().split("#")));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new JingWuFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        settle(); // the tab signs in to the OA with a saved account
        GridView grid = (GridView) host.findViewById(R.id.apply_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (screen.equals(((MenuBean) grid.getAdapter().getItem(i)).getClazz())) {
                grid.performItemClick(null, i, i);
                return next(host, screen);
            }
        }
        throw new AssertionError("no tile opens " + screen.getSimpleName());
    }

    /** The screen the activity started last, opened (by the device, once there is one). */
    public <T extends Activity> T next(android.content.ContextWrapper from, Class<T> screen) throws Exception {
        if (device != null) {
            Activity before = device.front();
            device.run(() -> screen.isInstance(device.front()) && device.front() != before);
            return screen.cast(device.front());
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + intent);
        }
        return open(screen, intent);
    }

    /** The message of the app's alert (JXAlertDialog) last shown and still on show; null when none. */
    public static String alert() {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View message = shown.get(i).isShowing() ? shown.get(i).findViewById(R.id.dialog_message) : null;
            if (message != null) return ((TextView) message).getText().toString();
        }
        return null;
    }

    /** Presses the (right) button of the alert on show. */
    public static void confirm() {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View button = shown.get(i).isShowing() ? shown.get(i).findViewById(R.id.dialog_right_btn) : null;
            if (button != null) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no alert on show");
    }

    /**
     * Lets the requests the main thread has started finish: runs the main looper, waits for the
     * app's task executor to pass the tasks queued so far, and runs the answers they posted.
     */
    public void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        tasks.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // a frame: layouts and pagers settle
            Thread.sleep(10);
        }
    }
}
