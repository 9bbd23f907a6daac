package com.anthonycr.grant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Grant stand-in: a platform permission request answered granted or denied reaches the action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionsManagerTest {

    private final StringBuilder heard = new StringBuilder();
    private final PermissionsResultAction action = new PermissionsResultAction() {
        @Override public void onGranted() { heard.append("granted;"); }
        @Override public void onDenied(String permission) { heard.append("denied ").append(permission).append(';'); }
    };

    /** Asks through the platform and answers the system's permission screen with the given result. */
    private void requestAndAnswer(String permission, boolean grant) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(
                activity, new String[]{permission}, action);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(permission, asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        if (grant) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{
                        grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedRequestReachesOnGranted() {
        requestAndAnswer(Manifest.permission.CAMERA, true);
        assertEquals("granted;", heard.toString());
        // once held, the next check answers at once without asking
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(
                Robolectric.buildActivity(Activity.class).setup().get(),
                new String[]{Manifest.permission.CAMERA}, action);
        assertEquals("granted;granted;", heard.toString());
    }

    @Test
    public void deniedRequestReachesOnDeniedWithThePermission() {
        requestAndAnswer(Manifest.permission.RECORD_AUDIO, false);
        assertEquals("denied android.permission.RECORD_AUDIO;", heard.toString());
    }
}
