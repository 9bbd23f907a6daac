package com.lidroid.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.AlertDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** ViewUtils.inject under an activity of the app whose onCreate uses the injected fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewUtilsTest {

    @Test
    public void alertDialogActivityWorksThroughItsInjectedViews() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AlertDialogActivity.class)
                .putExtra("msg", "确定重新发送该消息吗？").putExtra("title", "重新发送").putExtra("position", 4);
        AlertDialogActivity activity = Robolectric.buildActivity(AlertDialogActivity.class, intent).setup().get();

        assertEquals("确定重新发送该消息吗？", ((TextView) activity.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals("取消", ((Button) activity.findViewById(R.id.dialog_left_btn)).getText().toString());
        Button resend = (Button) activity.findViewById(R.id.dialog_right_btn);
        assertEquals("重新发送", resend.getText().toString());

        resend.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra("position", -1));
    }
}
