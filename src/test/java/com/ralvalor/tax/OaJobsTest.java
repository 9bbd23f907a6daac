package com.ralvalor.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.XListView;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.bean.UserAccountBean;
import com.ralvalor.jxclient.ydsw.common.GSFileDownloadActivity;
import com.ralvalor.jxclient.ydsw.dbgw.AdviceSubmitDialog;
import com.ralvalor.jxclient.ydsw.dbgw.DetailActivity;
import com.ralvalor.jxclient.ydsw.dbgw.GwcxActivity;
import com.ralvalor.jxclient.ydsw.dbgw.GwzfActivity;
import com.ralvalor.jxclient.ydsw.dbgw.MyDbgwActivity;
import com.ralvalor.jxclient.ydsw.dbgw.SetDbgwAccountActivity;
import com.ralvalor.jxclient.ydsw.jngg.GsNoticeListActivity;
import com.ralvalor.jxclient.ydsw.jngg.JnggDetailActivity;
import com.ralvalor.jxclient.ydsw.login.LoginDao;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The OA (综合办公) jobs: account, pending documents, search, notices. */
@RunWith(RobolectricTestRunner.class)
public class OaJobsTest {
    @Rule
    public TaxRule tax = new TaxRule();

    /** The pending documents screen of the signed-in OA user, its first tab loaded. */
    private ListView pending(MyDbgwActivity screen) throws Exception {
        // the first tab's list (the pager keeps the next tab's too)
        TaxRule.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":0") != null);
        View tab = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":0").getView();
        XListView list = (XListView) tab.findViewById(R.id.grdb_list);
        TaxRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return list;
    }

    private MyDbgwActivity signedIn() throws Exception {
        tax.account(YdswCache.AccountType.DBGW, "zhangsan", "oa1234", null);
        return tax.fromGrid(MyDbgwActivity.class);
    }

    /** The detail of the row at position (after the list's header). */
    private DetailActivity detail(MyDbgwActivity screen, int row) throws Exception {
        ListView list = pending(screen);
        list.performItemClick(null, row + 1, row + 1);
        DetailActivity detail = tax.next(screen, DetailActivity.class);
        TaxRule.waitFor(() -> ((TextView) detail.findViewById(R.id.dbgw_title)).getText().length() > 0);
        return detail;
    }

    @Test
    public void oaAccountIsFoundBoundSignedInAndSaved() throws Exception {
        SetDbgwAccountActivity.isQuery = true;
        SetDbgwAccountActivity screen = tax.next(tax.fromGrid(MyDbgwActivity.class), SetDbgwAccountActivity.class);
        assertEquals("100001", ((EditText) screen.findViewById(R.id.user_name_edit)).getText().toString());
        TaxRule.waitFor(screen::isFinishing);
        UserAccountBean saved = new LoginDao(tax.app).getUserInfo("1");
        assertEquals("zhangsan", saved.getUserNo());
        assertNotNull(YdswCache.DbgwCache.SESSION_ID);
        assertEquals(2, YdswCache.DbgwCache.POWERS.length);
        assertEquals(3, YdswCache.SwbgMsgTip.DBGW_MSG);
    }

    @Test
    public void pendingDocumentOpensAndTakesTheDraftOpinion() throws Exception {
        MyDbgwActivity screen = signedIn();
        TaxRule.waitFor(() -> "收文办理".equals(screen.getTitle().toString())); // the screen signs in to OA first
        DetailActivity detail = detail(screen, 0);
        assertEquals("关于做好2024年度汇算清缴工作的通知", ((TextView) detail.findViewById(R.id.dbgw_title)).getText().toString());
        LinearLayout opinion = (LinearLayout) detail.findViewById(R.id.dbgw_adviceList);
        TextView draft = (TextView) opinion.getChildAt(0).findViewById(R.id.blqk_content);
        assertEquals("点击编辑", draft.getText().toString());
        draft.performClick();
        AdviceSubmitDialog dialog = tax.next(detail, AdviceSubmitDialog.class);
        assertEquals("提交拟办意见", ((TextView) dialog.findViewById(R.id.gs_dialog_title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.gs_dialog_edit)).setText("拟请征管科牵头办理");
        dialog.findViewById(R.id.confirm_btn).performClick();
        TaxRule.waitFor(dialog::isFinishing);

        DetailActivity again = detail(screen, 0);
        TextView kept = (TextView) ((LinearLayout) again.findViewById(R.id.dbgw_adviceList)).getChildAt(0).findViewById(R.id.blqk_content);
        assertEquals("拟请征管科牵头办理", kept.getText().toString());
    }

    /** Sends the first pending document (gw001) on along its path to 李四. */
    private void forwardToLisi(MyDbgwActivity screen) throws Exception {
        DetailActivity detail = detail(screen, 0);
        shadowOf(detail).clickMenuItem(R.id.dbgw_send_btn);
        GwzfActivity send = tax.next(detail, GwzfActivity.class);
        ListView handlers = (ListView) send.findViewById(R.id.gwzf_paths);
        TaxRule.waitFor(() -> handlers.getAdapter().getCount() == 2);
        assertEquals("科室办理", ((EditText) send.findViewById(R.id.gwzf_tache)).getText().toString());
        handlers.performItemClick(null, 0, 0); // 李四
        send.findViewById(R.id.gwzf_send).performClick();
        TaxRule.waitFor(send::isFinishing);
    }

    @Test
    public void documentIsForwardedToTheHandlerChosenOnThePath() throws Exception {
        forwardToLisi(signedIn());
        ListView list = pending(signedIn());
        assertEquals(1 + 2, list.getAdapter().getCount()); // header, one row left, footer
    }

    @Test
    public void documentIsReturnedFromTheListWithALongPress() throws Exception {
        // 李四 received gw001 from 张三 and returns it
        forwardToLisi(signedIn());

        YdswCache.DbgwCache.SESSION_ID = null;
        tax.account(YdswCache.AccountType.DBGW, "lisi", "oa1234", null);
        MyDbgwActivity theirs = tax.fromGrid(MyDbgwActivity.class);
        ListView list = pending(theirs);
        int row = -1;
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            if ("gw001".equals(((com.ralvalor.jxclient.ydsw.dbgw.bean.DbgzlbItemBean) list.getAdapter().getItem(i)).getItemkey())) row = i;
        }
        View item = list.getAdapter().getView(row, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, item, row, row);
        android.widget.PopupWindow popup = shadowOf(tax.app).getLatestPopupWindow();
        LinearLayout menus = (LinearLayout) popup.getContentView().findViewById(R.id.pop_menus_id);
        menus.getChildAt(1).performClick(); // 退回
        TaxRule.waitFor(() -> "退回成功".equals(TaxRule.alert()));
        TaxRule.confirm();
        assertEquals(1 + 2, list.getAdapter().getCount());
        YdswCache.DbgwCache.SESSION_ID = null;
        assertEquals(2 + 2, pending(signedIn()).getAdapter().getCount());
    }

    @Test
    public void documentFinishedAfterTheSessionExpiredIsFinishedOnceSignedInAgain() throws Exception {
        ListView list = pending(signedIn());
        tax.clock.addAndGet(31 * 60000L); // the OA session ends after 30 idle minutes
        View item = list.getAdapter().getView(1, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, item, 1, 1);
        LinearLayout menus = (LinearLayout) shadowOf(tax.app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_menus_id);
        menus.getChildAt(2).performClick(); // 办结
        TaxRule.waitFor(() -> "办结成功".equals(TaxRule.alert()));
        TaxRule.confirm();
        assertEquals(1 + 2, pending(signedIn()).getAdapter().getCount());
    }

    @Test
    public void attachmentIsDownloadedAndOpenedInTheDocumentApp() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        PackageInfo wps = new PackageInfo();
        wps.packageName = "cn.wps.moffice";
        shadowOf(tax.app.getPackageManager()).installPackage(wps);
        DetailActivity detail = detail(signedIn(), 0);
        LinearLayout files = (LinearLayout) detail.findViewById(R.id.file_layout);
        files.getChildAt(0).findViewById(R.id.dbgw_files_name_item).performClick();
        GSFileDownloadActivity download = tax.next(detail, GSFileDownloadActivity.class);
        File saved = new File(YdswCache.FileCache.FILE_SAVE_PATH, "sw001.doc");
        TaxRule.waitFor(() -> shadowOf(download).peekNextStartedActivity() != null);
        Intent open = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("cn.wps.moffice", open.getComponent().getPackageName());
        assertTrue(new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8").contains("汇算清缴"));
    }

    @Test
    public void documentSearchFindsByTitleAndOpensTheDocument() throws Exception {
        tax.account(YdswCache.AccountType.DBGW, "zhangsan", "oa1234", null);
        GwcxActivity search = tax.fromGrid(GwcxActivity.class);
        ((EditText) search.findViewById(R.id.gwcx_bt)).setText("通报");
        search.findViewById(R.id.gwcx_search).performClick();
        XListView list = (XListView) search.findViewById(R.id.grdb_list);
        TaxRule.waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 1, 1);
        DetailActivity detail = tax.next(search, DetailActivity.class);
        TaxRule.waitFor(() -> ((TextView) detail.findViewById(R.id.dbgw_title)).getText().length() > 0);
        assertEquals("查看领导批示", ((TextView) detail.findViewById(R.id.dbgw_ldps_text)).getText().toString());
    }

    @Test
    public void noticesAreListedNewestFirstAndOpen() throws Exception {
        tax.account(YdswCache.AccountType.DBGW, "zhangsan", "oa1234", null);
        GsNoticeListActivity notices = tax.fromGrid(GsNoticeListActivity.class);
        XListView list = (XListView) notices.findViewById(R.id.grdb_list);
        TaxRule.waitFor(() -> list.getAdapter().getCount() == 3 + 2);
        list.performItemClick(null, 1, 1);
        JnggDetailActivity notice = tax.next(notices, JnggDetailActivity.class);
        TaxRule.waitFor(() -> ((TextView) notice.findViewById(R.id.gsnoticedetail_theme)).getText().length() > 0);
        assertEquals("关于召开全市税收工作会议的通知", ((TextView) notice.findViewById(R.id.gsnoticedetail_theme)).getText().toString());
        assertTrue(((TextView) notice.findViewById(R.id.gsnoticedetail_web)).getText().toString().contains("5月15日"));
    }
}
