package com.ralvalor.jxclient.jingxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.ChatScreensRule;
import com.ralvalor.jxclient.jingxun.activity.ArticilesActivity;
import com.ralvalor.jxclient.jingxun.activity.ColumnInfoActivity;
import com.ralvalor.jxclient.jingxun.activity.ColumnListActivity;
import com.ralvalor.jxclient.jingxun.bean.ArticleSubBean;
import com.ralvalor.jxclient.jingxun.bean.ColumnBean;
import com.ralvalor.jxclient.jingxun.bean.GroupBean;
import com.ralvalor.jxclient.jingxun.fragment.JingXunFragment;
import com.ralvalor.jxclient.web.WebHelper;
import com.ralvalor.jxclient.web.component.CustomWebView;
import com.ralvalor.jxclient.web.ui.WebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** News columns of seed user p001 (张三) on the jxms replacement: subscribed, subscribable, articles. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
    @Rule
    public ChatScreensRule session = new ChatScreensRule();

    static JingXunFragment openNewsTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        JingXunFragment tab = new JingXunFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return tab;
    }

    /** The subscribed columns the tab shows, as "group: column, column". */
    static List<String> shown(JingXunFragment tab) {
        ListAdapter adapter = ((ListView) tab.getView().findViewById(R.id.jingxun_main_list)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            GroupBean group = (GroupBean) adapter.getItem(i);
            StringBuilder line = new StringBuilder(group.getName()).append(":");
            for (ColumnBean column : group.getColumnList()) {
                line.append(' ').append(column.getName());
            }
            out.add(line.toString());
        }
        return out;
    }

    static ColumnBean column(String id, String name, String groupId, boolean taken) {
        ColumnBean column = new ColumnBean();
        column.setId(id);
        column.setName(name);
        column.setChannelId(groupId);
        column.setType("0");
        column.setTakeFlag(taken);
        return column;
    }

    private List<String> subscriptions() {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : session.servers.seed().object("subscriptions").getAsJsonArray("p001")) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    @Test
    public void theNewsTabShowsTheSubscribedColumnsByGroup() {
        JingXunFragment tab = openNewsTab();
        session.waitFor(() -> !shown(tab).isEmpty());
        assertEquals(Arrays.asList("税务要闻: 通知公告 政策法规"), shown(tab));
    }

    @Test
    public void aColumnIsSubscribedFromTheListAndCancelledFromItsPage() {
        ColumnListActivity list = Robolectric.buildActivity(ColumnListActivity.class).setup().get();
        ExpandableListView columns = (ExpandableListView) list.findViewById(R.id.column_list);
        session.waitFor(() -> columns.getExpandableListAdapter() != null);
        ExpandableListAdapter groups = columns.getExpandableListAdapter();
        assertEquals("业务学习", groups.getGroup(1));
        ColumnBean practice = (ColumnBean) groups.getChild(1, 0);
        assertEquals("征管实务", practice.getName());
        assertFalse(practice.isTakeFlag());
        View row = groups.getChildView(1, 0, true, null, columns);
        row.findViewById(R.id.column_task_btn).performClick();
        session.waitFor(() -> subscriptions().contains("c3"));
        session.waitFor(practice::isTakeFlag);

        Intent intent = new Intent(session.app, ColumnInfoActivity.class).putExtra("column_bean", column("c3", "征管实务", "cg2", true));
        ColumnInfoActivity info = Robolectric.buildActivity(ColumnInfoActivity.class, intent).setup().get();
        assertEquals(View.GONE, info.findViewById(R.id.subscription_btn).getVisibility());
        info.findViewById(R.id.cancel_subscription_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        session.waitFor(() -> info.findViewById(R.id.subscription_btn).getVisibility() == View.VISIBLE);
        assertFalse(subscriptions().contains("c3"));
        assertEquals(View.GONE, info.findViewById(R.id.view_btn).getVisibility());
    }

    @Test
    public void articlesComePageByPageAndOpenInTheBrowser() {
        JsonArray articles = session.servers.seed().array("articles");
        for (int i = 1; i <= 20; i++) {
            JsonObject article = new JsonObject();
            article.addProperty("id", "b" + i);
            article.addProperty("column", "c2");
            article.addProperty("title", "政策解读第" + i + "期");
            article.addProperty("time", "2024-06-" + (10 + i) + " 09:00");
            articles.add(article);
        }
        Intent intent = new Intent(session.app, ArticilesActivity.class).putExtra("column_bean", column("c2", "政策法规", "cg1", true));
        ArticilesActivity page = Robolectric.buildActivity(ArticilesActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.jingxun_articile_list_main);
        session.waitFor(() -> list.getAdapter().getCount() > 2);
        // one header and one footer row around the articles
        assertEquals(15, list.getAdapter().getCount() - 2);
        assertEquals("政策解读第20期", ((ArticleSubBean) list.getAdapter().getItem(1)).getTitle());
        View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        session.waitFor(() -> list.getAdapter().getCount() - 2 == 21);
        assertEquals("增值税优惠政策解读", ((ArticleSubBean) list.getAdapter().getItem(21)).getTitle());
        assertEquals(View.GONE, more.getVisibility());

        list.performItemClick(null, 1, 0);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        String url = ((ArticleSubBean) list.getAdapter().getItem(1)).getHtmlPath();
        assertEquals(url, web.getStringExtra("url"));
        WebActivity browser = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        CustomWebView view = (CustomWebView) browser.findViewById(R.id.cwebview);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertTrue(url.startsWith(session.servers.addresses().url("jxms")));
    }

    /** The js bridge of the built-in browser opened on the page. */
    private Object bridgeOf(String url) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebHelper helper = new WebHelper(host, "");
        helper.setUrl(url);
        helper.openExplorer();
        WebActivity browser = Robolectric.buildActivity(WebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        return shadowOf((CustomWebView) browser.findViewById(R.id.cwebview)).getJavascriptInterface("webClientHelper");
    }

    @Test
    public void onlyPagesOfTheAppsOwnServersGetTheJsBridge() {
        assertNotNull(bridgeOf(session.servers.addresses().url("jxms") + "/jxms/view/wechat/historyChat.html"));
        assertNull(bridgeOf("http://news.example.com/a.html"));
    }
}
