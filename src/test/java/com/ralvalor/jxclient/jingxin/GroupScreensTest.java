package com.ralvalor.jxclient.jingxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalor.groupoperate.business.GroupBusiness;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.ChatInputView;
import com.ralvalor.jxclient.jingxin.activity.ChooseGroupMemberActivity;
import com.ralvalor.jxclient.jingxin.activity.GroupActivity;
import com.ralvalor.jxclient.jingxin.activity.GroupMemberActivity;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.jingxin.activity.TalkGroupSettingActivity;
import com.ralvalor.jxclient.jingyuan.bean.GroupMemberBean;
import com.ralvalor.jxclient.jingyuan.fragment.GroupFragment;
import com.ralvalor.start.Device;
import com.ralvalor.xmppservice.ChatSessionRule;
import com.ralvalor.xmppservice.iq.GroupResponseIQ;
import com.ralvalor.xmppservice.iq.group.ChangeOwnerNoticeIQ;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.enumerate.ChatType;

/** The user's group 办公室群 (g001 on the chat server: 张三 owner, 李四, 王五) in the groups tab after sign-in, and its screens. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {
    @Rule
    public ChatScreensRule chat = new ChatScreensRule();

    private String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The groups tab (通讯录 › 群组) hosted in this screen, once it lists the user's group: its list. */
    private ListView groupsTab(AppCompatActivity host) {
        GroupFragment tab = new GroupFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        ListView groups = (ListView) tab.getView().findViewById(R.id.lv_content);
        chat.waitFor(() -> groups.getAdapter().getCount() == 1);
        return groups;
    }

    @Test
    public void theGroupsTabListsTheUsersGroupWithItsSettingsMembersAndMentionChoice() throws Exception {
        chat.signedIn(ChatScreensRule.ME);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ListView groups = groupsTab(host);
        View row = groups.getAdapter().getView(0, null, groups);
        assertEquals("办公室群(3)", ((TextView) row.findViewById(R.id.group_item_name)).getText().toString());
        groups.performItemClick(row, 0, 0);
        Intent chatOpened = shadowOf(host).getNextStartedActivity();
        assertEquals(TalkDetailActivity.class.getName(), chatOpened.getComponent().getClassName());
        assertEquals("g001", chatOpened.getStringExtra(TalkDetailActivity.OWNERID));

        Intent open = new Intent(chat.app, GroupActivity.class).putExtra("ownerid", "g001")
                .putExtra("chattype", ChatType.P2G_CHAT);
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class, open).setup().get();
        chat.waitFor(() -> "办公室群".equals(text(group, R.id.txt_groud_name)));
        assertEquals("3人", text(group, R.id.txt_groud_member));
        assertEquals(group.getString(R.string.chat_group_dissolve), text(group, R.id.btn_exit));
        // the owner's add and remove tiles (after the three members) each show their sign on the tile
        GridView grid = (GridView) group.findViewById(R.id.myGrid);
        for (int tile = 3; tile <= 4; tile++) {
            ImageView image = (ImageView) grid.getAdapter().getView(tile, null, grid).findViewById(R.id.grid_item_image);
            BufferedImage art = ImageIO.read(chat.app.getResources().openRawResource(shadowOf(image.getDrawable()).getCreatedFromResId()));
            assertNotEquals(art.getRGB(0, 0), art.getRGB(art.getWidth() / 2, art.getHeight() / 2));
        }

        group.findViewById(R.id.ll_chat_groupmember).performClick();
        Intent members = shadowOf(group).getNextStartedActivityForResult().intent;
        GroupMemberActivity memberList = Robolectric.buildActivity(GroupMemberActivity.class, members).setup().get();
        ListView shown = (ListView) memberList.findViewById(R.id.jingyuan_choose_person_list_view);
        chat.waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 2);

        Intent mention = new Intent(chat.app, ChooseGroupMemberActivity.class).putExtra(ChooseGroupMemberActivity.GROUPID, "g001");
        ChooseGroupMemberActivity choose = Robolectric.buildActivity(ChooseGroupMemberActivity.class, mention).setup().get();
        ListView others = (ListView) choose.findViewById(R.id.jingyuan_choose_person_list_view);
        chat.waitFor(() -> others.getAdapter() != null && others.getAdapter().getCount() == 2);

        TalkGroupSettingActivity settings = Robolectric.buildActivity(TalkGroupSettingActivity.class).setup().get();
        assertEquals(settings.getString(R.string.chat_manage), settings.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aGroupDissolvedByItsOwnerLeavesTheGroupsTabWithItsNotice() throws Exception {
        chat.signedIn(ChatScreensRule.ME);
        ListView groups = groupsTab(Robolectric.buildActivity(AppCompatActivity.class).setup().get());

        // 李四 makes a group of his own with the user in it (周会群), and dissolves it again
        XMPPConnection lisi = chat.peer("p002");
        ChatSessionRule.query(lisi, ChatSessionRule.raw("<iq type=\"set\" id=\"gc1\"><query xmlns=\"xdja:g\">"
                + "<g id=\"g900\" n=\"%E5%91%A8%E4%BC%9A%E7%BE%A4\"><m n=\"p001@127.0.0.1\" op=\"a\"/></g></query></iq>"));
        chat.waitFor(() -> groups.getAdapter().getCount() == 2);
        ChatSessionRule.query(lisi, ChatSessionRule.raw("<iq type=\"set\" id=\"gd1\"><query xmlns=\"xdja:g\">"
                + "<g id=\"g900\" op=\"d\"/></query></iq>"));
        chat.waitFor(() -> groups.getAdapter().getCount() == 1);
        assertEquals(chat.app.getString(R.string.disband), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGroupDissolvedWhileItsSettingsAreOpenClosesThemWithItsNotice() throws Exception {
        chat.signedIn(ChatScreensRule.ME);
        XMPPConnection lisi = chat.peer("p002");
        ChatSessionRule.query(lisi, ChatSessionRule.raw("<iq type=\"set\" id=\"gc2\"><query xmlns=\"xdja:g\">"
                + "<g id=\"g900\" n=\"%E5%91%A8%E4%BC%9A%E7%BE%A4\"><m n=\"p001@127.0.0.1\" op=\"a\"/></g></query></iq>"));
        chat.waitFor(() -> new GroupBusiness().getGroupInfo(chat.app, "g900") != null);
        GroupActivity group = chat.device().open(new Intent(chat.app, GroupActivity.class).putExtra("ownerid", "g900")
                .putExtra("chattype", ChatType.P2G_CHAT));
        chat.device().run(() -> "周会群".equals(text(group, R.id.txt_groud_name)));
        ChatSessionRule.query(lisi, ChatSessionRule.raw("<iq type=\"set\" id=\"gd2\"><query xmlns=\"xdja:g\">"
                + "<g id=\"g900\" op=\"d\"/></query></iq>"));
        chat.device().run(group::isFinishing);
        assertEquals(chat.app.getString(R.string.disband), ShadowToast.getTextOfLatestToast());
    }

    /** The texts of the group conversation's rows, in the order shown (the first row is the loading header). */
    private String rows(TalkDetailActivity conversation) {
        ListView rows = (ListView) conversation.findViewById(R.id.xlv_content);
        StringBuilder shown = new StringBuilder();
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
            shown.append(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_chatcontent)).getText()).append('|');
        }
        return shown.toString();
    }

    /** The chat tab's list of conversations. */
    private ListView chatTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        return (ListView) ChatScreensRule.chatTab(host).getView().findViewById(R.id.list_view);
    }

    /** The conversation of 办公室群, opened on the device. */
    private TalkDetailActivity groupConversation(Device device) throws Exception {
        return device.open(new Intent(chat.app, TalkDetailActivity.class)
                .putExtra(TalkDetailActivity.OWNERID, "g001").putExtra(TalkDetailActivity.OWNERNAME, "办公室群")
                .putExtra(TalkDetailActivity.CHATTYPE, ChatType.P2G_CHAT.getKey()));
    }

    @Test
    public void aMembersMessageAfterTheUsersOwnShowsAfterItAndInTheChatList() throws Exception {
        chat.signedIn(ChatScreensRule.ME);
        Device device = chat.device();
        ListView chats = chatTab();
        TalkDetailActivity conversation = groupConversation(device);
        ChatInputView input = (ChatInputView) conversation.findViewById(R.id.layout_chat_operate);
        input.inputEare.setText("周报今晚交");
        input.sendText.performClick();
        device.run(() -> "周报今晚交|".equals(rows(conversation)));
        final long later = System.currentTimeMillis() + 3000; // 王五 writes some seconds later
        device.run(() -> System.currentTimeMillis() > later);

        chat.peer("p003").sendPacket(ChatSessionRule.raw("<iq type=\"set\" id=\"w1\"><query xmlns=\"xdja:g:chat\"><g id=\"g001\" "
                + "maxMID=\"0\"/><message type=\"groupchat\" id=\"w1\" to=\"g001@127.0.0.1\"><thread>g001</thread>"
                + "<body>模板在共享盘</body></message></query></iq>"));
        device.run(() -> rows(conversation).split("\\|").length == 2);
        assertEquals("周报今晚交|模板在共享盘|", rows(conversation));
        device.run(() -> chats.getAdapter().getCount() == 1 && "王五: 模板在共享盘".equals(
                ((TextView) chats.getAdapter().getView(0, null, chats).findViewById(R.id.item_talk_message)).getText().toString()));
    }

    /** 办公室群's settings (GroupActivity) on the device, once sign-in has brought the group in. */
    private GroupActivity settings() throws Exception {
        chat.signedIn(ChatScreensRule.ME);
        chat.waitFor(() -> new GroupBusiness().getGroupInfo(chat.app, "g001") != null);
        GroupActivity group = chat.device().open(new Intent(chat.app, GroupActivity.class).putExtra("ownerid", "g001")
                .putExtra("chattype", ChatType.P2G_CHAT));
        chat.device().run(() -> "办公室群".equals(text(group, R.id.txt_groud_name)));
        return group;
    }

    @Test
    public void pinningTheGroupFollowsTheSwitchOnOffAndOn() throws Exception {
        GroupActivity group = settings();
        CompoundButton top = (CompoundButton) group.findViewById(R.id.tb_switch_chattotop); // 置顶聊天
        for (boolean on : new boolean[] {true, false, true}) {
            top.performClick();
            assertEquals(on, new SimcService().getTalkIsShowOnTop(chat.app, "g001"));
        }
    }

    @Test
    public void theMembersListShowsTheMembersNames() throws Exception {
        Device device = chat.device();
        settings().findViewById(R.id.ll_chat_groupmember).performClick(); // 群成员
        device.runUntil(GroupMemberActivity.class);
        device.run(() -> device.visibleText().contains("李四") && device.visibleText().contains("王五"));
    }

    @Test
    public void theOwnerHandsTheGroupToLisi() throws Exception {
        GroupActivity group = settings();
        Device device = chat.device();
        XMPPConnection lisi = chat.peer("p002");
        PacketCollector told = lisi.createPacketCollector(new PacketTypeFilter(ChangeOwnerNoticeIQ.class));
        group.findViewById(R.id.ll_group_owner_change).performClick(); // 转让群主
        GroupMemberActivity members = device.runUntil(GroupMemberActivity.class);
        assertEquals("选择新群主", members.getSupportActionBar().getTitle().toString());
        ListView list = (ListView) members.findViewById(R.id.jingyuan_choose_person_list_view);
        device.run(() -> list.getAdapter().getCount() == 2);
        assertEquals("李四", ((GroupMemberBean) list.getAdapter().getItem(0)).getPersonName()); // the owner is left out
        list.performItemClick(null, 0, 0);
        device.tap("确定");
        device.run(() -> device.front() == group && device.dialogText() == null);

        assertEquals("p002", ((ChangeOwnerNoticeIQ) chat.next(told)).getNewOwner());
        GroupResponseIQ info = ChatSessionRule.query(lisi, ChatSessionRule.raw(
                "<iq type=\"get\" id=\"gi1\"><query xmlns=\"xdja:g\"><g id=\"g001\"/></query></iq>"));
        assertTrue(info.getGroup(0).getOwner().startsWith("p002"));
        assertEquals(group.getString(R.string.del_exit_group), text(group, R.id.btn_exit));
        assertFalse(group.findViewById(R.id.ll_group_owner_change).isShown());
    }

    @Test
    public void theOwnerRemovesWangwuWithTheMinusTile() throws Exception {
        GroupActivity group = settings();
        Device device = chat.device();
        GridView grid = (GridView) group.findViewById(R.id.myGrid);
        grid.performItemClick(null, 4, 4); // the − tile, after the three members and the + tile
        GroupMemberActivity members = device.runUntil(GroupMemberActivity.class);
        ListView list = (ListView) members.findViewById(R.id.jingyuan_choose_person_list_view);
        device.run(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("王五".equals(((GroupMemberBean) list.getAdapter().getItem(i)).getPersonName())) {
                list.performItemClick(null, i, i);
            }
        }
        ((Toolbar) members.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_confirm, 0); // 确定(1)
        device.tap("确定");
        device.run(() -> device.front() == group && "2人".equals(text(group, R.id.txt_groud_member)));

        GroupResponseIQ info = ChatSessionRule.query(chat.peer("p002"), ChatSessionRule.raw(
                "<iq type=\"get\" id=\"gi2\"><query xmlns=\"xdja:g\"><g id=\"g001\"/></query></iq>"));
        assertEquals(2, info.getGroup(0).getMemberList().size());
        assertTrue(info.getGroup(0).getMemberList().stream().noneMatch(m -> m.getAccount().startsWith("p003")));
    }

    /** The chat-list row's message line of this conversation, or null while it has no row. */
    private String rowText(ListView chats, String title) {
        for (int i = 0; i < chats.getAdapter().getCount(); i++) {
            View row = chats.getAdapter().getView(i, null, chats);
            if (title.equals(((TextView) row.findViewById(R.id.item_talk_title)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.item_talk_message)).getText().toString();
            }
        }
        return null;
    }

    /** A member writes into 办公室群, naming those in users (none: null). */
    private void write(String member, String id, String body, String users) throws Exception {
        ChatSessionRule.query(chat.peer(member), ChatSessionRule.raw("<iq type=\"set\" id=\"" + id + "\"><query xmlns=\"xdja:g:chat\">"
                + "<g id=\"g001\" maxMID=\"0\"/><message type=\"groupchat\" id=\"" + id + "\" to=\"g001@127.0.0.1\"><thread>g001</thread>"
                + "<body>" + body + "</body>" + (users == null ? "" : "<a xmlns=\"msg:a:extension\"><users>" + users + "</users></a>")
                + "</message></query></iq>"));
    }

    /**
     * The row of 办公室群 shows [有人@我] before its last message ("name: text"), the conversation it opens offers
     * the jump to 王五's mention once its messages show, and both go once it is read.
     */
    private void mentionMarkedUntilRead(Device device, ListView chats, String last) throws Exception {
        device.run(() -> ("[有人@我]" + last).equals(rowText(chats, "办公室群")));
        chats.performItemClick(chats.getAdapter().getView(0, null, chats), 0, 0);
        TalkDetailActivity conversation = device.runUntil(TalkDetailActivity.class);
        device.run(() -> rows(conversation).endsWith(last.split(": ")[1] + "|")
                && conversation.findViewById(R.id.ly_at).getVisibility() == View.VISIBLE);
        assertEquals("王五@了我", text(conversation, R.id.tv_at));
        conversation.findViewById(R.id.tv_at).performClick();
        assertEquals(View.GONE, conversation.findViewById(R.id.ly_at).getVisibility());
        conversation.finish();
        device.run(() -> last.equals(rowText(chats, "办公室群")));
    }

    @Test
    public void aMentionWhileAwayOrSignedInMarksTheRowAndOffersTheJumpUntilRead() throws Exception {
        write("p003", "at1", "@张三 明早九点交月报", "p001");
        Thread.sleep(2); // 李四's answer in a later millisecond
        write("p002", "at2", "收到", null);
        chat.signedIn(ChatScreensRule.ME);
        Device device = chat.device();
        ListView chats = chatTab();
        mentionMarkedUntilRead(device, chats, "李四: 收到");

        write("p003", "at3", "@张三 周报模板在共享盘", "p001");
        mentionMarkedUntilRead(device, chats, "王五: @张三 周报模板在共享盘");
    }

    @Test
    public void anAtOpensTheMemberListAndTheMessageNamesTheMemberChosen() throws Exception {
        chat.signedIn(ChatScreensRule.ME);
        Device device = chat.device();
        PacketCollector lisi = chat.peer("p002").createPacketCollector(new PacketTypeFilter(Message.class));
        TalkDetailActivity conversation = groupConversation(device);
        ChatInputView input = (ChatInputView) conversation.findViewById(R.id.layout_chat_operate);
        input.inputEare.append("@");
        ChooseGroupMemberActivity choose = device.runUntil(ChooseGroupMemberActivity.class);
        ListView members = (ListView) choose.findViewById(R.id.jingyuan_choose_person_list_view);
        device.run(() -> members.getAdapter().getCount() == 2);
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            View row = members.getAdapter().getView(i, null, members);
            if ("李四".equals(((TextView) row.findViewById(R.id.cylxr_txl_list_item_name)).getText().toString())) {
                members.performItemClick(row, i, 0);
            }
        }
        device.runUntil(TalkDetailActivity.class);
        assertEquals("@李四 ", input.inputEare.getText().toString());
        input.sendText.performClick();
        Message[] got = new Message[1];
        device.run(() -> (got[0] = (Message) lisi.pollResult()) != null && got[0].getType() == Message.Type.groupchat);
        assertEquals("@李四 ", got[0].getBody());
        assertEquals("p002", ((DefaultPacketExtension) got[0].getExtension("a", "msg:a:extension")).getValue("users"));
    }

    /** The height of the one mention drawn in the input, against the 16sp mentions are written in. */
    private void mentionDrawnAtTextSize(ChatInputView input) {
        ImageSpan[] mention = input.inputEare.getText().getSpans(0, input.inputEare.length(), ImageSpan.class);
        assertEquals(1, mention.length);
        int height = mention[0].getDrawable().getBounds().height();
        int size = chat.app.getResources().getDimensionPixelSize(R.dimen.size8);
        assertTrue(height + " px for text of " + size + " px", height < 2 * size);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMentionAndItsDraftAreDrawnAtTextSizeOnADenseScreen() throws Exception {
        chat.signedIn(ChatScreensRule.ME);
        Device device = chat.device();
        TalkDetailActivity conversation = groupConversation(device);
        ChatInputView input = (ChatInputView) conversation.findViewById(R.id.layout_chat_operate);
        input.inputEare.append("@");
        ListView members = (ListView) device.runUntil(ChooseGroupMemberActivity.class).findViewById(R.id.jingyuan_choose_person_list_view);
        device.run(() -> members.getAdapter().getCount() == 2);
        members.performItemClick(null, 0, 0);
        device.runUntil(TalkDetailActivity.class);
        mentionDrawnAtTextSize(input);
        conversation.finish(); // the mention stays as the conversation's draft
        device.run(conversation::isDestroyed);
        mentionDrawnAtTextSize((ChatInputView) groupConversation(device).findViewById(R.id.layout_chat_operate));
    }
}
