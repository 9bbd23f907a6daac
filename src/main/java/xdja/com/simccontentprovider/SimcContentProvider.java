/*
 * Serves chat, verification, file-info, draft, command-cache and work-circle data to other
 * components through one content-provider authority. A static UriMatcher turns each URI path into
 * an integer code, and query, insert, delete and update each switch on that code. Each branch
 * calls a helper that reads its arguments from the URI through UriBuilder or from the
 * ContentValues, creates a new business object bound to getContext(), and returns that object's
 * cursor, row id or count. Many helpers choose a one-to-one or a group business class from the
 * ChatType carried in the URI. Many writes that change the chat list then call
 * Utils.notifyChatListChanged. The only state shared between calls is the matcher, which is filled
 * once in the static block.
 */
package xdja.com.simccontentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import xdja.com.simccontentprovider.bean.ChatType;
import xdja.com.simccontentprovider.bean.ClearChatMessageParam;
import xdja.com.simccontentprovider.bean.DeleteChatMessageParam;
import xdja.com.simccontentprovider.bean.QueryChatMessageListParam;
import xdja.com.simccontentprovider.bean.QueryChatMessageParam;
import xdja.com.simccontentprovider.bean.QueryTopicHasParise;
import xdja.com.simccontentprovider.bean.UpdateMessagesStateParam;
import xdja.com.simccontentprovider.dbBusiness.CacheMessageBusiness;
import xdja.com.simccontentprovider.dbBusiness.ChatListBusiness;
import xdja.com.simccontentprovider.dbBusiness.ChatMessageBusiness;
import xdja.com.simccontentprovider.dbBusiness.ChatSettingBusiness;
import xdja.com.simccontentprovider.dbBusiness.CheckRuleBusiness;
import xdja.com.simccontentprovider.dbBusiness.CustomServiceChatListBusiness;
import xdja.com.simccontentprovider.dbBusiness.DbgwBusiness;
import xdja.com.simccontentprovider.dbBusiness.DraftBusiness;
import xdja.com.simccontentprovider.dbBusiness.FileInfoBusiness;
import xdja.com.simccontentprovider.dbBusiness.FriendVerifyBusiness;
import xdja.com.simccontentprovider.dbBusiness.GroupMessageBusiness;
import xdja.com.simccontentprovider.dbBusiness.GroupVerifyBusiness;
import xdja.com.simccontentprovider.dbBusiness.ImageFileInfoBusiness;
import xdja.com.simccontentprovider.dbBusiness.OffLineMessageStateReceiptBusiness;
import xdja.com.simccontentprovider.dbBusiness.SbwhBusiness;
import xdja.com.simccontentprovider.dbBusiness.SphyBusiness;
import xdja.com.simccontentprovider.dbBusiness.UrlInfoBusiness;
import xdja.com.simccontentprovider.dbBusiness.VideoFileInfoBusiness;
import xdja.com.simccontentprovider.dbBusiness.VoiceFileInfoBusiness;
import xdja.com.simccontentprovider.dbBusiness.WorkCirclePushBusiness;

/**
 * The provider declares no instance fields, so calls share nothing except the static matcher.
 * Every helper builds a fresh business object per call rather than caching one.
 */
public class SimcContentProvider extends ContentProvider {

    /**
     * Filled once in the static initializer before any instance exists. NO_MATCH makes match
     * return -1 for an unregistered path, and no switch has a case for -1. An unmatched URI
     * therefore gives null from query, -1 (passed to appendInsertResult) from insert, and 0 from
     * delete and update.
     */
    private final static UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Every addURI call in the static block uses this authority, so a URI with any other authority
     * matches no code.
     */
    private static final String authority = "com.ralvalor.swbg.base.jx";

    /**
     * Code for the bare authority with no path. update treats it as a no-op returning 0, and
     * query, insert and delete have no case for it, so they fall through to their defaults.
     */
    private static final int SIMC_ALL = 0;

    // --------------聊天列表--------------------------
    private static final int SIMC_QUERY_TALK_LIST = 1;
    /**
     * Matched only in delete, where deleteChatItem removes one entry from the ordinary chat list.
     */
    private static final int SIMC_DEL_TALK_ITEM = 2;
    /**
     * Codes are shared across operations, so each value must stay unique in the class. This one
     * reads a draft in query, writes one in insert and removes one in delete, all through
     * DraftBusiness.
     */
    private static final int SIMC_CHAT_DRAFT = 17;
    /**
     * Read in query through getChatShowOnTop and written in update through updateChatShowOnTop;
     * only the update path triggers a chat-list notification.
     */
    private static final int SIMC_SHOW_CHAT_ONTOP = 21;
    /**
     * Read in query through getChatNotifyNewMessage and written in update through
     * updateChatNotifyNewMessage, mirroring the show-on-top pair.
     */
    private static final int SIMC_NOTIFY_CHAT_NEWMESSAGE = 22;
    /**
     * Clears the unread counter of one chat in update; a list notification follows only when the
     * business call reports more than zero rows.
     */
    private static final int SIMC_CLEAR_TALK_NOTREADCOUNT = 23;
    private static final int SIMC_CLEAR_TALK_NOTRECEIVECOUNT = 24;
    /**
     * Used only by insert, whose helper insertCustom receives neither the URI nor the
     * ContentValues.
     */
    public static final int SIMC_INSERT_CUSTOM_TO_TALKLIST = 53;

    /**
     * Counts for one owner come back as cursors from query, not as return values of update.
     */
    private static final int SIMC_QUERY_CHAT_NOTREAD_COUNT = 25;
    private static final int SIMC_QUERY_CHAT_NOTRECEIVE_COUNT = 26;
    private static final int SIMC_QUERY_CHAT_NOTREAD_NOTRECEIVE_COUNT = 27;
    /**
     * The only count query that reads no URI parameter at all; it covers every chat.
     */
    private static final int SIMC_QUERY_ALL_CHAT_NOTREAD_NOTRECEIVE_COUNT = 28;
    /**
     * Keyed by chat type instead of owner id.
     */
    private static final int SIMC_QUERY_CHAT_NOTREADANDTALK_COUNT = 30;
    // 清空@我
    public static final int SIMC_CLEAR_TALK_ATME = 34;
    // 新消息
    public static final int SIMC_QUERY_UNREAD_AT = 35;
    /**
     * Serves query through queryfirstNewMessage, which reads the max-count parameter as the number
     * of messages to show.
     */
    public static final int SIMC_QUERY_FRIST_NEW_MSG =36;
    /**
     * Update counterpart of SIMC_CLEAR_TALK_ATME; both notify the chat list only when the row
     * count is above zero.
     */
    public static final int SIMC_SET_TALK_ATME = 37;
    // 客服
    public static final int SIMC_DEL_CUSTOM_TALK_ITEM = 51;
    /**
     * Custom-service counterparts of the ordinary clear codes; these go to
     * CustomServiceChatListBusiness instead of ChatListBusiness.
     */
    public static final int SIMC_CLEAR_CUSTOM_TALK_NOTREADCOUNT = 49;
    public static final int SIMC_CLEAR_CUSTOM_TALK_NOTRECEIVECOUNT = 50;
    /**
     * SIMC_SET_CUSTOM_TALK_STATE and SIMC_UPDATE_CUSTOM_TALK_STATE both take their value from the
     * chat-state parameter. This one calls setTalkState, while the other calls setTalkStates.
     */
    public static final int SIMC_SET_CUSTOM_TALK_STATE = 52;
    /**
     * In query, the chat-state parameter of the URI is passed as the list type filter.
     */
    public static final int SIMC_QUERY_CUSTOM_SERVICE_LIST = 48;
    /**
     * The id string from the URI is passed whole to getChatListByIds; splitting is left to the
     * business class.
     */
    public static final int SIMC_GET_CUSTOM_SERVICE_LIST_BY_IDS = 55;

    // -------------好友验证(1v1)及群验证-----------------------------
    public static final int SIMC_QUERY_FRIEND_VERIFY_LIST = 38;
    /**
     * List queries for verification requests take no URI arguments.
     */
    public static final int SIMC_QUERY_GROUP_VERIFY_LIST = 39;
    /**
     * The by-id queries read the generic id parameter, not the owner id.
     */
    public static final int SIMC_QUERY_FRIEND_VERIFY = 40;
    public static final int SIMC_QUERY_GROUP_VERIFY = 41;
    /**
     * Serves insert and update from ContentValues. In delete, this code clears all friend
     * verifications, because clearFriendVerify reads nothing from the URI.
     */
    public static final int SIMC_FRIEND_VERIFY = 43;
    public static final int SIMC_GROUP_VERIFY = 44;
    /**
     * Delete-only code that reads the owner-id parameter and passes it as the group id.
     */
    public static final int SIMC_GROUP_VERIFY_BYGROUPID = 45;

    /**
     * SIMC_SPHY, SIMC_SBWH and SIMC_DBGW each insert ContentValues unchanged and query their table
     * with no URI arguments.
     */
    public static final int SIMC_SPHY = 46;
    public static final int SIMC_SBWH = 47;
    public static final int SIMC_DBGW = 42;

    /**
     * Query reads the message-id parameter, while insert and update take only the ContentValues;
     * the same shape repeats for the image, voice and video codes.
     */
    private static final int SIMC_FILEINFO = 3;
    private static final int SIMC_IMAGE_FILEINFO = 4;
    private static final int SIMC_VOICE_FILEINFO = 5;
    /**
     * Sits with the other file-info codes despite its value; it follows the same
     * query/insert/update pattern through VideoFileInfoBusiness.
     */
    private static final int SIMC_VIDEO_FILEINFO = 29;
    /**
     * Update-only code whose message ids, owner, chat type and state all come from ContentValues
     * rather than the URI.
     */
    private static final int SIMC_UPDATE_MESSAGES_STATE = 6;

    /**
     * Insert-only; the chat type in the URI selects the one-to-one or group message table.
     */
    private static final int SIMC_INSERT_CHAT_MSG = 7;
    /**
     * Like SIMC_INSERT_CHAT_MSG, but the URI also supplies a not-receive count that is passed
     * along with the values.
     */
    private static final int SIMC_INSERT_OFFLINE_CHAT_MSG = 8;
    private static final int SIMC_QUERY_CHAT_MSG = 12;
    private static final int SIMC_QUERY_CHAT_MSG_LIST = 13;
    /**
     * Delete-only; the URI carries the message id, owner, chat type and a flag forwarded as the
     * clear-message setting.
     */
    private static final int SIMC_DELETE_MESSAGE = 14;
    /**
     * Update-only; unlike most update codes, it reads its fields from ContentValues and uses the
     * URI only for the chat type.
     */
    private static final int SIMC_UPDATE_MESSAGE_TIME_STATE = 18;
    private static final int SIMC_QUERY_IMAGE_MSG_LIST = 19;
    private static final int SIMC_QUERY_VIDEO_MSG_LIST = 31;
    /**
     * Delete-only. It clears a conversation's messages through ChatSettingBusiness and notifies
     * the chat list when the result is not negative.
     */
    private static final int SIMC_CLEAR_CHAT_TALK_MSG = 20;
    private static final int SIMC_QUERY_URLS = 32;
    /**
     * Handled in update; the replacement content comes from ContentValues under the CONTENT key.
     */
    private static final int SIMC_REVOKE_MESSAGE = 33;

    /**
     * Used only by the debug log at the start of delete.
     */
    private static final String TAG = "Test";

    /**
     * Update-only; it touches no storage, sends a chat-list change notification and returns 0.
     */
    private static final int SIMC_CHAT_LIST_REFRESH = 9;
    /**
     * Insert reads the plural owner-ids parameter, while query and delete read the single owner-id
     * parameter, so callers must set the parameter that matches the operation.
     */
    private static final int SIMC_OFF_LINE_MESSAGE_STATE_RECEIPT = 10;

    /**
     * 命令缓存表
     */
    private static final int SIMC_CACHA_COMMAND = 11;

    /**
     * Insert-only; owner id and message ids from the URI are stored in the one-to-one or group
     * table depending on chat type.
     */
    private static final int SIMC_OFFLINE_MESSAGEIDS = 15;
    // 客服离线消息
    private static final int SIMC_WC_OFFLINE_MESSAGEIDS = 54;
    // 客服草稿
    public static final int SIMC_CUSTOMER_CHAT_DRAFT = 56;

    //设置验证规则
    public static final int SIMC_CHECK_NOTIFY = 57;
    /**
     * Query-only; reads the generic id parameter and returns a single check-notify entry.
     */
    public static final int SIMC_CHECK_NOTIFY_BY_ID = 58;
    /**
     * Update-only code; the state value is read through getChatState and passed to setTalkStates.
     */
    public static final int SIMC_UPDATE_CUSTOM_TALK_STATE = 59;

    // --------------工作圈-----------------------------------
    private static final int WORK_CIRCLE = 60;
    /**
     * Work-circle unread codes serve query only and read no URI parameters.
     */
    private static final int WORK_CIRCLE_UNREAD = 61;
    private static final int WORK_CIRCLE_UNREAD_COUNT = 62;

    static {
        // 聊天列表
        sURLMatcher.addURI(authority, null, SIMC_ALL);
        // Each path appears once, so registration order does not change which code a URI gets.
        sURLMatcher.addURI(authority, "queryTalkList", SIMC_QUERY_TALK_LIST);
        sURLMatcher.addURI(authority, "delTalk", SIMC_DEL_TALK_ITEM);
        sURLMatcher.addURI(authority, "fileInfo", SIMC_FILEINFO);
        sURLMatcher.addURI(authority, "imageFileInfo", SIMC_IMAGE_FILEINFO);
        sURLMatcher.addURI(authority, "videoFileInfo", SIMC_VIDEO_FILEINFO);
        sURLMatcher.addURI(authority, "voiceFileInfo", SIMC_VOICE_FILEINFO);
        sURLMatcher.addURI(authority, "updateMessageState", SIMC_UPDATE_MESSAGES_STATE);
        // Maps to an update that only broadcasts a chat-list change.
        sURLMatcher.addURI(authority, "chatListRefresh", SIMC_CHAT_LIST_REFRESH);


        sURLMatcher.addURI(authority, "insertChatMsg", SIMC_INSERT_CHAT_MSG);
        sURLMatcher.addURI(authority, "insertOffLineChatMsg", SIMC_INSERT_OFFLINE_CHAT_MSG);
        // Split over two lines but registered like the others.
        sURLMatcher.addURI(authority, "offLineMessageStateReceipt",
                SIMC_OFF_LINE_MESSAGE_STATE_RECEIPT);
        sURLMatcher.addURI(authority, "cacheCommand", SIMC_CACHA_COMMAND);

        sURLMatcher.addURI(authority, "queryChatMessage", SIMC_QUERY_CHAT_MSG);
        sURLMatcher.addURI(authority, "queryChatMessageList", SIMC_QUERY_CHAT_MSG_LIST);
        sURLMatcher.addURI(authority, "deleteMessage", SIMC_DELETE_MESSAGE);
        sURLMatcher.addURI(authority, "offLineMessageIds", SIMC_OFFLINE_MESSAGEIDS);
        sURLMatcher.addURI(authority, "chatDraft", SIMC_CHAT_DRAFT);
        sURLMatcher.addURI(authority, "updateMessageTimeAndState", SIMC_UPDATE_MESSAGE_TIME_STATE);
        sURLMatcher.addURI(authority, "queryImageMsgList", SIMC_QUERY_IMAGE_MSG_LIST);
        sURLMatcher.addURI(authority,"queryVideoMsgList",SIMC_QUERY_VIDEO_MSG_LIST );
        sURLMatcher.addURI(authority, "clearChatTalkMsg", SIMC_CLEAR_CHAT_TALK_MSG);
        sURLMatcher.addURI(authority, "showChatOnTop", SIMC_SHOW_CHAT_ONTOP);
        sURLMatcher.addURI(authority, "notifyChatNewMessage", SIMC_NOTIFY_CHAT_NEWMESSAGE);
        sURLMatcher.addURI(authority,"clearTalkNotReadCount",SIMC_CLEAR_TALK_NOTREADCOUNT);
        sURLMatcher.addURI(authority,"clearTalkNotReceiveCount",SIMC_CLEAR_TALK_NOTRECEIVECOUNT);
        sURLMatcher.addURI(authority,"getChatNotReadCount", SIMC_QUERY_CHAT_NOTREAD_COUNT);
        sURLMatcher.addURI(authority,"getChatNotReceiveCount",SIMC_QUERY_CHAT_NOTRECEIVE_COUNT);
        sURLMatcher.addURI(authority,"getChatNotReadAndNotReceiveCount",SIMC_QUERY_CHAT_NOTREAD_NOTRECEIVE_COUNT);
        sURLMatcher.addURI(authority,"getAllChatNotReadAndNotReceiveCount",SIMC_QUERY_ALL_CHAT_NOTREAD_NOTRECEIVE_COUNT);
        sURLMatcher.addURI(authority,"getChatNotReadAndTalkCount",SIMC_QUERY_CHAT_NOTREADANDTALK_COUNT);
        sURLMatcher.addURI(authority,"getUrls",SIMC_QUERY_URLS);
        sURLMatcher.addURI(authority,"revokeMessage",SIMC_REVOKE_MESSAGE);
        sURLMatcher.addURI(authority,"clearTalkListAtMe",SIMC_CLEAR_TALK_ATME);
        sURLMatcher.addURI(authority,"getUnReadAt",SIMC_QUERY_UNREAD_AT);
        sURLMatcher.addURI(authority,"getfirstNewMessageId",SIMC_QUERY_FRIST_NEW_MSG);
        // setTalkListAtMe and clearTalkListAtMe are separate paths even though both go through
        // ChatListBusiness.
        sURLMatcher.addURI(authority,"setTalkListAtMe",SIMC_SET_TALK_ATME);

        // 好友验证列表
        sURLMatcher.addURI(authority, "queryFriendVerifyList", SIMC_QUERY_FRIEND_VERIFY_LIST);
        // 群验证列表
        sURLMatcher.addURI(authority, "queryGroupVerifyList", SIMC_QUERY_GROUP_VERIFY_LIST);
        // 好友验证
        sURLMatcher.addURI(authority,"queryFriendVerifyById",SIMC_QUERY_FRIEND_VERIFY);

        // Group-verify lookup by id; friend and group verification each have their own by-id path.
        sURLMatcher.addURI(authority,"queryGroupVerifyById",SIMC_QUERY_GROUP_VERIFY);

        // Despite the path name, this code serves both insertDbgw in insert and queryDbgw in
        // query.
        sURLMatcher.addURI(authority, "setDbgw", SIMC_DBGW);

        // UriMatcher compares path segments as exact strings, so these capitalized paths must be
        // sent with the same case.
        sURLMatcher.addURI(authority,"FriendVerify", SIMC_FRIEND_VERIFY);
        sURLMatcher.addURI(authority,"GroupVerify", SIMC_GROUP_VERIFY);
        // Only delete handles this path; insert and update have no case for it.
        sURLMatcher.addURI(authority,"GroupVerifyByGroupId", SIMC_GROUP_VERIFY_BYGROUPID);

        sURLMatcher.addURI(authority,"Sphy",SIMC_SPHY );
        sURLMatcher.addURI(authority,"Sbwh",SIMC_SBWH );

        // 客服列表
        sURLMatcher.addURI(authority, "queryCustomServiceList", SIMC_QUERY_CUSTOM_SERVICE_LIST);
        // 清空客服未读
        sURLMatcher.addURI(authority, "clearCustomTalkNotReadCount", SIMC_CLEAR_CUSTOM_TALK_NOTREADCOUNT);
        sURLMatcher.addURI(authority, "clearCustomTalkNotReceiveCount", SIMC_CLEAR_CUSTOM_TALK_NOTRECEIVECOUNT);

        // 删除客服
        sURLMatcher.addURI(authority, "delCustomTalk", SIMC_DEL_CUSTOM_TALK_ITEM);
        // 客服标记完成
        sURLMatcher.addURI(authority, "setCustomTalkFinish", SIMC_SET_CUSTOM_TALK_STATE);
        // 状态
        sURLMatcher.addURI(authority, "updateCustomTalkStates", SIMC_UPDATE_CUSTOM_TALK_STATE);
        // 添加客服
        sURLMatcher.addURI(authority, "insertCustomToTalkList", SIMC_INSERT_CUSTOM_TO_TALKLIST);
        // Registers the custom-service offline message ids path; insertWcOfflineChatMessageIDs
        // additionally reads a session id.
        sURLMatcher.addURI(authority,"wcOffLineMessageIds",SIMC_WC_OFFLINE_MESSAGEIDS);
        //根据id获取客服列表
        sURLMatcher.addURI(authority, "getCustomServiceListByIds", SIMC_GET_CUSTOM_SERVICE_LIST_BY_IDS);

        // Draft path for custom-service chats, handled by insert and delete but not by query.
        sURLMatcher.addURI(authority, "customerChatDraft", SIMC_CUSTOMER_CHAT_DRAFT);

        // This path backs both insertCheckNotify in insert and getCheckNotifyList in query.
        sURLMatcher.addURI(authority, "insertCheckNotify", SIMC_CHECK_NOTIFY);

        // Registered under a query-style name and handled only in query.
        sURLMatcher.addURI(authority, "queryCheckNotify", SIMC_CHECK_NOTIFY_BY_ID);


        // Same path serves query (filtered or full topic list), insert (new push entry) and update
        // (topic update).
        sURLMatcher.addURI(authority, "workCircle", WORK_CIRCLE);
        sURLMatcher.addURI(authority, "workCircleUnread", WORK_CIRCLE_UNREAD);
        sURLMatcher.addURI(authority, "workCircleUnreadCount", WORK_CIRCLE_UNREAD_COUNT);
    }

    @Override
    public boolean onCreate() {
        // No database work happens here; business objects are created on demand inside each helper
        // call.
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Yields -1 for unregistered paths, which matches no case below.
        int urltype = sURLMatcher.match(uri);
        // Stays null for unmatched codes and for codes registered only for writes, such as
        // insertChatMsg.
        Cursor cursor = null;
        switch (urltype) {
            case SIMC_QUERY_TALK_LIST:
                cursor = getChatList(uri);
                break;
            case SIMC_FILEINFO://根据messageId查询fileInfo
                cursor = getFileInfo(uri);
                break;
            case SIMC_IMAGE_FILEINFO:
                cursor = getImageFileInfo(uri);
                break;
            case SIMC_VOICE_FILEINFO:
                cursor = getVoiceFileInfo(uri);
                break;
            case SIMC_QUERY_CHAT_MSG:
                cursor = getMessage(uri);
                break;
            case SIMC_QUERY_CHAT_MSG_LIST:
                cursor = getMessageList(uri);
                break;
            case SIMC_OFF_LINE_MESSAGE_STATE_RECEIPT:
                cursor = getOffLineMessageStateReceipt(uri);
                break;
            case SIMC_CHAT_DRAFT:
                cursor = getDraft(uri);
                break;
            case SIMC_QUERY_IMAGE_MSG_LIST:
                cursor = getImageMessageList(uri);
                break;

            case SIMC_SHOW_CHAT_ONTOP:
                cursor = getChatShowOnTop(uri);
                break;

            case SIMC_NOTIFY_CHAT_NEWMESSAGE:
                cursor = getChatNotifyNewMessage(uri);
                break;
            case SIMC_QUERY_CHAT_NOTREAD_COUNT:
                cursor = getNotReadCount(uri);
                break;
            case SIMC_QUERY_CHAT_NOTRECEIVE_COUNT:
                cursor = getNotReceiveCount(uri);
                break;
            case SIMC_QUERY_ALL_CHAT_NOTREAD_NOTRECEIVE_COUNT:
                // This branch ignores the URI because the count covers all chats.
                cursor = getAllNotReadAndReceiveCount();
                break;
            case SIMC_QUERY_CHAT_NOTREAD_NOTRECEIVE_COUNT:
                cursor = getNotReadAndReceiveCount(uri);
                break;
            case SIMC_VIDEO_FILEINFO:
                cursor = getVideoFileInfo(uri);
                break;
            case SIMC_QUERY_CHAT_NOTREADANDTALK_COUNT:
                cursor = getUnReadCountAndTalkCount(uri);
                break;
            case SIMC_QUERY_VIDEO_MSG_LIST:
                cursor = getVideoMessageList(uri);
                break;
            case SIMC_QUERY_UNREAD_AT:
                cursor = queryUnReadAt(uri);
                break;
            case SIMC_QUERY_FRIEND_VERIFY_LIST:
                cursor = queryFriendVerifyList(uri);
                break;
            case SIMC_QUERY_GROUP_VERIFY_LIST:
                cursor = queryGroupVerifyList(uri);
                break;
            case SIMC_QUERY_FRIEND_VERIFY:
                cursor = queryFriendVerifyById(uri);
                break;
            case SIMC_QUERY_GROUP_VERIFY:
                cursor = queryGroupVerifyById(uri);
                break;
            case SIMC_QUERY_FRIST_NEW_MSG:
                cursor = queryfirstNewMessage(uri);
                break;
            case SIMC_QUERY_URLS:
                cursor = getUrls(uri);
                break;
            case SIMC_CACHA_COMMAND:
                cursor = queryCacheCommands(uri);
                break;
            case SIMC_DBGW:
                cursor = queryDbgw(uri);
                break;
            case SIMC_QUERY_CUSTOM_SERVICE_LIST:
                cursor = queryCustomServiceList(uri);
                break;
            case SIMC_SPHY:
                cursor = querySphy(uri);
                break;
            case SIMC_SBWH:
                cursor = querySbwh(uri);
                break;
            case SIMC_GET_CUSTOM_SERVICE_LIST_BY_IDS:
                cursor = getCustomServiceListByIds(uri);
                break;
            case SIMC_CHECK_NOTIFY:
                cursor = getCheckNotifyList(uri);
                break;
            case SIMC_CHECK_NOTIFY_BY_ID:
                cursor = getCheckNotifyByID(uri);
                break;
            case WORK_CIRCLE:
                cursor = getWorkCircle(uri);
                break;
            case WORK_CIRCLE_UNREAD:
                // Unread work-circle rows and their count need no URI parameters.
                cursor = getWorkCircleUnread();
                break;
            case WORK_CIRCLE_UNREAD_COUNT:
                cursor = getWorkCircleUnreadCount();
                break;
        }
        // The cursor comes straight from the business class; this method adds no notification
        // registration of its own.
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Codes with no insert case, such as queryTalkList, leave ret at -1.
        int urltype = sURLMatcher.match(uri);
        // -1 also survives when a chat-type switch in a helper sees a type other than P2P_CHAT or
        // P2G_CHAT.
        long ret = -1;
        switch (urltype) {
            case SIMC_FILEINFO:
                ret = insertFileInfo(values);
                break;
            case SIMC_IMAGE_FILEINFO:
                ret = insertImageFileInfo(values);
                break;
            case SIMC_VOICE_FILEINFO:
                ret = insertVoiceFileInfo(values);
                break;
            case SIMC_INSERT_CHAT_MSG:
                ret = insertChatMessage(uri, values);
                break;
            case SIMC_INSERT_OFFLINE_CHAT_MSG:
                ret = insertOffLineMessage(uri, values);
                break;
            case SIMC_OFF_LINE_MESSAGE_STATE_RECEIPT:
                // Receipt rows are built from the URI alone; the ContentValues are not passed.
                ret = insertOffLineMessageStateReceipt(uri);
                break;
            case SIMC_CHAT_DRAFT:
                ret = insertDaft(values);
                break;
            case SIMC_VIDEO_FILEINFO:
                ret = insertVideoFileInfo(values);
                break;
            case SIMC_OFFLINE_MESSAGEIDS:
                ret = insertOfflineChatMessageIDs(uri);
                break;
            case SIMC_FRIEND_VERIFY:
                ret =  insertFriendVerify(values);
                break;
            case SIMC_GROUP_VERIFY:
                ret =  insertGroupVerify(values);
                break;
            case SIMC_DBGW:
                ret =  insertDbgw(values);
                break;
            case SIMC_CACHA_COMMAND:
                ret = insertCacheCommand(values);
                break;
            case SIMC_SPHY:
                ret = insertSphy(values);
                break;
            case SIMC_SBWH:
                ret = insertSbwh(values);
                break;
            case SIMC_INSERT_CUSTOM_TO_TALKLIST:
                // Called with no arguments, so nothing from the request affects what is inserted.
                ret =  insertCustom();
                break;
            case SIMC_WC_OFFLINE_MESSAGEIDS:
                ret =  insertWcOfflineChatMessageIDs(uri);
                break;
            case SIMC_CUSTOMER_CHAT_DRAFT:
                ret =  insertCustomerDraft(values);
                break;
            case SIMC_CHECK_NOTIFY:
                ret =  insertCheckNotify(values);
                break;
            case WORK_CIRCLE:
                ret =  insertWorkCircle(values);
                break;
        }
        // The numeric result, including -1, is handed to UriBuilder.appendInsertResult to form the
        // returned URI.
        return UriBuilder.appendInsertResult(uri, ret);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int urltype = sURLMatcher.match(uri);
        // Logs the authority for every call, matched or not, before dispatch.
        Log.d(TAG, "SimcContentProvider.delete()" + uri.getAuthority());

        // Unmatched codes and codes without a delete case return this 0.
        int delCount = 0;
        switch (urltype) {
            case SIMC_DEL_TALK_ITEM:
                delCount = deleteChatItem(uri);
                break;
            case SIMC_DEL_CUSTOM_TALK_ITEM:
                delCount =  deleteCustomChat(uri);
                break;
            case SIMC_CHAT_DRAFT:
                delCount = deleteDraft(uri);
                break;
            case SIMC_CACHA_COMMAND:
                delCount = deleteCacheCommands(uri);
                break;
            case SIMC_CUSTOMER_CHAT_DRAFT:
                delCount = deleteCustomDraft(uri);
                break;
            case SIMC_CLEAR_CHAT_TALK_MSG:
                // The only delete branch that forwards selection and selectionArgs, though
                // clearTalkMessage builds its parameter from the URI.
                delCount = clearTalkMessage(uri, selection, selectionArgs);
                break;

            case SIMC_DELETE_MESSAGE:
                delCount = deleteMessage(uri);
                break;
            case SIMC_OFF_LINE_MESSAGE_STATE_RECEIPT:
                delCount = deleteOffLineMessageStateReceipt(uri);
                break;
            case SIMC_FRIEND_VERIFY:
                delCount = clearFriendVerify(uri);
                break;
            case SIMC_GROUP_VERIFY:
                delCount = clearGroupVerify(uri);
                break;
            case SIMC_GROUP_VERIFY_BYGROUPID:
                delCount = clearGroupVerifyByGroupId(uri);
                break;
            default:
                break;
        }
        return delCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int urlType = sURLMatcher.match(uri);
        // Branches that use break return this value; most branches return the helper's result
        // directly instead.
        int ret = 0;
        switch (urlType) {
            case SIMC_ALL:
                // The bare-authority URI performs nothing and returns 0.
                break;

            case SIMC_FILEINFO:
                ret = updateFileInfo(values);
                break;
            case SIMC_IMAGE_FILEINFO:
                ret = updateImageFileInfo(values);
                break;
            case SIMC_VOICE_FILEINFO:
                ret = updateVoiceFileInfo(values);
                break;
            case SIMC_UPDATE_MESSAGES_STATE:
                // Returns the business count directly, bypassing ret.
                return updateMessagesState(values);
            case SIMC_CHAT_LIST_REFRESH:
                // Only sends the change notification; ret stays 0.
                Utils.notifyChatListChanged(getContext());
                break;
            case SIMC_UPDATE_MESSAGE_TIME_STATE:
                return updateMessageTimeAndState(uri, values);
            case SIMC_SHOW_CHAT_ONTOP:
                return updateChatShowOnTop(uri);
            case SIMC_NOTIFY_CHAT_NEWMESSAGE:
                return updateChatNotifyNewMessage(uri);
            case SIMC_CLEAR_TALK_NOTREADCOUNT:
                return clearTalkNotReadCount(uri);
            case SIMC_CLEAR_TALK_NOTRECEIVECOUNT:
                return clearTalkNotReceiveCount(uri);
            case SIMC_CLEAR_TALK_ATME:
                return clearTalkListAtMe(uri);
            case SIMC_REVOKE_MESSAGE:
                return revokeMessage(uri, values);
            case SIMC_VIDEO_FILEINFO:
                ret = updateVideoFileInfo(values);
                break;
            case SIMC_SET_TALK_ATME:
                return setTalkListAtMe(uri);

            case SIMC_FRIEND_VERIFY:
                return updateFriendVerify(values);
            case SIMC_GROUP_VERIFY:
                return updateGroupVerify(values);
            case SIMC_CLEAR_CUSTOM_TALK_NOTREADCOUNT:
                return clearCustomTalkNotReadCount(uri);
            case SIMC_CLEAR_CUSTOM_TALK_NOTRECEIVECOUNT:
                return clearCustomTalkNotReceiveCount(uri);
            case SIMC_SET_CUSTOM_TALK_STATE:
                return setTalkListState(uri);
            case SIMC_UPDATE_CUSTOM_TALK_STATE:
                return  updateTalkLIstStates(uri);
            case WORK_CIRCLE:
                return  updateWorkCircleTopic(uri);
        }
        // Reached by the no-op, break-style and unmatched cases.
        return ret;
    }

    /**
     * Returns the whole chat list; the URI is accepted but not read.
     */
    private Cursor getChatList(Uri uri) {
        return new ChatListBusiness(getContext()).getChatList();
    }

    /**
     * Owner id, chat type and a delete-message flag all come from the URI. The list is notified
     * whenever the result is above -1, so a result of 0 still triggers a refresh while -1 does
     * not.
     */
    private int deleteChatItem(Uri uri) {
        String owerID = UriBuilder.getOwnerId(uri);
        ChatType chatType = ChatType.getMessageType(UriBuilder.getChatType(uri));
        boolean isClearMessage = UriBuilder.getIsDeleteMessage(uri);
        int result = new ChatListBusiness(getContext()).deleteChat(owerID, chatType, isClearMessage);
        if(result > -1){
            Utils.notifyChatListChanged(getContext());
        }
        return result;
    }
    /**
     * Same steps as deleteChatItem but against the custom-service list, with the same greater-than
     * -1 notification rule.
     */
    private int deleteCustomChat(Uri uri) {
        String owerID = UriBuilder.getOwnerId(uri);
        ChatType chatType = ChatType.getMessageType(UriBuilder.getChatType(uri));
        boolean isClearMessage = UriBuilder.getIsDeleteMessage(uri);
        int result = new CustomServiceChatListBusiness(getContext()).deleteChat(owerID, chatType,isClearMessage);
        if(result > -1){
            Utils.notifyChatListChanged(getContext());
        }
        return result;
    }
    /**
     * Passes the raw integer chat type, not a ChatType, to deleteCustomerDraft; no list
     * notification follows.
     */
    private int deleteCustomDraft(Uri uri) {
        String owerID = UriBuilder.getOwnerId(uri);
        int type = UriBuilder.getChatType(uri);
        return new DraftBusiness(getContext()).deleteCustomerDraft(owerID,type);
    }
    /**
     * The chat-state parameter becomes the new state. A refresh is sent only for a positive count,
     * so 0 rows changed means no notification.
     */
    private int setTalkListState(Uri uri) {
        String owerID = UriBuilder.getOwnerId(uri);
        int state = UriBuilder.getChatState(uri);
        int result = new CustomServiceChatListBusiness(getContext()).setTalkState(owerID, state);
        if(result > 0){
            Utils.notifyChatListChanged(getContext());
        }
        return result;
    }

    /*
        离线消息接收回执
     */
    private long insertOffLineMessageStateReceipt(Uri uri) {
        // Takes the plural owner-ids string unchanged; any splitting is done by the business
        // class.
        String ownerIds = UriBuilder.getOwnerIds(uri);
        return new OffLineMessageStateReceiptBusiness(getContext()).insert(ownerIds);
    }

    /**
     * Reads the single owner-id parameter, unlike the insert path.
     */
    private Cursor getOffLineMessageStateReceipt(Uri uri) {
        String ownerIds = UriBuilder.getOwnerId(uri);
        return new OffLineMessageStateReceiptBusiness(getContext()).getOffLineMessageStateReceipt(ownerIds);
    }

    /**
     * Also reads the single owner-id parameter and returns the business class's count.
     */
    private int deleteOffLineMessageStateReceipt(Uri uri) {
        String ownerIds = UriBuilder.getOwnerId(uri);
        return new OffLineMessageStateReceiptBusiness(getContext()).deleteOffLineMessageStateReceipt(ownerIds);
    }

    /**
     * Values are forwarded unchanged; the returned row id becomes ret in insert.
     */
    private long insertFileInfo(ContentValues values) {
        return  new FileInfoBusiness(getContext()).insertFileInfo(values);
    }

    private long insertVoiceFileInfo(ContentValues values) {
        return new VoiceFileInfoBusiness(getContext()).insertVoiceFileInfo(values);
    }

    private long insertImageFileInfo(ContentValues values) {
        return new ImageFileInfoBusiness(getContext()).insertImageFileInfo(values);
    }

    private long insertVideoFileInfo(ContentValues values) {
        return new VideoFileInfoBusiness(getContext()).insertVideoFileInfo(values);
    }


    /**
     * Update uses only the ContentValues; the selection arguments given to update are not
     * forwarded.
     */
    private int updateFileInfo(ContentValues values) {
        return new FileInfoBusiness(getContext()).updateFileInfo(values);
    }

    private int updateVoiceFileInfo(ContentValues values) {
        return new VoiceFileInfoBusiness(getContext()).updateVoiceFileInfo(values);
    }

    private int updateImageFileInfo(ContentValues values) {
        return new ImageFileInfoBusiness(getContext()).updateImageFileInfo(values);
    }

    private int updateVideoFileInfo(ContentValues values) {
        return new VideoFileInfoBusiness(getContext()).updateVideoFileInfo(values);
    }

    /**
     * The message-id parameter selects the file-info rows; image, voice and video variants below
     * follow the same shape.
     */
    private Cursor getFileInfo(Uri uri) {
        String messageId = UriBuilder.getUriMessageIdParameter(uri);
        return new FileInfoBusiness(getContext()).queryFileInfo(messageId);
    }

    private Cursor getImageFileInfo(Uri uri) {
        String messagesID = UriBuilder.getUriMessageIdParameter(uri);
        return new ImageFileInfoBusiness(getContext()).queryImageFileInfo(messagesID);
    }

    private Cursor getVoiceFileInfo(Uri uri) {
        String messagesID = UriBuilder.getUriMessageIdParameter(uri);
        return new VoiceFileInfoBusiness(getContext()).queryFileInfo(messagesID);
    }

    private Cursor getVideoFileInfo(Uri uri){
        String messagesID = UriBuilder.getUriMessageIdParameter(uri);
        return new VideoFileInfoBusiness(getContext()).queryFileInfo(messagesID);
    }
    /**
     * Unread-at lookup exists only for groups, so it always uses GroupMessageBusiness.
     */
    private Cursor queryUnReadAt(Uri uri){

        String ownerId = UriBuilder.getOwnerId(uri);
        return new GroupMessageBusiness(getContext()).queryUnReadAt(ownerId);
    }
    /**
     * Returns null when the chat type is neither P2P_CHAT nor P2G_CHAT, since the switch has no
     * default.
     */
    private Cursor getVideoMessageList(Uri uri) {
        ChatType chatType = ChatType.getMessageType(UriBuilder.getChatType(uri));
        String owerId = UriBuilder.getOwnerId(uri);
        Cursor cursor = null;
        switch (chatType) {
            case P2P_CHAT:
                cursor =  new ChatMessageBusiness(getContext()).getVideoMessageList(owerId);
                break;
            case P2G_CHAT:
                cursor =  new GroupMessageBusiness(getContext()).getGroupVideoMessageList(owerId);
                break;
        }
        return cursor;
    }
    /**
     * Same dispatch as getVideoMessageList, choosing between one-to-one and group image lists.
     */
    private Cursor getImageMessageList(Uri uri) {

        ChatType chatType = ChatType.getMessageType(UriBuilder.getChatType(uri));
        String owerId = UriBuilder.getOwnerId(uri);
        Cursor cursor = null;
        switch (chatType) {
            case P2P_CHAT:
                cursor =  new ChatMessageBusiness(getContext()).getImageMessageList(owerId);
                break;
            case P2G_CHAT:
                cursor =  new GroupMessageBusiness(getContext()).getGroupImageMessageList(owerId);
                break;
        }
        return cursor;
    }

    /**
     * Only the owner id is used, so drafts are looked up without a chat type.
     */
    private Cursor getDraft(Uri uri) {
        String owerId = UriBuilder.getOwnerId(uri);
        return new DraftBusiness(getContext()).getDraft(owerId);
    }

    /**
     * The URI selects the table and the values hold the row. An unknown chat type leaves id at -1.
     */
    private long insertChatMessage(Uri uri, ContentValues contentValues) {

        ChatType chatType = ChatType.getMessageType(UriBuilder.getChatType(uri));
        long id = -1;
        switch (chatType) {
            case P2P_CHAT: {
                ChatMessageBusiness business = new ChatMessageBusiness(getContext());
                id = business.insertChatMessage(contentValues);
            }
            break;
            case P2G_CHAT: {
                GroupMessageBusiness business = new GroupMessageBusiness(getContext());
                id = business.insertGroupChatMessage(contentValues);
            }
            break;
        }
        return id;
    }

    /**
     * Stores a regular chat draft straight from the ContentValues.
     */
    private long insertDaft(ContentValues contentValues) {
        return new DraftBusiness(getContext()).insertDraft(contentValues);
    }

    /**
     * Unlike insertChatMessage, this also passes the not-receive count from the URI so the
     * business class can adjust counters with the insert.
     */
    private long insertOffLineMessage(Uri uri, ContentValues contentValues) {

        ChatType messageType = ChatType.getMessageType(UriBuilder.getChatType(uri));
        int notReceiveCount = UriBuilder.getNotReceiveCount(uri);
        long id = -1;
        switch (messageType) {
            case P2P_CHAT: {
                ChatMessageBusiness business = new ChatMessageBusiness(getContext());
                id = business.insertOffLineMessage(contentValues, notReceiveCount);
            }
            break;
            case P2G_CHAT: {
                GroupMessageBusiness business = new GroupMessageBusiness(getContext());
                id = business.insertGroupOffLineMessage(contentValues, notReceiveCount);
            }
            break;
        }
        return id;
    }

    /**
     * 插入离线消息  messageid
     *
     * @param uri
     * @return
     */
    private long insertOfflineChatMessageIDs(Uri uri) {
        // The ids stay a single string; both business methods receive it unchanged.
        String messageIDs = UriBuilder.getMessageIds(uri);
        String owerId = UriBuilder.getOwnerId(uri);
        long id = -1;
        ChatType chatType = ChatType.getMessageType(UriBuilder.getChatType(uri));
        switch (chatType) {
            case P2P_CHAT:
                id = new ChatMessageBusiness(getContext()).insertOfflineChatMessageIDs(owerId, messageIDs);
                break;
            case P2G_CHAT:
                // The group branch uses a singular-named method but gets the same message-id
                // string.
                id = new GroupMessageBusiness(getContext()).insertOfflineGroupMessageID(owerId, messageIDs);
                break;
        }

        return id;
    }

    /**
     * 插入离线消息  messageid
     *
     * @param uri
     * @return
     */
    private long insertWcOfflineChatMessageIDs(Uri uri) {
        // Has no chat-type switch: the session id from the URI is added and the one-to-one
        // business class is always used.
        String messageIDs = UriBuilder.getMessageIds(uri);
        String owerId = UriBuilder.getOwnerId(uri);
        String sessionId = UriBuilder.getSessionId(uri);
        long id = new ChatMessageBusiness(getContext()).insertWCOfflineChatMessageIDs(owerId, sessionId, messageIDs);
        return id;
    }

    /**
     * Unlike getDraft, deletion also takes the integer chat type from the URI.
     */
    private int deleteDraft(Uri uri) {
        String owerID = UriBuilder.getOwnerId(uri);
        int type = UriBuilder.getChatType(uri);
        return new DraftBusiness(getContext()).deleteDraft(owerID,type);
    }

    private Cursor getMessage(Uri uri) {

        // The parameter is built before dispatch, so both branches receive the same owner id and
        // message id.
        ChatType messageType = ChatType.getMessageType(UriBuilder.getChatType(uri));
        QueryChatMessageParam parameter = new QueryChatMessageParam();
        parameter.setOwnerId(UriBuilder.getOwnerId(uri));
        parameter.setMessageId(UriBuilder.getUriMessageIdParameter(uri));
        Cursor cursor = null;

        switch (messageType) {
            case P2P_CHAT:
                ChatMessageBusiness business = new ChatMessageBusiness(getContext());
                cursor = business.getChatMessage(parameter);
                break;
            case P2G_CHAT:
                GroupMessageBusiness groupBusiness = new GroupMessageBusiness(getContext());
                cursor = groupBusiness.getGroupChatMessage(parameter);
                break;
        }

        // null when the chat type is neither one-to-one nor group.
        return cursor;
    }

    private Cursor getMessageList(Uri uri) {

        // The chat type is read twice: once as ChatType for dispatch and once as an int stored in
        // the parameter.
        ChatType messageType = ChatType.getMessageType(UriBuilder.getChatType(uri));
        QueryChatMessageListParam parameter = new QueryChatMessageListParam();
        Cursor cursor = null;
        parameter.setOwerId(UriBuilder.getOwnerId(uri));
        parameter.setChatType(UriBuilder.getChatType(uri));
        // The paging bound comes from the next-least sort time parameter and is stored as the
        // largest order time.
        parameter.setLargestOrderTime(UriBuilder.getNextLeastMessageSortTime(uri));
        parameter.setMaxCount(UriBuilder.getMaxCount(uri));
        parameter.setMessageId(UriBuilder.getUriMessageIdParameter(uri));

        // TextUtils.isEmpty is true for both null and an empty string, so either selects the paged
        // list bounded by order time and max count. A non-empty message id selects the ById
        // variants instead.
        if (TextUtils.isEmpty(parameter.getMessageId())) {
            switch (messageType) {
                case P2P_CHAT:
                    cursor = new ChatMessageBusiness(getContext()).getChatList(parameter);
                    break;
                case P2G_CHAT:
                    GroupMessageBusiness groupBusiness = new GroupMessageBusiness(getContext());
                    cursor = groupBusiness.getGroupChatList(parameter);
                    break;
            }
        } else {
            switch (messageType) {
                case P2P_CHAT:
                    cursor = new ChatMessageBusiness(getContext()).getMessageListById(parameter);
                    break;
                case P2G_CHAT:
                    cursor = new GroupMessageBusiness(getContext()).getMessageListById(parameter);
                    break;
            }

        }

        return cursor;
    }

    private Cursor getChatShowOnTop(Uri uri) {

        // Reads a per-owner setting; the show-on-top and notify-new-message readers differ only in
        // which ChatSettingBusiness method they call.
        String owerId = UriBuilder.getOwnerId(uri);
        return new ChatSettingBusiness(getContext()).getIsShowOnTop(owerId);
    }

    private Cursor getChatNotifyNewMessage(Uri uri) {

        String owerId = UriBuilder.getOwnerId(uri);
        return new ChatSettingBusiness(getContext()).getIsNotifyNewMessage(owerId);
    }

    private int updateChatShowOnTop(Uri uri) {

        // Besides the flag, this write passes the chat type and a time parameter from the URI to
        // setIsShowOnTop.
        String owerId = UriBuilder.getOwnerId(uri);
        boolean isShow = UriBuilder.getIsShowOnTop(uri);
        int chatTypeInt = UriBuilder.getChatType(uri);
        long time = UriBuilder.getTime(uri);
        int result = new ChatSettingBusiness(getContext()).setIsShowOnTop(owerId, isShow, chatTypeInt, time);
        if(result > 0){
            Utils.notifyChatListChanged(getContext());
        }
        return result;
    }

    private int updateChatNotifyNewMessage(Uri uri) {
        // The flag comes from the notify-new-message parameter. A refresh is sent only for a
        // positive count.
        String owerId = UriBuilder.getOwnerId(uri);
        boolean isShow = UriBuilder.getIsNotifyNewMessage(uri);
        int chatTypeInt = UriBuilder.getChatType(uri);
        int result = new ChatSettingBusiness(getContext()).setIsNotifyNewMessage(owerId, isShow, chatTypeInt);
        if(result > 0){
            Utils.notifyChatListChanged(getContext());
        }
        return result;
    }
    private int updateTalkLIstStates(Uri uri) {
        String owerId = UriBuilder.getOwnerId(uri);
        // Despite the variable name, this holds the chat-state parameter and is passed as the
        // state.
        int chatTypeInt = UriBuilder.getChatState(uri);
        int result = new CustomServiceChatListBusiness(getContext()).setTalkStates(owerId, chatTypeInt);
        if(result > 0){
            Utils.notifyChatListChanged(getContext());
        }
        return result;
    }

    private int updateMessageTimeAndState(Uri uri, ContentValues value) {
        ChatType messageType = ChatType.getMessageType(UriBuilder.getChatType(uri));

        // The OWNERID value passes through Utils.getPersonIdFromKakaId before use, so the stored
        // owner id may differ from what the caller sent.
        String ownerId = Utils.getPersonIdFromKakaId((String) value.get(UriParameterKey.OWNERID));
        String messageId = (String) value.get(UriParameterKey.MESSAGEID);
        // TIME and STATE must be present in the values. getAsLong and getAsInteger return null
        // otherwise, and unboxing into long and int then throws NullPointerException.
        long time = value.getAsLong(UriParameterKey.TIME);
        int state = value.getAsInteger(UriParameterKey.STATE);
        String sessionId = null;
        // Session id is optional and stays null when absent; only the one-to-one branch receives
        // it.
        if(value.containsKey(UriParameterKey.SESSION_ID)){
            sessionId = value.getAsString(UriParameterKey.SESSION_ID);
        }
        switch (messageType) {
            case P2P_CHAT:
                return new ChatMessageBusiness(getContext()).updateMessageTimeAndState(ownerId, messageId, time, state, sessionId);
            case P2G_CHAT:
                // The group method takes no session id, so any supplied value is dropped here.
                return new GroupMessageBusiness(getContext()).updateMessageTimeAndState(ownerId, messageId, time, state);
            default:
                return 0;
        }

    }

    private int updateMessagesState(ContentValues values) {
        String messageIds = (String) values.get(UriParameterKey.MESSAGEIDS);
        String owerId = (String) values.get(UriParameterKey.OWNERID);
        // CHATTYPE must be stored as an Integer, since the cast throws ClassCastException for
        // other boxed types.
        ChatType chatType = ChatType.getMessageType((Integer) values.get(UriParameterKey.CHATTYPE));
        // STATE is cast and unboxed, so a missing or non-Integer state fails before any business
        // call.
        int state = (Integer) values.get(UriParameterKey.STATE);
        UpdateMessagesStateParam parameter = new UpdateMessagesStateParam();
        parameter.setMessageIds(messageIds);
        parameter.setState(state);
        parameter.setOwerId(owerId);
        switch (chatType) {
            case P2P_CHAT:
                return new ChatMessageBusiness(getContext()).updateMessageListState(parameter);
            case P2G_CHAT:
                return new GroupMessageBusiness(getContext()).updateGroupMessageListState(parameter);
            default:
                // Any other chat type updates nothing and reports 0.
                return 0;
        }

    }

    /**
     * 删除消息命令
     *
     * @param uri
     * @return
     */
    private int deleteMessage(Uri uri) {
        DeleteChatMessageParam parameter = new DeleteChatMessageParam();
        parameter.setMessageId(UriBuilder.getUriMessageIdParameter(uri));
        parameter.setOwerId(UriBuilder.getOwnerId(uri));
        // The is-delete-talk flag from the URI is stored as the clear-message setting of the
        // parameter.
        parameter.setIsClearMessage(UriBuilder.getIsDeleteTalk(uri));
        ChatType chatType = ChatType.getMessageType(UriBuilder.getChatType(uri));
        // The parameter keeps the numeric key of the resolved ChatType, so the business class sees
        // the normalized type.
        parameter.setChatType(chatType.getKey());
        switch (chatType) {
            case P2P_CHAT:
                return new ChatMessageBusiness(getContext()).deleteMessage(parameter);

            case P2G_CHAT:
                return new GroupMessageBusiness(getContext()).deleteGroupMessage(parameter);
            default:
                return 0;
        }

    }

    private int clearTalkMessage(Uri uri, String selection, String[] selectionArgs) {
        ClearChatMessageParam parameter = new ClearChatMessageParam();
        parameter.setOwerId(UriBuilder.getOwnerId(uri));
        parameter.setChatType(ChatType.getMessageType(UriBuilder.getChatType(uri)));
        parameter.setIsDeleteChat(UriBuilder.getIsDeleteTalk(uri));
        int result = new ChatSettingBusiness(getContext()).clearChatMessage(parameter);
        // Notifies for any non-negative result, including 0 rows cleared.
        if(result > -1){
            Utils.notifyChatListChanged(getContext());
        }
        return result;
    }
    /**
     * The four clear helpers below share one pattern: clear by owner id, then refresh only when
     * more than 0 rows changed. For example, a result of 0 sends no notification.
     */
    private int clearCustomTalkNotReadCount(Uri uri) {
        String owerID = UriBuilder.getOwnerId(uri);
        int result = new CustomServiceChatListBusiness(getContext()).clearTalkNotReadCount(owerID);
        if(result > 0){
            //通知聊天列表刷新
            Utils.notifyChatListChanged(getContext());
        }
        return result;
    }

    private int clearCustomTalkNotReceiveCount(Uri uri) {
        String owerID = UriBuilder.getOwnerId(uri);
        int result = new CustomServiceChatListBusiness(getContext()).clearTalkNotReceiveCount(owerID);
        if(result > 0){
            //通知聊天列表刷新
            Utils.notifyChatListChanged(getContext());
        }
        return result;
    }
    private int clearTalkNotReadCount(Uri uri) {
        String owerID = UriBuilder.getOwnerId(uri);
        int result = new ChatListBusiness(getContext()).clearTalkNotReadCount(owerID);
        if(result > 0){
            //通知聊天列表刷新
            Utils.notifyChatListChanged(getContext());
        }
        return result;
    }
    private int clearTalkNotReceiveCount(Uri uri) {
        String owerID = UriBuilder.getOwnerId(uri);
        int result = new ChatListBusiness(getContext()).clearTalkNotReceiveCount(owerID);
        if(result > 0){
            //通知聊天列表刷新
            Utils.notifyChatListChanged(getContext());
        }
        return result;
    }
    private int clearTalkListAtMe(Uri uri){
        String owerID = UriBuilder.getOwnerId(uri);
        // Clears the at-me marker for one owner through ChatListBusiness, refreshing only on a
        // positive count.
        int result = new ChatListBusiness (getContext()).clearTalkAtMe(owerID);
        if(result > 0){
            Utils.notifyChatListChanged(getContext());
        }
        return result;
    }

    private int setTalkListAtMe(Uri uri){
        String owerID = UriBuilder.getOwnerId(uri);
        // Sets the at-me marker; same notification rule as the clear.
        int result = new ChatListBusiness (getContext()).setTalkAtMe(owerID);
        if(result > 0){
            Utils.notifyChatListChanged(getContext());
        }
        return result;
    }
    /**
     * These count readers are public, unlike most helpers, but query is the only caller shown.
     */
    public Cursor getNotReceiveCount(Uri uri) {
        String owerID = UriBuilder.getOwnerId(uri);
        return new ChatListBusiness(getContext()).getNotReceiveCount(owerID);
    }

    public Cursor getNotReadCount(Uri uri) {
        String owerID = UriBuilder.getOwnerId(uri);
        return new ChatListBusiness(getContext()).getNotReadCount(owerID);
    }
    public Cursor getNotReadAndReceiveCount(Uri uri) {
        String owerID = UriBuilder.getOwnerId(uri);
        return new ChatListBusiness(getContext()).getNotReadAndReceiveCount(owerID);
    }

    public Cursor getAllNotReadAndReceiveCount() {
        return new ChatListBusiness(getContext()).getAllNotReadAndReceiveCount();
    }
    public Cursor getUnReadCountAndTalkCount(Uri uri){
        // Only the chat type is read; no owner id is involved.
        int chatType = UriBuilder.getChatType(uri);

        return new ChatListBusiness(getContext()).getUnReadCountAndTalkCount(chatType);
    }

    /**
     * 获取命令缓存
     *
     * @param uri
     * @return
     */
    private Cursor queryCacheCommands(Uri uri) {
        // Returns every cached command; the URI is not read.
        return new CacheMessageBusiness(getContext()).queryCacheCommand();
    }

    /**
     * 删除命令缓存
     *
     * @param uri
     * @return
     */
    private int deleteCacheCommands(Uri uri) {
        // Both the message ids string and the command type from the URI narrow which cached
        // commands are deleted.
        String messageIds = UriBuilder.getMessageIds(uri);
        int commandType = UriBuilder.getCommandType(uri);
        return new CacheMessageBusiness(getContext()).deleteCacheCommands(messageIds, commandType);
    }

    /**
     * 插入命令缓存
     *
     * @param values
     * @return
     */
    private long insertCacheCommand(ContentValues values) {
        // Values are stored as given; the row id flows back through insert.
        return new CacheMessageBusiness(getContext()).insertCacheCommand(values);
    }

    /**
     * 消息撤回
     *
     * @param uri
     * @param value
     * @return
     */
    private int revokeMessage(Uri uri, ContentValues value) {

        ChatType chatType = ChatType.getMessageType(UriBuilder.getChatType(uri));
        String ownerId = UriBuilder.getOwnerId(uri);
        String messageId = UriBuilder.getUriMessageIdParameter(uri);
        // Owner and message id come from the URI, but the replacement content comes from the
        // values.
        String content = value.getAsString(UriParameterKey.CONTENT);
        switch (chatType) {
            case P2P_CHAT:
                return new ChatMessageBusiness(getContext()).recoveMessage(ownerId, messageId, content);
            case P2G_CHAT:
                return new GroupMessageBusiness(getContext()).recoveMessage(ownerId, messageId, content);
            default:
                // Unknown chat types return -1 here, while most other update helpers return 0.
                return -1;
        }
    }

    /**
     * 获取富文本列表
     *
     * @param uri
     * @return
     */
    private Cursor getUrls(Uri uri) {
        String messageId = UriBuilder.getUriMessageIdParameter(uri);
        // Rich-text URL rows are fetched by message id alone, with no owner or chat type.
        return new UrlInfoBusiness(getContext()).getUrlsByMessageId(messageId);
    }

    public Cursor queryfirstNewMessage(Uri uri){
        ChatType messageType = ChatType.getMessageType(UriBuilder.getChatType(uri));
        Cursor cursor = null;
        String ownerId = UriBuilder.getOwnerId(uri);
        // The max-count parameter is reused as the number of messages to show.
        int showCount = UriBuilder.getMaxCount(uri);
        if(messageType == ChatType.P2P_CHAT){
            cursor = new ChatMessageBusiness(getContext()).queryfirstNewMessage(ownerId,showCount);
        }else if(messageType == ChatType.P2G_CHAT){
            cursor = new GroupMessageBusiness(getContext()).queryfirstNewMessage(ownerId,showCount);
        }
        return cursor;
    }
    public Cursor queryFriendVerifyList(Uri uri) {
        return new FriendVerifyBusiness(getContext()).getFriendVerifyList();
    }
    public Cursor queryFriendVerifyById(Uri uri) {
        // The generic id parameter is passed as a string.
        String strId = UriBuilder.getUriIdParameter(uri);
        return new FriendVerifyBusiness(getContext()).getFriendVerifyById(strId);
    }
    private int updateFriendVerify(ContentValues values) {
        // The count returned by updateFriendVerify is returned unchanged to update.
        int rowId = new FriendVerifyBusiness(getContext()).updateFriendVerify(values);
        return rowId;
    }
    public int clearFriendVerify(Uri uri) {
        // The URI is not read, so this clears friend verifications without a filter.
        return new FriendVerifyBusiness(getContext()).clearFriendVerify();
    }
    private long insertFriendVerify(ContentValues values) {
        return new FriendVerifyBusiness(getContext()).insertFriendVerify(values);
    }
    public Cursor queryGroupVerifyList(Uri uri){
        return new GroupVerifyBusiness(getContext()).getGroupVerifyList();
    }
    public Cursor queryGroupVerifyById(Uri uri) {
        String id = UriBuilder.getUriIdParameter(uri);
        return new GroupVerifyBusiness(getContext()).getGroupVerifyById(id);
    }
    private int updateGroupVerify(ContentValues values) {

        int rowId = new GroupVerifyBusiness(getContext()).updateGroupVerify(values);

        return rowId;
    }
    public int clearGroupVerify(Uri uri) {
        // Like clearFriendVerify, this takes no filter from the URI.
        return new GroupVerifyBusiness(getContext()).clearGroupVerify();
    }
    private long insertGroupVerify(ContentValues values) {
        return new GroupVerifyBusiness(getContext()).insertGroupVerify(values);
    }

    public int clearGroupVerifyByGroupId(Uri uri){
        // The owner-id parameter carries the group id for this call.
        String groupId = UriBuilder.getOwnerId(uri);
        return new GroupVerifyBusiness(getContext()).clearGroupVerifyByGroupId(groupId);
    }
    private long insertDbgw(ContentValues values){
        return new DbgwBusiness(getContext()).insertDbgw(values);
    }
    /**
     * Returns the table contents without reading the URI; querySphy and querySbwh below work the
     * same way.
     */
    public Cursor queryDbgw(Uri uri){
        return new DbgwBusiness(getContext()).getDbgw();
    }
    private long insertSphy(ContentValues values){
        return new SphyBusiness(getContext()).insertSphy(values);
    }
    private long insertSbwh(ContentValues values){
        return new SbwhBusiness(getContext()).insertSbwh(values);
    }
    public Cursor querySphy(Uri uri){
        return new SphyBusiness(getContext()).getSphy();
    }
    public Cursor querySbwh(Uri uri){
        return new SbwhBusiness(getContext()).getSbwh();
    }
    private long insertCustom(){
       // Takes no input, so what gets inserted is decided entirely by ChatListBusiness.
       return new ChatListBusiness(getContext()).insertCustom();
    }
    private long insertCustomerDraft(ContentValues values){
        return new DraftBusiness(getContext()).insertCustomerDraft(values);
    }
    //根据对应IDs获取列表
    private Cursor getCustomServiceListByIds(Uri uri){
        // The generic id parameter may hold several ids in one string, which getChatListByIds
        // receives unchanged.
        String ids = UriBuilder.getUriIdParameter(uri);
        return new CustomServiceChatListBusiness(getContext()).getChatListByIds(ids);
    }

    public Cursor queryCustomServiceList(Uri uri){
        // The chat-state parameter is reused here as the list type filter.
        int type = UriBuilder.getChatState(uri);
        return new CustomServiceChatListBusiness(getContext()).getChatList(type);
    }
    private long insertCheckNotify(ContentValues values){
        // The row id from CheckRuleBusiness is returned as the insert result.
        return new CheckRuleBusiness(getContext()).insert(values);
    }
    private Cursor getCheckNotifyByID(Uri uri){
        String id = UriBuilder.getUriIdParameter(uri);
        return new CheckRuleBusiness(getContext()).getCheckNotifyByID(id);
    }
    private Cursor getCheckNotifyList(Uri uri){
        // Returns all check-notify rows; no parameters are read.
        return new CheckRuleBusiness(getContext()).getCheckNotifyList();
    }

    private Cursor getWorkCircle(Uri uri){
        String id = UriBuilder.getFromId(uri);
        String topicId = UriBuilder.getTopicId(uri);
        int mode = UriBuilder.getMode(uri);
        // The filtered topic query runs only when from-id and topic id are both non-empty and mode
        // is positive. For example, mode 0 or an empty topic id falls back to the full list.
        if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(topicId) && mode > 0){
            // The three values are packed into a QueryTopicHasParise for queryTopics.
            QueryTopicHasParise parise = new QueryTopicHasParise();
            parise.setTopicId(topicId);
            parise.setFromId(id);
            parise.setMode(mode);
            return new WorkCirclePushBusiness(getContext()).queryTopics(parise);
        }else{
            return getWorkCircleAll();
        }
    }

    private Cursor getWorkCircleAll(){
        // Full work-circle list, also used as the fallback of getWorkCircle.
        return new WorkCirclePushBusiness(getContext()).queryAll();
    }

    private Cursor getWorkCircleUnread(){
        return new WorkCirclePushBusiness(getContext()).queryUnRead();
    }

    private Cursor getWorkCircleUnreadCount(){
        return new WorkCirclePushBusiness(getContext()).queryUnReadCount();
    }

    private long insertWorkCircle(ContentValues values){
        // The values are forwarded unchanged to addWorkCirclePush, and its id becomes the insert
        // result.
        return new WorkCirclePushBusiness(getContext()).addWorkCirclePush(values);
    }

    private int updateWorkCircleTopic(Uri uri){
        // update() is called with no arguments, so the URI has no effect on which topics change.
        return new WorkCirclePushBusiness(getContext()).update();
    }
}
