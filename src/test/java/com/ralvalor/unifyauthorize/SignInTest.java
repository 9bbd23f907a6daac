package com.ralvalor.unifyauthorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.ralvalor.fingerprintauth.FingerprintPreferences;
import com.ralvalor.start.AndroidKeyStoreStandIn;
import com.ralvalor.start.StandIns;
import com.ralvalor.unifyauthorize.activity.LoginActivity;
import com.ralvalor.unifyauthorize.business.LoginService;
import com.ralvalor.unifyauthorize.service.UpdateBillService;
import com.ralvalor.unifyauthorize.utils.Constant;
import com.ralvalor.unifyauthorize.utils.EncryptDeciphering;
import com.ralvalor.unifyauthorize.view.FingerprintAuthEncryptionOpenDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import stubs.servers.ServerLauncher;
import stubs.servers.TicketRegistry;

/**
 * The unified sign-in as another app meets it: the ticket provider has no ticket, opens
 * LoginActivity for the caller, and the user signs in against the sign-in server stand-in through
 * the safe client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // JXClientApplication registers every part's commands
public class SignInTest {
    static final Uri TICKETS = Uri.parse("content://com.ralvalor.app.swbgpj/com.ralvalor.swbg");

    private Application app;
    private ServerLauncher servers;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        servers = StandIns.startServers(app, new TicketRegistry(30));
        StandIns.installSafeClient(app, "4.1.1.7000.A", "CARD0001");
    }

    @After
    public void tearDown() {
        StandIns.stop(servers);
        Constant.isRun = false;
    }

    private int ticketCode() {
        try (Cursor c = app.getContentResolver().query(TICKETS, null, null, null, null)) {
            c.moveToFirst();
            return c.getInt(c.getColumnIndex("resultCode"));
        }
    }

    /** No ticket yet: the provider answers -5 and opens the sign-in screen for the caller. */
    private LoginActivity openSignIn() {
        assertEquals(-5, ticketCode());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.ralvalor.swbg", next.getPackage());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    private void signIn(final LoginActivity activity, String user, String password) throws Exception {
        ShadowToast.reset();
        ((TextView) activity.findViewById(R.id.ed_username)).setText(user);
        ((TextView) activity.findViewById(R.id.ed_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        StandIns.waitFor(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void goodPasswordIssuesTicketToTheCaller() throws Exception {
        LoginActivity activity = openSignIn();
        signIn(activity, "zhangsan", "123456");

        assertTrue(activity.isFinishing());
        assertFalse(Constant.isRun);
        Intent done = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.ralvalor.swbg", done.getAction());
        assertEquals(UpdateBillService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        try (Cursor c = app.getContentResolver().query(TICKETS, null, null, null, null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
            String bill = EncryptDeciphering.getInstance().decrypt(c.getString(c.getColumnIndex("billStr")));
            assertTrue(bill, bill.contains("\"code\":\"zhangsan\""));
        }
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
        assertNull(new LoginService(app).getUserInfoFromCache(app));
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

        StandIns.installSafeClient(app, "4.1.1.7000.A", "CARD9999");
        signIn(activity, "zhangsan", "123456");
        assertEquals("安全卡信息未注册", ShadowToast.getTextOfLatestToast());

        assertFalse(activity.isFinishing());
        assertNull(new LoginService(app).getUserInfoFromCache(app));
    }

    @Test
    public void fingerprintSignInOnceTurnedOn() throws Exception {
        AndroidKeyStoreStandIn.install();
        ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        signIn(openSignIn(), "zhangsan", "123456");

        // "me" > fingerprint: the signed-in credentials are sealed under the fingerprint key
        final boolean[] opened = {false};
        FingerprintAuthEncryptionOpenDialog dialog = new FingerprintAuthEncryptionOpenDialog();
        dialog.setOnDialogDismiss(isOpened -> opened[0] = isOpened);
        dialog.show(Robolectric.buildActivity(Activity.class).setup().get().getFragmentManager(), "open");
        shadowOf(Looper.getMainLooper()).idle();
        finger.authenticationSucceeds();
        StandIns.waitFor(() -> opened[0]);
        assertTrue(FingerprintPreferences.getFingerprintAuthAuthedSwitch(app));

        // signed out: the next sign-in takes a finger instead of the password
        assertEquals(0, app.getContentResolver().delete(TICKETS, null, null));
        final LoginActivity activity = openSignIn();
        assertEquals(TextView.VISIBLE, activity.findViewById(R.id.zhiwen_txt).getVisibility());
        finger.authenticationSucceeds();
        StandIns.waitFor(activity::isFinishing);
        assertEquals(0, ticketCode());
    }
}
