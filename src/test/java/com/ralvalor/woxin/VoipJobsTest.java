package com.ralvalor.woxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normetix.R;
import com.normetix.api.SipCallSession;
import com.normetix.api.SipManager;
import com.ralvalor.woxin.ui.dialpad.DialActivity;
import com.ralvalor.woxin.ui.dialpad.DialDetailActivity;
import com.ralvalor.woxin.ui.dialpad.DialerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The VoIP jobs of the dial pad and the call log (the screens' own jobs are in VoipScreensTest). */
@RunWith(RobolectricTestRunner.class)
public class VoipJobsTest extends VoipTestBase {

    /** The device's phone book: one contact with a Chinese name. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{1, "张三", "138 0013 8000", null, 7});
            c.addRow(new Object[]{2, "李四", "1002", null, 8});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void callAndHangUp(String callee, long talkMillis) throws Exception {
        sip.makeCallWithOptions(callee, 1, null);
        ShadowLooper.idleMainLooper(talkMillis, TimeUnit.MILLISECONDS);
        SipCallSession[] calls = sip.getCalls();
        sip.hangup(calls[calls.length - 1].getCallId(), 0);
        // the log orders calls by the wall-clock millisecond they were placed: the next one comes later
        long placedBy = System.currentTimeMillis();
        while (System.currentTimeMillis() <= placedBy) {
            Thread.sleep(1);
        }
    }

    private int callLogRows() {
        Cursor c = app.getContentResolver().query(SipManager.CALLLOG_URI, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void dialPadFiltersThePhoneBookAndPlacesASipCall() throws Exception {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();
        idle();
        ViewGroup pad = (ViewGroup) dial.findViewById(R.id.dialPad);
        ListView list = (ListView) dial.findViewById(R.id.contactList);

        // "9" and "7" are on the keys of z(hang) and s(an): the pinyin initials of 张三.
        pressKeys(pad, "97");
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        assertEquals("张三", firstRowName(list));

        ((EditText) dial.findViewById(R.id.phone)).setText("");
        pressKeys(pad, "1002");
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        assertEquals("李四", firstRowName(list));

        dial.findViewById(R.id.btn_dial_direct).performClick();
        SipCallSession[] calls = sip.getCalls();
        assertEquals(1, calls.length);
        assertEquals("<sip:1002@127.0.0.1>", calls[0].getRemoteContact());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(sip.getCalls()[0].isActive());
    }

    private static void pressKeys(ViewGroup pad, String keys) {
        for (char key : keys.toCharArray()) {
            findKey(pad, String.valueOf(key)).performClick();
        }
    }

    private static View findKey(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findKey((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String firstRowName(ListView list) {
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.TvDialContactName)).getText().toString();
    }

    private DialerFragment showCallLog() throws Exception {
        return showCallLog(Robolectric.buildActivity(AppCompatActivity.class).setup());
    }

    private DialerFragment showCallLog(ActivityController<AppCompatActivity> screen) {
        AppCompatActivity host = screen.get();
        DialerFragment fragment = new DialerFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    @Test
    public void callLogListsCallsDeletesOneGroupAndClearsAll() throws Exception {
        callAndHangUp("1002", 3000);
        callAndHangUp("1003", 0);
        callAndHangUp("1003", 0);
        assertEquals(3, callLogRows());

        DialerFragment fragment = showCallLog();
        ListView list = (ListView) fragment.getView().findViewById(R.id.contactList);
        // The two calls to 1003 in a row are one group: two rows, newest first.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1003", ((TextView) first.findViewById(R.id.name)).getText().toString());

        first.findViewById(R.id.primary_action_view).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delLayout).performClick();
        assertEquals(1, callLogRows());
        waitFor(() -> list.getAdapter().getCount() == 1);

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.call_logs_clear_all));
        assertEquals(0, callLogRows());
        waitFor(() -> fragment.getView().findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
    }

    /** A call made while another screen (the dial pad) covers the log is in the log once it shows again. */
    @Test
    public void callMadeWhileTheLogIsCoveredShowsWhenItIsBack() throws Exception {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        DialerFragment fragment = showCallLog(screen);
        waitFor(() -> fragment.getView().findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        screen.pause().stop();
        callAndHangUp("1002", 0);
        idle();
        screen.restart();
        Thread.sleep(200); // the reload that the start began has read the log before the screen resumes
        screen.resume();
        ListView list = (ListView) fragment.getView().findViewById(R.id.contactList);
        waitFor(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void callHistoryOfOneUser() throws Exception {
        callAndHangUp("1002", 66000); // rings for a second, then 65 s of talk
        callAndHangUp("1003", 0);
        callAndHangUp("1002", 0);

        DialerFragment fragment = showCallLog();
        ListView log = (ListView) fragment.getView().findViewById(R.id.contactList);
        waitFor(() -> log.getAdapter().getCount() == 3);
        log.getAdapter().getView(0, null, log).findViewById(R.id.quick_contact_photo).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();

        DialDetailActivity detail = Robolectric.buildActivity(DialDetailActivity.class, intent).setup().get();
        assertEquals("1002", ((TextView) detail.findViewById(R.id.contact_name)).getText().toString());
        ListView calls = (ListView) detail.findViewById(R.id.call_list);
        assertEquals(2, calls.getAdapter().getCount());
        // Newest first: the call not answered shows its status, the answered one its length.
        View cancelled = calls.getAdapter().getView(0, null, calls);
        assertEquals("Request Terminated", ((TextView) cancelled.findViewById(R.id.call_log_duration)).getText().toString());
        View answered = calls.getAdapter().getView(1, null, calls);
        assertEquals("00:01:05", ((TextView) answered.findViewById(R.id.call_log_duration)).getText().toString());
    }
}
