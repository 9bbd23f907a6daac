package com.ralvalor.jxclient.jingxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.ChatInputView;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.xmppservice.ChatSessionRule;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.enumerate.ChatType;

/** A conversation (TalkDetailActivity) with 李四 (p002). */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    @Rule
    public ChatScreensRule chat = new ChatScreensRule();
    private XMPPConnection lisi;
    private TalkDetailActivity screen;
    private ListView rows;

    @Before
    public void openConversation() throws Exception {
        chat.signedIn(ChatScreensRule.ME);
        lisi = chat.peer("p002");
    }

    private void open() {
        Intent intent = new Intent(chat.app, TalkDetailActivity.class)
                .putExtra(TalkDetailActivity.OWNERID, "p002")
                .putExtra(TalkDetailActivity.OWNERNAME, "李四")
                .putExtra(TalkDetailActivity.CHATTYPE, ChatType.P2P_CHAT.getKey());
        screen = Robolectric.buildActivity(TalkDetailActivity.class, intent).setup().get();
        rows = (ListView) screen.findViewById(R.id.xlv_content);
    }

    /** The message rows (the list's first child is its loading header). */
    private View row(int i) {
        return rows.getAdapter().getView(i + rows.getHeaderViewsCount(), null, rows);
    }

    private int messages() {
        return rows.getAdapter().getCount() - rows.getHeaderViewsCount();
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void typedTextIsSentAndShownWithItsState() throws Exception {
        open();
        PacketCollector toLisi = lisi.createPacketCollector(new PacketTypeFilter(Message.class));
        ChatInputView input = (ChatInputView) screen.findViewById(R.id.layout_chat_operate);
        input.sendText.performClick();
        assertNull("empty input is not sent", toLisi.nextResult(500));

        input.inputEare.setText("下午开会");
        input.sendText.performClick();
        Message got = (Message) chat.next(toLisi);
        assertEquals("下午开会", got.getBody());
        chat.waitFor(() -> messages() == 1 && "下午开会".equals(text(row(0), R.id.tv_chatcontent)));
        assertEquals("", input.inputEare.getText().toString());

        lisi.sendPacket(ChatSessionRule.raw("<message type=\"receipt\" id=\"" + got.getPacketID() + "\"><body>1</body></message>"));
        chat.waitFor(() -> {
            View r = row(0);
            return r.findViewById(R.id.tv_msg_state).getVisibility() == View.VISIBLE
                    && "已送达".equals(text(r, R.id.tv_msg_state));
        });
    }

    @Test
    public void receivedTextShowsInTheOpenConversation() throws Exception {
        open();
        lisi.sendPacket(ChatSessionRule.raw("<message type=\"chat\" id=\"in1\" to=\"p001@127.0.0.1\"><body>收到请回复</body></message>"));
        chat.waitFor(() -> messages() == 1);
        View row = row(0);
        assertEquals("收到请回复", text(row, R.id.tv_chatcontent));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_time).getVisibility());
        assertEquals(0, new SimcService().getUnReadCount(chat.app, "p002"));
    }
}
