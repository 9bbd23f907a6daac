package xdja.com.simcoperate.business.proxy;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.uri.UriBuilder;

/**
 * Per-conversation settings (pinned, new-message notice) and clearing a conversation's messages.
 */
public class TalkSettingProxy {

    private static final String BASE = "content://com.ralvalor.swbg.base.jx/";

    public static boolean getTalkIsShowOnTop(Context context, String ownerId) {
        return readFlag(context, "showChatOnTop", ownerId, "n_showOnTop", false);
    }

    /** A talk without settings notifies. */
    public static boolean getTalkNewMessageIsNotify(Context context, String ownerId) {
        return readFlag(context, "notifyChatNewMessage", ownerId, "n_newMsgIsNotify", true);
    }

    private static boolean readFlag(Context context, String path, String ownerId, String column, boolean byDefault) {
        if (TextUtils.isEmpty(ownerId)) {
            return byDefault;
        }
        Uri uri = UriBuilder.appendOwnerId(Uri.parse(BASE + path), ownerId);
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return byDefault;
        }
        try {
            int index = cursor.getColumnIndex(column);
            if (!cursor.moveToFirst() || index < 0 || cursor.isNull(index)) {
                return byDefault;
            }
            return cursor.getInt(index) == 1;
        } finally {
            cursor.close();
        }
    }

    public static boolean setTalkNewMessageIsNotify(Context context, String ownerId, boolean isNotify, ChatType type) {
        if (TextUtils.isEmpty(ownerId) || type == null) {
            return false;
        }
        Uri uri = Uri.parse(BASE + "notifyChatNewMessage");
        uri = UriBuilder.appendOwnerId(uri, ownerId);
        uri = UriBuilder.appendIsNotifyNewMessage(uri, isNotify);
        uri = UriBuilder.appendChatType(uri, type.getKey());
        return context.getContentResolver().update(uri, null, null, null) > 0;
    }

    /**
     * Empties a conversation's messages; isDeleteTalk drops its table with the messages' files.
     */
    public static boolean clearTalkMessage(Context context, String ownerId, ChatType type, boolean isDeleteTalk) {
        if (TextUtils.isEmpty(ownerId) || type == null) {
            return false;
        }
        Uri uri = Uri.parse(BASE + "clearChatTalkMsg");
        uri = UriBuilder.appendOwnerId(uri, ownerId);
        uri = UriBuilder.appendChatType(uri, type.getKey());
        uri = UriBuilder.appendIsDeleteTalk(uri, isDeleteTalk);
        return context.getContentResolver().delete(uri, null, null) > -1;
    }
}
