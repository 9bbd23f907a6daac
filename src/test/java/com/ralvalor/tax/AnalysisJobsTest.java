package com.ralvalor.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.XListView;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.gzzd.GzzdListActivity;
import com.ralvalor.jxclient.ydsw.login.LoginDao;
import com.ralvalor.jxclient.ydsw.srcx.FdwSrcxMainActivity;
import com.ralvalor.jxclient.ydsw.srcx.Html5FdwZhtjActivity;
import com.ralvalor.jxclient.ydsw.srcx.Html5ZhtjActivity;
import com.ralvalor.jxclient.ydsw.srcx.SetSrcxAccountActivity;
import com.ralvalor.jxclient.ydsw.srcx.SrcxMainActivity;
import com.ralvalor.jxclient.ydsw.srcx.fragment.ChartWebActivity;
import com.ralvalor.jxclient.ydsw.szrs.SetSzrsAccountActivity;
import com.ralvalor.jxclient.ydsw.szrs.SzrsActivity;
import com.ralvalor.jxclient.ydsw.yhscx.YhcxActivity;
import com.ralvalor.jxclient.ydsw.yhscx.YhcxDetailActivity;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The analysis (分析管理) jobs: income by tax type and by unit with their charts, single taxpayers, regulations, digital HR. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisJobsTest {
    @Rule
    public TaxRule tax = new TaxRule();

    private void analysisAccount() {
        tax.account(YdswCache.AccountType.FXGLXT, "zs_fx", "fx1234", "13701000000");
    }

    /** The view of the pager's page (FragmentPagerAdapter tags its pages). */
    private static View page(FragmentActivity screen, int index) throws Exception {
        String tag = "android:switcher:" + R.id.vPager + ":" + index;
        TaxRule.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && screen.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static Fragment pageFragment(FragmentActivity screen, int index) {
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + index);
    }

    private static String asset(String url) throws Exception {
        String name = url.substring("file:///android_asset/".length());
        try (InputStream in = AnalysisJobsTest.class.getClassLoader().getResourceAsStream("assets/" + name)) {
            if (in != null) return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets", name)), StandardCharsets.UTF_8);
    }

    /** The chart page the view loaded, with the screen's JSON handed to it. */
    private static void assertChartPage(WebView web, String page) throws Exception {
        assertEquals("file:///android_asset/" + page, shadowOf(web).getLastLoadedUrl());
        assertTrue(asset(shadowOf(web).getLastLoadedUrl()).contains("mainChart.getPieDatas"));
    }

    private static Object js(WebView web, String name, String method) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        return m.invoke(bridge);
    }

    @Test
    public void incomeByTaxTypeOpensItsChartsByUnit() throws Exception {
        SetSrcxAccountActivity.isQuery = true;
        SetSrcxAccountActivity account = tax.next(tax.fromGrid(SrcxMainActivity.class), SetSrcxAccountActivity.class);
        TaxRule.waitFor(account::isFinishing);
        assertEquals("13701000000", new LoginDao(tax.app).getUserInfo("2").getSwjgDm());

        SrcxMainActivity screen = tax.fromGrid(SrcxMainActivity.class);
        ListView list = (ListView) page(screen, 0).findViewById(R.id.data_listview);
        TaxRule.waitFor(() -> list.getAdapter().getCount() == 4); // three tax types and the total
        list.performItemClick(null, 0, 0);
        Html5ZhtjActivity detail = tax.next(screen, Html5ZhtjActivity.class);
        TaxRule.waitFor(() -> ((TextView) detail.findViewById(R.id.srcx_title)).getText().length() > 0);
        assertEquals("增值税", ((TextView) detail.findViewById(R.id.srcx_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.srcx_content)).getText().toString().contains("市税务局2024-05增值税入库3870.00万元"));
        assertEquals("2024-05月", ((TextView) detail.findViewById(R.id.tv_tab01)).getText().toString());

        WebView web = (WebView) page(detail, 0).findViewById(R.id.chart_webView);
        assertChartPage(web, "srcx_zhtj_chart.html");
        JsonArray slices = JsonParser.parseString((String) js(web, "mainChart", "getPieDatas")).getAsJsonArray();
        assertEquals(2, slices.size());
        assertEquals("城区分局", slices.get(0).getAsJsonObject().get("name").getAsString());
        js(web, "control", "fangdapie");
        ChartWebActivity big = tax.next(detail, ChartWebActivity.class);
        assertChartPage((WebView) big.findViewById(R.id.chart_webView_fangda), "srcx_zhtj_chart_pie.html");
        assertEquals(slices.toString(), JsonParser.parseString(big.getPieDatas()).toString());
    }

    @Test
    public void incomeByTaxTypeWithoutItsTaxOfficeAsksForTheAccountAndQueriesNothing() throws Exception {
        tax.account(YdswCache.AccountType.FXGLXT, "zs_fx", "fx1234", "");
        SrcxMainActivity screen = Robolectric.buildActivity(SrcxMainActivity.class).setup().get();
        tax.settle();
        assertTrue(screen.isFinishing());
        assertEquals(SetSrcxAccountActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(((ViewPager) screen.findViewById(R.id.vPager)).getAdapter()); // no answer fills the closed screen
    }

    @Test
    public void incomeByTaxTypeOutlivesARotation() throws Exception {
        analysisAccount();
        ActivityController<SrcxMainActivity> screen = Robolectric.buildActivity(SrcxMainActivity.class).setup();
        ListView list = (ListView) page(screen.get(), 0).findViewById(R.id.data_listview);
        TaxRule.waitFor(() -> list.getAdapter().getCount() == 4);
        screen.recreate();
        // the answer comes again and the pager takes up the pages the system kept
        TaxRule.waitFor(() -> ((ViewPager) screen.get().findViewById(R.id.vPager)).getAdapter() != null);
        page(screen.get(), 0);
        assertFalse(screen.get().isFinishing());
    }

    @Test
    public void incomeByUnitOpensItsChartsByTaxType() throws Exception {
        analysisAccount();
        FdwSrcxMainActivity screen = tax.fromGrid(FdwSrcxMainActivity.class);
        ListView list = (ListView) page(screen, 0).findViewById(R.id.data_listview);
        TaxRule.waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        Html5FdwZhtjActivity detail = tax.next(screen, Html5FdwZhtjActivity.class);
        TaxRule.waitFor(() -> ((TextView) detail.findViewById(R.id.srcx_title)).getText().length() > 0);
        assertEquals("开发区分局", ((TextView) detail.findViewById(R.id.srcx_title)).getText().toString());
        WebView web = (WebView) page(detail, 0).findViewById(R.id.chart_webView);
        assertChartPage(web, "srcx_zhtj_chart.html");
        JsonArray slices = JsonParser.parseString((String) js(web, "mainChart", "getPieDatas")).getAsJsonArray();
        assertEquals(3, slices.size()); // 增值税, 企业所得税, 个人所得税
        assertEquals("企业所得税", slices.get(1).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void singleTaxpayerIsFoundAndShownWithItsYears() throws Exception {
        analysisAccount();
        YhcxActivity screen = tax.fromGrid(YhcxActivity.class);
        assertEquals("纳税排行", ((TextView) screen.findViewById(R.id.tv_tab01)).getText().toString());
        assertEquals("我的查询", ((TextView) screen.findViewById(R.id.tv_tab02)).getText().toString());
        assertEquals("全部查询", ((TextView) screen.findViewById(R.id.tv_tab03)).getText().toString());
        XListView list = (XListView) page(screen, 0).findViewById(R.id.yhcx_tab_listview);
        TaxRule.waitFor(() -> list.getAdapter().getCount() > 2); // the ranking first
        ((AutoCompleteTextView) screen.findViewById(R.id.yhcx_gjz_new)).setText("建材");
        screen.findViewById(R.id.ssgl_yhcx_search).performClick();
        TaxRule.waitFor(() -> list.getAdapter().getCount() == 1 + 2);
        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, 1);
        YhcxDetailActivity detail = tax.next(screen, YhcxDetailActivity.class);
        TextView name = (TextView) detail.findViewById(R.id.yhcx_nsrmc);
        TaxRule.waitFor(() -> name.getText().length() > 0);
        assertEquals("济南示例建材贸易有限公司", name.getText().toString());
        assertEquals("1300", ((TextView) detail.findViewById(R.id.zse01)).getText().toString().replace(".0", ""));
        WebView web = (WebView) detail.findViewById(R.id.chart_webView);
        assertEquals("file:///android_asset/yhcx_zzt.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(asset(shadowOf(web).getLastLoadedUrl()).contains("mainChart.getBarDatas"));
    }

    @Test
    public void aFullPageOfTheQueryLogAsksForNoMoreAndKeepsItsRows() throws Exception {
        analysisAccount();
        JsonArray taxpayers = tax.servers.seed().object("tax").getAsJsonArray("taxpayers");
        JsonArray log = new JsonArray();
        for (int i = 0; i < 16; i++) {
            JsonObject t = taxpayers.get(0).getAsJsonObject().deepCopy();
            t.addProperty("djxh", "101137010000001" + (10 + i));
            taxpayers.add(t);
            JsonObject entry = new JsonObject();
            entry.addProperty("djxh", t.get("djxh").getAsString());
            entry.addProperty("username", "zs_fx");
            log.add(entry);
        }
        tax.servers.seed().object("tax").add("queryLog", log);
        YhcxActivity screen = tax.fromGrid(YhcxActivity.class);
        screen.findViewById(R.id.tv_tab03).performClick(); // 全部查询, the log of every user
        View page = page(screen, 2);
        XListView list = (XListView) page.findViewById(R.id.yhcx_tab_listview);
        TaxRule.waitFor(() -> list.getAdapter().getCount() == 1 + 16 + 1); // header, a full page, footer
        list.getAdapter().getView(17, null, list).performClick(); // the footer: load more
        tax.settle();
        assertEquals(View.GONE, page.findViewById(R.id.query_isnot).getVisibility());
        assertEquals(1 + 16 + 1, list.getAdapter().getCount());
    }

    @Test
    public void regulationsAreListedAndRead() throws Exception {
        GzzdListActivity screen = tax.fromGrid(GzzdListActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.gzzd_list);
        TaxRule.waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 1, 1);
        assertEquals("机关考勤管理规定\n\n工作日上午8:30前、下午14:30前打卡；外出办事应在系统中登记。", TaxRule.alert());
    }

    @Test
    public void digitalHrAccountIsSetAndItsPageOpens() throws Exception {
        SetSzrsAccountActivity.isQuery = true;
        SetSzrsAccountActivity account = tax.next(tax.fromGrid(SzrsActivity.class), SetSzrsAccountActivity.class);
        TaxRule.waitFor(account::isFinishing);
        assertEquals("zs_rs", new LoginDao(tax.app).getUserInfo("3").getUserNo());

        SzrsActivity screen = tax.fromGrid(SzrsActivity.class);
        String url = shadowOf((WebView) screen.findViewById(R.id.myweb)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + tax.servers.addresses().toAddressBean().get("digitalAdapter_port").getAsString()
                + "/digitalAdapter/index.html?sessionId=13701000000"));
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setRequestProperty("Connection", "close");
        assertEquals(200, page.getResponseCode());
        String html = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("ICustomJS"));
        assertTrue(html.contains("市税务局"));
    }
}
