/*
 * Wraps every read and write of chat messages in calls to one content provider, so callers work
 * with TalkMessageBean objects rather than raw cursors and URIs. Each method builds a provider URI
 * from a fixed path, adds the chat type, owner id, message ids and similar keys through
 * UriBuilder, then runs insert, update, query or delete on the Context's ContentResolver. After
 * most writes that succeed, an empty update on the chatListRefresh path follows. Reads turn cursor
 * rows into single-chat or group beans of the text, file or URL kind. They then attach file info
 * or URLs from FileInfoProxy and UrlProxy, and show a failed message as sending while ChatMsgSend
 * still knows its id.
 */
package xdja.com.simcoperate.business.proxy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvalor.util.XdjaLog;
import com.ralvalor.xmppservice.bean.UnReadMsg;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.bean.FileInfo;
import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.OffLineTalkMessageBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.UrlTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.bean.group.GroupFileTalkMessageBean;
import xdja.com.simcoperate.bean.group.GroupTextTalkMessageBean;
import xdja.com.simcoperate.bean.group.GroupUrlTalkMessageBean;
import xdja.com.simcoperate.bean.param.GetTalkMessageListParam;
import xdja.com.simcoperate.bean.single.ChatFileTalkMessageBean;
import xdja.com.simcoperate.bean.single.ChatTextTalkMessageBean;
import xdja.com.simcoperate.bean.single.ChatUrlTalkMessageBean;
import xdja.com.simcoperate.msgsend.ChatMsgSend;
import xdja.com.simcoperate.uri.UriBuilder;
import xdja.com.simcoperate.uri.UriParameterKey;
import xdja.com.simcoperate.utils.MessageParse;

/**
 * Holds no instance state: every method is static, and all persistence happens inside the provider
 * reached through the passed Context.
 */
public class ChatMessageProxy {

    /**
     * Log tag shared by every XdjaLog call in this class.
     */
    private static final String TAG = ChatMessageProxy.class.getSimpleName();

    /**
     * 插入单条消息
     *
     * @param context
     * @param message
     */
    public static long insert(Context context, TalkMessageBean message) {
        // Passes isRead as false, so the unread count set below depends only on whether the
        // message is the user's own.
        return insert(context, message, false);
    }

    /**
     * 插入单条消息
     *
     * @param message
     * @return
     */
    public static long insert(Context context, TalkMessageBean message, boolean isRead) {

        // Returns -1, the same value a failed provider insert yields, so callers need only one
        // failure check.
        if (context == null || message == null || !message.beanIsAvailable() || message.getChatType() == null) {
            return -1;
        }
        // The chat type key is appended to the URI below, which lets the provider tell single-chat
        // rows from group rows.
        int chatMsgType = message.getChatType().getKey();
        ContentValues contentValues = message.getContentValues();

        if (contentValues == null) {
            return -1;
        }

        // A received message (isMine 0) counts as one unread and a sent one as zero. For example,
        // isMine 0 with isRead false stores 1.
        if (message.getIsMine() == 0) {
            contentValues.put("n_notReadCount", 1);
        } else {
            contentValues.put("n_notReadCount", 0);
        }

        // isRead overrides the line above. For example, isMine 0 with isRead true stores 0, so the
        // message is saved as already read.
        if (isRead) {
            contentValues.put("n_notReadCount", 0);
        }

        Uri uri = UriBuilder.appendChatType(Uri.parse("content://com.ralvalor.swbg.base.jx/insertChatMsg"), chatMsgType);
        Uri insertResult = context.getContentResolver().insert(uri, contentValues);
        // UriBuilder.getInsertResult turns the returned row URI into a number, and -1 is treated
        // as failure.
        long insertResultLong = UriBuilder.getInsertResult(insertResult);

        // The chat list is refreshed only when the insert succeeded, so a failed insert leaves the
        // list untouched.
        if (insertResultLong > -1) {
            Uri freshUri = Uri.parse("content://com.ralvalor.swbg.base.jx/chatListRefresh");
            context.getContentResolver().update(freshUri, null, null, null);
        }

        XdjaLog.i(TAG, "insert->>>>-------:" + insertResultLong);

        return insertResultLong;
    }

    /**
     * 插入演示消息
     *
     * @param context
     * @param message
     * @param isRead
     * @return
     */
    public static long insertPresentation(Context context, TalkMessageBean message, boolean isRead) {

        // Uses the same input checks as insert, so an invalid bean returns -1 without any provider
        // call.
        if (context == null || message == null || !message.beanIsAvailable() || message.getChatType() == null) {
            return -1;
        }
        int chatMsgType = message.getChatType().getKey();
        ContentValues contentValues = message.getContentValues();

        if (contentValues == null) {
            return -1;
        }

        // A received message is always stored with one unread, whatever isRead says.
        if (message.getIsMine() == 0) {
            contentValues.put("n_notReadCount", 1);
        } else {
            if (isRead) {
                contentValues.put("n_notReadCount", 1);
            } else {
                contentValues.put("n_notReadCount", 0);
            }
        }

        Uri uri = UriBuilder.appendChatType(Uri.parse("content://com.ralvalor.swbg.base.jx/insertChatMsg"), chatMsgType);
        Uri insertResult = context.getContentResolver().insert(uri, contentValues);
        long insertResultLong = UriBuilder.getInsertResult(insertResult);

        // The refresh follows the same rule as in insert: only a non-negative result triggers it.
        if (insertResultLong > -1) {
            Uri freshUri = Uri.parse("content://com.ralvalor.swbg.base.jx/chatListRefresh");
            context.getContentResolver().update(freshUri, null, null, null);
        }

        XdjaLog.i(TAG, "insert->>>>-------:" + insertResultLong);

        return insertResultLong;
    }

    /**
     * 更新消息 状态
     *
     * @param context
     * @param ownerId
     * @param chatType
     * @param messageId
     * @param states
     * @return
     */
    public static int updateMessageState(Context context, String ownerId, ChatType chatType, String messageId, int states) {

        // Every key is required here. Passing an empty owner id, an empty message id or a null
        // chat type returns -1 without touching the provider.
        if (TextUtils.isEmpty(ownerId) || TextUtils.isEmpty(messageId) || chatType == null) {
            return -1;
        }

        // All keys go in the ContentValues rather than the URI. The single message id is stored
        // under the plural MESSAGEIDS key.
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/updateMessageState");
        ContentValues contentValues = new ContentValues();
        contentValues.put(UriParameterKey.OWNERID, ownerId);
        contentValues.put(UriParameterKey.CHATTYPE, chatType.getKey());
        contentValues.put(UriParameterKey.MESSAGEIDS, messageId);
        contentValues.put(UriParameterKey.STATE, states);

        // Returns the provider's update result as is. No chat-list refresh follows this update.
        return context.getContentResolver().update(uri, contentValues, null, null);
    }

    /**
     * 更新消息时间和状态
     *
     * @param context
     * @param bean
     * @return
     */
    public static int updateMessageSortTimeAndState(Context context, TalkMessageBean bean) {

        // MessageParse.getGroupIDorOwnerID is called here and again on the next put, so it must
        // return the same id both times.
        if (bean == null || bean.getChatType() == null || bean.getMessageId() == null
                || TextUtils.isEmpty(MessageParse.getGroupIDorOwnerID(bean))) {
            return -1;
        }

        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/updateMessageTimeAndState");
        ContentValues contentValues = new ContentValues();
        contentValues.put(UriParameterKey.OWNERID, MessageParse.getGroupIDorOwnerID(bean));
        contentValues.put(UriParameterKey.CHATTYPE, bean.getChatType().getKey());
        // The chat type goes both into the values and onto the URI, so the provider can use either
        // one.
        uri = UriBuilder.appendChatType(uri, bean.getChatType().getKey());
        contentValues.put(UriParameterKey.MESSAGEID, bean.getMessageId());
        // Only messages flagged as Wx carry their customer-service session id into the update.
        if (bean.isWxMessage()) {
            contentValues.put(UriParameterKey.SESSION_ID, bean.getCsSessionId());
        }
        contentValues.put(UriParameterKey.TIME, bean.getSortTime());
        contentValues.put(UriParameterKey.STATE, bean.getMessageState().getKey());
        return context.getContentResolver().update(uri, contentValues, null, null);
    }

    /**
     * 删除消息
     *
     * @param context
     * @param bean
     * @param isDeleteTalk
     * @return
     */
    public static long delete(Context context, TalkMessageBean bean, boolean isDeleteTalk) {

        // check input
        if (bean == null || bean.getChatType() == null) {
            return -1;
        }

        ChatType chatType = bean.getChatType();
        // The owner id is used to find the conversation. For Wx messages it is replaced by the
        // session id.
        String ownerId = bean.getGroupIDorOwnerID();
        if (bean.isWxMessage()) {
            ownerId = bean.getCsSessionId();
        }
        // build uri
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/deleteMessage");
        // The URI carries the chat type, the owner or session id, the isDeleteTalk flag and the
        // message id, in that order.
        uri = UriBuilder.appendChatType(uri, chatType.getKey());
        uri = UriBuilder.appendOwnerId(uri, ownerId);
        uri = UriBuilder.appendIsDeleteTalk(uri, isDeleteTalk);
        uri = UriBuilder.appendMessageId(uri, bean.getMessageId());

        // call delete by resolver
        int deleteResult = context.getContentResolver().delete(uri, null, null);
        // The chat list is refreshed only when the provider returns exactly this value. Any other
        // count is returned without a refresh.
        if (deleteResult == 999) {
            Uri freshUri = Uri.parse("content://com.ralvalor.swbg.base.jx/chatListRefresh");
            context.getContentResolver().update(freshUri, null, null, null);
        }

        XdjaLog.i(TAG, "delete->>>>-------:" + deleteResult);

        return deleteResult;
    }

    /**
     * 更新消息
     *
     * @param context
     * @param message
     * @return
     */
    public static long update(Context context, TalkMessageBean message) {

        // There is no check for a null context or an invalid bean, unlike insert.
        if (message == null || message.getChatType() == null) {
            return -1;
        }

        // Writes through the same insertChatMsg endpoint as insert, but adds no n_notReadCount
        // value and sends no chat-list refresh.
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/insertChatMsg");
        uri = UriBuilder.appendChatType(uri, message.getChatType().getKey());

        Uri resultUri = null;
        try {
            // Any exception thrown by the provider is caught, and the method then returns -1.
            resultUri = context.getContentResolver().insert(
                    uri, message.getContentValues());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A null URI, whether from an exception or from the provider, also gives -1.
        if (resultUri != null) {
            return UriBuilder.getInsertResult(resultUri);
        }
        return -1;
    }

    /**
     * 更新消息列表
     *
     * @param context
     * @param messageList
     */
    public static void updateChatMsgList(Context context,
                                         List<TalkMessageBean> messageList) {

        // An empty list simply makes no calls. A null list returns at once.
        if (messageList == null) {
            return;
        }

        int listSize = messageList.size();

        // Walking the list from the end keeps the remaining indices valid while items are removed.
        // For example, in a list of 3 where index 1 fails, index 1 is removed and index 0 is still
        // visited next.
        for (int position = listSize - 1; position > -1; position--) {
            long insertResultLong = update(context, messageList.get(position));
            // Results of 0 or below count as failures, which is stricter than insert's check of
            // greater than -1. The caller's list is changed in place so that it keeps only the
            // stored messages.
            if (insertResultLong <= 0) {
                messageList.remove(position);
            }
        }
    }

    /**
     * 获取消息
     *
     * @param context
     * @param ownerID
     * @param chatType
     * @param messageID
     * @return
     */
    public static TalkMessageBean getTalkMessage(Context context, String ownerID,
                                                 ChatType chatType, String messageID) {

        // Returns null both for invalid input and, further down, when the query finds no row or
        // throws.
        if (TextUtils.isEmpty(ownerID) || TextUtils.isEmpty(messageID) || chatType == null) {
            return null;
        }
        TalkMessageBean messageBean = null;

        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/queryChatMessage");
        uri = UriBuilder.appendChatType(uri, chatType.getKey());
        uri = UriBuilder.appendOwnerId(uri, ownerID);
        uri = UriBuilder.appendMessageId(uri, messageID);

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);

            // Only the first row is read, even if the query matches more than one.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                messageBean = getTalkMessageBeanFromCursor(cursor, chatType);

                // A failed message whose id ChatMsgSend still holds is shown as sending instead.
                if (messageBean.getMessageState() == SenderMessageState.SEND_SENDFAILED) {
                    if (ChatMsgSend.existMsgID(messageBean.getMessageId())) {
                        messageBean.setMessageState(SenderMessageState.SEND_SENDING);
                    }
                }

                // File beans get their FileInfo looked up by message id and type. URL beans get
                // their URL list, which is set only when the lookup returns non-null.
                if (messageBean instanceof FileTalkMessageBean) {
                    FileInfo fileInfo = FileInfoProxy.getFileInfo(context, messageID,
                            messageBean.getMessageType());
                    ((FileTalkMessageBean) messageBean).setFileInfo(fileInfo);
                } else if (messageBean instanceof UrlTalkMessageBean) {
                    List urls = UrlProxy.getUrlsByMessageId(context, messageID);
                    if (urls != null) {
                        ((UrlTalkMessageBean) messageBean).setUrls(urls);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The cursor is closed on every path, including the early return from the catch block.
            if (cursor != null) {
                cursor.close();
            }
        }

        return messageBean;
    }

    /**
     * 查询是否存在消息
     *
     * @param context
     * @param ownerID
     * @param chatType
     * @param messageID
     * @return
     */
    public static boolean queryChatMsgIsExist(Context context, String ownerID,
                                              ChatType chatType, String messageID) {

        // Unlike getTalkMessage, this method also rejects a null context, and returns false.
        if (context == null || TextUtils.isEmpty(ownerID) ||
                TextUtils.isEmpty(messageID) || chatType == null) {
            return false;
        }
        boolean result = false;

        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/queryChatMessage");
        uri = UriBuilder.appendChatType(uri, chatType.getKey());
        uri = UriBuilder.appendOwnerId(uri, ownerID);
        uri = UriBuilder.appendMessageId(uri, messageID);

        // The query is not wrapped in try, so a provider exception reaches the caller.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            // moveToFirst succeeds when at least one row matches, so a single row is enough to
            // return true.
            if (cursor.moveToFirst()) {
                result = true;
            }
            cursor.close();
        }

        return result;
    }

    /**
     * 撤回消息
     *
     * @param context
     * @param ownerId
     * @param chatType
     * @param messageId
     * @param content
     * @return
     */
    public static int revokeMessage(Context context, String ownerId,
                                    ChatType chatType, String messageId, String content) {

        // Non-empty replacement content is required as well as the ids. If any is missing, the
        // method returns -1.
        if (TextUtils.isEmpty(ownerId) ||
                TextUtils.isEmpty(messageId) ||
                TextUtils.isEmpty(content) || chatType == null) {
            return -1;
        }
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/revokeMessage");
        uri = UriBuilder.appendChatType(uri, chatType.getKey());
        uri = UriBuilder.appendOwnerId(uri, ownerId);
        uri = UriBuilder.appendMessageId(uri, messageId);
        ContentValues contentValues = new ContentValues();
        contentValues.put(UriParameterKey.CONTENT, content);
        // The message is identified through the URI, and the values carry only the content that
        // replaces it.
        int revokeResult = context.getContentResolver().update(uri, contentValues, null, null);
        // The chat list is refreshed only for this specific provider result, the same rule delete
        // uses.
        if (revokeResult == 999) {
            Uri freshUri = Uri.parse("content://com.ralvalor.swbg.base.jx/chatListRefresh");
            context.getContentResolver().update(freshUri, null, null, null);
        }
        return revokeResult;
    }

    /**
     * 插入离线消息
     *
     * @param context
     * @param offLineMessageList
     * @return
     */
    public static int insertOffLineMessage(Context context,
                                           List<OffLineTalkMessageBean> offLineMessageList) {

        // Only a null list returns -1. Any non-null list, including an empty one, goes on to
        // return 0 at the end.
        if (offLineMessageList == null) {
            return -1;
        }

        int successfulCount = 0;

        // Iterates from the end so that removing a failed item does not shift the indices still to
        // be visited.
        for (int position = offLineMessageList.size() - 1; position > -1; position--) {

            OffLineTalkMessageBean offLineMessageBean = offLineMessageList.get(position);
            // No per-item null checks are made. Each entry must hold a TalkMessageBean that has a
            // chat type and content values.
            int chatMsgType = offLineMessageBean.getTalkMessageBean().getChatType().getKey();
            ContentValues contentValues = offLineMessageBean.getTalkMessageBean().getContentValues();
            // Same unread rule as insert: a received message stores 1 and a sent one stores 0.
            if (offLineMessageBean.getTalkMessageBean().getIsMine() == 0) {
                contentValues.put("n_notReadCount", 1);
            } else {
                contentValues.put("n_notReadCount", 0);
            }

            Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/insertOffLineChatMsg");
            // The count of messages not yet received travels in the URI next to the chat type.
            uri = UriBuilder.appNotReceiveCount(uri, offLineMessageBean.getNotReceiveCount());
            uri = UriBuilder.appendChatType(uri, chatMsgType);

            Uri insertResult = context.getContentResolver().insert(
                    uri, offLineMessageBean.getTalkMessageBean().getContentValues());

            long insertResultLong = UriBuilder.getInsertResult(insertResult);
            // Only a positive result counts as stored. For example, a result of 0 is treated as
            // failure, and the item is removed from the caller's list.
            if (insertResultLong > 0) {
                successfulCount++;
            } else {
                offLineMessageList.remove(position);
            }

            XdjaLog.i(TAG, "insert->>>>保存离线聊天消息结果-------:" + insertResultLong);
        }

        // A single refresh is sent after the loop, and only if at least one message was stored.
        if (successfulCount > 0) {
            Uri freshUri = Uri.parse("content://com.ralvalor.swbg.base.jx/chatListRefresh");
            context.getContentResolver().update(freshUri, null, null, null);
        }

        // Returns 0 whenever the list is non-null. Callers learn which messages were stored from
        // the pruned list.
        return 0;
    }

    /**
     * 插入IM离线消息ID
     *
     * @param context
     * @param ownerId
     * @param chatType
     * @param messageIds
     * @return
     */
    public static boolean insertOfflineChatMessageIDs(Context context,
                                                      String ownerId, ChatType chatType, String messageIds) {

        // All three keys are required, and the method returns false if any is missing.
        if (TextUtils.isEmpty(messageIds) ||
            TextUtils.isEmpty(ownerId) || chatType == null) {
            return false;
        }

        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/offLineMessageIds");
        uri = UriBuilder.appendOwnerId(uri, ownerId);
        uri = UriBuilder.appendChatType(uri, chatType.getKey());
        uri = UriBuilder.appendMessageIds(uri, messageIds);
        // No ContentValues are sent, because every key travels in the URI.
        Uri insertUri = context.getContentResolver().insert(uri, null);
        if (insertUri != null) {
            long insertResult = UriBuilder.getInsertResult(insertUri);
            // Any non-negative result counts as success. For example, 0 returns true, and -1
            // returns false.
            return insertResult >= 0;
        }
        return false;
    }

    /**
     * 插入微信离线消息ID
     *
     * @param context
     * @param ownerId
     * @param csSessionId
     * @param chatType
     * @param messageIds
     * @return
     */
    public static boolean insertWcOfflineChatMessageIDs(Context context,
                                                        String ownerId, String csSessionId, ChatType chatType, String messageIds) {
        // The chat type is not checked here. It is also not used below, where the P2P key is
        // always appended.
        if (TextUtils.isEmpty(messageIds) ||
            TextUtils.isEmpty(ownerId) || TextUtils.isEmpty(csSessionId)) {
            return false;
        }

        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/wcOffLineMessageIds");
        uri = UriBuilder.appendOwnerId(uri, ownerId);
        // Always appends the P2P key, whatever chatType the caller passed.
        uri = UriBuilder.appendChatType(uri, ChatType.P2P_CHAT.getKey());
        uri = UriBuilder.appendSessionId(uri, csSessionId);
        uri = UriBuilder.appendMessageIds(uri, messageIds);
        Uri insertUri = context.getContentResolver().insert(uri, null);
        if (insertUri != null) {
            long insertResult = UriBuilder.getInsertResult(insertUri);
            return insertResult >= 0;
        }
        return false;
    }

    /**
     * Picks the bean class from the row's n_msgType and the given chat type. TEXT, NO_CONTENT and
     * PRESENTATION map to text beans; FILE, IMAGE, VOICE and VIDEO map to file beans; URL maps to
     * URL beans.
     */
    private static TalkMessageBean getTalkMessageBeanFromCursor(Cursor cursor, ChatType chatType) {
        TalkMessageBean talkMessageBean = null;

        if (cursor != null) {
            // Reads the type from the cursor's current row, so the caller must have moved the
            // cursor onto a row first.
            MessageType messageType = MessageType.getMessageType(cursor.getInt(
                    cursor.getColumnIndex("n_msgType")));

            if (messageType == MessageType.TEXT) {
                if (chatType == ChatType.P2P_CHAT) {
                    return new ChatTextTalkMessageBean(cursor);
                } else if (chatType == ChatType.P2G_CHAT) {
                    return new GroupTextTalkMessageBean(cursor);
                }
            } else if (messageType == MessageType.FILE) {
                if (chatType == ChatType.P2P_CHAT) {
                    return new ChatFileTalkMessageBean(cursor);
                } else if (chatType == ChatType.P2G_CHAT) {
                    return new GroupFileTalkMessageBean(cursor);
                }
            } else if (messageType == MessageType.IMAGE) {
                if (chatType == ChatType.P2P_CHAT) {
                    return new ChatFileTalkMessageBean(cursor);
                } else if (chatType == ChatType.P2G_CHAT) {
                    return new GroupFileTalkMessageBean(cursor);
                }
            } else if (messageType == MessageType.VOICE) {
                if (chatType == ChatType.P2P_CHAT) {
                    return new ChatFileTalkMessageBean(cursor);
                } else if (chatType == ChatType.P2G_CHAT) {
                    return new GroupFileTalkMessageBean(cursor);
                }
            } else if (messageType == MessageType.NO_CONTENT) {
                if (chatType == ChatType.P2P_CHAT) {
                    return new ChatTextTalkMessageBean(cursor);
                } else if (chatType == ChatType.P2G_CHAT) {
                    return new GroupTextTalkMessageBean(cursor);
                }
            } else if (messageType == MessageType.VIDEO) {
                if (chatType == ChatType.P2P_CHAT) {
                    return new ChatFileTalkMessageBean(cursor);
                } else if (chatType == ChatType.P2G_CHAT) {
                    return new GroupFileTalkMessageBean(cursor);
                }
            } else if (messageType == MessageType.URL) {
                if (chatType == ChatType.P2P_CHAT) {
                    return new ChatUrlTalkMessageBean(cursor);
                } else if (chatType == ChatType.P2G_CHAT) {
                    return new GroupUrlTalkMessageBean(cursor);
                }
            } else if (messageType == MessageType.PRESENTATION) {
                if (chatType == ChatType.P2P_CHAT) {
                    return new ChatTextTalkMessageBean(cursor);
                } else if (chatType == ChatType.P2G_CHAT) {
                    return new GroupTextTalkMessageBean(cursor);
                }
            }
        }
        // Reached only for a message type or chat type that none of the branches match, and in
        // that case returns null.
        return talkMessageBean;
    }

    /**
     * Always returns a non-null list. Invalid input, a null cursor or an exception while reading
     * all leave it empty or partly filled.
     */
    public static List<TalkMessageBean> queryMessageList(Context context, GetTalkMessageListParam param) {
        List<TalkMessageBean> messageList = new ArrayList<>();

        if (param == null || param.getOwnerId() == null || param.getChatType() == null) {
            return messageList;
        }

        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/queryChatMessageList");
        uri = UriBuilder.appendChatType(uri, param.getChatType().getKey());
        uri = UriBuilder.appendOwnerId(uri, param.getOwnerId());
        // Paging is driven by the last sort time and the maximum count passed in the param.
        uri = UriBuilder.appNextLeastMessageSortTime(uri, param.getLeastMessageSortTime());
        uri = UriBuilder.appMaxCount(uri, param.getMaxCount());
        // The message id is added only when the param supplies a non-empty one.
        if (!TextUtils.isEmpty(param.getMessageId())) {
            uri = UriBuilder.appendMessageId(uri, param.getMessageId());
        }

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);

            if (cursor != null) {
                // Each row is mapped in turn. File and URL beans then get their file info or URLs
                // before they are added.
                while (cursor.moveToNext()) {
                    TalkMessageBean messageBean = getTalkMessageBeanFromCursor(cursor, param.getChatType());
                    // A null bean from the mapper fails both instanceof checks and is left out of
                    // the list.
                    if (messageBean instanceof FileTalkMessageBean) {
                        FileInfo fileInfo = FileInfoProxy.getFileInfo(
                          context, messageBean.getMessageId(), messageBean.getMessageType());
                        ((FileTalkMessageBean) messageBean).setFileInfo(fileInfo);
                    } else if (messageBean instanceof UrlTalkMessageBean) {
                        List urls = UrlProxy.getUrlsByMessageId(context, messageBean.getMessageId());
                        if (urls != null) {
                            ((UrlTalkMessageBean) messageBean).setUrls(urls);
                        }
                    }
                    // Rows that the mapper cannot turn into a bean are dropped, so the list may
                    // hold fewer beans than the cursor has rows.
                    if (messageBean != null) {
                        messageList.add(messageBean);
                    }
                }
            }
        } catch (Exception ex) {
            // Rows read before the exception stay in the returned list.
            XdjaLog.e(TAG, "queryMessageList->>>>查询单人聊天列表出错");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageList;
    }

    public static List<TalkMessageBean> getTalkMessageList(Context context, GetTalkMessageListParam param) {
        // Returns null for invalid input, while queryMessageList would return an empty list. An
        // empty owner id is also rejected here.
        if (param.getChatType() == null || TextUtils.isEmpty(param.getOwnerId())) {
            return null;
        }
        List<TalkMessageBean> messageList = queryMessageList(context, param);
        for (TalkMessageBean item : messageList) {
            // Applies the same failed-to-sending correction as getTalkMessage to every message in
            // the list.
            if (item.getMessageState() == SenderMessageState.SEND_SENDFAILED) {
                if (ChatMsgSend.existMsgID(item.getMessageId())) {
                    item.setMessageState(SenderMessageState.SEND_SENDING);
                }
            }
        }
        return messageList;
    }

    /**
     * 查询聊天中的图片消息列表
     * @param context
     * @param chatType
     * @param ownerID
     * @return
     */
    public static ArrayList<TalkMessageBean> getImageMessageList(Context context, ChatType chatType, String ownerID) {

        // Returns null both for invalid input and when the query returns no cursor.
        if (TextUtils.isEmpty(ownerID) || chatType == null) {
            return null;
        }

        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/queryImageMsgList");
        uri = UriBuilder.appendOwnerId(uri, ownerID);
        uri = UriBuilder.appendChatType(uri, chatType.getKey());

        // The query runs before the try block, so an exception thrown by it is not caught here.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        ArrayList<TalkMessageBean> messageList = null;
        try {
            if (cursor != null) {
                // The list is created as soon as a cursor exists, so a cursor with no rows gives
                // an empty list rather than null.
                messageList = new ArrayList<>();

                // Every row becomes a file bean, of the single-chat or group kind, with no check
                // of its message type.
                switch (chatType) {
                    case P2P_CHAT:
                        while (cursor.moveToNext()) {
                            messageList.add(new ChatFileTalkMessageBean(cursor));
                        }
                        break;
                    case P2G_CHAT:
                        while (cursor.moveToNext()) {
                            messageList.add(new GroupFileTalkMessageBean(cursor));
                        }
                        break;
                    // Any other chat type gives an empty list.
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // After an exception, the rows read so far are still returned.
            XdjaLog.e(TAG, "getImageMessageList->>>>Error" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageList;
    }

    /**
     * 查询聊天中的视频消息列表
     * @param context
     * @param chatType
     * @param ownerID
     * @return
     */
    public static ArrayList<TalkMessageBean> getVideoMessageList(Context context, ChatType chatType, String ownerID) {

        // Uses the same input rules as getImageMessageList: missing input returns null.
        if (TextUtils.isEmpty(ownerID) || chatType == null) {
            return null;
        }

        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/queryVideoMsgList");
        uri = UriBuilder.appendOwnerId(uri, ownerID);
        uri = UriBuilder.appendChatType(uri, chatType.getKey());

        // The query again runs outside the try block, and the rows are mapped to file beans
        // exactly as for images.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        ArrayList<TalkMessageBean> messageList = null;
        try {
            if (cursor != null) {
                messageList = new ArrayList<>();

                switch (chatType) {
                    case P2P_CHAT:
                        while (cursor.moveToNext()) {
                            messageList.add(new ChatFileTalkMessageBean(cursor));
                        }
                        break;
                    case P2G_CHAT:
                        while (cursor.moveToNext()) {
                            messageList.add(new GroupFileTalkMessageBean(cursor));
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            XdjaLog.e(TAG, "getImageMessageList->>>>Error" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageList;
    }

    /**
     * 本地未读@消息
     *
     * @param ownerID
     *            会话者
     * @param context
     * @return List<UnReadMsg> 未读@消息ID、发送方帐号和消息发送时间
     */
    public static List<UnReadMsg> getUnReadAt(Context context, String ownerID) {
        // Only the owner id is required. No chat type is appended to this query.
        if (TextUtils.isEmpty(ownerID)) {
            return null;
        }

        String url = "content://com.ralvalor.swbg.base.jx/getUnReadAt";
        Uri uri = Uri.parse(url);
        uri = UriBuilder.appendOwnerId(uri, ownerID);
        // The cursor is closed only inside the block that checks it for null, so the null case
        // needs no cleanup.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        ArrayList<UnReadMsg> unreadList = null;

        if (cursor != null) {
            try {
                // A cursor with no rows gives null, not an empty list.
                if (cursor.getCount() > 0) {
                    unreadList = new ArrayList<>();

                    while (cursor.moveToNext()) {
                        // Each row supplies the message id, the sender account and the sort time,
                        // read by column name.
                        UnReadMsg msg = new UnReadMsg(cursor.getString(cursor
                                .getColumnIndex("c_messageId")), cursor.getString(cursor
                                .getColumnIndex("c_account")), cursor.getLong(cursor
                                .getColumnIndex("n_sortTime")));
                        unreadList.add(msg);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return unreadList;
    }

    /**
     * 查询首条新消息ID
     *
     * @param context
     * @param ownerID
     * @return
     */
    public static String getFirstNewMessageId(Context context, ChatType chatType, String ownerID, int maxCount) {

        // Returns null for invalid input, for no rows, and after an exception.
        if (TextUtils.isEmpty(ownerID) || chatType == null) {
            return null;
        }

        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/getfirstNewMessageId");
        uri = UriBuilder.appendChatType(uri, chatType.getKey());
        // maxCount is passed to the provider together with the chat type and owner id.
        uri = UriBuilder.appMaxCount(uri, maxCount);
        uri = UriBuilder.appendOwnerId(uri, ownerID);

        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Only the first row's c_messageId is returned, and the finally block still
                    // closes the cursor after this return.
                    cursor.moveToNext();
                    return cursor.getString(cursor.getColumnIndex("c_messageId"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
