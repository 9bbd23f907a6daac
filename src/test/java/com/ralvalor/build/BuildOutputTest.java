package com.ralvalor.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.preference.PreferenceManager;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.jxclient.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build's aapt output and a first-commit class, run together under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // needs only a context, not the app's start chain
public class BuildOutputTest {

    @Test
    public void pinnedIdsResolveAndAddressListIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.ralvalor.swbg", app.getPackageName());
        // RefreshTxlTime writes this command key as a number
        assertEquals(2131296853, R.string.updatetxlcommand);
        assertEquals("updatetxlcommand", app.getString(2131296853));

        AddressManager manager = AddressManager.getInstance();
        manager.init(app);
        assertNull(manager.getAddress());
        String json = "{\"data\":{\"jxms_ip\":\"127.0.0.1\",\"jxms_port\":\"8081\"}}";
        manager.build(app, json);
        assertEquals("8081", manager.getAddress().getJxms_port());
        assertEquals(json, PreferenceManager.getDefaultSharedPreferences(app).getString("addressKey", null));
    }
}
