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
    private final File out;
    private int shot;
    private Device device;

    public Start() {
        this(new File("target/start"));
    }

    /** A start that leaves its screens in that folder (an example that goes on from the start). */
    Start(File out) {
        this.out = out;
    }

    @Test
    public void start() throws Exception {
        open();
        try {
            signIn();
            record(device.front());
        } finally {
            device.stop();
        }
    }

    /** The servers and the stand-in apps on a device that records each screen reached, in an emptied folder. */
    Device open() throws Exception {
        out.mkdirs();
        for (File old : out.listFiles()) {
            old.delete();
        }
        device = new Device(new TicketRegistry(30));
        device.screens = this::record;
        return device;
    }

    /** The launcher, then -Dstart.user and -Dstart.password typed in: true at the main screen with chat signed in. */
    boolean signIn() throws Exception {
        device.launch();
        device.runUntil(LoginActivity.class);
        ShadowToast.reset();
        device.signIn(System.getProperty("start.user", "zhangsan"), System.getProperty("start.password", "123456"));
        // the main screen, or the refusal the sign-in screen shows (a toast, or a message for an empty field)
        device.run(() -> device.front() instanceof MainActivity || ShadowToast.getLatestToast() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        if (!(device.front() instanceof MainActivity)) {
            System.out.println("refused: " + ShadowToast.getTextOfLatestToast() + " " + device.dialogText());
            return false;
        }
        device.run(() -> ConnectState.currentState == ConnectState.CONNECT_STATE_LOGIN_OK);
        return true;
    }

    void record(Activity activity) throws Exception {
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
