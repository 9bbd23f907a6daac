package com.ralvalor.jxclient.jingxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.normetix.service.SipService;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.CropImgActivity;
import com.ralvalor.jxclient.jingxin.activity.HeadImgChooseActivity;
import com.ralvalor.jxclient.jingxin.activity.NewMsgRemindActivity;
import com.ralvalor.jxclient.jingxin.activity.PersonAboutActivity;
import com.ralvalor.jxclient.jingxin.activity.PersonDataActivity;
import com.ralvalor.jxclient.jingxin.activity.PersonUpdPwdActivity;
import com.ralvalor.jxclient.jingxin.activity.ProblemActivity;
import com.ralvalor.jxclient.jingxin.fragment.PersonIndexFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The "me" tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
    @Rule
    public ChatScreensRule chat = new ChatScreensRule();

    private JsonObject me() {
        return chat.servers.seed().user(ChatScreensRule.ME);
    }

    private String opens(FragmentActivity host, PersonIndexFragment tab, int row) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)); // the tab drops a tap that follows another closely
        tab.getView().findViewById(row).performClick();
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void meTabOpensItsScreens() {
        // the tab binds the VoIP engine's service (the stand-in engine)
        Intent sip = new Intent(chat.app, SipService.class);
        shadowOf(chat.app).setComponentNameAndServiceForBindServiceForIntent(sip, new ComponentName(chat.app, SipService.class),
                Robolectric.buildService(SipService.class, sip).create().get().onBind(sip));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonIndexFragment tab = new PersonIndexFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals("张三", ((TextView) tab.getView().findViewById(R.id.person_index_name)).getText().toString());
        assertEquals(PersonDataActivity.class.getName(), opens(host, tab, R.id.person_name_layout));
        assertEquals(PersonUpdPwdActivity.class.getName(), opens(host, tab, R.id.person_updatepwd_layout));
        assertEquals(NewMsgRemindActivity.class.getName(), opens(host, tab, R.id.person_message_layout));
        assertEquals(ProblemActivity.class.getName(), opens(host, tab, R.id.person_problem_layout));
        assertEquals(PersonAboutActivity.class.getName(), opens(host, tab, R.id.person_about_layout));
    }

    @Test
    public void passwordChangeReachesTheServer() {
        PersonUpdPwdActivity screen = Robolectric.buildActivity(PersonUpdPwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.oldpwd_edtview)).setText("123456");
        ((EditText) screen.findViewById(R.id.newpwd_edtview)).setText("ab1");
        ((EditText) screen.findViewById(R.id.agin_newpwd_edtview)).setText("ab1");
        screen.findViewById(R.id.person_upd_save_btn).performClick();
        assertEquals("输入的新密码不符合格式要求！", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", me().get("password").getAsString());

        ((EditText) screen.findViewById(R.id.newpwd_edtview)).setText("abc12345");
        ((EditText) screen.findViewById(R.id.agin_newpwd_edtview)).setText("abc12345");
        screen.findViewById(R.id.person_upd_save_btn).performClick();
        chat.waitFor(screen::isFinishing);
        assertEquals("abc12345", me().get("password").getAsString());
    }

    @Test
    public void aRefusedPasswordChangeIsToldOnce() {
        PersonUpdPwdActivity screen = Robolectric.buildActivity(PersonUpdPwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.oldpwd_edtview)).setText("654321");
        ((EditText) screen.findViewById(R.id.newpwd_edtview)).setText("abc12345");
        ((EditText) screen.findViewById(R.id.agin_newpwd_edtview)).setText("abc12345");
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.person_upd_save_btn).performClick();
        chat.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", me().get("password").getAsString());
    }

    @Test
    public void reminderSettingsAreKept() {
        NewMsgRemindActivity screen = Robolectric.buildActivity(NewMsgRemindActivity.class).setup().get();
        ((CompoundButton) screen.findViewById(R.id.tb_switch_sound)).setChecked(false);
        assertFalse(((JXClientApplication) chat.app).getCurrentConfig().getBoolean(R.string.msg_remind_sound, true));
    }

    @Test
    public void headImageIsChosenCroppedAndUploaded() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        File photo = new File(camera, "me.png");
        Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF4CAF50);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PictureJobTest.Album.photo = photo.getPath();
        Robolectric.setupContentProvider(PictureJobTest.Album.class, "media");

        HeadImgChooseActivity album = Robolectric.buildActivity(HeadImgChooseActivity.class).setup().get();
        GridView pictures = (GridView) album.findViewById(R.id.gv_pics);
        chat.waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 1);
        pictures.performItemClick(null, 0, 0);
        Intent crop = shadowOf(album).getNextStartedActivity();
        assertEquals(CropImgActivity.class.getName(), crop.getComponent().getClassName());

        CropImgActivity cropping = Robolectric.buildActivity(CropImgActivity.class, crop).setup().get();
        cropping.onMenuItemClick(new RoboMenuItem(R.id.action_settings));
        chat.waitFor(() -> me().has("headImgID"));
        assertNotNull(me().get("headImgID").getAsString());
    }

    @Test
    public void aboutShowsTheVersion() {
        PersonAboutActivity about = Robolectric.buildActivity(PersonAboutActivity.class).setup().get();
        assertEquals(true, ((TextView) about.findViewById(R.id.versoncode_txtview)).getText().toString().contains("1.0"));
    }
}
