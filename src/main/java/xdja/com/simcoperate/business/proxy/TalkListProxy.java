package xdja.com.simcoperate.business.proxy;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import xdja.com.simcoperate.bean.TalkListBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.uri.UriBuilder;

/**
 * The conversation list through the provider's talk-list URIs: rows, unread and not-received
 * counts, the @-me flag, the customer-service entry, pinning.
 */
public class TalkListProxy {

    private static final String BASE = "content://com.ralvalor.swbg.base.jx/";

    /** Talks by pin and time, newest first; null when the provider gives no cursor. */
    public static ArrayList<TalkListBean> getTalkList(Context context) {
        Cursor cursor = context.getContentResolver().query(Uri.parse(BASE + "queryTalkList"), null, null, null, null);
        if (cursor == null) {
            return null;
        }
        ArrayList<TalkListBean> talkList = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                talkList.add(new TalkListBean(cursor));
            }
        } finally {
            cursor.close();
        }
        return talkList;
    }

    public static int getNotReadCount(Context context, String ownerId) {
        return queryCount(context, "getChatNotReadCount", ownerId);
    }

    public static int getNotReceiveCount(Context context, String ownerId) {
        return queryCount(context, "getChatNotReceiveCount", ownerId);
    }

    /** Unread plus not received over every talk but the customer-service one. */
    public static int getAllNotReadAndReceiveCount(Context context) {
        return queryCount(context, "getAllChatNotReadAndNotReceiveCount", null);
    }

    private static int queryCount(Context context, String path, String ownerId) {
        Uri uri = Uri.parse(BASE + path);
        if (ownerId != null) {
            if (TextUtils.isEmpty(ownerId)) {
                return 0;
            }
            uri = UriBuilder.appendOwnerId(uri, ownerId);
        }
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The number of talks of the type with unread messages ("talkCount") and their unread sum ("unReadCount"). */
    public static HashMap<String, Integer> getUnReadCountAndTalkCount(Context context, ChatType talkType) {
        HashMap<String, Integer> counts = new HashMap<>();
        Uri uri = UriBuilder.appendChatType(Uri.parse(BASE + "getChatNotReadAndTalkCount"), talkType.getKey());
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        int talkCount = 0;
        int unReadCount = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    talkCount = cursor.getInt(0);
                    unReadCount = cursor.getInt(1);
                }
            } finally {
                cursor.close();
            }
        }
        counts.put("talkCount", talkCount);
        counts.put("unReadCount", unReadCount);
        return counts;
    }

    public static boolean clearChatNotReadMessageCount(Context context, String ownerId) {
        return updateTalk(context, "clearTalkNotReadCount", ownerId) >= 0;
    }

    public static boolean clearChatNotReceiveMessageCount(Context context, String ownerId) {
        return updateTalk(context, "clearTalkNotReceiveCount", ownerId) >= 0;
    }

    public static void clearTalkListAtMe(Context context, String ownerId) {
        updateTalk(context, "clearTalkListAtMe", ownerId);
    }

    public static void setTalkListAtMe(Context context, String ownerId) {
        updateTalk(context, "setTalkListAtMe", ownerId);
    }

    private static int updateTalk(Context context, String path, String ownerId) {
        if (TextUtils.isEmpty(ownerId)) {
            return -1;
        }
        Uri uri = UriBuilder.appendOwnerId(Uri.parse(BASE + path), ownerId);
        return context.getContentResolver().update(uri, null, null, null);
    }

    /** Pins or unpins a talk; the pin time orders pinned talks. */
    public static boolean setShowOnTop(Context context, String ownerId, boolean isShow, ChatType talkType) {
        if (TextUtils.isEmpty(ownerId) || talkType == null) {
            return false;
        }
        Uri uri = Uri.parse(BASE + "showChatOnTop");
        uri = UriBuilder.appendOwnerId(uri, ownerId);
        uri = UriBuilder.appendIsShowOnTop(uri, isShow);
        uri = UriBuilder.appendChatType(uri, talkType.getKey());
        uri = UriBuilder.appTime(uri, System.currentTimeMillis());
        return context.getContentResolver().update(uri, null, null, null) > 0;
    }

    /**
     * Removes a talk from the list; with isDeleteMessage its messages and draft go too. Returns
     * the provider's result, or -1 for a bean without owner or type.
     */
    public static int deleteTalk(Context context, TalkListBean talkListBean, boolean isDeleteMessage) {
        if (talkListBean == null || talkListBean.getTalkType() == null
                || TextUtils.isEmpty(talkListBean.getOwnerId())) {
            return -1;
        }
        Uri uri = Uri.parse(BASE + "delTalk");
        uri = UriBuilder.appendChatType(uri, talkListBean.getTalkType().getKey());
        uri = UriBuilder.appendOwnerId(uri, talkListBean.getOwnerId());
        uri = UriBuilder.appendIsDeleteMessage(uri, isDeleteMessage);
        return context.getContentResolver().delete(uri, null, null);
    }

    /** Adds the customer-service entry to the list once. */
    public static void insertCustom(Context context) {
        context.getContentResolver().insert(Uri.parse(BASE + "insertCustomToTalkList"), null);
        context.getContentResolver().update(Uri.parse(BASE + "chatListRefresh"), null, null, null);
    }

    /** Removes the customer-service entry; with isDeleteMessage its conversations go too. */
    public static void deleteCustom(Context context, boolean isDeleteMessage) {
        TalkListBean bean = new TalkListBean();
        bean.setOwnerId(ChatType.SXKF_CHAT.getKey() + "");
        bean.setTalkType(ChatType.SXKF_CHAT);
        deleteTalk(context, bean, isDeleteMessage);
    }
}
