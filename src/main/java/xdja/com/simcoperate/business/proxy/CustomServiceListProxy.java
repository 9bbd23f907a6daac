/*
 * Reads and changes the customer-service session list held by a content provider, where the
 * session, owner or state to act on is passed as URI parameters built with UriBuilder and the
 * ContentValues stay empty. It also writes presentation notes into a session's chat:
 * insertPresentationMessage stores a text message through MessageSendBusiness, reads it back
 * through ChatMessageProxy and broadcasts it as a newly reached message. TransmitBillBusiness
 * calls setCustomListState and insertPresentationMessage after a handover request or reply
 * succeeds.
 */
package xdja.com.simcoperate.business.proxy;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import xdja.com.simcoperate.bean.TalkListBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.bean.single.ChatTextTalkMessageBean;
import xdja.com.simcoperate.business.MessageSendBusiness;
import xdja.com.simcoperate.uri.UriBuilder;

public class CustomServiceListProxy {


    /**
     * Rows are filtered by the state appended to the URI; returns null when no cursor comes back,
     * and stops reading at the first row that throws.
     */
    public static ArrayList<TalkListBean> getTalkList(Context mContext,
                                                      int appTalkState) {
        ArrayList<TalkListBean> talkList = null;
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/queryCustomServiceList");
        uri = UriBuilder.appendChatState(uri, appTalkState);
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                talkList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    TalkListBean talkListBean = new TalkListBean(cursor);
                    talkList.add(talkListBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return talkList;
    }

    /**
     * Returns false only for an empty owner id; any update count of zero or more counts as
     * success, so a call that matches no row still returns true.
     */
    public static boolean clearCustomChatNotReceiveMessageCount(Context mContext, String ownerId) {

        if (!TextUtils.isEmpty(ownerId)) {
            Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/clearCustomTalkNotReceiveCount");
            uri = UriBuilder.appendOwnerId(uri, ownerId);
            ContentValues values = new ContentValues();
            int updateLine = mContext.getContentResolver().update(uri, values, null, null);
            if (updateLine >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rules as the not-received counter, applied to the not-read counter endpoint.
     */
    public static boolean clearCustomChatNotReadMessageCount(Context mContext, String ownerId) {
        if (!TextUtils.isEmpty(ownerId)) {
            Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/clearCustomTalkNotReadCount");
            uri = UriBuilder.appendOwnerId(uri, ownerId);
            ContentValues values = new ContentValues();
            int updateLine = mContext.getContentResolver().update(uri, values, null, null);
            if (updateLine >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The session id travels as the owner id parameter alongside the new state;
     * TransmitBillBusiness passes 2 after a successful handover request, and 0 after a processed
     * handover whose isResult() is true.
     */
    public static boolean setCustomListState(Context mContext, String wxTalkId, int customServiceState) {
        if (!TextUtils.isEmpty(wxTalkId)) {
            Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/setCustomTalkFinish");
            uri = UriBuilder.appendOwnerId(uri, wxTalkId);
            uri = UriBuilder.appendChatState(uri, customServiceState);
            ContentValues values = new ContentValues();
            int updateLine = mContext.getContentResolver().update(uri, values, null, null);
            if (updateLine >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * idsStr goes unchanged into the owner id parameter together with the state; returns false
     * only when it is empty.
     */
    public static boolean updateCustomListsState(Context mContext,
                                                 String idsStr, int appTalkState) {
        if (!TextUtils.isEmpty(idsStr)) {
            Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/updateCustomTalkStates");
            uri = UriBuilder.appendOwnerId(uri, idsStr);
            uri = UriBuilder.appendChatState(uri, appTalkState);
            ContentValues values = new ContentValues();
            int updateLine = mContext.getContentResolver().update(uri, values, null, null);
            if (updateLine >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns -1 without a delete when the bean, its talk type or its owner id is missing;
     * otherwise returns the provider's deleted-row count, with the isDeleteMessage flag carried in
     * the URI.
     */
    public static int deleteTalk(Context mContext, TalkListBean talkListBean, boolean isDeleteMessage) {

        if (talkListBean == null
                || talkListBean.getTalkType() == null
                || TextUtils.isEmpty(talkListBean.getOwnerId())) {
            return -1;
        }

        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/delCustomTalk");
        uri = UriBuilder.appendChatType(uri, talkListBean.getTalkType().getKey());
        uri = UriBuilder.appendOwnerId(uri, talkListBean.getOwnerId());
        uri = UriBuilder.appendIsDeleteMessage(uri, isDeleteMessage);
        return mContext.getContentResolver().delete(uri, null, null);
    }

    public static void insertPresentationMessage(Context mContext, String wxTalkId, String sessionId, String message) {
        ChatTextTalkMessageBean chatTextTalkMessageBean = new ChatTextTalkMessageBean();
        // The "wc_" prefix plus a dashless UUID gives a 35-character id, which is used below to
        // fetch this exact message back.
        String messageId = "wc_" + UUID.randomUUID().toString().replace("-", "");
        chatTextTalkMessageBean.setOwnerId(wxTalkId);
        chatTextTalkMessageBean.setCsSessionId(sessionId);
        chatTextTalkMessageBean.setMessageId(messageId);
        chatTextTalkMessageBean.setContent(message);
        chatTextTalkMessageBean.setMessageType(MessageType.PRESENTATION);
        // Marked as the user's own message in the default send state, with type PRESENTATION.
        chatTextTalkMessageBean.setIsMine(1);
        chatTextTalkMessageBean.setMessageState(SenderMessageState.SEND_DEFAULT);

        MessageSendBusiness messageSendBusiness = new MessageSendBusiness(mContext);
        long insertResult = messageSendBusiness.insertGroupPresentationMessage(chatTextTalkMessageBean, false);
        // The broadcast is sent only when the insert result is not negative; the stored message is
        // re-read by session id as a P2P chat, so the intent carries the row as stored, along with
        // talkId and SESSION_ID extras.
        if (insertResult > -1) {
            ChatTextTalkMessageBean textTalkMessage = (ChatTextTalkMessageBean) ChatMessageProxy.getTalkMessage(mContext,
                    sessionId, ChatType.P2P_CHAT, messageId);
            Intent intent = new Intent();
            intent.setAction("com.ralvalor.swbg.base.action.new.msg.reached");
            intent.putExtra("newChatMessage", textTalkMessage);
            intent.putExtra("talkId", wxTalkId);
            intent.putExtra("SESSION_ID", sessionId);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * The names go into the id parameter of getCustomServiceListByIds; returns null without a
     * cursor, as getTalkList does.
     */
    public static List<TalkListBean> getTalkListByName(Context mContext, String names) {
        List<TalkListBean> talkList = null;
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/getCustomServiceListByIds");
        uri = UriBuilder.appendId(uri, names);
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                talkList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    TalkListBean talkListBean = new TalkListBean(cursor);
                    talkList.add(talkListBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return talkList;
    }
}
