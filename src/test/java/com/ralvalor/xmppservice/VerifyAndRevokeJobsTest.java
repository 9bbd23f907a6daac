package com.ralvalor.xmppservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.util.Collections;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.ralvalor.xmppservice.iq.verify.ResponseFriend;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.DraftBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.param.SaveDraftParam;
import xdja.com.simcoperate.bean.param.SendTextMsgParam;
import xdja.com.simcoperate.bean.verify.FriendVerify;
import xdja.com.simcoperate.bean.verify.GroupVerify;

/** Revoke, friend and group verification, and drafts, through SimcService against the chat server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyAndRevokeJobsTest {
    @Rule
    public ChatSessionRule chat = new ChatSessionRule();
    private final SimcService simc = new SimcService();

    private Intent broadcast(String action) {
        for (Intent i : chat.broadcasts()) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void revokeASentAndAReceivedMessage() throws Exception {
        chat.signedIn("p001");
        XMPPConnection peer = chat.peer("p002");
        PacketCollector toPeer = peer.createPacketCollector(new PacketTypeFilter(Packet.class));
        SendTextMsgParam param = new SendTextMsgParam();
        param.setTalkId("p002");
        param.setTalkType(ChatType.P2P_CHAT);
        param.setText("oops");
        simc.sendTextMessage(chat.app, param);
        Packet got;
        do {
            got = chat.next(toPeer);
        } while (!(got instanceof Message));
        final String id = got.getPacketID();
        chat.waitFor(() -> simc.getTalkMessage(chat.app, ChatType.P2P_CHAT, "p002", id) != null);

        assertTrue(simc.revokeMessage(chat.app, simc.getTalkMessage(chat.app, ChatType.P2P_CHAT, "p002", id)));
        chat.waitFor(() -> broadcast("com.ralvalor.swbg.base.action.revoke_chat.success") != null);
        TalkMessageBean revoked = simc.getTalkMessage(chat.app, ChatType.P2P_CHAT, "p002", id);
        assertEquals(MessageType.PRESENTATION, revoked.getMessageType());
        assertEquals("你已撤回了一条消息", revoked.getContent());
        do {
            got = chat.next(toPeer);
        } while (!(got instanceof IQ));
        assertTrue(got.toXML().contains(id));

        peer.sendPacket(ChatSessionRule.raw("<message type=\"chat\" id=\"r2\" to=\"p001@127.0.0.1\"><body>secret</body></message>"));
        chat.waitFor(() -> simc.getTalkMessage(chat.app, ChatType.P2P_CHAT, "p002", "r2") != null);
        IQ reply = ChatSessionRule.query(peer, ChatSessionRule.raw("<iq type=\"set\" id=\"rv1\"><query xmlns=\"iq:xdja:revokeChat\">"
                + "<type>chat</type><receiver>p001</receiver><msgId>r2</msgId></query></iq>"));
        assertEquals(IQ.Type.RESULT, reply.getType());
        chat.waitFor(() -> simc.getTalkMessage(chat.app, ChatType.P2P_CHAT, "p002", "r2").getMessageType() == MessageType.PRESENTATION);
    }

    @Test
    public void friendRequestIsVerified() throws Exception {
        chat.signedIn("p001");
        XMPPConnection stranger = chat.peer("p004");
        PacketCollector toStranger = stranger.createPacketCollector(new PacketTypeFilter(IQ.class));
        stranger.sendPacket(ChatSessionRule.raw("<iq type=\"set\" id=\"f1\" to=\"p001@127.0.0.1\"><query xmlns=\"iq:xdja:friend\">"
                + "<type>add</type><userId>p001</userId><msg>I am p004</msg></query></iq>"));
        chat.waitFor(() -> broadcast("com.ralvalor.swbg.base.action.NOTIFY_FRIEND_NEW") != null);
        FriendVerify request = simc.getFriendVerifyList(chat.app).get(0);
        assertEquals("p004", request.getOwnerId());
        assertEquals("I am p004", request.getContent());

        assertTrue(simc.processRequestFriend(chat.app, request, true));
        chat.waitFor(() -> broadcast("com.ralvalor.swbg.base.action.PROCESS_FRIEND_SECCEED") != null);
        assertEquals(1, simc.getFriendVerifyById(chat.app, request.get_Id()).getState());
        Packet answer;
        do {
            answer = chat.next(toStranger);
        } while (!(answer instanceof ResponseFriend) || !"addConfirm".equals(((ResponseFriend) answer).getRequestType()));
        assertEquals("yes", ((ResponseFriend) answer).getResult());

        assertTrue(simc.requestFriend(chat.app, "p003", "hello p003"));
        chat.waitFor(() -> broadcast("com.ralvalor.swbg.base.action.REQUEST_FRIEND_SECCEED") != null);
    }

    @Test
    public void groupInvitationIsVerified() throws Exception {
        chat.signedIn("p004");
        XMPPConnection member = chat.peer("p002");
        IQ invite = ChatSessionRule.query(member, ChatSessionRule.raw("<iq type=\"set\" id=\"g1\"><query xmlns=\"xdja:g\">"
                + "<g id=\"g001\" n=\"\"><m n=\"p004@127.0.0.1\" op=\"a\"/></g></query></iq>"));
        assertNotNull(invite);
        chat.waitFor(() -> broadcast("com.ralvalor.swbg.base.action.NOTIFY_ADDGROUP_NEW") != null);
        GroupVerify invitation = simc.getGroupVerifyList(chat.app).get(0);
        assertEquals("g001", invitation.getGroupId());

        assertTrue(simc.processRequestAddGroup(chat.app, invitation, true));
        chat.waitFor(() -> broadcast("com.ralvalor.swbg.base.action.PROCESS_ADDGROUP_SECCEED") != null);
        assertEquals(1, simc.getGroupVerifyById(chat.app, invitation.get_Id()).getState());
    }

    @Test
    public void draftIsSavedAndReadBack() {
        SaveDraftParam draft = new SaveDraftParam();
        draft.setTalkId("p002");
        draft.setChatType(ChatType.P2P_CHAT);
        draft.setTime(-1);
        draft.setDraftString("half a sentence");
        draft.setAtPersonList(Collections.singletonList("p003"));
        assertTrue(simc.saveDraft(chat.app, draft));
        DraftBean back = simc.getDraft(chat.app, "p002");
        assertEquals("half a sentence", back.getDraftString());
        assertEquals("p003", back.getAtPersonList().get(0));
        assertTrue(simc.deleteDraft(chat.app, "p002", ChatType.P2P_CHAT.getKey()));
        assertEquals(null, simc.getDraft(chat.app, "p002"));
    }
}
