package com.ralvalor.jxclient.jingxin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.CustomerServiceListActivity;
import com.ralvalor.jxclient.jingxin.activity.CustomerServiceSearchActivity;
import com.ralvalor.jxclient.jingxin.activity.KnowledgListActivity;
import com.ralvalor.jxclient.jingxin.activity.KnowledgeBaseActivity;
import com.ralvalor.jxclient.jingxin.activity.LiuYanBanListActivity;
import com.ralvalor.jxclient.jingxin.activity.WxCutsLanguageAddActivity;
import com.ralvalor.jxclient.jingxin.activity.WxCutsLanguageListActivity;
import com.ralvalor.jxclient.jingxin.activity.WxUserHistoryActivity;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The customer-service screens against the replacement jxms server. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    @Rule
    public ChatScreensRule chat = new ChatScreensRule();

    @Before
    public void signIn() {
        chat.signedIn(ChatScreensRule.ME);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void conversationsTabsAndSearch() {
        CustomerServiceListActivity list = Robolectric.buildActivity(CustomerServiceListActivity.class).setup().get();
        ViewPager tabs = (ViewPager) list.findViewById(R.id.vPager);
        assertEquals(2, tabs.getAdapter().getCount());
        assertEquals(list.getString(R.string.text_wxList_doing), text(list.getWindow().getDecorView(), R.id.tv_tab_doing));
        list.onMenuItemClick(new RoboMenuItem(R.id.action_search));
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals(CustomerServiceSearchActivity.class.getName(), search.getComponent().getClassName());

        CustomerServiceSearchActivity find = Robolectric.buildActivity(CustomerServiceSearchActivity.class, search).setup().get();
        ((EditText) find.findViewById(R.id.search_edittext)).setText("纳税人");
        chat.waitFor(() -> find.getString(R.string.search_nowxcustom).equals(text(find.getWindow().getDecorView(), R.id.back_tv)));

        Intent history = new Intent(chat.app, WxUserHistoryActivity.class).putExtra("url", "http://127.0.0.1/history");
        WxUserHistoryActivity page = Robolectric.buildActivity(WxUserHistoryActivity.class, history).setup().get();
        assertEquals(page.getString(R.string.wx_history), page.getSupportActionBar().getTitle().toString());
    }

    /** The list of the first tab (the phrases every user has). */
    private static ListView sharedPhrases(WxCutsLanguageListActivity phrases) {
        List<Fragment> tabs = phrases.getSupportFragmentManager().getFragments(); // null until the phrases came and the pager added its tabs
        for (Fragment tab : tabs == null ? Collections.<Fragment>emptyList() : tabs) {
            if (tab != null && tab.getView() != null && tab.getTag().endsWith(":0")) {
                return (ListView) tab.getView().findViewById(R.id.list_view);
            }
        }
        return null;
    }

    @Test
    public void quickPhrasesPickAndAdd() throws Exception {
        WxCutsLanguageListActivity phrases = Robolectric.buildActivity(WxCutsLanguageListActivity.class).setup().get();
        chat.waitFor(() -> sharedPhrases(phrases) != null && sharedPhrases(phrases).getAdapter().getCount() == 1);
        ListView shared = sharedPhrases(phrases);
        shared.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(phrases).getResultCode());
        assertEquals("您好，请问有什么可以帮您？", shadowOf(phrases).getResultIntent().getStringExtra("word"));

        WxCutsLanguageAddActivity add = Robolectric.buildActivity(WxCutsLanguageAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.add_language)).setText("请稍等，我帮您查一下");
        add.onMenuItemClick(new RoboMenuItem(R.id.action_choose_confirm));
        chat.waitFor(add::isFinishing);
        boolean stored = false;
        for (JsonElement e : chat.servers.seed().array("shortcuts")) {
            stored |= "请稍等，我帮您查一下".equals(e.getAsJsonObject().get("word").getAsString())
                    && ChatScreensRule.ME.equals(e.getAsJsonObject().get("userId").getAsString());
        }
        assertEquals(true, stored);
    }

    @Test
    public void knowledgeBaseEntryIsSentIntoTheChat() {
        KnowledgeBaseActivity types = Robolectric.buildActivity(KnowledgeBaseActivity.class).setup().get();
        ListView typeList = (ListView) types.findViewById(R.id.knowledge_list);
        chat.waitFor(() -> typeList.getAdapter() != null && typeList.getAdapter().getCount() == 1);
        assertEquals("发票", text(typeList.getAdapter().getView(0, null, typeList), R.id.tv_title));
        typeList.performItemClick(null, 0, 0);
        Intent entries = shadowOf(types).getNextStartedActivity();
        assertEquals(KnowledgListActivity.class.getName(), entries.getComponent().getClassName());

        KnowledgListActivity items = Robolectric.buildActivity(KnowledgListActivity.class, entries).setup().get();
        ExpandableListView list = (ExpandableListView) items.findViewById(R.id.lv_content);
        chat.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        View entry = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("1. 如何领用发票", text(entry, R.id.tv_subject));
        entry.findViewById(R.id.send_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(items).getResultCode());
        assertEquals("携带税务登记证件到办税服务厅办理。", shadowOf(items).getResultIntent().getStringExtra("title"));
    }

    @Test
    public void messageBoardListsTheLeftMessages() {
        LiuYanBanListActivity board = Robolectric.buildActivity(LiuYanBanListActivity.class).setup().get();
        ListView list = (ListView) board.findViewById(R.id.list_view);
        chat.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("纳税人甲", text(row, R.id.tv_name));
        assertEquals("请问申报期限？", text(row, R.id.tv_content));
    }
}
