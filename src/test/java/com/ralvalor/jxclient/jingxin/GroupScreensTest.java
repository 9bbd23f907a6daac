package com.ralvalor.jxclient.jingxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalor.groupoperate.business.GroupBusiness;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.ChooseGroupMemberActivity;
import com.ralvalor.jxclient.jingxin.activity.GroupActivity;
import com.ralvalor.jxclient.jingxin.activity.GroupMemberActivity;
import com.ralvalor.jxclient.jingxin.activity.TalkGroupSettingActivity;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xdja.com.simcoperate.bean.enumerate.ChatType;

/** The group chat's screens for 办公室群 (g001: 张三 owner, 李四, 王五). */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {
    @Rule
    public ChatScreensRule chat = new ChatScreensRule();

    private String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void groupSettingsMembersAndMentionChoice() throws Exception {
        chat.signedIn(ChatScreensRule.ME);
        new GroupBusiness().checkGroup(chat.app);
        chat.waitFor(() -> new GroupBusiness().getGroupInfo(chat.app, "g001") != null);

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
}
