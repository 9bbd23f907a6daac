package com.ralvalor.jxclient.jingxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.ChoosePictureActivity;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.jingxin.activity.TalkShowImageActivity;
import com.ralvalor.jxclient.jingxin.activity.TalkThumbnailActivity;
import com.ralvalor.start.Device;

import java.io.File;
import java.io.FileOutputStream;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;

/** Sending a picture from the album, then seeing it big and among the conversation's pictures. */
@RunWith(RobolectricTestRunner.class)
public class PictureJobTest {
    @Rule
    public ChatScreensRule chat = new ChatScreensRule();

    /** The device's media store, holding the one photo in the camera folder. */
    public static class Album extends ContentProvider {
        public static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (uri.toString().contains("images")) {
                cursor.addRow(new Object[]{photo});
            }
            return cursor;
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pictureFromTheAlbumReachesTheOtherSide() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        File photo = new File(camera, "meeting.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2196F3);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Album.photo = photo.getPath();
        Robolectric.setupContentProvider(Album.class, "media");

        chat.signedIn(ChatScreensRule.ME);
        XMPPConnection lisi = chat.peer("p002");
        PacketCollector toLisi = lisi.createPacketCollector(new PacketTypeFilter(Message.class));
        Intent talk = new Intent(chat.app, TalkDetailActivity.class).putExtra(TalkDetailActivity.OWNERID, "p002")
                .putExtra(TalkDetailActivity.CHATTYPE, ChatType.P2P_CHAT.getKey());
        Device device = chat.device();
        TalkDetailActivity conversation = device.open(talk);

        // more, picture, from the album
        GridView actions = (GridView) ((ViewGroup) conversation.findViewById(R.id.layout_chat_action)).getChildAt(0);
        actions.performItemClick(null, 0, 0);
        AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(source).clickOnItem(1);
        ChoosePictureActivity album = device.runUntil(ChoosePictureActivity.class);
        GridView pictures = (GridView) album.findViewById(R.id.gv_pics);
        device.run(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 1);
        View cell = pictures.getAdapter().getView(0, null, pictures);
        cell.findViewById(R.id.ll_click_area).performClick();
        TextView send = (TextView) album.findViewById(R.id.tv_operate);
        assertEquals("发送(1/9)", send.getText().toString());
        send.performClick();
        device.run(() -> device.front() == conversation); // the album's answer goes back to the conversation

        Message got;
        do {
            got = (Message) chat.next(toLisi);
        } while (got.getExtension("urn:xmpp:xdja:file") == null);
        assertEquals("[图片]", got.getBody());
        ListView rows = (ListView) conversation.findViewById(R.id.xlv_content);
        device.run(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + 1);
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.fl_picture).getVisibility());

        // the picture big, then among the conversation's pictures
        row.findViewById(R.id.iv_picture).performClick();
        TalkShowImageActivity shown = device.runUntil(TalkShowImageActivity.class);
        assertEquals("1/1", ((TextView) shown.findViewById(R.id.tv_page_count)).getText().toString());

        Intent all = new Intent(chat.app, TalkThumbnailActivity.class).putExtra("talkId", "p002")
                .putExtra("chatType", ChatType.P2P_CHAT).putExtra("type", MessageType.IMAGE);
        TalkThumbnailActivity thumbnails = Robolectric.buildActivity(TalkThumbnailActivity.class, all).setup().get();
        GridView grid = (GridView) thumbnails.findViewById(R.id.gv_pics);
        chat.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertNotNull(grid.getAdapter().getItem(0));
        assertTrue(photo.exists());
    }
}
