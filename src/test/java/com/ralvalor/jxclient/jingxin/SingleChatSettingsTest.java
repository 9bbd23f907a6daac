package com.ralvalor.jxclient.jingxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.TalkSingleSettingActivity;
import com.ralvalor.xmppservice.ChatSessionRule;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.param.GetTalkMessageListParam;

/** The 1:1 chat's settings: put the chat on top, clear its history. */
@RunWith(RobolectricTestRunner.class)
public class SingleChatSettingsTest {
    @Rule
    public ChatScreensRule chat = new ChatScreensRule();
    private final SimcService simc = new SimcService();

    private int stored() {
        GetTalkMessageListParam page = new GetTalkMessageListParam();
        page.setOwnerId("p002");
        page.setChatType(ChatType.P2P_CHAT);
        page.setMaxCount(18);
        return simc.getTalkMessageList(chat.app, page).size();
    }

    @Test
    public void topAndClearHistory() throws Exception {
        chat.signedIn(ChatScreensRule.ME);
        XMPPConnection lisi = chat.peer("p002");
        lisi.sendPacket(ChatSessionRule.raw("<message type=\"chat\" id=\"s1\" to=\"p001@127.0.0.1\"><body>旧消息</body></message>"));
        chat.waitFor(() -> stored() == 1);

        Intent open = new Intent(chat.app, TalkSingleSettingActivity.class).putExtra("ownerid", "p002")
                .putExtra("ownername", "李四").putExtra("chattype", ChatType.P2P_CHAT);
        TalkSingleSettingActivity settings = Robolectric.buildActivity(TalkSingleSettingActivity.class, open).setup().get();
        assertEquals("李四", ((TextView) settings.findViewById(R.id.tv_username)).getText().toString());
        ((CompoundButton) settings.findViewById(R.id.tb_switch_chattotop)).setChecked(true);
        assertTrue(simc.getTalkIsShowOnTop(chat.app, "p002"));

        settings.findViewById(R.id.ll_chat_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        chat.waitFor(() -> stored() == 0);
    }
}
