package com.ralvalor.jxclient.jingxin;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.fragment.JingXinFragment;
import com.ralvalor.start.Device;
import com.ralvalor.xmppservice.ChatSessionRule;
import com.ralvalor.xmppservice.ConnectState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

import stubs.servers.SeedData;
import stubs.servers.ServerLauncher;
import stubs.servers.ServerTestBase;
import stubs.servers.TicketRegistry;

/**
 * The chat screens' world: the replacement chat server, file agent and jxms server on free ports,
 * the address list they hand out, and the app (JXClientApplication) signed in as seed user p001
 * (张三): its config with the jxms session, and its chat connection through SimcService.
 */
public class ChatScreensRule extends ChatSessionRule {
    public static final String ME = "p001";
    private Device device;

    @Override
    protected void before() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the beep the screens play on a new message: a short sound for Robolectric's player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's SD card
        Map<String, Integer> ports = new HashMap<String, Integer>();
        ports.put("fileAgent", 0);
        ports.put("chat", 0);
        ports.put("jxms", 0);
        servers = new ServerLauncher(SeedData.load(), new TicketRegistry(30)).startAll(ports);
        JsonObject list = new JsonObject();
        list.add("data", servers.addresses().toAddressBean());
        AddressManager.getInstance().build(app, list.toString());
        ConnectState.currentState = 0;
        AppConfig config = new AppConfig();
        config.setPersonId(ME);
        config.setPoliceName("张三");
        config.setPoliceNo("100001");
        config.setJxSeverSessionId(jxmsSession(ME));
        ((JXClientApplication) app).setAppConfig(config);
        addressBook();
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the application started for itself (keep-alive), not the chat one
        }
    }

    /** The device hosting the screens a test opens through it (made on first use, closed after the test). */
    public Device device() throws Exception {
        if (device == null) {
            device = new Device(servers);
        }
        return device;
    }

    /** Another app installed on the device, a plain package: what it sends is none of the app's own. */
    public Context otherApp() throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        return app.createPackageContext(other.packageName, 0);
    }

    /** The chat tab (JingXinFragment), shown in the host activity. */
    public static JingXinFragment chatTab(FragmentActivity host) {
        JingXinFragment tab = new JingXinFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return tab;
    }

    @Override
    protected void after() {
        if (device != null) {
            device.stop();
            device = null;
        }
        super.after();
    }

    /** The contacts database (the asset the app starts from) with the seed users, as after a sync. */
    private void addressBook() throws Exception {
        File db = app.getDatabasePath("jxclient.mp3");
        db.getParentFile().mkdirs();
        try (InputStream in = app.getAssets().open("jxclient.mp3"); OutputStream out = new FileOutputStream(db)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        SQLiteDatabase contacts = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (JsonElement e : SeedData.load().array("users")) {
            JsonObject user = e.getAsJsonObject();
            ContentValues row = new ContentValues();
            row.put("person_id", user.get("person_id").getAsString());
            row.put("person_name", user.get("name").getAsString());
            row.put("person_code", user.get("code").getAsString());
            row.put("person_name_jp", user.get("name_jp").getAsString());
            contacts.insert("person_table", null, row);
        }
        contacts.close();
    }

    /** The jxms session the app opens with the user's sign-in ticket (jxmsLogin). */
    public String jxmsSession(String user) throws Exception {
        JsonObject params = new JsonObject();
        params.addProperty("bill", ticket(user));
        return ServerTestBase.rpc(servers, "jxmsLogin", params).getAsJsonObject("info").get("sessionId").getAsString();
    }
}
