package com.ralvalor.jxclient.jingxin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.ChatInputView;
import com.ralvalor.jxclient.jingxin.activity.ContextMenu;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.jingxin.activity.TalkShowImageActivity;
import com.ralvalor.jxclient.jingxin.adapter.TalkBigPicAdapter;
import com.ralvalor.start.Device;
import com.ralvalor.xmppservice.ChatSessionRule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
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
import xdja.com.simcoperate.bean.enumerate.ReceiverMessageState;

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

    private Intent talk() {
        return new Intent(chat.app, TalkDetailActivity.class)
                .putExtra(TalkDetailActivity.OWNERID, "p002")
                .putExtra(TalkDetailActivity.OWNERNAME, "李四")
                .putExtra(TalkDetailActivity.CHATTYPE, ChatType.P2P_CHAT.getKey());
    }

    private void open() {
        screen = Robolectric.buildActivity(TalkDetailActivity.class, talk()).setup().get();
        rows = (ListView) screen.findViewById(R.id.xlv_content);
    }

    /** The conversation on the device, whose clock moves on while it runs. */
    private Device device() throws Exception {
        Device device = chat.device();
        screen = device.open(talk());
        rows = (ListView) screen.findViewById(R.id.xlv_content);
        return device;
    }

    /** The kinds of message 李四 gets about the message of this id. */
    private List<Message.Type> toldLisi(String id) {
        List<Message.Type> told = new CopyOnWriteArrayList<>();
        lisi.addPacketListener(p -> told.add(((Message) p).getType()),
                new AndFilter(new PacketTypeFilter(Message.class), new PacketIDFilter(id)));
        return told;
    }

    private String menuOf(Device device, View row, int id) throws Exception {
        row.findViewById(id).performLongClick();
        ContextMenu menu = device.runUntil(ContextMenu.class);
        String shown = device.visibleText();
        menu.finish();
        device.run(() -> device.front() == screen);
        return shown;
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

    @Test
    public void onlyTheAppsOwnBroadcastClosesTheConversation() throws Exception {
        open();
        Intent deleted = new Intent("com.ralvalor.swbg.base.action.DELETE_FRIEND_SECCEED");
        chat.otherApp().sendBroadcast(deleted);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        chat.app.sendBroadcast(deleted);
        chat.waitFor(screen::isFinishing);
    }

    @Test
    public void receivedBurnTextIsDestroyedOnceReadAndItsTimeIsUp() throws Exception {
        Device device = device();
        List<Message.Type> told = toldLisi("burn1");
        long sent = SystemClock.elapsedRealtime();
        lisi.sendPacket(ChatSessionRule.raw("<message type=\"chat\" id=\"burn1\" to=\"p001@127.0.0.1\"><body>阅后即焚</body>"
                + "<limit xmlns=\"urn:xmpp:xdja:limit\"><limittime>2</limittime></limit></message>"));
        device.run(() -> messages() == 1);
        View row = row(0);
        assertEquals("阅后即焚", text(row, R.id.tv_chatcontent));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_fire).getVisibility());
        device.run(() -> told.contains(Message.Type.opened));

        device.run(() -> row(0).findViewById(R.id.tv_chatcontent).getVisibility() == View.GONE);
        assertTrue("not before its time", SystemClock.elapsedRealtime() - sent >= 2000);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.fl_picture).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_fire).getVisibility());
        device.run(() -> told.contains(Message.Type.destory));
        assertEquals(ReceiverMessageState.RECV_DESTORYED,
                new SimcService().getTalkMessage(chat.app, ChatType.P2P_CHAT, "p002", "burn1").getMessageState());
    }

    @Test
    public void ownBurnTextShowsDestroyedOnceTheReaderDestroysIt() throws Exception {
        Device device = device();
        PacketCollector toLisi = lisi.createPacketCollector(new PacketTypeFilter(Message.class));
        ChatInputView input = (ChatInputView) screen.findViewById(R.id.layout_chat_operate);
        input.shanCheck.setChecked(true);
        input.inputEare.setText("看完即焚");
        input.sendText.performClick();
        Message got = (Message) chat.next(toLisi);
        assertNotNull(got.getExtension("urn:xmpp:xdja:limit"));
        device.run(() -> messages() == 1 && row(0).findViewById(R.id.iv_fire).getVisibility() == View.VISIBLE);

        for (String kind : new String[]{"opened", "destory"}) {
            lisi.sendPacket(ChatSessionRule.raw("<message type=\"" + kind + "\" id=\"" + got.getPacketID()
                    + "\" to=\"p001@127.0.0.1\"><body>-1</body></message>"));
        }
        device.run(() -> "已销毁".equals(text(row(0), R.id.tv_msg_state)));
        View row = row(0);
        assertEquals(View.GONE, row.findViewById(R.id.tv_chatcontent).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_fire).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.fl_picture).getVisibility());
    }

    @Test
    public void menuOffersResendAndRevokeOnlyWhereTheyApply() throws Exception {
        Device device = device();
        PacketCollector toLisi = lisi.createPacketCollector(new PacketTypeFilter(Message.class));
        ChatInputView input = (ChatInputView) screen.findViewById(R.id.layout_chat_operate);
        input.inputEare.setText("下午开会");
        input.sendText.performClick();
        Message got = (Message) chat.next(toLisi);
        lisi.sendPacket(ChatSessionRule.raw("<message type=\"receipt\" id=\"" + got.getPacketID() + "\"><body>1</body></message>"));
        device.run(() -> messages() == 1 && "已送达".equals(text(row(0), R.id.tv_msg_state)));
        assertEquals("复制\n转发\n撤回\n删除", menuOf(device, row(0), R.id.tv_chatcontent));

        lisi.sendPacket(ChatSessionRule.raw("<message type=\"chat\" id=\"in2\" to=\"p001@127.0.0.1\"><body>好的</body></message>"));
        device.run(() -> messages() == 2);
        assertEquals("复制\n转发\n删除", menuOf(device, row(1), R.id.tv_chatcontent));
    }

    @Test
    public void receivedPictureShowsFullSizeEachTimeItIsOpened() throws Exception {
        byte[] picture = png(64, 48, Color.BLUE);
        HttpURLConnection up = (HttpURLConnection) new URL(chat.servers.addresses().url("fileAgent") + "/up").openConnection();
        up.setRequestMethod("POST");
        up.setDoOutput(true);
        up.setRequestProperty("xmlData", "<Root><FileID>lp1</FileID><StartPos>0</StartPos></Root>");
        up.getOutputStream().write(picture);
        assertEquals(200, up.getResponseCode());
        Device device = device();
        lisi.sendPacket(ChatSessionRule.raw("<message type=\"chat\" id=\"lp1\" to=\"p001@127.0.0.1\"><body>[图片]</body>"
                + "<file xmlns=\"urn:xmpp:xdja:file\"><type>2</type><size>" + picture.length + "</size><d>"
                + chat.servers.addresses().url("fileAgent") + "/down/lp1</d><sec/><digest/><version>20130327</version>"
                + "<ext>png</ext><name>lp1.png</name><miniMap>" + Base64.encodeToString(png(8, 6, Color.RED), Base64.NO_WRAP)
                + "</miniMap></file></message>"));
        device.run(() -> messages() == 1);

        for (int opening = 0; opening < 2; opening++) {
            row(0).findViewById(R.id.iv_picture).performClick();
            TalkShowImageActivity viewer = device.runUntil(TalkShowImageActivity.class);
            assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_page_count)).getText().toString());
            ImageView shown = (ImageView) viewer.findViewById(R.id.vPager).findViewWithTag("imageViewlp1");
            device.run(() -> shown.getDrawable() instanceof GlideBitmapDrawable);
            Bitmap full = ((GlideBitmapDrawable) shown.getDrawable()).getBitmap();
            assertEquals(shown.getWidth() * 48 / 64, full.getHeight()); // the 64x48 picture, fitted to the screen
            viewer.finish();
            device.run(() -> device.front() == screen);
        }
        assertArrayEquals(picture, Files.readAllBytes(new File(TalkBigPicAdapter.fileFolder + "lp1").toPath()));
    }

    private static byte[] png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
