package com.ralvalor.woxin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.provider.CallLog.Calls;
import android.widget.FrameLayout;

import com.normetix.R;
import com.normetix.api.SipProfile;
import com.normetix.opreate.VoipManager;
import com.ralvalor.woxin.dialer.database.DialerDatabaseHelper;
import com.ralvalor.woxin.ui.calllog.CallLogAdapter;
import com.ralvalor.woxin.ui.dialpad.ContactNumber;
import com.ralvalor.woxin.voip.PhoneManager;
import com.ralvalor.woxin.voip.bean.IncomingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Smart-dial matching, call-log grouping, the in-call check, the line state before a call and the
 * account added through the broadcast facade.
 */
@RunWith(RobolectricTestRunner.class)
public class VoipRulesTest extends VoipTestBase {

    private static ContentValues contact(long id, String name, String pinyin, String number) {
        ContentValues cv = new ContentValues();
        cv.put("contact_id", id);
        cv.put("display_name", name);
        cv.put("name_py", pinyin);
        cv.put("phone_number", number);
        cv.put("last_time_used", 0L);
        cv.put("times_used", 0);
        return cv;
    }

    private static List<String> names(List<ContactNumber> matches) {
        List<String> names = new ArrayList<>();
        for (ContactNumber n : matches) {
            names.add(n.getDisplayName());
        }
        return names;
    }

    @Test
    public void smartDialMatchesNameKeysInOrderAndNumbers() {
        app.getContentResolver().bulkInsert(PhoneManager.INSERT_CONTACTS, new ContentValues[]{
                contact(7, "张三", "zhang san", "138 0013 8000"),
                contact(8, "李四", "li si", "1002")});
        DialerDatabaseHelper db = DialerDatabaseHelper.getInstance(app);

        assertEquals("[张三]", names(db.getLooseMatches("97")).toString());   // initials z, s
        assertEquals("[张三]", names(db.getLooseMatches("726")).toString());  // second word "san"
        assertEquals("[张三]", names(db.getLooseMatches("13800")).toString()); // number, spaces gone
        assertEquals("[李四]", names(db.getLooseMatches("54")).toString());   // first word "li"
        assertEquals("[]", names(db.getLooseMatches("98")).toString());
    }

    @Test
    public void callLogGroupsAdjacentCallsOfOneNumber() {
        MatrixCursor c = new MatrixCursor(new String[]{Calls._ID, Calls.CACHED_NAME, Calls.NUMBER, Calls.DATE, Calls.TYPE, "account_id"});
        String a = "<sip:1002@127.0.0.1>";
        String b = "<sip:1003@127.0.0.1>";
        c.addRow(new Object[]{10, "1002", a, 6L, Calls.OUTGOING_TYPE, 1});
        c.addRow(new Object[]{11, "1002", a, 5L, Calls.INCOMING_TYPE, 1});
        c.addRow(new Object[]{12, "1002", a, 4L, Calls.MISSED_TYPE, 1}); // a missed call starts its own group
        c.addRow(new Object[]{13, "1002", a, 3L, Calls.MISSED_TYPE, 1});
        c.addRow(new Object[]{14, "1003", b, 2L, Calls.OUTGOING_TYPE, 1});
        c.addRow(new Object[]{15, "1002", a, 1L, Calls.OUTGOING_TYPE, 1}); // not adjacent to the others
        final List<long[]> longPressed = new ArrayList<>();
        CallLogAdapter adapter = new CallLogAdapter(app, () -> { });
        adapter.setOnCallLogActionListener(new CallLogAdapter.OnCallLogAction() {
            public void viewDetails(int position, long[] callIds, String number, Long accountId) {
            }

            public void placeCall(String number, Long accountId) {
            }

            public void onItemLongClickListener(String number, long[] callIds) {
                longPressed.add(callIds);
            }

            public void onPhotoClickListener(String number) {
            }
        });
        adapter.changeCursor(c);

        assertEquals(4, adapter.getCount());
        FrameLayout parent = new FrameLayout(app);
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getView(i, null, parent).findViewById(R.id.primary_action_view).performLongClick();
        }
        assertArrayEquals(new long[]{10, 11}, longPressed.get(0));
        assertArrayEquals(new long[]{12, 13}, longPressed.get(1));
        assertArrayEquals(new long[]{14}, longPressed.get(2));
        assertArrayEquals(new long[]{15}, longPressed.get(3));
    }

    @Test
    public void inCallOnlyWhileAVoipCallHoldsTheAudio() throws Exception {
        assertFalse(PhoneManager.isVoIPInCall(app));
        sip.makeCallWithOptions("1002", 1, null);
        assertTrue(PhoneManager.isVoIPInCall(app)); // ringing counts
        sip.hangup(sip.getCalls()[0].getCallId(), 0);
        assertFalse(PhoneManager.isVoIPInCall(app));

        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_CALL);
        assertFalse(PhoneManager.isVoIPInCall(app)); // a phone call is no VoIP call
    }

    @Test
    public void lineStateReactivatesAnAccountThatCannotCall() throws Exception {
        ContentValues inactive = new ContentValues();
        inactive.put(SipProfile.FIELD_ACTIVE, false);
        app.getContentResolver().update(SipProfile.ACCOUNT_URI, inactive, null, null);
        idle();
        IncomingInfo info = new IncomingInfo();

        assertFalse(PhoneManager.getInstance().getLineState(info, app));
        sip.makeCallWithOptions("1002", 1, null);
        assertEquals(0, sip.getCalls().length);

        idle();
        assertTrue(PhoneManager.getInstance().getLineState(info, app));
    }

    @Test
    public void accountAddedThroughTheBroadcastFacadeGoesToTheAppAlone() {
        new VoipManager().addAccount(app, "1002", "李四", "127.0.0.1", "1");
        idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(app.getPackageName(), sent.get(sent.size() - 1).getPackage());
        try (Cursor c = app.getContentResolver().query(SipProfile.ACCOUNT_URI, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("李四 <sip:1002@127.0.0.1>", new SipProfile(c).acc_id);
        }
    }
}
