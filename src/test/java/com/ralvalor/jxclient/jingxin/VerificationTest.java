package com.ralvalor.jxclient.jingxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.FriendVerifyListActivity;
import com.ralvalor.jxclient.jingxin.activity.GroupVerifyListActivity;
import com.ralvalor.xmppservice.ChatSessionRule;
import com.ralvalor.xmppservice.iq.verify.VerifyResponseIQ;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xdja.com.simcoperate.SimcService;

/** The friend requests and group invitations lists, answered with 同意. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {
    @Rule
    public ChatScreensRule chat = new ChatScreensRule();

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The answer to a request, as the server pushes it to the one who asked. */
    private VerifyResponseIQ answer(PacketCollector collector, String type) {
        while (true) {
            Packet p = chat.next(collector);
            if (p instanceof VerifyResponseIQ && type.equals(((VerifyResponseIQ) p).getRequestType())) {
                return (VerifyResponseIQ) p;
            }
        }
    }

    @Test
    public void friendRequestIsListedAndAccepted() throws Exception {
        chat.signedIn(ChatScreensRule.ME);
        XMPPConnection wangwu = chat.peer("p003");
        PacketCollector toWangwu = wangwu.createPacketCollector(new PacketTypeFilter(IQ.class));
        wangwu.sendPacket(ChatSessionRule.raw("<iq type=\"set\" id=\"fr1\" to=\"p001@127.0.0.1\"><query xmlns=\"iq:xdja:friend\">"
                + "<type>add</type><userId>p001</userId><msg>我是王五</msg></query></iq>"));

        chat.waitFor(() -> new SimcService().getFriendVerifyList(chat.app) != null);
        FriendVerifyListActivity screen = Robolectric.buildActivity(FriendVerifyListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        chat.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王五", text(row, R.id.tv_name));
        assertEquals("我是王五", text(row, R.id.tv_content));
        row.findViewById(R.id.agree).performClick();
        assertEquals("yes", answer(toWangwu, "addConfirm").getResult());
    }

    @Test
    public void groupInvitationIsListedAndAccepted() throws Exception {
        chat.signedIn(ChatScreensRule.ME);
        XMPPConnection lisi = chat.peer("p002");
        XMPPConnection wangwu = chat.peer("p003");
        ChatSessionRule.query(lisi, ChatSessionRule.raw("<iq type=\"set\" id=\"g1\"><query xmlns=\"xdja:g\"><g id=\"g9\" n=\"项目组\">"
                + "<m n=\"p003@127.0.0.1\" op=\"a\"/></g></query></iq>"));
        PacketCollector toWangwu = wangwu.createPacketCollector(new PacketTypeFilter(IQ.class));
        ChatSessionRule.query(wangwu, ChatSessionRule.raw("<iq type=\"set\" id=\"g2\"><query xmlns=\"xdja:g\"><g id=\"g9\" n=\"项目组\">"
                + "<m n=\"p001@127.0.0.1\" op=\"a\"/></g></query></iq>"));

        chat.waitFor(() -> new SimcService().getGroupVerifyList(chat.app) != null);
        GroupVerifyListActivity screen = Robolectric.buildActivity(GroupVerifyListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        chat.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("项目组", text(row, R.id.tv_name));
        row.findViewById(R.id.agree).performClick();
        assertEquals("yes", answer(toWangwu, "attendConfirm").getResult());
    }

    @Test
    public void onlyTheAppsOwnJoinFailureClearsTheGroupsInvitation() throws Exception {
        chat.signedIn(ChatScreensRule.ME);
        XMPPConnection lisi = chat.peer("p002");
        XMPPConnection wangwu = chat.peer("p003");
        ChatSessionRule.query(lisi, ChatSessionRule.raw("<iq type=\"set\" id=\"g1\"><query xmlns=\"xdja:g\"><g id=\"g9\" n=\"项目组\">"
                + "<m n=\"p003@127.0.0.1\" op=\"a\"/></g></query></iq>"));
        ChatSessionRule.query(wangwu, ChatSessionRule.raw("<iq type=\"set\" id=\"g2\"><query xmlns=\"xdja:g\"><g id=\"g9\" n=\"项目组\">"
                + "<m n=\"p001@127.0.0.1\" op=\"a\"/></g></query></iq>"));
        chat.waitFor(() -> new SimcService().getGroupVerifyList(chat.app) != null);
        Robolectric.buildActivity(GroupVerifyListActivity.class).setup();
        Intent failed = new Intent("com.ralvalor.swbg.base.action.PROCESS_ADDGROUP_FAIL")
                .putExtra("reason", "群已解散").putExtra("groupId", "g9");

        chat.otherApp().sendBroadcast(failed);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(new SimcService().getGroupVerifyList(chat.app));
        chat.app.sendBroadcast(failed);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(new SimcService().getGroupVerifyList(chat.app));
    }
}
