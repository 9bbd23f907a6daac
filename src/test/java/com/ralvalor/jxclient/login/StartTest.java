package com.ralvalor.jxclient.login;

import static org.junit.Assert.assertEquals;

import android.widget.RadioGroup;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.main.activity.MainActivity;
import com.ralvalor.start.Device;
import com.ralvalor.unifyauthorize.activity.LoginActivity;
import com.ralvalor.xmppservice.ConnectState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.servers.TicketRegistry;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Device device;

    @Before
    public void setUp() throws Exception {
        device = new Device(new TicketRegistry(30));
    }

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void firstStartSignsInAndReachesTheMainScreen() throws Exception {
        device.launch();
        device.runUntil(LoginActivity.class);
        device.signIn("zhangsan", "123456");
        MainActivity main = device.runUntil(MainActivity.class);
        assertEquals(5, ((RadioGroup) main.findViewById(R.id.main_radio)).getChildCount());
        device.run(() -> ConnectState.currentState == ConnectState.CONNECT_STATE_LOGIN_OK);
    }
}
