package com.ralvalor.jxclient.jingyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.constants.JXClientConstans;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.groupoperate.bean.GroupInfoBean;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.FriendVerifyActivity;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.jingyuan.activity.AddFriendActivity;
import com.ralvalor.jxclient.jingyuan.activity.PersonActivity;
import com.ralvalor.jxclient.jingyuan.activity.SearchPersonActivity;
import com.ralvalor.jxclient.jingyuan.activity.SelectCylxrActivity;
import com.ralvalor.jxclient.jingyuan.activity.SelectPersonsActivity;
import com.ralvalor.jxclient.jingyuan.bean.TreeElement;
import com.ralvalor.jxclient.jingyuan.fragment.GroupFragment;
import com.ralvalor.jxclient.jingyuan.fragment.JingYuanFragment;
import com.ralvalor.start.Device;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The contacts tab and the person screens, on the address book synced from the jxms server. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {
    @Rule
    public ContactsRule session = new ContactsRule();

    static View open(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return fragment.getView();
    }

    /** What the list shows, one string per row: a department's or person's name, a group's name. */
    static List<String> names(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof TreeElement) {
                TreeElement e = (TreeElement) item;
                out.add(e.isDept() ? e.getDept().getName() : e.getPerson().getName());
            } else if (item instanceof PersonBean) {
                out.add(((PersonBean) item).getName());
            } else if (item instanceof GroupInfoBean) {
                out.add(((GroupInfoBean) item).getGroupName());
            }
        }
        return out;
    }

    static ListView list(View page, int id) {
        return (ListView) page.findViewById(id);
    }

    private void waitForRows(View page, int id) {
        session.waitFor(() -> list(page, id) != null && list(page, id).getAdapter() != null && list(page, id).getAdapter().getCount() > 0);
    }

    /** The screen that from started last, which must be a to. */
    static Intent next(Activity from, Class<?> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theTabsShowColleaguesFrequentContactsAndFriends() {
        JXClientConstans.PUBLIC.JINYUAN_PAGER_INDEX = 0;
        View tab = open(new JingYuanFragment());
        waitForRows(tab, R.id.list);
        assertEquals(Arrays.asList("市税务局", "办公室", "征管科"), names(list(tab, R.id.list).getAdapter()));

        ViewPager pager = (ViewPager) tab.findViewById(R.id.vPager);
        pager.setCurrentItem(1);
        waitForRows(tab, R.id.txl_listview);
        assertEquals(Arrays.asList("李四"), names(list(tab, R.id.txl_listview).getAdapter()));

        pager.setCurrentItem(2);
        waitForRows(tab, R.id.offline_list);
        assertEquals(Arrays.asList("钱七", "赵六"), names(list(tab, R.id.offline_list).getAdapter()));
        assertEquals(2, JXClientConstans.PUBLIC.JINYUAN_PAGER_INDEX);
        int highlight = tab.getResources().getColor(R.color.cor8);
        assertEquals(highlight, ((TextView) tab.findViewById(R.id.tv_tab_friend)).getCurrentTextColor());
        assertTrue(highlight != ((TextView) tab.findViewById(R.id.tv_tab_mymate)).getCurrentTextColor());
    }

    /** What the person search lists for the text typed. */
    private ListView searched(SearchPersonActivity search, String text) {
        search.onQueryTextChange(text);
        View page = search.getWindow().getDecorView();
        waitForRows(page, R.id.person_search_list);
        return list(page, R.id.person_search_list);
    }

    @Test
    public void localSearchFindsAColleagueAndOpensThePerson() {
        SearchPersonActivity search = Robolectric.buildActivity(SearchPersonActivity.class).setup().get();
        ListView results = searched(search, "李");
        assertEquals(Arrays.asList("李四"), names(results.getAdapter()));
        results.performItemClick(null, 0, 0);
        assertEquals("p002", next(search, PersonActivity.class).getStringExtra("ID"));
    }

    @Test
    public void digitsFindAFriendByHisWholeMobile() {
        SearchPersonActivity search = Robolectric.buildActivity(SearchPersonActivity.class).setup().get();
        assertEquals(Arrays.asList("王五"), names(searched(search, "13800000003").getAdapter()));
    }

    @Test
    public void anIncomingCallFromAColleaguesMobileShowsWhoCalls() {
        session.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((TelephonyManager) session.app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000002");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowWindowManagerImpl windows = Shadow.extract(session.app.getSystemService(Context.WINDOW_SERVICE));
        View caller = windows.getViews().get(windows.getViews().size() - 1);
        assertEquals("李四", ((TextView) caller.findViewById(R.id.phone_user_name_tv)).getText().toString());
        assertEquals("办公室", ((TextView) caller.findViewById(R.id.phone_user_dept)).getText().toString());
        caller.findViewById(R.id.phone_call_close).performClick();
        assertFalse(windows.getViews().contains(caller));
    }

    @Test
    public void serverSearchOffersToAddANewFriend() {
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.poupwindow_search_view)).setText("sunba");
        add.findViewById(R.id.search_tv).performClick();
        View page = add.getWindow().getDecorView();
        waitForRows(page, R.id.person_search_list);
        ListView results = list(page, R.id.person_search_list);
        assertEquals(Arrays.asList("孙八"), names(results.getAdapter()));
        View row = results.getAdapter().getView(0, null, results);
        row.findViewById(R.id.person_add_friend).performClick();
        assertEquals("p006", next(add, FriendVerifyActivity.class).getStringExtra("personId"));

        results.performItemClick(null, 0, 0);
        Intent person = next(add, PersonActivity.class);
        assertTrue(person.getBooleanExtra("from_add_friend", false));
        assertEquals("孙八", ((PersonBean) person.getSerializableExtra("person_bean")).getName());
    }

    @Test
    public void aPersonBecomesAFrequentContactOnTheServerAndInTheTab() throws Exception {
        Intent intent = new Intent(session.app, PersonActivity.class).putExtra("ID", "p003");
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, intent).setup().get();
        TextView cylxr = (TextView) person.findViewById(R.id.person_cylxr_btn);
        session.waitFor(() -> "王五".equals(((TextView) person.findViewById(R.id.person_name)).getText().toString()));
        assertEquals("设为常用联系人", cylxr.getText().toString());
        cylxr.performClick();
        session.waitFor(() -> "取消常用联系人".equals(cylxr.getText().toString()));
        List<String> onServer = new ArrayList<>();
        for (JsonElement e : session.servers.seed().object("commonContacts").getAsJsonArray("p001")) {
            onServer.add(e.getAsString());
        }
        assertTrue(onServer.contains("p003"));
        assertEquals(Arrays.asList("李四", "王五"), names(new com.ralvalor.jxclient.jingyuan.adapter.CylxrAdapter(
                new ContactsDao(session.app).getCylxrList(), session.app)));
    }

    @Test
    public void pickedFriendsBecomeAGroupThatTheGroupsTabLists() {
        session.signedIn("p001");
        ActivityController<SelectPersonsActivity> screen = Robolectric.buildActivity(SelectPersonsActivity.class).setup();
        SelectPersonsActivity picker = screen.get();
        View page = picker.getWindow().getDecorView();
        waitForRows(page, R.id.jingyuan_choose_person_list_view);
        ListView friends = list(page, R.id.jingyuan_choose_person_list_view);
        assertEquals(Arrays.asList("钱七", "赵六"), names(friends.getAdapter()));
        friends.performItemClick(null, 0, 0);
        friends.performItemClick(null, 1, 0);
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.action_choose_confirm));
        PopupWindow naming = shadowOf(session.app).getLatestPopupWindow();
        ((EditText) naming.getContentView().findViewById(R.id.dialog_edit)).setText("项目组");
        naming.getContentView().findViewById(R.id.dialog_right_btn).performClick();
        session.waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent chat = next(picker, TalkDetailActivity.class);
        assertTrue(chat.getStringExtra("ownername").startsWith("项目组"));
        screen.pause().stop().destroy();

        View groups = open(new GroupFragment()); // with 办公室群, the group the user was in on the server
        session.waitFor(() -> new TreeSet<>(Arrays.asList("办公室群", "项目组")).equals(
                new TreeSet<>(names(list(groups, R.id.lv_content).getAdapter()))));
    }

    @Test
    public void aFrequentContactPickedStartsAChat() throws Exception {
        Device device = session.device();
        SelectPersonsActivity picker = device.open(new Intent(session.app, SelectPersonsActivity.class));
        picker.findViewById(R.id.jingyuan_choose_offen).performClick();
        SelectCylxrActivity cylxr = device.runUntil(SelectCylxrActivity.class);
        View page = cylxr.getWindow().getDecorView();
        waitForRows(page, R.id.txl_listview);
        list(page, R.id.txl_listview).performItemClick(null, 0, 0);
        cylxr.onOptionsItemSelected(new RoboMenuItem(R.id.action_choose_confirm));
        Intent chat = device.runUntil(TalkDetailActivity.class).getIntent();
        assertEquals("p002", chat.getStringExtra("ownerid"));
        assertEquals("李四", chat.getStringExtra("ownername"));
    }
}
