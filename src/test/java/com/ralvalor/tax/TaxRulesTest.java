package com.ralvalor.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingwu.fragment.JingWuFragment;
import com.ralvalor.jxclient.taxpicture.activity.TaxPictureMainActivity;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.bean.MenuBean;
import com.ralvalor.jxclient.ydsw.dbgw.MyDbgwActivity;
import com.ralvalor.jxclient.ydsw.hysq.HysqDetailActivity;
import com.ralvalor.jxclient.ydsw.login.LoginTask;
import com.ralvalor.jxclient.ydsw.srcx.SetSrcxAccountActivity;
import com.ralvalor.jxclient.ydsw.srcx.SrcxMainActivity;
import com.ralvalor.jxclient.ydsw.szrs.SzrsActivity;
import com.ralvalor.jxclient.ydsw.timer.TimerProcessor;
import com.ralvalor.jxclient.ydsw.timer.YdswTimerHelper;
import com.ralvalor.jxclient.ydsw.yjs.YjsActivity;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the tax jobs rest on: permission codes to menus, the OA session kept alive, gateway errors shown. */
@RunWith(RobolectricTestRunner.class)
public class TaxRulesTest {
    @Rule
    public TaxRule tax = new TaxRule();

    private static String opened(android.app.Activity host) {
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void permissionCodesPickTheWorkbenchMenusAndTheirScreens() {
        PackageInfo wps = new PackageInfo();
        wps.packageName = "cn.wps.moffice";
        wps.applicationInfo = new ApplicationInfo();
        wps.applicationInfo.packageName = wps.packageName;
        wps.applicationInfo.nonLocalizedLabel = "WPS Office";
        shadowOf(tax.app.getPackageManager()).installPackage(wps);
        shadowOf(tax.app.getPackageManager()).setApplicationIcon("cn.wps.moffice", new android.graphics.drawable.ColorDrawable());
        tax.app.getAppConfig().setPower("cn.wps.moffice#not.installed.app");
        // the user's tax power as the main screen splits it: menus follow the system's order, once each
        YdswCache.PERSSIONCODES.clear();
        YdswCache.PERSSIONCODES.addAll(Arrays.asList("3001", "1004", "999999", "1001", "1011", "1001", "7777"));

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new JingWuFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        GridView grid = (GridView) host.findViewById(R.id.apply_gridview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) names.add(((MenuBean) grid.getAdapter().getItem(i)).getName());
        assertEquals(Arrays.asList("待办公文", "分税种查询", "专票分析", "视频会议", "工作纪实", "WPS Office", "应用中心"), names);

        grid.performItemClick(null, 0, 0);
        assertEquals(MyDbgwActivity.class.getName(), opened(host));
        grid.performItemClick(null, 1, 1);
        assertEquals(SrcxMainActivity.class.getName(), opened(host));
        grid.performItemClick(null, 2, 2);
        assertEquals(TaxPictureMainActivity.class.getName(), opened(host));
        grid.performItemClick(null, 3, 3); // the video portal, in the browser, at the address list's portal
        Intent portal = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, portal.getAction());
        assertTrue(portal.getDataString(), portal.getDataString().startsWith("http://127.0.0.1:"));
        assertTrue(portal.getDataString().endsWith("/userportal/#/home/main"));
        grid.performItemClick(null, 4, 4);
        assertEquals(SzrsActivity.class.getName(), opened(host));
        YdswCache.PERSSIONCODES.clear();
    }

    @Test
    public void cloudSearchTileLoadsTheSearchPageOfTheAddressList() throws Exception {
        tax.app.getAppConfig().setTaxPower("2001");
        YjsActivity search = tax.fromGrid(YjsActivity.class);
        String url = shadowOf((WebView) search.findViewById(R.id.myweb)).getLastLoadedUrl();
        assertEquals(tax.servers.addresses().url("oneKeySearch") + "/onekeysearch/index.html", url);
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<title>云端搜索</title>"));
    }

    @Test
    public void expiredOaSessionIsDroppedAndTheThreeMinuteTimerSignsInAgain() throws Exception {
        tax.account(YdswCache.AccountType.DBGW, "zhangsan", "oa1234", null);
        Field delay = YdswTimerHelper.class.getDeclaredField("mDelayMs");
        delay.setAccessible(true);
        assertEquals(3 * 60 * 1000, delay.getInt(null));

        // the main screen's timer: each tick asks the main thread to run the sign-in task
        final Handler main = new Handler(Looper.getMainLooper());
        YdswTimerHelper.startTimer(new TimerProcessor() {
            @Override
            public void process() {
                main.post(() -> LoginTask.getInstance().startLogin(tax.app));
            }
        });
        Field timerField = YdswTimerHelper.class.getDeclaredField("mTimer");
        Field taskField = YdswTimerHelper.class.getDeclaredField("mTimerTask");
        timerField.setAccessible(true);
        taskField.setAccessible(true);
        TimerTask tick = (TimerTask) taskField.get(null);
        ((Timer) timerField.get(null)).cancel(); // the test ticks by itself instead of waiting minutes
        try {
            tick.run(); // no session yet: signs in with the saved account
            TaxRule.waitFor(() -> YdswCache.DbgwCache.SESSION_ID != null);
            String first = YdswCache.DbgwCache.SESSION_ID;

            tax.clock.addAndGet(3 * 60 * 1000);
            tick.run(); // the session is checked and kept alive
            tax.settle();
            assertFalse(YdswCache.DbgwCache.IS_SESSION_INVALID);
            assertEquals(first, YdswCache.DbgwCache.SESSION_ID);

            tax.clock.addAndGet(31 * 60 * 1000); // idle past the server's 30 minutes
            tick.run();
            TaxRule.waitFor(() -> YdswCache.DbgwCache.SESSION_ID == null);
            assertTrue(YdswCache.DbgwCache.IS_SESSION_INVALID);

            tick.run(); // the next tick signs in again
            TaxRule.waitFor(() -> YdswCache.DbgwCache.SESSION_ID != null);
            assertNotEquals(first, YdswCache.DbgwCache.SESSION_ID);
            assertFalse(YdswCache.DbgwCache.IS_SESSION_INVALID);
        } finally {
            YdswTimerHelper.stopTimer();
        }
    }

    @Test
    public void gatewayRefusalIsShownToTheUser() throws Exception {
        SetSrcxAccountActivity.isQuery = false;
        SetSrcxAccountActivity account = tax.open(SetSrcxAccountActivity.class, null);
        ((EditText) account.findViewById(R.id.user_name_edit)).setText("zs_fx");
        ((EditText) account.findViewById(R.id.user_pwd_edit)).setText("wrong");
        account.onMenuItemClick(shadowOf(account).getOptionsMenu().findItem(R.id.action_choose_confirm));
        TaxRule.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(account.isFinishing());
        assertNull(new com.ralvalor.jxclient.ydsw.login.LoginDao(tax.app).getUserInfo("2"));
    }

    @Test
    public void workflowRefusalIsShownInAnAlert() throws Exception {
        // 张三 opens the meeting request waiting for 李四 and tries to return it
        Intent open = new Intent(tax.app, HysqDetailActivity.class).putExtra("applyId", "sphy-1").putExtra("taskId", "sphy-1-1").putExtra("mType", "db");
        HysqDetailActivity detail = tax.open(HysqDetailActivity.class, open);
        LinearLayout bottom = (LinearLayout) detail.findViewById(R.id.bottom_layout);
        TaxRule.waitFor(() -> bottom.getChildCount() == 2);
        bottom.getChildAt(1).performClick(); // 退回
        android.widget.PopupWindow window = shadowOf(tax.app).getLatestPopupWindow();
        assertNotNull(window);
        window.getContentView().findViewById(R.id.dialog_right_btn).performClick();
        TaxRule.waitFor(() -> "该申请不在您的待办中".equals(TaxRule.alert()));
    }
}
