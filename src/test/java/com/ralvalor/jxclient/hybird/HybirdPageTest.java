package com.ralvalor.jxclient.hybird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.jxclient.JXClientApplication;
import com.test.gr.hybird.WebUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

/**
 * The attendance page (HybirdWebView at the address list's KQ path) calling native handlers
 * through the page bridge, as the application's HybirdConfig binds them; the user is p001.
 */
@RunWith(RobolectricTestRunner.class)
public class HybirdPageTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppConfig signedIn = new AppConfig();
        signedIn.setPersonId("p001");
        ((JXClientApplication) app).setAppConfig(signedIn);
        AddressManager.getInstance().init(app);
        AddressManager.getInstance().build(app, "{\"data\":{\"attendance_ip\":\"127.0.0.1\",\"attendance_port\":\"18093\"}}");
    }

    @After
    public void tearDown() {
        AddressManager.getInstance().build(app, "{}"); // the app's singleton outlives the test
    }

    private ActivityController<HybirdWebView> open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HybirdWebView.startWebView(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(HybirdWebView.class, started).setup();
    }

    private static WebView webView(HybirdWebView page) {
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The page's call: prompt("hybird:" + JSON), as its script makes it. */
    private static void call(HybirdWebView page, String json) {
        WebView view = webView(page);
        shadowOf(view).getWebChromeClient().onJsPrompt(view, view.getUrl(), WebUtil.PROMPT_PREFIX + json, "", new JsPromptResult(result -> { }));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastScript(HybirdWebView page) {
        return shadowOf(webView(page)).getLastLoadedUrl();
    }

    @Test
    public void attendancePageGetsTheUserLocationAndWifi() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.75);
        fix.setLongitude(113.62);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);

        HybirdWebView page = open().get();
        assertEquals("http://127.0.0.1:18093/attendance-web/page/attendance/index.html", shadowOf(webView(page)).getLastLoadedUrl());

        call(page, "{\"method\":\"getLocation\",\"success\":\"onLocation\",\"error\":\"onFail\"}");
        assertEquals("javascript:window[\"onLocation\"]&&window[\"onLocation\"]({\"code\":0,\"data\":{\"longitude\":113.62,\"latitude\":34.75}})", lastScript(page));

        call(page, "{\"method\":\"getUserID\",\"success\":\"onUser\"}");
        assertEquals("javascript:window[\"onUser\"]&&window[\"onUser\"]({\"code\":0,\"data\":\"p001\"})", lastScript(page));

        WifiInfo wifi = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        shadowOf(wifi).setBSSID("00:11:22:33:44:55");
        call(page, "{\"method\":\"getWifiMac\",\"success\":\"onMac\"}");
        assertTrue(lastScript(page), lastScript(page).endsWith("({\"code\":0,\"data\":\"00:11:22:33:44:55\"})"));
    }

    /** openGPSSetting opens the system settings; the answer comes when they return. */
    @Test
    public void gpsSettingAnswersOnReturn() {
        HybirdWebView page = open().get();
        call(page, "{\"method\":\"openGPSSetting\",\"success\":\"onGps\",\"error\":\"onGps\"}");
        ShadowActivity.IntentForResult settings = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(page).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:window[\"onGps\"]&&window[\"onGps\"]({\"code\":-1,\"msg\":\"未开启GPS\"})", lastScript(page));
    }

    /** setMenu puts the page's entries in the title bar; onResume reaches a page that subscribed. */
    @Test
    public void menuAndResumeEvent() {
        ActivityController<HybirdWebView> controller = open();
        HybirdWebView page = controller.get();
        call(page, "{\"method\":\"setMenu\",\"param\":[{\"title\":\"记录\",\"callback\":\"onRecord\"}]}");
        Menu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        assertEquals("记录", menu.getItem(0).getTitle().toString());
        page.onOptionsItemSelected(menu.getItem(0));
        assertEquals("javascript:window[\"onRecord\"]&&window[\"onRecord\"]({\"code\":0,\"data\":\"记录\"})", lastScript(page));

        call(page, "{\"method\":\"setMenu\",\"error\":\"onBad\"}");
        assertTrue(lastScript(page).contains("{\"code\":-1,\"msg\":\"参数错误\"}"));

        call(page, "{\"method\":\"addEventListener\",\"param\":\"onResume\",\"success\":\"onAdded\"}");
        controller.pause().resume();
        assertEquals("javascript:window.dispatchEvent(new CustomEvent(\"onResume\",{detail:\"\"}))", lastScript(page));

        call(page, "{\"method\":\"noSuchMethod\",\"error\":\"onBad\"}");
        assertTrue(lastScript(page).startsWith("javascript:window[\"onBad\"]&&window[\"onBad\"]({\"code\":-1"));
    }
}
