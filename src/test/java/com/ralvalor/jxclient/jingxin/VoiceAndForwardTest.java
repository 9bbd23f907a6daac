package com.ralvalor.jxclient.jingxin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.ChatInputView;
import com.ralvalor.jxclient.jingxin.activity.ContextMenu;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.jingyuan.activity.SelectPersonsActivity;
import com.ralvalor.start.Device;
import com.ralvalor.xmppservice.ChatSessionRule;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;

/** A voice note held and sent, and a message forwarded from its long-press menu. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAndForwardTest {
    @Rule
    public ChatScreensRule chat = new ChatScreensRule();

    private Intent talk() {
        return new Intent(chat.app, TalkDetailActivity.class).putExtra(TalkDetailActivity.OWNERID, "p002")
                .putExtra(TalkDetailActivity.CHATTYPE, ChatType.P2P_CHAT.getKey());
    }

    private TalkDetailActivity open() {
        return Robolectric.buildActivity(TalkDetailActivity.class, talk()).setup().get();
    }

    private static View row(ListView rows, int i) {
        return rows.getAdapter().getView(i + rows.getHeaderViewsCount(), null, rows);
    }

    private static int messages(ListView rows) {
        return rows.getAdapter().getCount() - rows.getHeaderViewsCount();
    }

    /** The microphone: Robolectric's MediaRecorder writes nothing, so the recording is written here. */
    private static void record(TalkDetailActivity conversation) throws Exception {
        Field recorderField = TalkDetailActivity.class.getDeclaredField("voiceRecorder");
        recorderField.setAccessible(true);
        Object voiceRecorder = recorderField.get(conversation);
        Field mediaField = voiceRecorder.getClass().getDeclaredField("recorder");
        mediaField.setAccessible(true);
        String path = shadowOf((MediaRecorder) mediaField.get(voiceRecorder)).getOutputPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write("#!AMR\n voice".getBytes("UTF-8"));
        }
    }

    @Test
    public void heldVoiceNoteIsSentWithItsLength() throws Exception {
        shadowOf(chat.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.signedIn(ChatScreensRule.ME);
        XMPPConnection lisi = chat.peer("p002");
        PacketCollector toLisi = lisi.createPacketCollector(new PacketTypeFilter(Message.class));
        TalkDetailActivity conversation = open();
        ChatInputView input = (ChatInputView) conversation.findViewById(R.id.layout_chat_operate);
        long down = SystemClock.uptimeMillis();
        input.sendVoic.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.recording_container).getVisibility());
        Thread.sleep(2500); // the recorder counts real time
        record(conversation);
        input.sendVoic.dispatchTouchEvent(MotionEvent.obtain(down, down + 2500, MotionEvent.ACTION_UP, 10, 10, 0));

        ListView rows = (ListView) conversation.findViewById(R.id.xlv_content);
        chat.waitFor(() -> messages(rows) == 1);
        View voice = row(rows, 0);
        assertEquals(View.VISIBLE, voice.findViewById(R.id.ll_voice).getVisibility());
        assertEquals("2\"", ((TextView) voice.findViewById(R.id.tv_voice_length)).getText().toString());
        Message got;
        do {
            got = (Message) chat.next(toLisi);
        } while (got.getExtension("urn:xmpp:xdja:file") == null);
        assertEquals("[语音]", got.getBody());
    }

    @Test
    public void messageIsForwardedFromItsMenu() throws Exception {
        chat.signedIn(ChatScreensRule.ME);
        XMPPConnection lisi = chat.peer("p002");
        lisi.sendPacket(ChatSessionRule.raw("<message type=\"chat\" id=\"f1\" to=\"p001@127.0.0.1\"><body>请转给王五</body></message>"));
        Device device = chat.device();
        TalkDetailActivity conversation = device.open(talk());
        ListView rows = (ListView) conversation.findViewById(R.id.xlv_content);
        device.run(() -> messages(rows) == 1);

        row(rows, 0).findViewById(R.id.tv_chatcontent).performLongClick();
        device.runUntil(ContextMenu.class).findViewById(R.id.tv_forward).performClick();
        SelectPersonsActivity pick = device.runUntil(SelectPersonsActivity.class);
        TalkMessageBean forwarded = (TalkMessageBean) pick.getIntent().getSerializableExtra(TalkDetailActivity.FORWARDMSG);
        assertEquals("请转给王五", forwarded.getContent());
        assertEquals(MessageType.TEXT, forwarded.getMessageType());
    }
}
