package com.ralvalor.jxclient.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.appcenter.activity.AppCenterActivity;
import com.ralvalor.jxclient.appcenter.activity.AppDetailActivity;
import com.ralvalor.jxclient.appcenter.activity.AppListActivity;
import com.ralvalor.jxclient.appcenter.activity.ImageBrowseActivity;
import com.ralvalor.jxclient.appcenter.activity.SearchAppListActivity;
import com.ralvalor.jxclient.appcenter.bean.DownLoadBean;
import com.ralvalor.jxclient.appcenter.db.dao.MAMDao;
import com.ralvalor.jxclient.appcenter.download.DownLoadUtils;
import com.ralvalor.jxclient.jingwu.fragment.JingWuFragment;
import com.ralvalor.jxclient.receive.AppInstallReceiver;
import com.ralvalor.jxclient.workcircle.CircleRule;
import com.ralvalor.jxclient.ydsw.bean.MenuBean;
import com.ralvalor.start.Device;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** The app center's jobs through its screens and the appcenter command, against the jxms replacement and file agent. */
@RunWith(RobolectricTestRunner.class)
public class AppCenterJobsTest {
    @Rule
    public CircleRule center = new CircleRule();

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Row i of a list below its pull-to-refresh header. */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The list of tab i (0 latest apps, 1 categories) of the app center. */
    static ListView tabList(AppCenterActivity activity, int i) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.vPager);
        return (ListView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.list_view);
    }

    @Test
    public void categoriesAndBanner() throws Exception {
        AppCenterActivity activity = center.open(AppCenterActivity.class, null);
        center.waitFor(() -> activity.findViewById(R.id.rl_gg).getVisibility() == View.VISIBLE);
        AdapterView<?> banner = (AdapterView<?>) activity.findViewById(R.id.gy_content);
        assertEquals(1, banner.getAdapter().getCount());
        assertEquals("移动办公上线", banner.getAdapter().getView(0, null, banner).getContentDescription());
        ListView latest = tabList(activity, 0);
        center.waitFor(() -> rows(latest) == 1);
        assertEquals("移动办公", text(row(latest, 0), R.id.app_name));

        activity.findViewById(R.id.tv_tab_cuts).performClick();
        ListView categories = tabList(activity, 1);
        center.waitFor(() -> rows(categories) == 1);
        assertEquals("办公", text(row(categories, 0), R.id.app_name));
        assertEquals("1个应用", text(row(categories, 0), R.id.app_size));
        categories.performItemClick(row(categories, 0), categories.getHeaderViewsCount(), 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("at1", opened.getStringExtra(AppListActivity.TYPE_ID));
    }

    @Test
    public void appsOfACategoryOpenTheirDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppListActivity.class)
                .putExtra(AppListActivity.TYPE_ID, "at1").putExtra(AppListActivity.TYPE_NAME, "办公");
        AppListActivity list = center.open(AppListActivity.class, intent);
        ListView apps = (ListView) list.findViewById(R.id.list_view);
        center.waitFor(() -> rows(apps) == 1);
        assertEquals("移动办公", text(row(apps, 0), R.id.app_name));
        assertEquals(list.getString(R.string.app_xz), text(row(apps, 0), R.id.app_btn));

        apps.performItemClick(row(apps, 0), apps.getHeaderViewsCount(), 0);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        AppDetailActivity detail = center.open(AppDetailActivity.class, detailIntent);
        center.waitFor(() -> "移动办公".equals(text(detail.getWindow().getDecorView(), R.id.app_name)));
        assertEquals("1.2.0", text(detail.getWindow().getDecorView(), R.id.app_version));
        assertEquals("管理员", text(detail.getWindow().getDecorView(), R.id.app_kfz));
        assertEquals("公文与会议", text(detail.getWindow().getDecorView(), R.id.app_detail_intro));
    }

    @Test
    public void screenshotsShowOnTheDetailAndATapOpensTheViewerAtIt() throws Exception {
        Device device = center.device();
        AppDetailActivity detail = device.open(new Intent(device.app, AppDetailActivity.class).putExtra(AppDetailActivity.APP_ID, "app1"));
        GridView shots = (GridView) detail.findViewById(R.id.app_detail_gridview);
        device.run(() -> shots.getChildCount() == 2
                && ((ImageView) shots.getChildAt(0).findViewById(R.id.app_detail_img)).getDrawable() instanceof GlideBitmapDrawable
                && ((ImageView) shots.getChildAt(1).findViewById(R.id.app_detail_img)).getDrawable() instanceof GlideBitmapDrawable);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.app_detail_gridview_layout).getVisibility());

        shots.performItemClick(shots.getChildAt(1), 1, 1);
        ImageBrowseActivity viewer = device.runUntil(ImageBrowseActivity.class);
        assertEquals("2/2", text(viewer.getWindow().getDecorView(), R.id.tv_page_count));
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vPager)).getCurrentItem());
    }

    @Test
    public void searchFindsAppsByName() throws Exception {
        SearchAppListActivity search = center.open(SearchAppListActivity.class, null);
        ((EditText) search.findViewById(R.id.search_edittext)).setText("办公");
        search.findViewById(R.id.btn_search).performClick();
        ListView found = (ListView) search.findViewById(R.id.search_list);
        center.waitFor(() -> rows(found) == 1);
        assertEquals("移动办公", text(row(found, 0), R.id.app_name));

        ((EditText) search.findViewById(R.id.search_edittext)).setText("没有这个");
        search.findViewById(R.id.btn_search).performClick();
        center.waitFor(() -> search.getString(R.string.app_search_nodate).equals(text(search.getWindow().getDecorView(), R.id.back_tv)));
    }

    /** App1's download stopped part way (these bytes on disk, its record paused), and its screen opened until it offers to go on. */
    private AppDetailActivity pausedDownload(String fileId, long size, byte[] part) throws Exception {
        new File(DownLoadUtils.FILE_DIRECTORY).mkdirs();
        Files.write(new File(DownLoadUtils.FILE_DIRECTORY + fileId).toPath(), part);
        DownLoadBean record = new DownLoadBean();
        record.setFileId(fileId);
        record.setPackageName("com.example.oa");
        record.setVersionCode(12);
        record.setFileSize(size);
        record.setProgress(part.length);
        record.setState(2);
        assertTrue(new MAMDao(RuntimeEnvironment.getApplication()).insertDownLoadInfo(record));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class)
                .putExtra(AppDetailActivity.APP_ID, "app1").putExtra(AppDetailActivity.APP_STATUS, 2)
                .putExtra(AppDetailActivity.APP_PROGRESS, (long) part.length);
        AppDetailActivity detail = center.open(AppDetailActivity.class, intent);
        center.waitFor(() -> detail.getString(R.string.app_jx).equals(((Button) detail.findViewById(R.id.app_btn)).getText().toString()));
        return detail;
    }

    @Test
    public void apkDownloadResumesWithProgressChecksItsMd5AndReportsTheInstall() throws Exception {
        JsonObject app = center.as("p001", "mdp_application_detail", "appId", "app1").getAsJsonObject();
        String fileId = app.get("updateFileId").getAsString();
        long size = app.get("appFileSizeB").getAsLong();
        byte[] apk;
        try (InputStream in = new URL(app.get("updateFilePath").getAsString() + "?fileId=" + fileId).openStream()) {
            apk = in.readAllBytes();
        }
        // an earlier download stopped part way: a third of the file on disk, its record paused
        int part = apk.length / 3;
        MAMDao dao = new MAMDao(RuntimeEnvironment.getApplication());
        AppDetailActivity detail = pausedDownload(fileId, size, Arrays.copyOf(apk, part));
        Button button = (Button) detail.findViewById(R.id.app_btn);
        assertEquals(100 * part / size, ((ProgressBar) detail.findViewById(R.id.app_progress)).getProgress());

        // the screen hears the progress at most once a second
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        button.performClick();
        center.waitFor(() -> detail.getString(R.string.app_az).equals(button.getText().toString()));
        File saved = new File(DownLoadUtils.FILE_DIRECTORY + fileId);
        assertTrue(Arrays.equals(apk, Files.readAllBytes(saved.toPath())));
        assertEquals(app.get("appFileMD5").getAsString(), DownLoadUtils.getMD5(saved.getPath()));
        assertEquals(size, dao.getDownLoadInfoByFileId(fileId).getProgress());
        assertTrue(((ProgressBar) detail.findViewById(R.id.app_progress)).getProgress() > 100 * part / size);
        // the download is reported to the app store
        center.waitFor(() -> center.as("p002", "mdp_application_detail", "appId", "app1").getAsJsonObject().get("downloadCount").getAsInt() == 1);

        button.performClick();
        Intent install = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(saved.getPath(), install.getData().getPath());
    }

    @Test
    public void aFailedDownloadIsTriedAgainWithATapOnRetry() throws Exception {
        JsonObject app = center.as("p001", "mdp_application_detail", "appId", "app1").getAsJsonObject();
        String fileId = app.get("updateFileId").getAsString();
        long size = app.get("appFileSizeB").getAsLong();
        // an earlier download stopped part way, but the part on disk is not the file's: its MD5 fails
        int part = (int) size / 3;
        AppDetailActivity detail = pausedDownload(fileId, size, new byte[part]);
        Button button = (Button) detail.findViewById(R.id.app_btn);
        button.performClick();
        center.waitFor(() -> detail.getString(R.string.app_retry).equals(button.getText().toString()));

        button.performClick();
        center.waitFor(() -> detail.getString(R.string.app_az).equals(button.getText().toString()));
        assertEquals(app.get("appFileMD5").getAsString(), DownLoadUtils.getMD5(DownLoadUtils.FILE_DIRECTORY + fileId));
    }

    @Test
    public void installedAppLeavesTheMamDatabaseAndShowsOpen() throws Exception {
        JsonObject app = center.as("p001", "mdp_application_detail", "appId", "app1").getAsJsonObject();
        String fileId = app.get("updateFileId").getAsString();
        new File(DownLoadUtils.FILE_DIRECTORY).mkdirs();
        File apk = new File(DownLoadUtils.FILE_DIRECTORY + fileId);
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        DownLoadBean record = new DownLoadBean();
        record.setFileId(fileId);
        record.setPackageName("com.example.oa");
        record.setVersionCode(12);
        record.setFileSize(3);
        record.setProgress(3);
        MAMDao dao = new MAMDao(RuntimeEnvironment.getApplication());
        dao.insertDownLoadInfo(record);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppListActivity.class)
                .putExtra(AppListActivity.TYPE_ID, "at1").putExtra(AppListActivity.TYPE_NAME, "办公");
        AppListActivity list = center.open(AppListActivity.class, intent);
        ListView apps = (ListView) list.findViewById(R.id.list_view);
        center.waitFor(() -> rows(apps) == 1);
        assertEquals(list.getString(R.string.app_az), text(row(apps, 0), R.id.app_btn));

        // the workbench tab is open, and the user's power lists the app
        ((JXClientApplication) center.app).getAppConfig().setPower("com.example.oa");
        AppCompatActivity workbench = center.open(AppCompatActivity.class, null);
        workbench.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new JingWuFragment()).commit();
        workbench.getSupportFragmentManager().executePendingTransactions();
        GridView grid = (GridView) workbench.findViewById(R.id.apply_gridview);
        int tiles = grid.getAdapter().getCount();

        // the package installer puts the app on the device, and the system says so
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.oa";
        installed.versionCode = 12;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = "com.example.oa";
        installed.applicationInfo.nonLocalizedLabel = "移动办公";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.example.oa", new ColorDrawable());
        new AppInstallReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.oa")));
        center.waitFor(() -> dao.getDownLoadInfoByPackageName("com.example.oa") == null);
        assertTrue(!apk.exists());
        center.waitFor(() -> grid.getAdapter().getCount() == tiles + 1); // its tile, before the app center's
        assertEquals("移动办公", ((MenuBean) grid.getAdapter().getItem(tiles - 1)).getName());

        // a new look at the list finds it installed: open
        AppListActivity again = center.open(AppListActivity.class, intent);
        ListView appsAgain = (ListView) again.findViewById(R.id.list_view);
        center.waitFor(() -> rows(appsAgain) == 1);
        assertEquals(again.getString(R.string.app_dk), text(row(appsAgain, 0), R.id.app_btn));
        assertNull(dao.getDownLoadInfoByFileId(fileId));
    }
}
