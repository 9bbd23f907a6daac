package com.ralvalor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ralvalor.jxclient.main.activity.MainActivity;
import com.ralvalor.unifyauthorize.activity.LoginActivity;
import com.ralvalor.xmppservice.ConnectState;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.servers.TicketRegistry;

/**
 * The start (README): the replacement servers on this machine, the stand-in apps installed in
 * Robolectric's device, then JXClientApplication and the launcher activity; the user signs in on
 * LoginActivity with -Dstart.user and -Dstart.password. Each screen reached is left in target/start/
 * as a PNG with its visible text. Not a test: surefire's default includes don't name it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final File out = new File("target/start");
    private int shot;
    private Device device;

    @Test
    public void start() throws Exception {
        out.mkdirs();
        for (File old : out.listFiles()) {
            old.delete();
        }
        device = new Device(new TicketRegistry(30));
        device.screens = this::record;
        try {
            device.launch();
            device.runUntil(LoginActivity.class);
            ShadowToast.reset();
            device.signIn(System.getProperty("start.user", "zhangsan"), System.getProperty("start.password", "123456"));
            // the main screen, or the refusal the sign-in screen shows (a toast, or a message for an empty field)
            device.run(() -> device.front() instanceof MainActivity || ShadowToast.getLatestToast() != null
                    || ShadowAlertDialog.getLatestAlertDialog() != null
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
            if (device.front() instanceof MainActivity) {
                device.run(() -> ConnectState.currentState == ConnectState.CONNECT_STATE_LOGIN_OK);
            } else {
                System.out.println("refused: " + ShadowToast.getTextOfLatestToast() + " " + device.dialogText());
            }
            record(device.front());
        } finally {
            device.stop();
        }
    }

    private void record(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        String text = device.visibleText();
        Files.write(new File(out, name + ".txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
        System.out.println("screen " + name + ":\n" + text + "\n");
    }
}
