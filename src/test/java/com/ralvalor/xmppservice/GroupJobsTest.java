package com.ralvalor.xmppservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ralvalor.groupoperate.business.GroupBusiness;
import com.ralvalor.groupoperate.param.CreateGroupParam;
import com.ralvalor.groupoperate.param.EditGroupParam;
import com.ralvalor.groupoperate.param.PersonParam;
import com.ralvalor.xmppservice.bean.GroupDetailInfo_ProviderBean;
import com.ralvalor.groupoperate.bean.GroupMembersInfoBean;
import com.ralvalor.xmppservice.iq.GetGroupListResult_IQ;
import com.ralvalor.xmppservice.iq.UpdateGroupIQ;

import java.util.ArrayList;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.bean.param.SendTextMsgParam;

/** Group jobs through GroupBusiness and SimcService against the replacement chat server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupJobsTest {
    @Rule
    public ChatSessionRule chat = new ChatSessionRule();

    private Intent broadcast(String action) {
        for (Intent i : chat.broadcasts()) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /** p001 creates a group of the given people and hears that it is created; gives its id. */
    private String created(GroupBusiness groups, String name, String... people) throws Exception {
        CreateGroupParam create = new CreateGroupParam();
        create.setGroupName(name);
        create.setOwnerId("p001");
        for (String person : people) {
            create.addPerson(new PersonParam(person, person));
        }
        groups.createGroup(chat.app, create);
        chat.waitFor(() -> broadcast("com.ralvalor.swbg.base.actionCREATE_GROUP_SUCCEED") != null);
        return broadcast("com.ralvalor.swbg.base.actionCREATE_GROUP_SUCCEED").getStringExtra("GROUP_ID");
    }

    @Test
    public void createRenameAddSendDismiss() throws Exception {
        chat.signedIn("p001");
        XMPPConnection member = chat.peer("p002");
        PacketCollector toMember = member.createPacketCollector(new PacketTypeFilter(Message.class));
        GroupBusiness groups = new GroupBusiness();

        final String groupId = created(groups, "技术群", "p002", "p003");
        assertEquals("技术群", groups.getGroupInfo(chat.app, groupId).getGroupName());
        assertEquals("jsq", groups.getGroupInfo(chat.app, groupId).getGroup_jp());
        assertEquals(3, groups.getGroupInfo(chat.app, groupId).getMemberList().size());

        EditGroupParam rename = new EditGroupParam();
        rename.setGroupId(groupId);
        rename.setGroupName("研发群");
        groups.editGroup(chat.app, rename);
        chat.waitFor(() -> "研发群".equals(groups.getGroupInfo(chat.app, groupId).getGroupName()));

        EditGroupParam add = new EditGroupParam();
        add.setGroupId(groupId);
        add.setGroupName("研发群");
        ArrayList<PersonParam> added = new ArrayList<PersonParam>();
        added.add(new PersonParam("p004", "p004"));
        add.setAddGroupMembers(added);
        groups.editGroup(chat.app, add);
        chat.waitFor(() -> groups.getGroupInfo(chat.app, groupId).getMemberList().size() == 4);

        SendTextMsgParam text = new SendTextMsgParam();
        text.setTalkId(groupId);
        text.setTalkType(ChatType.P2G_CHAT);
        text.setText("大家好");
        SimcService simc = new SimcService();
        assertTrue(simc.sendTextMessage(chat.app, text));
        Message got;
        do {
            got = (Message) chat.next(toMember);
        } while (got.getType() != Message.Type.groupchat);
        assertEquals("大家好", got.getBody());
        assertEquals(groupId, got.getThread());
        final String id = got.getPacketID();
        chat.waitFor(() -> {
            TalkMessageBean sent = simc.getTalkMessage(chat.app, ChatType.P2G_CHAT, groupId, id);
            return sent != null && sent.getMessageState() == SenderMessageState.SEND_TOSERVER;
        });

        member.sendPacket(ChatSessionRule.raw("<iq type=\"set\" id=\"gm1\"><query xmlns=\"xdja:g:chat\"><g id=\"" + groupId
                + "\" maxMID=\"0\"/><message type=\"groupchat\" id=\"gin1\" to=\"" + groupId + "@127.0.0.1\"><thread>" + groupId
                + "</thread><body>收到</body></message></query></iq>"));
        chat.waitFor(() -> simc.getTalkMessage(chat.app, ChatType.P2G_CHAT, groupId, "gin1") != null);
        assertEquals("收到", simc.getTalkMessage(chat.app, ChatType.P2G_CHAT, groupId, "gin1").getContent());
        assertEquals(1, simc.getUnReadCount(chat.app, groupId));

        groups.dismissGroup(chat.app, groupId);
        chat.waitFor(() -> broadcast("com.ralvalor.swbg.base.actionDISMISS_GROUP_SUCCEED") != null);
        assertNull(groups.getGroupInfo(chat.app, groupId));
    }

    @Test
    public void aGroupWhosePickIsNotAChatUserIsCreatedAndAnswered() throws Exception {
        chat.signedIn("p001");
        XmppService.timeout = 2000; // no member joins, so no update brings the group's mut
        GroupBusiness groups = new GroupBusiness();
        String groupId = created(groups, "值班群", "p009");
        assertEquals("值班群", groups.getGroupInfo(chat.app, groupId).getGroupName());
    }

    @Test
    public void theOwnerRemovesANonMemberAndAMember() throws Exception {
        chat.signedIn("p001");
        GroupBusiness groups = new GroupBusiness();
        final String groupId = created(groups, "技术群", "p002", "p003");
        chat.waitFor(() -> groups.getGroupInfo(chat.app, groupId).getMemberList().size() == 3);

        EditGroupParam remove = new EditGroupParam();
        remove.setGroupId(groupId);
        remove.setGroupName("技术群");
        ArrayList<PersonParam> removed = new ArrayList<PersonParam>();
        removed.add(new PersonParam("p004", "p004"));
        removed.add(new PersonParam("p003", "p003"));
        remove.setDelGroupMembers(removed);
        groups.editGroup(chat.app, remove);
        chat.waitFor(() -> broadcast("com.ralvalor.swbg.base.actionEDIT_GROUP_SUCCEED") != null);
        assertEquals(2, groups.getGroupInfo(chat.app, groupId).getMemberList().size());
        for (GroupMembersInfoBean m : groups.getGroupInfo(chat.app, groupId).getMemberList()) {
            assertTrue(m.getUserId(), !m.getUserId().startsWith("p003@"));
        }
    }

    @Test
    public void aRenameWrittenTwiceCarriesTheSameName() {
        UpdateGroupIQ rename = new UpdateGroupIQ();
        rename.setType(IQ.Type.SET);
        rename.setGroupId("g1");
        rename.setGroupName("研发 群");
        String logged = rename.toXML();
        assertEquals(logged, rename.toXML());
        assertTrue(logged, logged.contains(" n=\"%E7%A0%94%E5%8F%91+%E7%BE%A4\""));
    }

    @Test
    public void groupListAnswerCarriesEachGroupsOperation() {
        GroupDetailInfo_ProviderBean group = new GroupDetailInfo_ProviderBean();
        group.setGroupId("g1");
        group.setName("g");
        group.setOperate(GroupDetailInfo_ProviderBean.UPDATE);
        group.setMemberNumber("3");
        GetGroupListResult_IQ list = new GetGroupListResult_IQ();
        list.addGroupInfo(group);
        assertTrue(list.getChildElementXML(), list.getChildElementXML().contains(" op=\"u\" num=\"3\" />"));
    }
}
