package com.ralvalor.jxclient.jingxun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonPrimitive;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.ChatScreensRule;
import com.ralvalor.jxclient.jingxun.bean.ColumnBean;
import com.ralvalor.jxclient.jingxun.fragment.JingXunFragment;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The news tab follows the subscription changes other screens broadcast: a cancelled column
 * leaves its group, a column subscribed in a group the tab shows joins it, one in a group it
 * doesn't show makes it load anew, and the tab shows its empty state when no column is left.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeStateTest {
    @Rule
    public ChatScreensRule session = new ChatScreensRule();

    private void broadcast(ColumnBean column) {
        session.app.sendBroadcast(new Intent("com.ralvalor.swbg.jingxun.column.refresh").putExtra("column_bean", column));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTabFollowsSubscriptionBroadcasts() {
        JingXunFragment tab = NewsJobsTest.openNewsTab();
        session.waitFor(() -> !NewsJobsTest.shown(tab).isEmpty());

        broadcast(NewsJobsTest.column("c2", "政策法规", "cg1", false));
        assertEquals(Arrays.asList("税务要闻: 通知公告"), NewsJobsTest.shown(tab));

        broadcast(NewsJobsTest.column("c2", "政策法规", "cg1", true));
        assertEquals(Arrays.asList("税务要闻: 通知公告 政策法规"), NewsJobsTest.shown(tab));

        session.servers.seed().object("subscriptions").getAsJsonArray("p001").add(new JsonPrimitive("c3"));
        broadcast(NewsJobsTest.column("c3", "征管实务", "cg2", true));
        session.waitFor(() -> NewsJobsTest.shown(tab).size() == 2);
        assertEquals(Arrays.asList("税务要闻: 通知公告 政策法规", "业务学习: 征管实务"), NewsJobsTest.shown(tab));

        for (String[] c : new String[][]{{"c1", "cg1"}, {"c2", "cg1"}, {"c3", "cg2"}}) {
            broadcast(NewsJobsTest.column(c[0], "", c[1], false));
        }
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.jingxun_empty_layout).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.jingxun_main_list).getVisibility());
    }
}
