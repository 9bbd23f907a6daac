package com.ralvalor.jxclient.jingxin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.jingxin.fragment.JingXinFragment;
import com.ralvalor.xmppservice.ChatSessionRule;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat tab (JingXinFragment): conversations with their last message and unread count. */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {
    @Rule
    public ChatScreensRule chat = new ChatScreensRule();

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsConversationsAndRefreshesWhenAMessageArrives() throws Exception {
        chat.signedIn(ChatScreensRule.ME);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JingXinFragment tab = new JingXinFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        ListView list = (ListView) tab.getView().findViewById(R.id.list_view);
        chat.waitFor(() -> tab.getView().findViewById(R.id.no_layout).getVisibility() == View.VISIBLE);

        XMPPConnection peer = chat.peer("p002");
        peer.sendPacket(ChatSessionRule.raw("<message type=\"chat\" id=\"m1\" to=\"p001@127.0.0.1\"><body>hello 张三</body></message>"));
        peer.sendPacket(ChatSessionRule.raw("<message type=\"chat\" id=\"m2\" to=\"p001@127.0.0.1\"><body>are you there?</body></message>"));
        chat.waitFor(() -> list.getAdapter().getCount() == 1
                && "are you there?".equals(text(list.getAdapter().getView(0, null, list), R.id.item_talk_message)));

        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.msgStateIcon).getVisibility());
        assertEquals("2", text(row, R.id.msgStateIcon));
        assertEquals("李四", text(row, R.id.item_talk_title));
        assertEquals(View.GONE, tab.getView().findViewById(R.id.no_layout).getVisibility());

        // reading the conversation clears the badge
        list.performItemClick(row, 0, 0);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(TalkDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p002", opened.getStringExtra(TalkDetailActivity.OWNERID));
        Robolectric.buildActivity(TalkDetailActivity.class, opened).setup();
        chat.waitFor(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.msgStateIcon).getVisibility() == View.GONE);
    }
}
