package com.ralvalor.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.dbgw.MyDbgwActivity;
import com.ralvalor.jxclient.ydsw.push.PushMsgActivity;
import com.ralvalor.push.SwbgPushService;
import com.ralvalor.start.Device;
import com.ralvalor.start.StandIns;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A tax push (a pending document for the user) reaches the locked device through the push
 * server: it is shown in the notice bar and in the lock-screen list, and a double tap there opens
 * the pending documents, which clear the notice.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxPushTest {
    @Rule
    public TaxRule tax = new TaxRule();
    private ServiceController<SwbgPushService> push;

    @After
    public void tearDown() {
        if (push != null) push.destroy();
    }

    /** The device locked with the push service asked to start, as MainActivity and KeepAliveService do. */
    private void locked() {
        StandIns.installSafeClient(tax.app, "4.1.1.7000.A", "CARD0001");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0)); // the beep
        shadowOf((KeyguardManager) tax.app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        JXClientApplication.startPushService(tax.app);
    }

    /** The push server sends the user a pending document from 李四. */
    private String pendingDocument(String title, long time) {
        return tax.servers.push().notify("CARD0001", "com.ralvalor.swbg", "{\"source\":\"ydsw\",\"msg\":"
                + "\"{\\\"type\\\":\\\"1001\\\",\\\"content\\\":\\\"" + title + "\\\",\\\"fromuser\\\":\\\"李四\\\",\\\"time\\\":" + time + "}\"}");
    }

    @Test
    public void pendingDocumentPushIsShownOnTheLockScreenAndOpensTheDocuments() throws Exception {
        tax.account(YdswCache.AccountType.DBGW, "zhangsan", "oa1234", null);
        locked();
        Intent[] started = new Intent[1];
        TaxRule.waitFor(() -> (started[0] = shadowOf(tax.app).getNextStartedService()) != null
                && SwbgPushService.class.getName().equals(started[0].getComponent().getClassName()));
        push = Robolectric.buildService(SwbgPushService.class, started[0]).create().startCommand(0, 1);
        String id = pendingDocument("关于做好2024年度汇算清缴工作的通知", 1715580000000L);

        ShadowNotificationManager bar = shadowOf((NotificationManager) tax.app.getSystemService(Context.NOTIFICATION_SERVICE));
        TaxRule.waitFor(() -> "1".equals(tax.servers.push().state(id)) && bar.getNotification(101) != null);
        Notification notice = bar.getNotification(101);
        assertEquals("关于做好2024年度汇算清缴工作的通知", shadowOf(notice).getContentTitle().toString());
        assertEquals("李四", shadowOf(notice).getContentText().toString());

        PushMsgActivity locked = tax.next(tax.app, PushMsgActivity.class);
        ListView list = (ListView) locked.findViewById(R.id.push_msg_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("关于做好2024年度汇算清缴工作的通知  李四", ((TextView) row.findViewById(R.id.manage_title)).getText().toString());
        list.performItemClick(row, 0, 0);
        list.performItemClick(row, 0, 0); // the second tap within a second opens it
        MyDbgwActivity documents = tax.next(locked, MyDbgwActivity.class);
        TaxRule.waitFor(() -> YdswCache.DbgwCache.SESSION_ID != null);
        assertNull(bar.getNotification(101));
        assertEquals("收文办理", documents.getTitle().toString());
    }

    @Test
    public void pushesWhileLockedShareOneListThatClosesAtOnce() throws Exception {
        Device device = tax.device();
        locked();
        device.run(() -> device.isRunning(SwbgPushService.class));
        pendingDocument("关于做好2024年度汇算清缴工作的通知", 1715580000000L);
        pendingDocument("关于召开第二季度税收分析会的通知", 1715580060000L);
        device.run(() -> device.front() instanceof PushMsgActivity
                && ((ListView) device.front().findViewById(R.id.push_msg_list)).getAdapter().getCount() == 2);

        PushMsgActivity list = (PushMsgActivity) device.front();
        list.findViewById(R.id.close_btn_img).performClick(); // 关闭
        device.run(() -> device.front() != list);
        assertTrue(device.closed());
    }
}
