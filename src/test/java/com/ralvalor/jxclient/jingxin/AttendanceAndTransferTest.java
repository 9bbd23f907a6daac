package com.ralvalor.jxclient.jingxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.CameraScanActivity;
import com.ralvalor.jxclient.jingxin.activity.GsServiceSendActivity;
import com.ralvalor.jxclient.jingxin.activity.kaoqin.KaoQinListActivity;
import com.ralvalor.jxclient.jingxin.activity.kaoqin.KaoQinNotifyActivity;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.xmppservice.XmppService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import xdja.com.simcoperate.SimcService;

/** The attendance notices, handing a customer over to a colleague, and the photo preview. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceAndTransferTest {
    @Rule
    public ChatScreensRule chat = new ChatScreensRule();

    @Test
    public void attendanceNoticeShowsItsRule() {
        new SimcService().saveCheckNotify(chat.app, "{\"type\":\"open\",\"title\":\"签到提醒\",\"content\":\"明日起按新规则签到\","
                + "\"createTime\":1714786200000,\"data\":{\"clockTime\":\"08:30\",\"effectDate\":\"2024-05-06\","
                + "\"wifi\":[\"TAX-OFFICE\"],\"address\":[\"一楼大厅\"]}}");
        KaoQinListActivity list = Robolectric.buildActivity(KaoQinListActivity.class).setup().get();
        ListView notices = (ListView) list.findViewById(R.id.list_view);
        chat.waitFor(() -> notices.getAdapter() != null && notices.getAdapter().getCount() == 1);
        View row = notices.getAdapter().getView(0, null, notices);
        assertEquals("签到提醒", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        notices.performItemClick(row, 0, 0);
        Intent notice = shadowOf(list).getNextStartedActivity();
        assertEquals(KaoQinNotifyActivity.class.getName(), notice.getComponent().getClassName());

        KaoQinNotifyActivity shown = Robolectric.buildActivity(KaoQinNotifyActivity.class, notice).setup().get();
        assertEquals("08:30", ((TextView) shown.findViewById(R.id.tv_clocktime)).getText().toString());
        assertEquals("1. TAX-OFFICE", ((TextView) ((LinearLayout) shown.findViewById(R.id.wifi_layout)).getChildAt(0)).getText().toString());
    }

    @Test
    public void customerIsHandedToAColleague() {
        chat.signedIn(ChatScreensRule.ME);
        List<IQ> sent = new ArrayList<>();
        XmppService.getConnection().addPacketSendingListener(p -> sent.add((IQ) p), new PacketTypeFilter(IQ.class));
        Intent open = new Intent(chat.app, GsServiceSendActivity.class).putExtra(GsServiceSendActivity.WX_USER_ID, "wx001")
                .putExtra(GsServiceSendActivity.SESSION_ID, "gs001");
        GsServiceSendActivity transfer = Robolectric.buildActivity(GsServiceSendActivity.class, open).setup().get();
        ExpandableListView groups = (ExpandableListView) transfer.findViewById(R.id.group_list_view);
        chat.waitFor(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(0));

        transfer.onChildClick(groups, null, 0, 0, 0);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.gs_dialog_edit).getRootView();
        ((EditText) dialog.findViewById(R.id.gs_dialog_edit)).setText("请李四接待");
        dialog.findViewById(R.id.confirm_btn).performClick();
        chat.waitFor(() -> {
            for (IQ iq : new ArrayList<>(sent)) {
                if (iq.toXML().contains("iq:xdja:wechat:transmit") && iq.toXML().contains("gs001")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void takenPhotoIsPreviewedAndSent() throws Exception {
        File photo = new File(chat.app.getCacheDir(), "camera.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF9800);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent open = new Intent(chat.app, CameraScanActivity.class).putExtra(CameraScanActivity.FILE_PATH, photo.getPath());
        CameraScanActivity preview = Robolectric.buildActivity(CameraScanActivity.class, open).setup().get();
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        preview.findViewById(R.id.tv_operate).performClick();
        chat.waitFor(preview::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        ArrayList<ImageBean> picked = (ArrayList<ImageBean>) shadowOf(preview).getResultIntent().getSerializableExtra("selectedImgs");
        assertEquals(1, picked.size());
        assertTrue(picked.get(0).getScalePath() != null || picked.get(0).isYt());
    }
}
