package com.ralvalor.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normetix.R;
import com.normetix.api.ISipService;
import com.normetix.service.SipService;
import com.ralvalor.woxin.ui.dialpad.DialActivity;
import com.ralvalor.woxin.ui.dialpad.DialDetailActivity;
import com.ralvalor.woxin.ui.dialpad.DialerFragment;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dial pad, the call log and a number's call detail as the host app that embeds the VoIP module
 * (README) opens them, which this project doesn't hold: the start and its sign-in (the SIP account
 * comes from it), then the call log (DialerFragment) in a plain host activity, whose button opens
 * DialActivity. The number of -Dstart.number is typed on the pad and called; the host hangs up once
 * it is answered, as the engine's in-call screen would, and the call shows in the log. The log entry's
 * call detail is opened and the entry deleted, as the fragment does them. Each screen is left in
 * target/dialer/ as the start leaves its own. Not a test: surefire's default includes don't name it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialerStart {

    /** The host's screen: its dial button above the module's call log. */
    public static class Host extends AppCompatActivity {
        Button dial;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout screen = new LinearLayout(this);
            screen.setOrientation(LinearLayout.VERTICAL);
            dial = new Button(this);
            dial.setText("拨号");
            dial.setOnClickListener(v -> startActivity(new Intent(this, DialActivity.class)));
            screen.addView(dial);
            FrameLayout log = new FrameLayout(this);
            log.setId(View.generateViewId());
            screen.addView(log, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(screen);
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(log.getId(), new DialerFragment()).commit();
            }
        }
    }

    @Test
    public void dialer() throws Exception {
        Start start = new Start(new File("target/dialer"));
        Device device = start.open();
        try {
            if (start.signIn()) {
                host(start, device);
            }
            start.record(device.front());
        } finally {
            device.stop();
        }
    }

    private void host(Start start, Device device) throws Exception {
        device.run(() -> device.isRunning(SipService.class)); // the main screen started the SIP engine
        shadowOf(device.app.getPackageManager()).addActivityIfNotPresent(new ComponentName(device.app, Host.class));
        device.app.startActivity(new Intent(device.app, Host.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Host host = device.runUntil(Host.class);
        ListView log = (ListView) host.findViewById(R.id.contactList);

        host.dial.performClick();
        DialActivity pad = device.runUntil(DialActivity.class);
        for (char key : System.getProperty("start.number", "100002").toCharArray()) {
            press(pad.findViewById(R.id.dialPad), String.valueOf(key));
        }
        start.record(pad);
        ISipService[] engine = new ISipService[1];
        device.app.bindService(new Intent(device.app, SipService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                engine[0] = ISipService.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        pad.findViewById(R.id.btn_dial_direct).performClick();
        device.run(() -> engine[0] != null && engine[0].getCalls().length == 1 && engine[0].getCalls()[0].isActive());
        System.out.println("call answered: " + engine[0].getCalls()[0].getRemoteContact());
        device.moment();
        engine[0].hangup(engine[0].getCalls()[0].getCallId(), 0);
        pad.onBackPressed();
        device.run(() -> device.front() == host && log.getChildCount() == 1);
        start.record(host);

        log.getChildAt(0).findViewById(R.id.quick_contact_photo).performClick();
        DialDetailActivity detail = device.runUntil(DialDetailActivity.class);
        detail.findViewById(R.id.contact_detail_bottom_chat).performClick();
        List<Intent> sent = shadowOf(device.app).getBroadcastIntents();
        Intent chat = sent.get(sent.size() - 1);
        System.out.println("handed to the host: " + chat.getAction() + " user_id=" + chat.getStringExtra("user_id"));
        detail.onBackPressed();
        device.run(() -> device.front() == host);

        log.getChildAt(0).findViewById(R.id.primary_action_view).performLongClick();
        System.out.println("dialog:\n" + device.dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.delLayout).performClick();
        device.run(() -> host.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
    }

    private static void press(View pad, String label) {
        if (pad instanceof TextView && label.contentEquals(((TextView) pad).getText())) {
            pad.performClick();
        } else if (pad instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) pad).getChildCount(); i++) {
                press(((ViewGroup) pad).getChildAt(i), label);
            }
        }
    }
}
