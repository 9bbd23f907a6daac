package com.ralvalor.jxclient.jingxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.ChatInputView;
import com.ralvalor.jxclient.jingxin.activity.CustomerServiceListActivity;
import com.ralvalor.jxclient.jingxin.activity.CustomerServiceSearchActivity;
import com.ralvalor.jxclient.jingxin.activity.GsServiceSendActivity;
import com.ralvalor.jxclient.jingxin.activity.KnowledgListActivity;
import com.ralvalor.jxclient.jingxin.activity.KnowledgeBaseActivity;
import com.ralvalor.jxclient.jingxin.activity.LiuYanBanListActivity;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.jingxin.activity.WxCutsLanguageAddActivity;
import com.ralvalor.jxclient.jingxin.activity.WxCutsLanguageListActivity;
import com.ralvalor.jxclient.jingxin.fragment.CustomerServiceListFrageMent;
import com.ralvalor.jxclient.jingxin.fragment.JingXinFragment;
import com.ralvalor.jxclient.main.activity.MainActivity;
import com.ralvalor.jxclient.web.ui.WebActivity;
import com.ralvalor.jxclient.ydsw.swkf.BindNoticeActivity;
import com.ralvalor.jxclient.ydsw.swkf.CustomServiceNoticeActivity;
import com.ralvalor.start.Device;
import com.ralvalor.start.StandIns;
import com.ralvalor.xmppservice.ChatSessionRule;
import com.ralvalor.xmppservice.ConnectState;
import com.ralvalor.xmppservice.iq.CustomService.DoneGrabBillIQ;
import com.ralvalor.xmppservice.iq.CustomService.RequestGrapBillIQ;
import com.ralvalor.xmppservice.iq.CustomService.ResponseTransmitBillIQ;
import com.ralvalor.xmppservice.iq.CustomService.ScrambleForBillIQ;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.servers.TicketRegistry;
import stubs.servers.xmpp.ChatCustomers;
import xdja.com.simcoperate.utils.MessageParse;

/**
 * Customer service (税信客服) from the chat tab of an agent: 李四, a member of the seed's customer
 * groups, signed in from the launcher with his card. The chat replacement plays the customers.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    private Device device;
    private ChatCustomers customers;
    private ListView chats;

    @Before
    public void agentOnTheChatTab() throws Exception {
        device = new Device(new TicketRegistry(30));
        // the sound a bill rings with: a short one for Robolectric's player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        StandIns.installSafeClient(device.app, "4.1.1.7000.A", "CARD0002");
        customers = device.servers.chat().customers();
        MainActivity main = device.signedIn("lisi", "123456");
        device.run(() -> ConnectState.currentState == ConnectState.CONNECT_STATE_LOGIN_OK);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof JingXinFragment) {
                chats = (ListView) f.getView().findViewById(R.id.list_view);
            }
        }
    }

    @After
    public void tearDown() {
        device.stop();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps an action of the chat screen's more panel (1 quick phrases, 2 knowledge base for a customer). */
    private static void action(TalkDetailActivity talk, int position) {
        ViewGroup panel = (ViewGroup) talk.findViewById(R.id.layout_chat_action);
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof GridView) {
                ((GridView) panel.getChildAt(i)).performItemClick(null, position, position);
                return;
            }
        }
    }

    /**
     * The list of a tab of the phrases screen (0 the phrases every agent has, 1 the agent's own); null
     * until the pager added its tabs.
     */
    private static ListView phrases(WxCutsLanguageListActivity screen, int tab) {
        List<Fragment> tabs = screen.getSupportFragmentManager().getFragments();
        for (Fragment f : tabs == null ? Collections.<Fragment>emptyList() : tabs) {
            if (f != null && f.getView() != null && f.getTag().endsWith(":" + tab)) {
                return (ListView) f.getView().findViewById(R.id.list_view);
            }
        }
        return null;
    }

    /** The customer list, opened from the chat tab's 税信客服 row. */
    private CustomerServiceListActivity customerList() throws Exception {
        device.run(() -> chats.getAdapter().getCount() == 1);
        View row = chats.getAdapter().getView(0, null, chats);
        assertEquals("税信客服", text(row, R.id.item_talk_title));
        chats.performItemClick(row, 0, 0);
        return device.runUntil(CustomerServiceListActivity.class);
    }

    @Test
    public void theCustomerServiceRowOpensTheCustomerList() throws Exception {
        CustomerServiceListActivity list = customerList();
        assertEquals(list.getString(R.string.text_wxList_doing), text(list.getWindow().getDecorView(), R.id.tv_tab_doing));
        assertEquals(list.getString(R.string.text_wxlist_finished), text(list.getWindow().getDecorView(), R.id.tv_tab_finished));
        assertEquals(2, ((ViewPager) list.findViewById(R.id.vPager)).getAdapter().getCount());
    }

    /** 纳税人甲 writes in; the bill that brings it is grabbed, which opens the customer's chat. */
    private TalkDetailActivity grabbed() throws Exception {
        customers.says("wx001", "发票怎么领？");
        CustomServiceNoticeActivity bill = device.runUntil(CustomServiceNoticeActivity.class);
        assertEquals("发票怎么领？", text(bill.getWindow().getDecorView(), R.id.gs_service_tv));
        bill.findViewById(R.id.btn_receive).performClick();
        return device.runUntil(TalkDetailActivity.class);
    }

    /** A colleague of the agent's customer group, online through a plain Smack connection. */
    private XMPPConnection colleague(String user) throws Exception {
        ChatSessionRule chat = new ChatSessionRule();
        chat.servers = device.servers;
        return chat.peer(user);
    }

    @Test
    public void aCustomersMessageArrivesAsABillAndIsGrabbed() throws Exception {
        PacketCollector toWangwu = colleague("p003").createPacketCollector(new PacketTypeFilter(IQ.class));
        TalkDetailActivity talk = grabbed();
        String session = talk.getIntent().getStringExtra(TalkDetailActivity.GS_SESSION_ID);
        device.run(() -> device.visibleText().contains("发票怎么领？"));
        // the colleague was offered the bill too, and is told it is taken
        assertEquals(session, MessageParse.getSessionId(((ScrambleForBillIQ) toWangwu.nextResult(5000)).getMessage()));
        assertEquals(session, ((DoneGrabBillIQ) toWangwu.nextResult(5000)).getSessionId());
        customers.says("wx001", "在吗？");
        device.run(() -> device.visibleText().contains("在吗？"));
    }

    @Test
    public void aBillAColleagueGrabbedFirstLeavesTheNotice() throws Exception {
        XMPPConnection wangwu = colleague("p003");
        PacketCollector toWangwu = wangwu.createPacketCollector(new PacketTypeFilter(ScrambleForBillIQ.class));
        customers.says("wx001", "发票怎么领？");
        device.runUntil(CustomServiceNoticeActivity.class);
        ScrambleForBillIQ offered = (ScrambleForBillIQ) toWangwu.nextResult(5000);
        RequestGrapBillIQ grab = new RequestGrapBillIQ();
        grab.setType(IQ.Type.SET);
        grab.setPacketID(offered.getPacketID());
        grab.setWxUser("wx001");
        grab.setSessionId(MessageParse.getSessionId(offered.getMessage()));
        grab.setOperaType(RequestGrapBillIQ.TO_GRAB);
        grab.setMessageId(offered.getMessage().getPacketID());
        assertEquals(IQ.Type.RESULT, ChatSessionRule.<IQ>query(wangwu, grab).getType());
        device.run(() -> device.front() instanceof MainActivity);
        assertEquals("已经被抢走了", ShadowToast.getTextOfLatestToast());
    }

    /** 更多 → 转发 in the customer's chat: the customer groups with their members. */
    private ExpandableListView handOver(TalkDetailActivity talk) throws Exception {
        action(talk, 3);
        ExpandableListView groups = (ExpandableListView) device.runUntil(GsServiceSendActivity.class).findViewById(R.id.group_list_view);
        device.run(() -> groups.getExpandableListAdapter().getGroupCount() == 1);
        return groups;
    }

    /** Describes the hand-over on its confirm dialog and confirms it. */
    private void describeAndConfirm(String describe) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.gs_dialog_edit)).setText(describe);
        device.tap("确定");
    }

    @Test
    public void aCustomerHandedOverToTheGroupIsTakenByAColleague() throws Exception {
        XMPPConnection wangwu = colleague("p003");
        PacketCollector bills = wangwu.createPacketCollector(new PacketTypeFilter(ResponseTransmitBillIQ.class));
        PacketCollector lines = wangwu.createPacketCollector(new PacketTypeFilter(Message.class));
        ExpandableListView groups = handOver(grabbed());
        groups.getExpandableListAdapter().getGroupView(0, false, null, groups).findViewById(R.id.gs_group_check).performClick();
        describeAndConfirm("请王五接待");
        device.run(() -> device.front() instanceof MainActivity);
        ResponseTransmitBillIQ bill = (ResponseTransmitBillIQ) bills.nextResult(5000);
        assertEquals("请王五接待", bill.getDescribe());
        assertEquals(IQ.Type.RESULT, ChatSessionRule.<IQ>query(wangwu, ChatSessionRule.raw("<iq type=\"set\" id=\"take-1\">"
                + "<query xmlns=\"iq:xdja:wechat:transmitResult\"><sessionId>" + bill.getSessionId() + "</sessionId>"
                + "<wxUser>wx001</wxUser><sourceUser>p002</sourceUser><result>yes</result></query></iq>")).getType());
        customers.says("wx001", "王五您好");
        assertEquals("王五您好", ((Message) lines.nextResult(5000)).getBody());
    }

    @Test
    public void aHandOverToAColleagueOfflineShowsWhyAndEndsTheWait() throws Exception {
        ExpandableListView groups = handOver(grabbed());
        groups.expandGroup(0);
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        describeAndConfirm("请王五接待");
        device.run(() -> device.dialogText() != null && device.dialogText().contains("对方不在线"));
        device.tap("关闭");
        device.runUntil(TalkDetailActivity.class);
    }

    /** Picks the first phrase of the tab, back in the chat, and sends it. */
    private void answerWith(WxCutsLanguageListActivity screen, int tab, String phrase) throws Exception {
        device.run(() -> phrases(screen, tab) != null && phrases(screen, tab).getAdapter().getCount() == 1);
        phrases(screen, tab).performItemClick(null, 0, 0);
        TalkDetailActivity talk = device.runUntil(TalkDetailActivity.class);
        ChatInputView input = (ChatInputView) talk.findViewById(R.id.layout_chat_operate);
        assertEquals(phrase, input.inputEare.getText().toString());
        input.sendText.performClick();
        device.run(() -> customers.heard("wx001").contains(phrase));
    }

    @Test
    public void theAgentAnswersWithAQuickPhrase() throws Exception {
        action(grabbed(), 1);
        answerWith(device.runUntil(WxCutsLanguageListActivity.class), 0, "您好，请问有什么可以帮您？");
    }

    @Test
    public void theAgentAddsAQuickPhraseOfHisOwnAndAnswersWithIt() throws Exception {
        action(grabbed(), 1);
        WxCutsLanguageListActivity screen = device.runUntil(WxCutsLanguageListActivity.class);
        screen.onMenuItemClick(new RoboMenuItem(R.id.action_settings));
        WxCutsLanguageAddActivity add = device.runUntil(WxCutsLanguageAddActivity.class);
        ((EditText) add.findViewById(R.id.add_language)).setText("请稍等，我帮您查一下");
        add.onMenuItemClick(new RoboMenuItem(R.id.action_choose_confirm));
        device.runUntil(WxCutsLanguageListActivity.class);
        answerWith(screen, 1, "请稍等，我帮您查一下");
    }

    @Test
    public void theAgentAnswersFromTheKnowledgeBase() throws Exception {
        TalkDetailActivity talk = grabbed();
        action(talk, 2);
        KnowledgeBaseActivity types = device.runUntil(KnowledgeBaseActivity.class);
        ListView typeList = (ListView) types.findViewById(R.id.knowledge_list);
        device.run(() -> typeList.getAdapter() != null && typeList.getAdapter().getCount() == 1);
        assertEquals("发票", text(typeList.getAdapter().getView(0, null, typeList), R.id.tv_title));
        typeList.performItemClick(null, 0, 0);
        KnowledgListActivity items = device.runUntil(KnowledgListActivity.class);
        ExpandableListView list = (ExpandableListView) items.findViewById(R.id.lv_content);
        device.run(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        View entry = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("1. 如何领用发票", text(entry, R.id.tv_subject));
        entry.findViewById(R.id.send_btn).performClick();
        device.runUntil(TalkDetailActivity.class);
        // the question and its answer, as sent ("\n\r" between them, a line end XML reads as "\n\n")
        device.run(() -> customers.heard("wx001").contains("1. 如何领用发票\n\n携带税务登记证件到办税服务厅办理。"));
    }

    @Test
    public void theCustomersHistoryOpensFromTheChat() throws Exception {
        TalkDetailActivity talk = grabbed();
        talk.onMenuItemClick(new RoboMenuItem(R.id.action_history));
        WebActivity page = device.runUntil(WebActivity.class);
        String url = page.getIntent().getStringExtra("url");
        try (java.util.Scanner history = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(url, history.next().contains("纳税人甲：发票怎么领？"));
        }
    }

    @Test
    public void aSessionPutAsideForAReturnVisitIsTakenUpAgain() throws Exception {
        TalkDetailActivity talk = grabbed();
        View begin = talk.findViewById(R.id.btn_begin_callback);
        talk.onMenuItemClick(new RoboMenuItem(R.id.submenu_callback));
        device.run(() -> begin.getVisibility() == View.VISIBLE);
        begin.performClick();
        device.run(() -> begin.getVisibility() == View.GONE);
        customers.says("wx001", "谢谢回访");
        device.run(() -> device.visibleText().contains("谢谢回访"));
    }

    @Test
    public void theMessageBoardOpensFromTheCustomerListAndTakesAPost() throws Exception {
        customerList().onMenuItemClick(new RoboMenuItem(R.id.action_settings));
        LiuYanBanListActivity board = device.runUntil(LiuYanBanListActivity.class);
        ListView posts = (ListView) board.findViewById(R.id.list_view);
        device.run(() -> posts.getAdapter().getCount() == 1);
        View post = posts.getAdapter().getView(0, null, posts);
        assertEquals("纳税人甲", text(post, R.id.tv_name));
        assertEquals("请问申报期限？", text(post, R.id.tv_content));
        post.findViewById(R.id.tv_jiedan).performClick();
        TalkDetailActivity talk = device.runUntil(TalkDetailActivity.class);
        assertEquals("gs001", talk.getIntent().getStringExtra(TalkDetailActivity.GS_SESSION_ID));
        device.run(() -> device.visibleText().contains("请问申报期限？"));
        assertEquals(0, device.servers.seed().array("messageBoard").size());
    }

    @Test
    public void theCustomerListFindsACustomerByName() throws Exception {
        grabbed().finish();
        device.run(() -> device.front() instanceof MainActivity);
        customerList().onMenuItemClick(new RoboMenuItem(R.id.action_search));
        CustomerServiceSearchActivity search = device.runUntil(CustomerServiceSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_edittext)).setText("纳税人");
        ListView found = (ListView) search.findViewById(R.id.customer_search_list);
        device.run(() -> found.getAdapter().getCount() == 1);
        assertEquals("纳税人甲", text(found.getAdapter().getView(0, null, found), R.id.tv_name));
    }

    @Test
    public void aSearchClearedBeforeItsAnswerStaysEmpty() throws Exception {
        grabbed().finish();
        device.run(() -> device.front() instanceof MainActivity);
        customerList().onMenuItemClick(new RoboMenuItem(R.id.action_search));
        CustomerServiceSearchActivity search = device.runUntil(CustomerServiceSearchActivity.class);
        EditText field = (EditText) search.findViewById(R.id.search_edittext);
        field.setText("纳税人");
        field.setText(""); // cleared before the answer to 纳税人 is in
        device.moment();
        assertEquals(0, ((ListView) search.findViewById(R.id.customer_search_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.back_rl).getVisibility());
        assertEquals(search.getString(R.string.search_wxcustom), text(search.getWindow().getDecorView(), R.id.back_tv));
    }

    @Test
    public void aCustomerWhoUnfollowsEndsTheOpenConversation() throws Exception {
        View bottom = grabbed().findViewById(R.id.llayout_chat_bottom);
        customers.unfollows("wx001");
        device.run(() -> bottom.getVisibility() == View.GONE && device.visibleText().contains("纳税人已取消关注，无法继续服务"));
    }

    @Test
    public void theServiceClosesASessionForAReasonKeptInTheCustomerList() throws Exception {
        TalkDetailActivity talk = grabbed();
        talk.finish();
        device.run(() -> device.front() instanceof MainActivity);
        customers.close(talk.getIntent().getStringExtra(TalkDetailActivity.GS_SESSION_ID), "纳税人长时间未回复，会话已关闭");
        ListView closed = finished(customerList());
        device.run(() -> closed.getAdapter().getCount() == 1);
        closed.getAdapter().getView(0, null, closed).findViewById(R.id.rl_item).performClick();
        device.runUntil(TalkDetailActivity.class);
        device.run(() -> device.visibleText().contains("纳税人长时间未回复，会话已关闭"));
    }

    @Test
    public void anErrorTheServiceReportsIsALineOfTheSession() throws Exception {
        TalkDetailActivity talk = grabbed();
        customers.error(talk.getIntent().getStringExtra(TalkDetailActivity.GS_SESSION_ID), "消息未送达：纳税人已超过48小时未互动");
        device.run(() -> device.visibleText().contains("消息未送达：纳税人已超过48小时未互动"));
    }

    private boolean isAgent(String user) {
        for (JsonElement g : device.servers.seed().array("customerGroups")) {
            if (g.getAsJsonObject().getAsJsonArray("members").contains(new JsonPrimitive(user))) {
                return true;
            }
        }
        return false;
    }

    /** The service's bind or unbind notice, in front with its describe. */
    private BindNoticeActivity notice(String describe) throws Exception {
        BindNoticeActivity notice = device.runUntil(BindNoticeActivity.class);
        assertEquals(describe, text(notice.getWindow().getDecorView(), R.id.tv_describe));
        return notice;
    }

    /** The service unbinds 李四: the notice says so, and the 税信客服 row leaves the chat list. */
    private void unbound() throws Exception {
        device.run(() -> chats.getAdapter().getCount() == 1);
        customers.unbind("p002", "您已不再是税务服务号的客服");
        notice("您已不再是税务服务号的客服").findViewById(R.id.unbind_btn).performClick();
        device.runUntil(MainActivity.class);
        device.run(() -> chats.getAdapter().getCount() == 0);
        assertFalse(isAgent("p002"));
    }

    @Test
    public void anUnbindRemovesTheCustomerServiceRow() throws Exception {
        unbound();
    }

    /** The service offers 李四 the customer service; he taps the button, and the service answers it. */
    private void answerBind(int button) throws Exception {
        customers.bind("p002", "税务服务号邀请您成为客服");
        List<Intent> answers = new ArrayList<>();
        BroadcastReceiver answered = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        };
        device.app.registerReceiver(answered, new IntentFilter("com.ralvalor.swbg.base.action.PROCESS_CUSTOM_BIND_SUCCESS"));
        notice("税务服务号邀请您成为客服").findViewById(button).performClick();
        device.run(() -> !answers.isEmpty());
        device.app.unregisterReceiver(answered);
    }

    @Test
    public void aBindRefusedLeavesTheUserOutAndOneAgreedMakesHimAnAgent() throws Exception {
        unbound();
        answerBind(R.id.close_btn);
        assertFalse(isAgent("p002"));
        answerBind(R.id.confirm_btn);
        assertTrue(isAgent("p002"));
    }

    /** The customer list's tab of finished consultations. */
    private static ListView finished(CustomerServiceListActivity list) {
        ListView finished = null;
        for (Fragment tab : list.getSupportFragmentManager().getFragments()) {
            if (((CustomerServiceListFrageMent) tab).getVisitState() == 1) {
                finished = (ListView) tab.getView().findViewById(R.id.list_view);
            }
        }
        return finished;
    }

    @Test
    public void theAgentClosesTheSession() throws Exception {
        TalkDetailActivity talk = grabbed();
        talk.onMenuItemClick(new RoboMenuItem(R.id.action_settings));
        device.tap("结束");
        device.run(() -> device.front() instanceof MainActivity);
        ListView closed = finished(customerList());
        device.run(() -> closed.getAdapter().getCount() == 1);
        assertEquals("纳税人甲", text(closed.getAdapter().getView(0, null, closed), R.id.tv_name));
    }
}
