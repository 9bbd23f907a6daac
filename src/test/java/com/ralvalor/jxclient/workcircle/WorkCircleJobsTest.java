package com.ralvalor.jxclient.workcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.ExpandableTextView;
import com.ralvalor.jxclient.common.view.subscaleview.SubsamplingScaleImageView;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.jxclient.workcircle.activity.BaseTopicActivity;
import com.ralvalor.jxclient.workcircle.activity.GalleryActivity;
import com.ralvalor.jxclient.workcircle.activity.OtherTopicActivity;
import com.ralvalor.jxclient.workcircle.activity.TopicActivity;
import com.ralvalor.jxclient.workcircle.activity.TopicDetailActivity;
import com.ralvalor.jxclient.workcircle.adapter.MultiTopicAdapter;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;
import com.ralvalor.jxclient.common.view.InputLinearLayout;
import com.ralvalor.jxclient.common.view.pulltorefresh.PullToRefreshPagedListView;
import com.google.gson.JsonObject;
import com.ralvalor.jxclient.jingxin.ChatScreensRule;
import com.ralvalor.jxclient.jingxin.PictureJobTest;
import com.ralvalor.jxclient.jingxin.activity.ChoosePicVideoActivity;
import com.ralvalor.jxclient.jingxin.activity.LocationActivity;
import com.ralvalor.commonutils.constants.JXClientConstans;
import com.ralvalor.jxclient.common.view.pulltorefresh.PullZoomListView;
import com.ralvalor.jxclient.jingxin.activity.CropImgActivity;
import com.ralvalor.jxclient.jingxin.activity.HeadImgChooseActivity;
import com.ralvalor.jxclient.workcircle.activity.CommentUnReadActivity;
import com.ralvalor.jxclient.workcircle.activity.FileDownloadActivity;
import com.ralvalor.jxclient.workcircle.activity.SelectViewersActivity;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;

import xdja.com.simcoperate.SimcService;
import com.ralvalor.jxclient.workcircle.activity.TopicReleaseActivity;
import com.ralvalor.start.Device;
import com.valnofen.landscapevideocapture.VideoCaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.servers.FileAgentServer;

/** The work circle's jobs through the app's screens and commands, against the replacement servers. */
@RunWith(RobolectricTestRunner.class)
public class WorkCircleJobsTest {
    @Rule
    public CircleRule circle = new CircleRule();

    /** The text of the topic in row (0 = the first topic; the list's header comes before it). */
    static String topicText(ListView list, int row) {
        View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((ExpandableTextView) view.findViewById(R.id.expandableTextView)).getText().toString();
    }

    static int topics(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void timelinePagesAndRefreshes() throws Exception {
        for (int i = 1; i <= 25; i++) {
            circle.as("p002", "addTopic", "content", "动态" + i, "browseAuth", "1");
        }
        TopicActivity activity = circle.open(TopicActivity.class, null);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        circle.waitFor(() -> topics(list) == 24);
        assertEquals("动态25", topicText(list, 0));

        // reaching the end of the list asks for the next page
        list.setSelection(list.getAdapter().getCount() - 1);
        circle.waitFor(() -> topics(list) == 26);
        assertEquals("今天的培训很有收获。", topicText(list, 25));

        // pulling the header down reloads the first page, with what was posted meanwhile
        circle.as("p003", "addTopic", "content", "新动态", "browseAuth", "1");
        pull(list);
        circle.waitFor(() -> topics(list) == 24 && "新动态".equals(topicText(list, 0)));
    }

    @Test
    public void anotherPersonsTopicsOnly() throws Exception {
        circle.as("p003", "addTopic", "content", "王五的动态", "browseAuth", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherTopicActivity.class)
                .putExtra(OtherTopicActivity.USERID_EXTRA, "p003").putExtra(OtherTopicActivity.USERNAME_EXTRA, "王五");
        OtherTopicActivity activity = circle.open(OtherTopicActivity.class, intent);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        circle.waitFor(() -> topics(list) == 1);
        assertEquals("王五的动态", topicText(list, 0));
    }

    /** The comments shown: "name: text" of each row under the topic. */
    static java.util.List<String> comments(ListView list) {
        java.util.List<String> out = new java.util.ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.item_name)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.item_memo)).getText());
        }
        return out;
    }

    @Test
    public void topicDetailCommentsAndPraise() throws Exception {
        TopicBean seedTopic = new TopicBean();
        seedTopic.setTopicId("t1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("TopicBean", seedTopic);
        TopicDetailActivity activity = circle.open(TopicDetailActivity.class, intent);
        ListView list = ((PullToRefreshPagedListView) activity.findViewById(R.id.listView)).getRefreshableView();
        circle.waitFor(() -> comments(list).size() == 1);
        assertEquals("王五: 同感！", comments(list).get(0));
        TextView praise = (TextView) activity.findViewById(R.id.zan_count_btn);
        assertEquals("1", praise.getText().toString());

        // praise, and take it back (before the comments, whose broadcasts reload the topic)
        activity.findViewById(R.id.praise_ll).performClick();
        circle.waitFor(() -> "2".equals(praise.getText().toString()));
        assertTrue(topicInfo().get("praised").getAsBoolean());
        activity.findViewById(R.id.praise_ll).performClick();
        circle.waitFor(() -> "1".equals(praise.getText().toString()));
        assertEquals(1, topicInfo().get("praiseCount").getAsInt());

        // add a comment
        InputLinearLayout input = (InputLinearLayout) activity.findViewById(R.id.review_ll);
        input.getEditText().setText("我也去了");
        input.findViewById(R.id.send_btn).performClick();
        circle.waitFor(() -> comments(list).size() == 2);
        assertEquals("张三: 我也去了", comments(list).get(1));
        assertEquals(2, circle.as("p002", "getCommentList", "topicId", "t1").getAsJsonObject().get("total").getAsInt());

        // delete it again: a long press on one's own comment, then confirm
        View mine = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        mine.performLongClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        circle.waitFor(() -> comments(list).size() == 1);
        assertEquals(1, circle.as("p002", "getCommentList", "topicId", "t1").getAsJsonObject().get("total").getAsInt());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPraiseOnATopicRowIsSentAndTheRowFollowsTheAnswer() throws Exception {
        TopicActivity activity = circle.open(TopicActivity.class, null);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        circle.waitFor(() -> topics(list) == 1);
        Field topicsShown = BaseTopicActivity.class.getDeclaredField("list");
        topicsShown.setAccessible(true);
        MultiTopicAdapter rows = new MultiTopicAdapter(activity, (java.util.List<TopicBean>) topicsShown.get(activity));
        View row = rows.getView(0, null, list);
        assertEquals("1", ((TextView) row.findViewById(R.id.zan_count_btn)).getText().toString());

        row.findViewById(R.id.praise_ll).performClick();
        circle.waitFor(() -> topicInfo().get("praised").getAsBoolean());
        circle.waitFor(() -> "2".equals(((TextView) rows.getView(0, null, list).findViewById(R.id.zan_count_btn)).getText().toString()));
    }

    @Test
    public void aTopicOfOnlyBracesOpensInTheDetail() throws Exception {
        String id = circle.as("p002", "addTopic", "content", "{{", "browseAuth", "1").getAsJsonObject().get("topicId").getAsString();
        TopicBean topic = new TopicBean();
        topic.setTopicId(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("TopicBean", topic);
        TopicDetailActivity activity = circle.open(TopicDetailActivity.class, intent);
        circle.waitFor(() -> activity.findViewById(R.id.load_progress_layout).getVisibility() == View.GONE);
        assertEquals("", ((TextView) activity.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void aTopicOfOnlyBracesShowsOnTheTimeline() throws Exception {
        circle.as("p002", "addTopic", "content", "{{", "browseAuth", "1");
        TopicActivity timeline = circle.open(TopicActivity.class, null);
        ListView list = (ListView) timeline.findViewById(R.id.listView);
        circle.waitFor(() -> topics(list) == 2);
        assertEquals("", topicText(list, 0));
    }

    /** A small picture file, as the camera or the album would give. */
    public static File picture(String name, int w, int h) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void publishTopicWithTextPicturesAttachmentPlaceAndViewers() throws Exception {
        File notes = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "会议纪要".getBytes(StandardCharsets.UTF_8));
        PictureJobTest.Album.photo = picture("photo.jpg", 640, 480).getPath();
        Robolectric.setupContentProvider(PictureJobTest.Album.class, "media");
        // the attachment comes shared from another app
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicReleaseActivity.class)
                .putExtra(TopicReleaseActivity.FILE_PATH, notes.getPath()).putExtra(TopicReleaseActivity.FILE_TYPE, "1");
        Device device = circle.device();
        TopicReleaseActivity activity = device.open(intent);
        ((EditText) activity.findViewById(R.id.content_et)).getText().append("周末活动"); // as typed

        // a picture from the album
        pickFromAlbum(device, activity);
        device.run(() -> activity.thumbPictures.size() == 2);

        // the place picked on the map (its place search is an online service this machine can't reach,
        // so the test picks the place the map would give)
        activity.findViewById(R.id.location_checkbox).performClick();
        LocationActivity map = device.runUntil(LocationActivity.class);
        map.setResult(Activity.RESULT_OK, new Intent().putExtra("address", "税务局").putExtra("addressdetail", "北大街1号")
                .putExtra("longitude", "116.40").putExtra("latitude", "39.90"));
        map.finish();

        // only friends may see it
        device.run(() -> device.front() == activity);
        activity.findViewById(R.id.browseAuth_tv).performClick();
        device.runUntil(SelectViewersActivity.class).findViewById(R.id.layout_friend).performClick();
        device.run(() -> device.front() == activity);

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_release, 0);
        device.run(activity::isFinishing);
        assertEquals(TopicReleaseActivity.RELEASE_SUCCESS, shadowOf(activity).getResultCode());

        JsonObject topic = circle.as("p001", "getTopicList", "userId", "p001").getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("周末活动", topic.get("content").getAsString());
        assertEquals(2, topic.get("topicType").getAsInt());
        assertEquals("税务局#北大街1号", topic.get("address").getAsString());
        assertEquals("39.9", topic.get("latitude").getAsString());
        JsonObject file = topic.getAsJsonArray("attachFile").get(0).getAsJsonObject();
        assertEquals("notes.txt", file.get("fileName").getAsString());
        assertEquals("会议纪要", fetch(file.get("downloadUrl").getAsString()));
        String original = topic.getAsJsonArray("photo").get(0).getAsJsonObject().get("original").getAsString();
        assertTrue(original, original.endsWith("$640*480$jpg"));
        String small = topic.getAsJsonArray("photo").get(0).getAsJsonObject().get("small").getAsString();
        assertTrue(small, small.endsWith("$320*240$jpg-small"));
        assertTrue(fetch(circle.servers.addresses().url("fileAgent") + FileAgentServer.DOWNLOAD_PATH + "?fileId=" + java.net.URLEncoder.encode(small, "UTF-8")).length() > 0);
        // friends only: p002, a friend of 张三 in the seed, sees it
        assertEquals("周末活动", circle.as("p002", "getTopicList", "userId", "p001").getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void aLargeSquarePhotoIsCompressedForATopic() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888);
        java.util.Random grain = new java.util.Random(7); // a photo's fine detail
        for (int y = 0; y < 2000; y++) {
            for (int x = 0; x < 2000; x++) {
                bitmap.setPixel(x, y, 0xFF000000 | grain.nextInt(0xFFFFFF));
            }
        }
        File square = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "square.jpg");
        try (FileOutputStream out = new FileOutputStream(square)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PictureJobTest.Album.photo = square.getPath();
        Robolectric.setupContentProvider(PictureJobTest.Album.class, "media");
        Device device = circle.device();
        TopicReleaseActivity activity = device.open(new Intent(RuntimeEnvironment.getApplication(), TopicReleaseActivity.class));
        pickFromAlbum(device, activity);
        device.run(() -> activity.thumbPictures.size() == 2); // the photo, then the "+" cell
        assertTrue(new File(activity.thumbPictures.get(0).getScalePath()).length() < 101 * 1024);
    }

    @Test
    public void aClipWithoutAThumbnailIsRefusedAndTheScreenStaysUsable() throws Exception {
        Device device = circle.device();
        TopicReleaseActivity activity = device.open(new Intent(device.app, TopicReleaseActivity.class));
        activity.showBottomPopupWin();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_takephoto).performClick();
        // the stand-in camera's clip has no frames, so no thumbnail can be made of it
        VideoCaptureActivity camera = device.runUntil(VideoCaptureActivity.class);
        camera.findViewById(R.id.videocapture_recordbtn_iv).performClick();
        camera.findViewById(R.id.videocapture_acceptbtn_iv).performClick();
        device.run(() -> device.front() == activity && "视频无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, device.dialogText());
        // nothing is held back: a new clip may be recorded
        activity.showBottomPopupWin();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_takephoto).performClick();
        device.runUntil(VideoCaptureActivity.class);
    }

    @Test
    public void aDeletedPictureCanBePickedAgain() throws Exception {
        PictureJobTest.Album.photo = picture("photo.jpg", 640, 480).getPath();
        Robolectric.setupContentProvider(PictureJobTest.Album.class, "media");
        Device device = circle.device();
        TopicReleaseActivity activity = device.open(new Intent(device.app, TopicReleaseActivity.class));
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        for (int round = 0; round < 2; round++) {
            pickFromAlbum(device, activity);
            device.run(() -> device.front() == activity && !activity.thumbPictures.isEmpty()
                    && PictureJobTest.Album.photo.equals(activity.thumbPictures.get(0).getPath()));
            // taken out again with its delete button
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete_btn).performClick();
        }
    }

    @Test
    public void aPickedPhotoStaysOnTheDeviceAndOnlyTheAppsCopyGoes() throws Exception {
        PictureJobTest.Album.photo = picture("kept.jpg", 640, 480).getPath();
        Robolectric.setupContentProvider(PictureJobTest.Album.class, "media");
        Device device = circle.device();
        TopicReleaseActivity activity = device.open(new Intent(device.app, TopicReleaseActivity.class));
        pickFromAlbum(device, activity);
        device.run(() -> device.front() == activity && activity.thumbPictures.size() == 2);
        String copy = new File(activity.thumbPictures.get(0).getScalePath()).getPath();
        activity.finish();
        device.run(activity::isDestroyed);
        // what the process removes when it ends
        Field files = Class.forName("java.io.DeleteOnExitHook").getDeclaredField("files");
        files.setAccessible(true);
        java.util.Set<?> marked = (java.util.Set<?>) files.get(null);
        assertFalse(marked.contains(PictureJobTest.Album.photo));
        assertTrue(marked.contains(copy));
    }

    @Test
    public void backClosesTheEmojiPanelThenAsksBeforeDroppingTheDraft() throws Exception {
        Device device = circle.device();
        TopicReleaseActivity activity = device.open(new Intent(device.app, TopicReleaseActivity.class));
        ((EditText) activity.findViewById(R.id.content_et)).getText().append("草稿"); // as typed
        View emoji = activity.findViewById(R.id.emojicon_menu_container);
        activity.findViewById(R.id.face_btn).performClick();
        device.run(() -> emoji.getVisibility() == View.VISIBLE);

        back(activity);
        assertEquals(View.GONE, emoji.getVisibility());
        assertEquals(null, device.dialogText());
        back(activity);
        assertTrue(device.dialogText(), device.dialogText().contains("退出此次编辑？"));
        assertFalse(activity.isFinishing());
    }

    /** The hardware back key, pressed and let go. */
    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteOwnTopic() throws Exception {
        circle.as("p001", "addTopic", "content", "写错了", "browseAuth", "1");
        TopicActivity activity = circle.open(TopicActivity.class, null);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        circle.waitFor(() -> topics(list) == 2);
        View mine = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.delete_btn).getVisibility());
        mine.findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        circle.waitFor(() -> topics(list) == 1);
        assertEquals("今天的培训很有收获。", topicText(list, 0));
        assertEquals(0, circle.as("p002", "getTopicList", "userId", "p001").getAsJsonObject().getAsJsonArray("items").size());
    }

    @Test
    public void unreadCommentsShowOnTopAndOpenTheirTopic() throws Exception {
        circle.signedIn(ChatScreensRule.ME);
        String topicId = circle.as("p001", "addTopic", "content", "周五聚餐", "browseAuth", "1").getAsJsonObject().get("topicId").getAsString();
        TopicActivity timeline = circle.open(TopicActivity.class, null);
        ListView list = (ListView) timeline.findViewById(R.id.listView);
        circle.waitFor(() -> topics(list) == 2);
        // 王五 comments on 张三's topic: the chat server pushes it to the app, which puts it on top
        String commentId = circle.as("p003", "addComment", "topicId", topicId, "content", "我报名").getAsJsonObject().get("id").getAsString();
        circle.waitFor(() -> topics(list) == 3);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("1条评论", ((TextView) row.findViewById(R.id.push_content)).getText().toString());
        row.performClick();
        Intent opened = shadowOf(timeline).getNextStartedActivity();
        CommentUnReadActivity unread = circle.open(CommentUnReadActivity.class, opened);
        ListView comments = (ListView) unread.findViewById(R.id.listView);
        assertEquals(1, comments.getAdapter().getCount());
        View comment = comments.getAdapter().getView(0, null, comments);
        assertEquals("王五", ((TextView) comment.findViewById(R.id.item_name)).getText().toString());
        assertTrue(((TextView) comment.findViewById(R.id.item_memo)).getText().toString().endsWith("我报名"));
        assertEquals(0, new SimcService().getWorkCirclePushsUnreadCount(unread));

        comment.performClick();
        Intent detail = shadowOf(unread).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(topicId, ((TopicBean) detail.getSerializableExtra("TopicBean")).getTopicId());
        assertEquals(commentId, ((CommentBean) detail.getSerializableExtra("CommentBean")).getCommentId());
    }

    @Test
    public void changeTheTimelineBackground() throws Exception {
        TopicActivity timeline = circle.open(TopicActivity.class, null);
        ((PullZoomListView) timeline.findViewById(R.id.listView)).getHeaderImageView().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_localphoto).performClick();
        Intent choose = shadowOf(timeline).getNextStartedActivity();
        assertEquals(HeadImgChooseActivity.class.getName(), choose.getComponent().getClassName());
        assertTrue(choose.getBooleanExtra("workCircle", false));

        // the picture chosen there comes to the crop screen, whose confirm uploads it
        Intent crop = new Intent(RuntimeEnvironment.getApplication(), CropImgActivity.class)
                .putExtra("filePath", picture("bg.jpg", 400, 300).getPath()).putExtra("workCircle", true);
        CropImgActivity cropper = circle.open(CropImgActivity.class, crop);
        ((Toolbar) cropper.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_settings, 0);
        circle.waitFor(() -> shadowOf(cropper).peekNextStartedActivity() != null);
        Intent back = shadowOf(cropper).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), back.getComponent().getClassName());
        String background = circle.as("p002", "getMomentsExt", "userId", "p001").getAsJsonObject().get("background").getAsString();
        assertTrue(background, background.length() > 0);
        assertEquals(JXClientConstans.PUBLIC.FILE_SERVER + background, back.getStringExtra("headBgImg"));
        assertTrue(fetch(JXClientConstans.PUBLIC.FILE_SERVER + java.net.URLEncoder.encode(background, "UTF-8")).length() > 0);
    }

    /** Puts a file on the file agent as the work circle's upload does. */
    void upload(String fileId, byte[] data) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(circle.servers.addresses().url("fileAgent") + "/fileAgent-web/FileUpload").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("xmlData", "<Root><FileID>" + fileId + "</FileID><StartPos>0</StartPos></Root>");
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(data);
        }
        assertTrue(c.getHeaderField("xmlData").contains("<Code>00</Code>"));
    }

    @Test
    public void downloadAnAttachment() throws Exception {
        byte[] data = "第一季度报表".getBytes(StandardCharsets.UTF_8);
        upload("2024-05-03_att1", data);
        circle.as("p002", "addTopic", "content", "报表", "topicType", "3", "attachFile", "2024-05-03_att1",
                "fileNameList", "report.txt", "fileSizeList", String.valueOf(data.length), "browseAuth", "1");
        TopicActivity timeline = circle.open(TopicActivity.class, null);
        ListView list = (ListView) timeline.findViewById(R.id.listView);
        circle.waitFor(() -> topics(list) == 2);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("report.txt", ((TextView) row.findViewById(R.id.fileName)).getText().toString());
        row.findViewById(R.id.ly_accessory).performClick();
        Intent download = shadowOf(timeline).getNextStartedActivity();
        FileDownloadActivity screen = circle.open(FileDownloadActivity.class, download);
        File kept = new File(FileDownloadActivity.SAVEFOLDER + "report.txt");
        kept.delete();
        screen.findViewById(R.id.btn_download).performClick();
        circle.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(kept.getPath(), view.getData().getPath());
        assertEquals("第一季度报表", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.file_open),
                ((TextView) screen.findViewById(R.id.btn_download)).getText().toString());
    }

    @Test
    public void aOnePicturePostShowsOnTheTimeline() throws Exception {
        circle.as("p002", "addTopic", "content", "一张图", "photo", "2024-06-02_gO$300*200$jpg", "browseAuth", "1");
        TopicActivity timeline = circle.open(TopicActivity.class, null);
        ListView list = (ListView) timeline.findViewById(R.id.listView);
        circle.waitFor(() -> topics(list) == 2);
        ViewGroup grid = (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.picture_grid_layout);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getChildCount());
    }

    /** The page of the gallery that shows this picture: its picture view. */
    static SubsamplingScaleImageView page(GalleryActivity gallery, ImageBean shown) {
        for (android.support.v4.app.Fragment f : gallery.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getView() != null && shown.getUrl().equals(((ImageBean) f.getArguments().getSerializable("url")).getUrl())) {
                return (SubsamplingScaleImageView) f.getView().findViewById(R.id.image);
            }
        }
        return null;
    }

    @Test
    public void aTappedPictureOpensFullScreenAndASwipeShowsTheNext() throws Exception {
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            ids[i] = "2024-06-02_g" + (char) ('A' + i) + "$" + (300 + 100 * i) + "*200$jpg";
            upload(ids[i], Files.readAllBytes(picture("g" + i + ".jpg", 300 + 100 * i, 200).toPath()));
        }
        circle.as("p002", "addTopic", "content", "三张图", "photo", String.join(",", ids), "browseAuth", "1");
        Device device = circle.device();
        TopicActivity timeline = device.open(new Intent(device.app, TopicActivity.class));
        ListView list = (ListView) timeline.findViewById(R.id.listView);
        device.run(() -> topics(list) == 2);
        ViewGroup grid = (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.picture_grid_layout);
        grid.getChildAt(1).findViewById(R.id.imageview).performClick();

        GalleryActivity gallery = device.runUntil(GalleryActivity.class);
        java.util.List<ImageBean> shown = (java.util.List<ImageBean>) gallery.getIntent().getSerializableExtra("image_urls");
        assertEquals("2/3", ((TextView) gallery.findViewById(R.id.gallery_index)).getText().toString());
        device.run(() -> page(gallery, shown.get(1)) != null && page(gallery, shown.get(1)).getSWidth() == 400);
        ((ViewPager) gallery.findViewById(R.id.gallery_pager)).setCurrentItem(2);
        device.run(() -> page(gallery, shown.get(2)) != null && page(gallery, shown.get(2)).getSWidth() == 500);
        assertEquals("3/3", ((TextView) gallery.findViewById(R.id.gallery_index)).getText().toString());
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Opens the album from the release screen and chooses its one photo. */
    private static void pickFromAlbum(Device device, TopicReleaseActivity activity) throws Exception {
        activity.showBottomPopupWin();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle_service).performClick();
        ChoosePicVideoActivity album = device.runUntil(ChoosePicVideoActivity.class);
        GridView pictures = (GridView) album.findViewById(R.id.gv_pics);
        device.run(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 1);
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.ll_click_area).performClick();
        album.findViewById(R.id.tv_operate).performClick();
    }

    /** Topic t1 as the server shows it to p001. */
    private JsonObject topicInfo() throws Exception {
        return circle.as("p001", "getCommentList", "topicId", "t1", "needTopic", "true").getAsJsonObject().getAsJsonObject("topicInfo");
    }

    /** Pulls the list's header down well past its height, and lets go. */
    static void pull(ListView list) {
        list.setSelection(0);
        relayout(list);
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1200; y += 50) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
            relayout(list);
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 1200, 0));
    }

    static void relayout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
}
