package com.ralvalor.jxclient.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.jingyuan.ContactsRule;
import com.ralvalor.jxclient.jingyuan.activity.SelectPersonsActivity;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Another app shares a link with its title and text through JXShareIntentService: the user picks a
 * friend and the link goes to that friend as a chat message.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {
    @Rule
    public ContactsRule session = new ContactsRule();

    @Test
    public void aSharedLinkReachesThePickedFriendsChat() throws Exception {
        session.signedIn("p001");
        XMPPConnection friend = session.peer("p004");
        PacketCollector toFriend = friend.createPacketCollector(new PacketTypeFilter(Message.class));

        Intent share = new Intent(ConstantsAPI.ACTION_SHARE)
                .putExtra(ConstantsAPI.LOGIN_STATE, true)
                .putExtra(ConstantsAPI.FILE_TYPE, ConstantsAPI.TYPE_URL)
                .putExtra(ConstantsAPI.FILE_TITLE, "会议纪要")
                .putExtra(ConstantsAPI.FILE_DESCRIPTION, "周一例会的纪要")
                .putExtra(ConstantsAPI.FILE_PATH, "http://example.org/notes/1");
        Robolectric.buildIntentService(JXShareIntentService.class, share).handleIntent();
        Intent pick = shadowOf(session.app).getNextStartedActivity();
        assertEquals(SelectPersonsActivity.class.getName(), pick.getComponent().getClassName());

        SelectPersonsActivity picker = Robolectric.buildActivity(SelectPersonsActivity.class, pick).setup().get();
        View page = picker.getWindow().getDecorView();
        session.waitFor(() -> ((ListView) page.findViewById(R.id.jingyuan_choose_person_list_view)).getAdapter() != null
                && ((ListView) page.findViewById(R.id.jingyuan_choose_person_list_view)).getAdapter().getCount() == 2);
        ((ListView) page.findViewById(R.id.jingyuan_choose_person_list_view)).performItemClick(null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();

        Message got = (Message) session.next(toFriend);
        assertTrue(got.toXML(), got.toXML().contains("http://example.org/notes/1"));
        Intent chat = shadowOf(picker).getNextStartedActivity();
        assertEquals(TalkDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("p004", chat.getStringExtra("ownerid"));
    }
}
