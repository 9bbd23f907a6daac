package com.ralvalor.jxclient.jingxin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.EditText;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.FingerprintPasswordActivity;
import com.ralvalor.jxclient.jingxin.activity.FingerprintSettingActivity;
import com.ralvalor.unifyauthorize.bean.UnifyLoginUserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** Turning on fingerprint sign-in asks for the sign-in password first. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    @Test
    public void fingerprintSignInNeedsThePassword() {
        FingerprintManager fingerprints = RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class);
        ShadowFingerprintManager device = Shadow.extract(fingerprints);
        device.setIsHardwareDetected(true);
        device.setDefaultFingerprints(1);
        UnifyLoginUserBean.setInfo("zhangsan", "123456");

        FingerprintSettingActivity settings = Robolectric.buildActivity(FingerprintSettingActivity.class).setup().get();
        settings.findViewById(R.id.tbtnFingerPrintAuth).performClick();
        Intent ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(FingerprintPasswordActivity.class.getName(), ask.getComponent().getClassName());

        FingerprintPasswordActivity password = Robolectric.buildActivity(FingerprintPasswordActivity.class, ask).setup().get();
        EditText field = (EditText) password.findViewById(R.id.edtPassword);
        field.setText("000000");
        password.findViewById(R.id.btnConfirm).performClick();
        assertEquals(password.getString(R.string.fingerprint_password_error), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(password).getResultCode());
        field.setText("123456");
        password.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
    }
}
