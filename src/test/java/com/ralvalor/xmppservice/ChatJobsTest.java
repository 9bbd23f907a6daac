package com.ralvalor.xmppservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.TalkListBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.bean.param.SendTextMsgParam;

/** The chat jobs through SimcService and XmppService against the replacement chat server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatJobsTest {
    @Rule
    public ChatSessionRule chat = new ChatSessionRule();
    private final SimcService simc = new SimcService();

    private boolean broadcast(String action) {
        List<Intent> sent = chat.broadcasts();
        for (Intent i : sent) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void signInToChatWithTheTicket() {
        chat.signedIn("p001");
        assertEquals("127.0.0.1", Global.domain);
        assertEquals(ConnectState.CONNECT_STATE_LOGIN_OK, simc.getConnectState());
    }

    @Test
    public void refusedTicketIsReported() {
        chat.signIn("p001", "not-a-ticket");
        chat.waitFor(() -> broadcast("com.ralvalor.swbg.base.action.ticket.invalid"));
        chat.waitFor(() -> ConnectState.currentState == ConnectState.CONNECT_STATE_LOGIN_ERROR);
    }

    @Test
    public void signInElsewhereStopsThisSession() throws Exception {
        chat.signedIn("p001");
        chat.peer("p001", "another-card");
        chat.waitFor(() -> broadcast("com.ralvalor.swbg.base.action.LOGIN_CLASH_BROADCAST"));
    }

    private TalkMessageBean stored(String peer, String id) {
        return simc.getTalkMessage(chat.app, ChatType.P2P_CHAT, peer, id);
    }

    @Test
    public void sentTextGoesSentReceivedRead() throws Exception {
        chat.signedIn("p001");
        XMPPConnection peer = chat.peer("p002");
        PacketCollector toPeer = peer.createPacketCollector(new PacketTypeFilter(Message.class));
        SendTextMsgParam param = new SendTextMsgParam();
        param.setTalkId("p002");
        param.setTalkType(ChatType.P2P_CHAT);
        param.setText("hello");
        assertTrue(simc.sendTextMessage(chat.app, param));

        Message got = (Message) chat.next(toPeer);
        assertEquals("hello", got.getBody());
        final String id = got.getPacketID();
        chat.waitFor(() -> stored("p002", id) != null
                && stored("p002", id).getMessageState() == SenderMessageState.SEND_TOSERVER);

        peer.sendPacket(ChatSessionRule.raw("<message type=\"receipt\" id=\"" + id + "\"><body>1</body></message>"));
        chat.waitFor(() -> stored("p002", id).getMessageState() == SenderMessageState.SEND_TOOTHER);

        peer.sendPacket(ChatSessionRule.raw("<message type=\"opened\" id=\"" + id + "\" to=\"p001@127.0.0.1\"><body>-1</body></message>"));
        chat.waitFor(() -> stored("p002", id).getMessageState() == SenderMessageState.SEND_READED);
    }

    @Test
    public void receivedMessageIsStoredAndCountedUnread() throws Exception {
        chat.signedIn("p001");
        XMPPConnection peer = chat.peer("p003");
        peer.sendPacket(ChatSessionRule.raw("<message type=\"chat\" id=\"in1\" to=\"p001@127.0.0.1\"><body>hi p001</body></message>"));
        chat.waitFor(() -> stored("p003", "in1") != null);
        assertEquals("hi p001", stored("p003", "in1").getContent());
        assertEquals(1, simc.getUnReadCount(chat.app, "p003"));
        TalkListBean talk = simc.getTalkList(chat.app).get(0);
        assertEquals("p003", talk.getOwnerId());
        assertEquals("in1", talk.getContentId());
        chat.waitFor(() -> broadcast("com.ralvalor.swbg.base.action.new.msg.reached"));
    }
}
