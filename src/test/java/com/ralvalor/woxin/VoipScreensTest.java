package com.ralvalor.woxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.normetix.api.ISipService;
import com.normetix.api.SipManager;
import com.normetix.api.SipProfile;
import com.normetix.service.SipService;
import com.ralvalor.commonutils.TouchUtils;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.ChatScreensRule;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.jxclient.main.activity.MainActivity;
import com.ralvalor.jxclient.workcircle.CircleRule;
import com.ralvalor.jxclient.workcircle.activity.TopicReleaseActivity;
import com.ralvalor.jxclient.ydsw.timer.YdswTimerHelper;
import com.ralvalor.start.StandIns;
import com.ralvalor.woxin.voip.PhoneManager;
import com.valnofen.landscapevideocapture.VideoCaptureActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;

/** The VoIP jobs the app's screens start: the SIP service after sign-in, a call from a chat, logout, video. */
@RunWith(RobolectricTestRunner.class)
public class VoipScreensTest {
    /** The app signed in to chat; the screens it opens are closed after the test. */
    @Rule
    public CircleRule chat = new CircleRule();

    private MainActivity main;

    /** What the screens keep in statics, which outlive a test as they would the screen. */
    @After
    public void leaveNoStaticState() throws Exception {
        YdswTimerHelper.stopTimer(); // the main screen's tax-message timer
        forgetTheLastTap();
    }

    /** Taps within half a second of the last one (a static of TouchUtils, set by earlier screens too) are dropped. */
    private static void forgetTheLastTap() throws Exception {
        Field last = TouchUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /**
     * Signs 张三 in (the sign-in server hands out the VoIP server's address) and opens the main
     * screen as the start does; the SIP service it starts runs, and the screens bind it.
     */
    private ISipService signedInMainScreen() throws Exception {
        Map<String, Integer> ports = new HashMap<String, Integer>();
        ports.put("voip", 5060);
        ports.put("sso", 0);
        chat.servers.startAll(ports);
        StandIns.installSafeClient(chat.app, "4.1.1.7000.A", "CARD0001");
        StandIns.signIn(chat.app, chat.servers);

        main = chat.open(MainActivity.class, null);
        Intent[] started = new Intent[1];
        chat.waitFor(() -> (started[0] = shadowOf(chat.app).getNextStartedService()) != null
                && SipService.class.getName().equals(started[0].getComponent().getClassName()));
        SipService engine = Robolectric.buildService(SipService.class, started[0]).create().startCommand(0, 1).get();
        shadowOf(chat.app).setComponentNameAndServiceForBindService(
                new ComponentName(chat.app, SipService.class), engine.onBind(started[0]));
        return ISipService.Stub.asInterface(engine.onBind(started[0]));
    }

    private int rows(Uri table) {
        try (Cursor c = chat.app.getContentResolver().query(table, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void mainScreenStartsTheSipServiceWithTheSignedInUsersAccount() throws Exception {
        signedInMainScreen();
        try (Cursor c = chat.app.getContentResolver().query(SipProfile.ACCOUNT_URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            SipProfile account = new SipProfile(c);
            assertEquals("张三 <sip:p001@127.0.0.1>", account.acc_id);
            assertEquals("sip:127.0.0.1:5060", account.reg_uri);
        }
        assertEquals(1, rows(SipProfile.ACCOUNT_STATUS_URI)); // registered
    }

    private Intent talkWithLisi() {
        return new Intent(chat.app, TalkDetailActivity.class).putExtra(TalkDetailActivity.OWNERID, "p002")
                .putExtra(TalkDetailActivity.OWNERNAME, "李四").putExtra(TalkDetailActivity.CHATTYPE, ChatType.P2P_CHAT.getKey());
    }

    private TalkDetailActivity conversationWithLisi() {
        return chat.open(TalkDetailActivity.class, talkWithLisi());
    }

    /** A tap on one of the conversation's "more" actions: 0 picture, 1 video, 2 file, 3 voice call. */
    private static void action(TalkDetailActivity conversation, int position) {
        GridView actions = (GridView) ((ViewGroup) conversation.findViewById(R.id.layout_chat_action)).getChildAt(0);
        actions.performItemClick(null, position, 0);
    }

    @Test
    public void encryptedVoiceCallFromAChat() throws Exception {
        ISipService sip = signedInMainScreen();
        shadowOf(chat.app).grantPermissions("android.permission.USE_XDJA_SIP_swbg", "android.permission.RECORD_AUDIO");
        action(conversationWithLisi(), 3);
        chat.waitFor(() -> sip.getCalls().length == 1);
        assertEquals("<sip:p002@127.0.0.1>", sip.getCalls()[0].getRemoteContact());
        assertTrue(PhoneManager.isVoIPInCall(chat.app));
    }

    @Test
    public void logoutFromTheMeTabHangsUpTheActiveCall() throws Exception {
        ISipService sip = signedInMainScreen();
        sip.makeCallWithOptions("p002", 1, null);
        main.findViewById(4117).performClick(); // the "me" tab, which binds the SIP service
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the call is answered
        forgetTheLastTap();
        main.findViewById(R.id.btn_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick(); // 注销

        assertEquals(0, sip.getCalls().length);
        assertEquals(1, rows(SipManager.CALLLOG_URI));
        chat.waitFor(main::isFinishing);
    }

    /** Records a clip on the capture screen the caller opened; the device hands it back to the caller. */
    private void recordVideo() throws Exception {
        VideoCaptureActivity camera = chat.device().runUntil(VideoCaptureActivity.class);
        camera.findViewById(com.valnofen.landscapevideocapture.R.id.videocapture_recordbtn_iv).performClick();
        camera.findViewById(com.valnofen.landscapevideocapture.R.id.videocapture_acceptbtn_iv).performClick();
        // what the device's decoder reads from the clip: 3 s of 64x48 pictures
        String clip = shadowOf(camera).getResultIntent().getStringArrayExtra(VideoCaptureActivity.EXTRA_OUTPUT_FILENAME)[0];
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addFrame(clip, 1500000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        chat.device().run(camera::isDestroyed);
    }

    @Test
    public void videoRecordedForAChatAndForATopic() throws Exception {
        shadowOf(chat.app).grantPermissions(android.Manifest.permission.CAMERA);
        chat.signedIn(ChatScreensRule.ME);
        XMPPConnection lisi = chat.peer("p002");
        PacketCollector toLisi = lisi.createPacketCollector(new PacketTypeFilter(Message.class));

        TalkDetailActivity conversation = chat.device().open(talkWithLisi());
        action(conversation, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // record a video
        recordVideo();
        Message got = (Message) chat.next(toLisi);
        assertTrue(got.toXML(), got.toXML().contains("<ext>mp4</ext>") && got.toXML().contains("<recorderLength>3</recorderLength>"));
        chat.waitFor(() -> new SimcService().getTalkMessage(chat.app, ChatType.P2P_CHAT, "p002", got.getPacketID())
                .getMessageState() == SenderMessageState.SEND_TOSERVER);

        TopicReleaseActivity topic = chat.device().open(new Intent(chat.app, TopicReleaseActivity.class));
        topic.findViewById(R.id.gallery_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_takephoto).performClick(); // video
        recordVideo();
        chat.waitFor(() -> topic.thumbPictures.size() == 2); // the clip and the "+" tile
        assertEquals(ImageBean.TYPE.VIDEO, topic.thumbPictures.get(0).getType());
    }
}
