package com.ralvalor.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.ChatScreensRule;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.ydsw.swkf.TransmitNoticeActivity;
import com.ralvalor.xmppservice.ChatSessionRule;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/**
 * A customer handed over by a colleague: the chat server brings the bill, the tax push receiver
 * shows its notice, and taking it opens the customer's chat; the server holds the bill until then.
 */
@RunWith(RobolectricTestRunner.class)
public class BillTransferTest {
    @Rule
    public ChatScreensRule chat = new ChatScreensRule();

    private static final String HAND_OVER = "<iq type=\"set\" id=\"hand-over-1\"><query xmlns=\"iq:xdja:wechat:transmit\">"
            + "<sessionId>gs001</sessionId><describe>咨询发票领用</describe><tansType>user</tansType>"
            + "<toUser>p001</toUser><wxUser>wx001</wxUser></query></iq>";

    @Test
    public void billHandedOverIsTakenFromItsNoticeIntoTheCustomersChat() throws Exception {
        chat.signedIn(ChatScreensRule.ME);
        XMPPConnection lisi = chat.peer("p002");
        IQ sent = ChatSessionRule.query(lisi, ChatSessionRule.raw(HAND_OVER));
        assertEquals(IQ.Type.RESULT, sent.getType());

        Intent[] notice = new Intent[1];
        chat.waitFor(() -> (notice[0] = shadowOf(chat.app).getNextStartedActivity()) != null);
        assertEquals(TransmitNoticeActivity.class.getName(), notice[0].getComponent().getClassName());
        TransmitNoticeActivity bill = Robolectric.buildActivity(TransmitNoticeActivity.class, notice[0]).setup().get();
        assertEquals("[转单]问题描述：咨询发票领用", ((TextView) bill.findViewById(R.id.tv_describe)).getText().toString());
        assertEquals("由客服人员李四转来", ((TextView) bill.findViewById(R.id.gs_dialog_title)).getText().toString());

        bill.findViewById(R.id.confirm_btn).performClick();
        chat.waitFor(bill::isFinishing);
        Intent talk = shadowOf(bill).getNextStartedActivity();
        assertEquals(TalkDetailActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals("wx001", talk.getStringExtra("ownerid"));
        assertEquals("gs001", talk.getStringExtra("GS_SESSION_ID"));
        // taken: the server no longer holds the bill for anyone to answer
        assertEquals(IQ.Type.ERROR, ChatSessionRule.<IQ>query(lisi, ChatSessionRule.raw("<iq type=\"set\" id=\"late-1\"><query xmlns=\"iq:xdja:wechat:transmitResult\">"
                + "<sessionId>gs001</sessionId><wxUser>wx001</wxUser><sourceUser>p002</sourceUser><result>yes</result></query></iq>")).getType());
    }

    @Test
    public void anAnswerThatFailsLeavesItsReasonOnTheNotice() throws Exception {
        chat.signedIn(ChatScreensRule.ME);
        assertEquals(IQ.Type.RESULT, ChatSessionRule.<IQ>query(chat.peer("p002"), ChatSessionRule.raw(HAND_OVER)).getType());
        Intent[] notice = new Intent[1];
        chat.waitFor(() -> (notice[0] = shadowOf(chat.app).getNextStartedActivity()) != null);
        ActivityController<TransmitNoticeActivity> screen = Robolectric.buildActivity(TransmitNoticeActivity.class, notice[0]).setup();
        TransmitNoticeActivity bill = screen.get();
        // the phone is offline when the agent takes the bill
        ConnectivityManager networks = (ConnectivityManager) chat.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : networks.getAllNetworkInfo()) {
            shadowOf(networks).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    network.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        bill.findViewById(R.id.confirm_btn).performClick();
        chat.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.gs_dialog_message) != null);
        assertEquals("网络超时，请重试", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.gs_dialog_message)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(bill.isFinishing());
        screen.destroy(); // the flag of a notice in front is static
    }
}
