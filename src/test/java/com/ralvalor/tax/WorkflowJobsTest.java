package com.ralvalor.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.XListView;
import com.ralvalor.jxclient.ydsw.hysq.HysqAddActivity;
import com.ralvalor.jxclient.ydsw.hysq.HysqDetailActivity;
import com.ralvalor.jxclient.ydsw.hysq.HysqMainActivity;
import com.ralvalor.jxclient.ydsw.hysq.bean.DbrwItemBean;
import com.ralvalor.jxclient.ydsw.hysq.dialog.MultipleChooseActivity;
import com.ralvalor.jxclient.ydsw.sbsq.SbsqAddActivity;
import com.ralvalor.jxclient.ydsw.sbsq.SbsqDetailActivity;
import com.ralvalor.jxclient.ydsw.sbsq.SbsqMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The workflow jobs: meeting requests (视频会议) and device repair (设备维护), each added by its
 * applicant, sent to a chosen handler, and approved or returned along the seed's two steps
 * (p002 部门领导, then p003).
 */
@RunWith(RobolectricTestRunner.class)
public class WorkflowJobsTest {
    @Rule
    public TaxRule tax = new TaxRule();

    /** The screens run in a device, which hands a chooser's answer back to the screen that asked. */
    @Before
    public void hostTheScreens() throws Exception {
        tax.device();
    }

    private void as(String personId) {
        tax.app.getAppConfig().setPersonId(personId);
    }

    /** The to-do (0) or done (1) tab's list, loaded. */
    private XListView list(FragmentActivity screen, int tab) throws Exception {
        if (tab == 1) screen.findViewById(R.id.tv_tab_readed).performClick();
        String tag = "android:switcher:" + R.id.vPager + ":" + tab;
        TaxRule.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && screen.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        View page = screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
        XListView list = (XListView) page.findViewById(R.id.hysq_list);
        // loaded: rows between the header and the footer, or the empty tip shown
        TaxRule.waitFor(() -> list.getAdapter() != null
                && (list.getAdapter().getCount() > 2 || page.findViewById(R.id.empty_msg_tip).getVisibility() == View.VISIBLE));
        return list;
    }

    private static List<String> ids(XListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            Object item = list.getAdapter().getItem(i);
            ids.add(item instanceof DbrwItemBean ? ((DbrwItemBean) item).getId() : ((com.ralvalor.jxclient.ydsw.sbsq.bean.SbsqItemBean) item).getId());
        }
        return ids;
    }

    private <T extends Activity> T openRow(FragmentActivity screen, XListView list, String id, Class<T> detail) throws Exception {
        int row = ids(list).indexOf(id) + 1;
        assertTrue(id + " in " + ids(list), row > 0);
        list.performItemClick(null, row, row);
        return tax.next(screen, detail);
    }

    /** Picks the rows in the chooser the screen opened for a result; the device hands the choice back. */
    private void choose(Activity caller, int... rows) throws Exception {
        MultipleChooseActivity chooser = tax.next(caller, MultipleChooseActivity.class);
        ListView items = (ListView) chooser.findViewById(R.id.dialog_list);
        for (int row : rows) items.performItemClick(null, row, row);
        if (!chooser.isFinishing()) chooser.findViewById(R.id.dialog_right_btn).performClick();
        tax.device().run(chooser::isDestroyed);
    }

    /** The handler's opinion in the deal window, confirmed. */
    private void opinion(String text) throws Exception {
        TaxRule.waitFor(() -> shadowOf(tax.app).getLatestPopupWindow() != null && shadowOf(tax.app).getLatestPopupWindow().isShowing());
        PopupWindow window = shadowOf(tax.app).getLatestPopupWindow();
        ((EditText) window.getContentView().findViewById(R.id.dialog_edit)).setText(text);
        window.getContentView().findViewById(R.id.dialog_right_btn).performClick();
    }

    private static TextView button(LinearLayout bottom, String name) {
        for (int i = 0; i < bottom.getChildCount(); i++) {
            View v = bottom.getChildAt(i);
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE && name.equals(((TextView) v).getText().toString())) return (TextView) v;
        }
        throw new AssertionError("no button " + name);
    }

    private HysqDetailActivity meeting(String person, String id) throws Exception {
        as(person);
        HysqMainActivity main = tax.fromGrid(HysqMainActivity.class);
        HysqDetailActivity detail = openRow(main, list(main, 0), id, HysqDetailActivity.class);
        TaxRule.waitFor(() -> ((TextView) detail.findViewById(R.id.hymc)).getText().length() > 0);
        return detail;
    }

    /** Opens a new meeting request from the list and fills it in, up to the save. */
    private HysqAddActivity newMeeting(HysqMainActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_hysq_add);
        HysqAddActivity add = tax.next(main, HysqAddActivity.class);
        TaxRule.waitFor(() -> TaxRule.alert() != null && TaxRule.alert().startsWith("请先确定会议室"));
        TaxRule.confirm();
        ((EditText) add.findViewById(R.id.et_hymc)).setText("六月征管工作视频会");
        ((EditText) add.findViewById(R.id.et_hykssj)).setText("2024-06-03 09:00");
        ((EditText) add.findViewById(R.id.et_hyjssj)).setText("2024-06-03 11:00");
        ((EditText) add.findViewById(R.id.et_ltkssj)).setText("2024-06-02 15:00");
        ((EditText) add.findViewById(R.id.et_ltjssj)).setText("2024-06-02 16:00");
        add.findViewById(R.id.et_hys).performClick();
        choose(add, 2); // 视频会议室
        add.findViewById(R.id.et_chfw).performClick();
        choose(add, 1); // 各分局
        add.findViewById(R.id.et_hyxq).performClick();
        choose(add, 0, 1); // 投影, 录像
        return add;
    }

    @Test
    public void meetingRequestIsAddedAndSentToTheChosenApprover() throws Exception {
        HysqMainActivity main = tax.fromGrid(HysqMainActivity.class);
        assertEquals(0, ids(list(main, 0)).size());
        HysqAddActivity add = newMeeting(main);
        assertEquals("投影,录像", ((EditText) add.findViewById(R.id.et_hyxq)).getText().toString());

        shadowOf(add).clickMenuItem(R.id.action_push);
        TaxRule.waitFor(() -> "保存成功，是否发送审批？".equals(TaxRule.alert()));
        TaxRule.confirm();
        choose(add, 0); // 李四, the department leader
        TaxRule.waitFor(() -> "发送成功！".equals(TaxRule.alert()));

        as("p002");
        HysqDetailActivity detail = meeting("p002", ids(list(tax.fromGrid(HysqMainActivity.class), 0)).get(0));
        assertEquals("六月征管工作视频会", ((TextView) detail.findViewById(R.id.hymc)).getText().toString());
        assertEquals("视频会议室", ((TextView) detail.findViewById(R.id.hys)).getText().toString());
        assertEquals("2024-06-02 15:00", ((TextView) detail.findViewById(R.id.ltkssj)).getText().toString()); // rehearsal start
        assertEquals("2024-06-02 16:00", ((TextView) detail.findViewById(R.id.ltjssj)).getText().toString()); // and end
        assertEquals("各分局", ((TextView) detail.findViewById(R.id.chfw)).getText().toString()); // who takes part
        assertEquals("投影,录像", ((TextView) detail.findViewById(R.id.hyxq)).getText().toString());
    }

    @Test
    public void meetingRequestSavedAgainAfterAFailedSendStaysOneRequest() throws Exception {
        HysqMainActivity main = tax.fromGrid(HysqMainActivity.class);
        int drafts = ids(list(main, 0)).size();
        HysqAddActivity add = newMeeting(main);
        shadowOf(add).clickMenuItem(R.id.action_push);
        TaxRule.waitFor(() -> "保存成功，是否发送审批？".equals(TaxRule.alert()));
        TaxRule.confirm();
        MultipleChooseActivity chooser = tax.next(add, MultipleChooseActivity.class);
        chooser.findViewById(R.id.dialog_left_btn).performClick(); // no approver chosen: the send fails
        tax.device().run(chooser::isDestroyed);
        TaxRule.waitFor(() -> "请求失败，请稍后再试".equals(TaxRule.alert()));
        TaxRule.confirm();

        shadowOf(add).clickMenuItem(R.id.action_push);
        TaxRule.waitFor(() -> "保存成功，是否发送审批？".equals(TaxRule.alert()));
        TaxRule.confirm();
        choose(add, 0); // 李四, the department leader
        TaxRule.waitFor(() -> "发送成功！".equals(TaxRule.alert()));
        assertEquals(drafts, ids(list(tax.fromGrid(HysqMainActivity.class), 0)).size());
    }

    @Test
    public void meetingIsApprovedAndPassedToTheNextStep() throws Exception {
        HysqDetailActivity detail = meeting("p002", "sphy-1");
        button((LinearLayout) detail.findViewById(R.id.bottom_layout), "同意").performClick();
        choose(detail, 0); // 王五, the office
        opinion("同意召开");
        TaxRule.waitFor(() -> "操作成功！".equals(TaxRule.alert()));

        as("p002");
        HysqMainActivity mine = tax.fromGrid(HysqMainActivity.class);
        assertTrue(ids(list(mine, 1)).contains("sphy-1"));
        HysqDetailActivity next = meeting("p003", "sphy-1");
        assertEquals("五月税收分析视频会", ((TextView) next.findViewById(R.id.hymc)).getText().toString());
    }

    @Test
    public void meetingIsReturnedToTheApplicantWhoMayEditIt() throws Exception {
        HysqDetailActivity detail = meeting("p002", "sphy-1");
        button((LinearLayout) detail.findViewById(R.id.bottom_layout), "退回").performClick();
        opinion("会议时间冲突，请调整");
        TaxRule.waitFor(() -> "操作成功！".equals(TaxRule.alert()));

        HysqDetailActivity back = meeting("p003", "sphy-1");
        button((LinearLayout) back.findViewById(R.id.bottom_layout), "编辑");
    }

    @Test
    public void aReturnedMeetingEditedOnlyInItsNameKeepsItsChoicesAndIsSentAgain() throws Exception {
        HysqDetailActivity detail = meeting("p002", "sphy-1");
        button((LinearLayout) detail.findViewById(R.id.bottom_layout), "退回").performClick();
        opinion("会议时间冲突，请调整");
        TaxRule.waitFor(() -> "操作成功！".equals(TaxRule.alert()));

        HysqDetailActivity back = meeting("p003", "sphy-1");
        button((LinearLayout) back.findViewById(R.id.bottom_layout), "编辑").performClick();
        HysqAddActivity edit = tax.next(back, HysqAddActivity.class);
        TaxRule.waitFor(() -> TaxRule.alert() != null && TaxRule.alert().startsWith("请先确定会议室"));
        TaxRule.confirm();
        ((EditText) edit.findViewById(R.id.et_hymc)).setText("五月税收分析视频会（改期）");
        shadowOf(edit).clickMenuItem(R.id.action_push);
        TaxRule.waitFor(() -> "保存成功，是否发送审批？".equals(TaxRule.alert()));
        TaxRule.confirm();
        choose(edit, 0); // 李四, the department leader
        TaxRule.waitFor(() -> "发送成功！".equals(TaxRule.alert()));

        HysqDetailActivity again = meeting("p002", "sphy-1");
        assertEquals("五月税收分析视频会（改期）", ((TextView) again.findViewById(R.id.hymc)).getText().toString());
        assertEquals("视频会议室", ((TextView) again.findViewById(R.id.hys)).getText().toString());
        assertEquals("各分局", ((TextView) again.findViewById(R.id.chfw)).getText().toString());
    }

    @Test
    public void deviceRepairIsRequestedAndSent() throws Exception {
        SbsqMainActivity main = tax.fromGrid(SbsqMainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_hysq_add);
        SbsqAddActivity add = tax.next(main, SbsqAddActivity.class);
        RadioGroup types = (RadioGroup) add.findViewById(R.id.sbsq_type_group);
        TaxRule.waitFor(() -> types.getChildCount() > 0);
        ((RadioButton) types.getChildAt(0)).setChecked(true); // 计算机
        LinearLayout scope = (LinearLayout) add.findViewById(R.id.sbsq_scope_layout);
        ((CheckBox) scope.getChildAt(2)).setChecked(true); // 运行缓慢 (rows and dividers)
        shadowOf(add).clickMenuItem(R.id.action_push);
        TaxRule.waitFor(() -> "保存成功，是否发送审批？".equals(TaxRule.alert()));
        TaxRule.confirm();
        choose(add, 0);
        TaxRule.waitFor(add::isFinishing);
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());

        as("p002");
        SbsqMainActivity leader = tax.fromGrid(SbsqMainActivity.class);
        XListView todo = list(leader, 0);
        assertEquals(2, ids(todo).size());
        SbsqDetailActivity detail = openRow(leader, todo, ids(todo).get(0), SbsqDetailActivity.class);
        TaxRule.waitFor(() -> ((TextView) detail.findViewById(R.id.sbsqsxfl)).getText().length() > 0);
        assertEquals("计算机", ((TextView) detail.findViewById(R.id.sbsqsxfl)).getText().toString());
        assertEquals("运行缓慢", ((TextView) detail.findViewById(R.id.sbsq_sxms)).getText().toString());
    }

    @Test
    public void deviceRepairSavedAgainAfterTheHandlerChoiceWasCancelledStaysOneApplication() throws Exception {
        SbsqMainActivity main = tax.fromGrid(SbsqMainActivity.class);
        int drafts = ids(list(main, 0)).size();
        shadowOf(main).clickMenuItem(R.id.action_hysq_add);
        SbsqAddActivity add = tax.next(main, SbsqAddActivity.class);
        RadioGroup types = (RadioGroup) add.findViewById(R.id.sbsq_type_group);
        TaxRule.waitFor(() -> types.getChildCount() > 0);
        ((RadioButton) types.getChildAt(0)).setChecked(true); // 计算机
        ((CheckBox) ((LinearLayout) add.findViewById(R.id.sbsq_scope_layout)).getChildAt(2)).setChecked(true); // 运行缓慢
        shadowOf(add).clickMenuItem(R.id.action_push);
        TaxRule.waitFor(() -> "保存成功，是否发送审批？".equals(TaxRule.alert()));
        TaxRule.confirm();
        MultipleChooseActivity chooser = tax.next(add, MultipleChooseActivity.class);
        chooser.findViewById(R.id.dialog_left_btn).performClick(); // no handler chosen
        tax.device().run(chooser::isDestroyed);

        shadowOf(add).clickMenuItem(R.id.action_push);
        TaxRule.waitFor(() -> "保存成功，是否发送审批？".equals(TaxRule.alert()));
        TaxRule.confirm();
        choose(add, 0);
        TaxRule.waitFor(add::isFinishing);
        // the one application went to the handler; no draft of it stays behind with the applicant
        assertEquals(drafts, ids(list(tax.fromGrid(SbsqMainActivity.class), 0)).size());
    }

    @Test
    public void deviceRepairIsDealtAlongBothStepsToTheEnd() throws Exception {
        as("p002");
        SbsqMainActivity leader = tax.fromGrid(SbsqMainActivity.class);
        SbsqDetailActivity detail = openRow(leader, list(leader, 0), "jsjsbwx-1", SbsqDetailActivity.class);
        TaxRule.waitFor(() -> ((LinearLayout) detail.findViewById(R.id.bottom_layout)).getChildCount() > 0
                && ((TextView) detail.findViewById(R.id.sbsqsxfl)).getText().length() > 0);
        button((LinearLayout) detail.findViewById(R.id.bottom_layout), "同意").performClick();
        choose(detail, 0); // 王五, the information centre
        opinion("请信息中心处理");
        TaxRule.waitFor(() -> "操作成功！".equals(TaxRule.alert()));

        as("p003");
        SbsqMainActivity centre = tax.fromGrid(SbsqMainActivity.class);
        SbsqDetailActivity last = openRow(centre, list(centre, 0), "jsjsbwx-1", SbsqDetailActivity.class);
        TaxRule.waitFor(() -> ((LinearLayout) last.findViewById(R.id.bottom_layout)).getChildCount() > 0
                && ((TextView) last.findViewById(R.id.sbsqsxfl)).getText().length() > 0);
        button((LinearLayout) last.findViewById(R.id.bottom_layout), "同意").performClick();
        opinion("已更换硒鼓");
        TaxRule.waitFor(() -> "操作成功！".equals(TaxRule.alert()));

        SbsqMainActivity again = tax.fromGrid(SbsqMainActivity.class);
        XListView done = list(again, 1);
        SbsqDetailActivity closed = openRow(again, done, "jsjsbwx-1", SbsqDetailActivity.class);
        LinearLayout records = (LinearLayout) closed.findViewById(R.id.sbsq_spyj);
        TaxRule.waitFor(() -> records.getChildCount() == 3); // submitted, agreed, agreed
        assertEquals(View.GONE, closed.findViewById(R.id.bottom_layout).getVisibility());
    }
}
