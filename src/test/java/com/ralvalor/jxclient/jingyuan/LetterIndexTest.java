package com.ralvalor.jxclient.jingyuan;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ralvalor.commonutils.constants.JXClientConstans;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.ChatScreensRule;
import com.ralvalor.jxclient.jingyuan.fragment.JingYuanFragment;
import com.ralvalor.xmppservice.ChatSessionRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Friends are listed by their names' pinyin; each first letter heads its run of rows ("#" for
 * names whose pinyin starts with no Latin letter), and a touch on a letter of the letter bar
 * moves the list to the first friend under it.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterIndexTest {
    @Rule
    public ContactsRule session = new ContactsRule() {
        @Override
        protected void seed() {
            super.seed();
            servers.seed().users().add(JsonParser.parseString("{\"person_id\":\"p007\",\"code\":\"zhouba\",\"name\":\"周八\","
                    + "\"name_jp\":\"zb\",\"dep_id\":\"d003\",\"mobile\":\"13800000007\",\"seq\":7}"));
            servers.seed().users().add(JsonParser.parseString("{\"person_id\":\"p008\",\"code\":\"007\",\"name\":\"007\","
                    + "\"name_jp\":\"007\",\"dep_id\":\"d003\",\"mobile\":\"13800000008\",\"seq\":8}"));
            servers.seed().array("friends").add(JsonParser.parseString("[\"p001\",\"p007\"]"));
            servers.seed().array("friends").add(JsonParser.parseString("[\"p001\",\"p008\"]"));
        }
    };

    /** The contacts tab opened on its friends page, once it lists the four friends. */
    private View friendsTab() {
        JXClientConstans.PUBLIC.JINYUAN_PAGER_INDEX = 2;
        View tab = ContactsJobsTest.open(new JingYuanFragment());
        ((ViewPager) tab.findViewById(R.id.vPager)).setCurrentItem(2);
        session.waitFor(() -> ContactsJobsTest.list(tab, R.id.offline_list) != null
                && ContactsJobsTest.list(tab, R.id.offline_list).getAdapter().getCount() == 4);
        return tab;
    }

    @Test
    public void friendsRunUnderTheirFirstLettersAndTheLetterBarJumpsToThem() {
        View tab = friendsTab();
        ListView friends = ContactsJobsTest.list(tab, R.id.offline_list);
        assertEquals(Arrays.asList("007", "钱七", "周八", "赵六"), ContactsJobsTest.names(friends.getAdapter()));
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View row = friends.getAdapter().getView(i, null, friends);
            boolean heads = row.findViewById(R.id.person_word_layout).getVisibility() == View.VISIBLE;
            headers.add(heads ? ((TextView) row.findViewById(R.id.person_word)).getText().toString() : "");
        }
        assertEquals(Arrays.asList("#", "Q", "Z", ""), headers);

        View letters = tab.findViewById(R.id.letterListview);
        letters.layout(0, 0, 24, 270);
        long now = SystemClock.uptimeMillis();
        // "Z" is the last of the bar's 27 letters: the last tenth of its 270 pixels
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12, 265, 0));
        assertEquals(2, friends.getSelectedItemPosition());
    }

    @Test
    public void aLetterLeftWithoutFriendsAfterAReloadLeavesTheListWhereItIs() throws Exception {
        session.signedIn(ChatScreensRule.ME);
        View tab = friendsTab();
        ListView friends = ContactsJobsTest.list(tab, R.id.offline_list);

        // 钱七 ends the friendship: the chat server tells the app, which reloads the friends tab
        ChatSessionRule.query(session.peer("p005"), ChatSessionRule.raw("<iq type=\"set\" id=\"fd1\" to=\"p001@127.0.0.1\">"
                + "<query xmlns=\"iq:xdja:friend\"><type>delete</type></query></iq>"));
        session.waitFor(() -> friends.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("007", "周八", "赵六"), ContactsJobsTest.names(friends.getAdapter()));

        View letters = tab.findViewById(R.id.letterListview);
        letters.layout(0, 0, 24, 270);
        touch(letters, 5); // "#", the bar's first letter
        assertEquals(0, friends.getSelectedItemPosition());
        touch(letters, 175); // "Q", the bar's 18th letter: no friend under it now
        assertEquals(0, friends.getSelectedItemPosition());
    }

    private static void touch(View letters, float y) {
        long now = SystemClock.uptimeMillis();
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12, y, 0));
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 12, y, 0));
    }
}
