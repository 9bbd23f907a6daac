package com.ralvalor.unifyauthorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ProviderInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralvalor.fingerprintauth.FingerprintPreferences;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.activity.FingerprintPasswordActivity;
import com.ralvalor.jxclient.jingxin.activity.FingerprintSettingActivity;
import com.ralvalor.jxclient.main.activity.MainActivity;
import com.ralvalor.safeclient.SafeTfProvider;
import com.ralvalor.start.AndroidKeyStoreStandIn;
import com.ralvalor.start.Device;
import com.ralvalor.start.StandIns;
import com.ralvalor.unifyauthorize.activity.LoginActivity;
import com.ralvalor.unifyauthorize.business.LoginService;
import com.ralvalor.unifyauthorize.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import stubs.servers.TicketRegistry;

/**
 * The unified sign-in as the app meets it from the launcher: the ticket provider has no ticket and
 * opens LoginActivity, and the user signs in against the sign-in server stand-in through the safe
 * client.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Device device;

    @Before
    public void setUp() throws Exception {
        device = new Device(new TicketRegistry(30));
    }

    @After
    public void tearDown() {
        device.stop();
        Constant.isRun = false;
    }

    /** No ticket yet: the launcher's start ends on the sign-in screen. */
    private LoginActivity openSignIn() throws Exception {
        device.launch();
        return device.runUntil(LoginActivity.class);
    }

    private void signIn(final LoginActivity activity, String user, String password) throws Exception {
        ShadowToast.reset();
        ((TextView) activity.findViewById(R.id.ed_username)).setText(user);
        ((TextView) activity.findViewById(R.id.ed_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        device.run(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void emptyFieldsAreShownBeforeAnyRequest() throws Exception {
        LoginActivity activity = openSignIn();
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("用户名不能为空", message(ShadowAlertDialog.getLatestAlertDialog()));
        ((TextView) activity.findViewById(R.id.ed_username)).setText("zhangsan");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能为空", message(ShadowAlertDialog.getLatestAlertDialog()));
        assertFalse(activity.isFinishing());
        assertNull(new LoginService(device.app).getUserInfoFromCache(device.app));
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void refusedSignInsKeepTheScreenAndIssueNoTicket() throws Exception {
        LoginActivity activity = openSignIn();
        signIn(activity, "zhangsan", "654321");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        signIn(activity, "zhaoliu", "123456");
        assertEquals("账号被锁定", ShadowToast.getTextOfLatestToast());

        StandIns.installSafeClient(device.app, "4.1.1.7000.A", "CARD9999");
        signIn(activity, "zhangsan", "123456");
        assertEquals("安全卡信息未注册", ShadowToast.getTextOfLatestToast());

        assertFalse(activity.isFinishing());
        assertNull(new LoginService(device.app).getUserInfoFromCache(device.app));
    }

    @Test
    public void aPasswordWithAmpersandPlusAndPercentSignsIn() throws Exception {
        device.servers.seed().user("zhangsan").addProperty("password", "1&2+3%4");
        LoginActivity activity = openSignIn();
        signIn(activity, "zhangsan", "1&2+3%4");
        assertTrue(activity.isFinishing());
    }

    /** A safe client that reports a working tunnel as its three fields only, with no text after them. */
    public static class TerseSafeClient extends SafeTfProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle reply = super.call(method, arg, extras);
            if ("excuteCmd".equals(method) && reply.getString("result", "").startsWith("OK 100 0")) {
                reply.putString("result", "OK 100 0");
            }
            return reply;
        }
    }

    @Test
    public void aSafeClientStatusOfThreeFieldsSignsIn() throws Exception {
        ProviderInfo provider = new ProviderInfo();
        provider.authority = SafeTfProvider.AUTHORITY;
        provider.packageName = StandIns.SAFE_CLIENT;
        Robolectric.buildContentProvider(TerseSafeClient.class).create(provider);
        LoginActivity activity = openSignIn();
        signIn(activity, "zhangsan", "123456");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fingerprintSignInOnceTurnedOn() throws Exception {
        AndroidKeyStoreStandIn.install();
        ShadowFingerprintManager finger = Shadow.extract(device.app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        MainActivity main = device.signedIn("zhangsan", "123456");

        // "me" > fingerprint, switched on: the password screen asks first, its answer comes back to the
        // setting, and the signed-in credentials are sealed under the fingerprint key
        main.findViewById(4117).performClick();
        device.run(() -> main.findViewById(R.id.person_fingerprint_layout) != null && main.findViewById(R.id.person_fingerprint_layout).isShown());
        main.findViewById(R.id.person_fingerprint_layout).performClick();
        FingerprintSettingActivity setting = device.runUntil(FingerprintSettingActivity.class);
        setting.findViewById(R.id.tbtnFingerPrintAuth).performClick();
        FingerprintPasswordActivity password = device.runUntil(FingerprintPasswordActivity.class);
        ((TextView) password.findViewById(R.id.edtPassword)).setText("123456");
        password.findViewById(R.id.btnConfirm).performClick();
        device.run(() -> device.front() == setting && setting.getFragmentManager().findFragmentByTag("FingerprintAuthEncryptionOpenDialog") != null);
        finger.authenticationSucceeds();
        device.run(() -> ((ToggleButton) setting.findViewById(R.id.tbtnFingerPrintAuth)).isChecked());
        assertTrue(FingerprintPreferences.getFingerprintAuthAuthedSwitch(device.app));

        // signed out and started again: the sign-in takes a finger instead of the password
        JXClientApplication.getJXApplication().exitApp(false);
        device.run(device::closed);
        assertEquals(0, device.app.getContentResolver().delete(TicketProviderTest.TICKETS, null, null));
        final LoginActivity activity = openSignIn();
        assertEquals(TextView.VISIBLE, activity.findViewById(R.id.zhiwen_txt).getVisibility());
        device.moment();
        finger.authenticationSucceeds();
        device.runUntil(MainActivity.class);
    }
}
