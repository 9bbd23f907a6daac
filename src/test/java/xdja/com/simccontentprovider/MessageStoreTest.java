package xdja.com.simccontentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.bean.single.ChatTextTalkMessageBean;
import xdja.com.simcoperate.business.proxy.TalkListProxy;
import xdja.com.simcoperate.uri.UriBuilder;
import xdja.com.simcoperate.uri.UriParameterKey;

/** The message store's rules, through the provider's own URIs as the proxies call them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageStoreTest {
    private static final String BASE = "content://com.ralvalor.swbg.base.jx/";
    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
    }

    private long insert(String peer, String id, int isMine, long time, int state) {
        ChatTextTalkMessageBean bean = new ChatTextTalkMessageBean();
        bean.setOwnerId(peer);
        bean.setMessageId(id);
        bean.setContent("text " + id);
        bean.setMessageType(MessageType.TEXT);
        bean.setIsMine(isMine);
        bean.setSortTime(time);
        bean.setShowTime(time);
        bean.setMessageState(SenderMessageState.getMessageType(state));
        ContentValues values = bean.getContentValues();
        values.put("n_notReadCount", isMine == 0 ? 1 : 0);
        Uri uri = UriBuilder.appendChatType(Uri.parse(BASE + "insertChatMsg"), ChatType.P2P_CHAT.getKey());
        return UriBuilder.getInsertResult(resolver.insert(uri, values));
    }

    private Cursor message(String peer, String id) {
        Uri uri = Uri.parse(BASE + "queryChatMessage");
        uri = UriBuilder.appendChatType(uri, ChatType.P2P_CHAT.getKey());
        uri = UriBuilder.appendOwnerId(uri, peer);
        uri = UriBuilder.appendMessageId(uri, id);
        return resolver.query(uri, null, null, null, null);
    }

    private int state(String peer, String id) {
        Cursor cursor = message(peer, id);
        assertTrue(cursor.moveToFirst());
        int state = cursor.getInt(cursor.getColumnIndex("n_state"));
        cursor.close();
        return state;
    }

    private int receipt(String peer, String id, int state) {
        ContentValues values = new ContentValues();
        values.put(UriParameterKey.OWNERID, peer);
        values.put(UriParameterKey.MESSAGEID, id);
        values.put(UriParameterKey.TIME, 500L);
        values.put(UriParameterKey.STATE, state);
        Uri uri = UriBuilder.appendChatType(Uri.parse(BASE + "updateMessageTimeAndState"), ChatType.P2P_CHAT.getKey());
        return resolver.update(uri, values, null, null);
    }

    @Test
    public void eachConversationHasItsOwnTableAndUnreadCount() {
        assertTrue(insert("1001", "a1", 0, 100, 0) > 0);
        assertTrue(insert("1001", "a2", 0, 200, 0) > 0);
        assertTrue(insert("1001", "a3", 1, 300, 3) > 0);
        assertTrue(insert("1002", "b1", 0, 150, 0) > 0);

        Cursor own = message("1001", "a1");
        assertEquals(1, own.getCount());
        own.close();
        Cursor other = message("1002", "a1");
        assertEquals(0, other.getCount());
        other.close();
        assertEquals(null, message("1003", "a1"));

        assertEquals(2, TalkListProxy.getNotReadCount(app, "1001"));
        assertEquals(1, TalkListProxy.getNotReadCount(app, "1002"));
        assertEquals(3, TalkListProxy.getAllNotReadAndReceiveCount(app));
        // a message stored again (a second delivery) is rewritten, not counted twice
        assertTrue(insert("1001", "a2", 0, 200, 0) > 0);
        assertEquals(2, TalkListProxy.getNotReadCount(app, "1001"));

        assertTrue(TalkListProxy.clearChatNotReadMessageCount(app, "1001"));
        assertEquals(0, TalkListProxy.getNotReadCount(app, "1001"));
        assertEquals("a3", TalkListProxy.getTalkList(app).get(0).getContentId());
    }

    @Test
    public void sentStateOnlyMovesForward() {
        insert("1001", "m1", 1, 100, SenderMessageState.SEND_SENDING.getKey());
        assertEquals(1, receipt("1001", "m1", SenderMessageState.SEND_TOOTHER.getKey()));
        // the server's late "received" receipt does not take a delivered message back
        assertEquals(-1, receipt("1001", "m1", SenderMessageState.SEND_TOSERVER.getKey()));
        assertEquals(SenderMessageState.SEND_TOOTHER.getKey(), state("1001", "m1"));
        assertEquals(1, receipt("1001", "m1", SenderMessageState.SEND_READED.getKey()));
        assertEquals(SenderMessageState.SEND_READED.getKey(), state("1001", "m1"));
        assertEquals(-1, receipt("1001", "unknown", SenderMessageState.SEND_READED.getKey()));
        assertEquals(-1, receipt("1009", "m1", SenderMessageState.SEND_READED.getKey()));
    }

    @Test
    public void offlineIdsArePlaceholdersUntilTheirBodiesCome() {
        Uri uri = Uri.parse(BASE + "offLineMessageIds");
        uri = UriBuilder.appendOwnerId(uri, "1001");
        uri = UriBuilder.appendChatType(uri, ChatType.P2P_CHAT.getKey());
        uri = UriBuilder.appendMessageIds(uri, "o1:100#o2:200");
        assertEquals(2, UriBuilder.getInsertResult(resolver.insert(uri, null)));
        assertEquals(2, TalkListProxy.getNotReadCount(app, "1001"));
        Cursor placeholder = message("1001", "o1");
        placeholder.moveToFirst();
        assertEquals(MessageType.NO_CONTENT.getKey(), placeholder.getInt(placeholder.getColumnIndex("n_msgType")));
        placeholder.close();

        insert("1001", "o1", 0, 100, 0);
        Cursor body = message("1001", "o1");
        body.moveToFirst();
        assertEquals("text o1", body.getString(body.getColumnIndex("c_content")));
        body.close();
        assertEquals(2, TalkListProxy.getNotReadCount(app, "1001"));
        // ids stored already are not placeholders again
        assertEquals(0, UriBuilder.getInsertResult(resolver.insert(uri, null)));
    }

    @Test
    public void revokingOrDeletingTheLastMessageRefreshesTheTalk() {
        insert("1001", "r1", 1, 100, 5);
        insert("1001", "r2", 1, 200, 5);
        Uri revoke = Uri.parse(BASE + "revokeMessage");
        revoke = UriBuilder.appendChatType(revoke, ChatType.P2P_CHAT.getKey());
        revoke = UriBuilder.appendOwnerId(revoke, "1001");
        ContentValues content = new ContentValues();
        content.put(UriParameterKey.CONTENT, "revoked");
        assertEquals(1, resolver.update(UriBuilder.appendMessageId(revoke, "r1"), content, null, null));
        assertEquals(999, resolver.update(UriBuilder.appendMessageId(revoke, "r2"), content, null, null));
        assertEquals(-1, resolver.update(UriBuilder.appendMessageId(revoke, "none"), content, null, null));
        Cursor revoked = message("1001", "r2");
        revoked.moveToFirst();
        assertEquals(MessageType.PRESENTATION.getKey(), revoked.getInt(revoked.getColumnIndex("n_msgType")));
        revoked.close();

        Uri delete = Uri.parse(BASE + "deleteMessage");
        delete = UriBuilder.appendChatType(delete, ChatType.P2P_CHAT.getKey());
        delete = UriBuilder.appendOwnerId(delete, "1001");
        delete = UriBuilder.appendIsDeleteTalk(delete, true);
        assertEquals(999, resolver.delete(UriBuilder.appendMessageId(delete, "r2"), null, null));
        assertEquals("r1", TalkListProxy.getTalkList(app).get(0).getContentId());
        assertFalse(message("1001", "r2").moveToFirst());
    }

    @Test
    public void aMillisecondTimeInAUriReadsBack() {
        long now = System.currentTimeMillis();
        Uri uri = UriBuilder.appTime(Uri.parse(BASE + "showChatOnTop"), now);
        assertEquals(now, UriBuilder.getTime(uri));
    }
}
