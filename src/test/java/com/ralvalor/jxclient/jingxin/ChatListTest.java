package com.ralvalor.jxclient.jingxin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.ChatInputView;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.jingxin.fragment.JingXinFragment;
import com.ralvalor.xmppservice.ChatSessionRule;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The chat tab (JingXinFragment): conversations with their last message (or draft) and unread count. */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {
    @Rule
    public ChatScreensRule chat = new ChatScreensRule();

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the conversation of this title in the list and opens the screen that the tap starts. */
    private ActivityController<TalkDetailActivity> open(FragmentActivity host, ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(text(row, R.id.item_talk_title))) {
                list.performItemClick(row, i, 0);
            }
        }
        return Robolectric.buildActivity(TalkDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /** Signed in with a message from 李四, the chat tab hosted until it lists his conversation: its list. */
    private ListView listWithLisi() throws Exception {
        chat.signedIn(ChatScreensRule.ME);
        chat.peer("p002").sendPacket(ChatSessionRule.raw("<message type=\"chat\" id=\"m1\" to=\"p001@127.0.0.1\"><body>几点到？</body></message>"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = (ListView) ChatScreensRule.chatTab(host).getView().findViewById(R.id.list_view);
        chat.waitFor(() -> list.getAdapter().getCount() == 1);
        return list;
    }

    /** The texts of a conversation's rows (the list's first row is its loading header). */
    private String texts(ActivityController<TalkDetailActivity> conversation) {
        ListView rows = (ListView) conversation.get().findViewById(R.id.xlv_content);
        StringBuilder shown = new StringBuilder();
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
            shown.append(text(rows.getAdapter().getView(i, null, rows), R.id.tv_chatcontent)).append('|');
        }
        return shown.toString();
    }

    @Test
    public void messagesSentWhileAwayShowWhenTheirConversationOpens() throws Exception {
        XMPPConnection lisi = chat.peer("p002");
        String[] texts = {"下午开会", "三楼会议室"};
        for (int i = 0; i < texts.length; i++) { // each held by the server when answered, in a later millisecond than the last
            ChatSessionRule.query(lisi, ChatSessionRule.raw("<message type=\"chat\" id=\"off" + i + "\" to=\"p001@127.0.0.1\"><body>"
                    + texts[i] + "</body></message>"));
            ChatSessionRule.query(lisi, ChatSessionRule.raw("<iq type=\"set\" id=\"goff" + i + "\"><query xmlns=\"xdja:g:chat\">"
                    + "<g id=\"g001\" maxMID=\"0\"/><message type=\"groupchat\" id=\"goff" + i + "\" to=\"g001@127.0.0.1\">"
                    + "<thread>g001</thread><body>" + texts[i] + "</body></message></query></iq>"));
            Thread.sleep(2);
        }
        chat.signedIn(ChatScreensRule.ME);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = (ListView) ChatScreensRule.chatTab(host).getView().findViewById(R.id.list_view);
        chat.waitFor(() -> list.getAdapter().getCount() == 2); // 李四 and 办公室群, the user's group

        ActivityController<TalkDetailActivity> withLisi = open(host, list, "李四");
        chat.waitFor(() -> "下午开会|三楼会议室|".equals(texts(withLisi)));
        ActivityController<TalkDetailActivity> inGroup = open(host, list, "办公室群");
        chat.waitFor(() -> "下午开会|三楼会议室|".equals(texts(inGroup)));
    }

    @Test
    public void aDraftLeftInAConversationShowsInItsRow() throws Exception {
        ListView list = listWithLisi();

        ActivityController<TalkDetailActivity> conversation = open((FragmentActivity) list.getContext(), list, "李四");
        ((ChatInputView) conversation.get().findViewById(R.id.layout_chat_operate)).inputEare.setText("十分钟后");
        conversation.pause().stop().destroy();
        chat.waitFor(() -> "[草稿]十分钟后".equals(text(list.getAdapter().getView(0, null, list), R.id.item_talk_message)));
    }

    @Test
    public void aDraftIsKeptWhenTheOpenScreenTurnsToAnotherConversation() throws Exception {
        ListView list = listWithLisi();

        ActivityController<TalkDetailActivity> conversation = open((FragmentActivity) list.getContext(), list, "李四");
        ((ChatInputView) conversation.get().findViewById(R.id.layout_chat_operate)).inputEare.setText("十分钟后");
        // 王五's conversation, opened (as from a notification) on the screen still showing 李四's
        conversation.newIntent(new Intent(conversation.get().getIntent())
                .putExtra(TalkDetailActivity.OWNERID, "p003").putExtra(TalkDetailActivity.OWNERNAME, "王五"));
        chat.waitFor(() -> "[草稿]十分钟后".equals(text(list.getAdapter().getView(0, null, list), R.id.item_talk_message)));
        assertEquals(1, ((ListView) conversation.get().findViewById(R.id.xlv_content)).getHeaderViewsCount());
    }

    @Test
    public void listShowsConversationsAndRefreshesWhenAMessageArrives() throws Exception {
        chat.signedIn(ChatScreensRule.ME);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JingXinFragment tab = ChatScreensRule.chatTab(host);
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
