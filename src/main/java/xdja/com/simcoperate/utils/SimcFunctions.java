/*
 * Static entry points that let callers avoid reaching into the business and XMPP layers directly.
 * Connection state and login go to the ConnectBusiness singleton. Loading a message list switches
 * on the chat type carried in the request parameter and hands peer-to-peer requests to
 * ChatMessageProxy. Read and destroy receipts switch on a ChatType and forward to XmppTool for
 * one-to-one chats or to XmppToolForGroupMessage for group chats. The class keeps no fields of its
 * own, so it adds no state shared between calls.
 */
package xdja.com.simcoperate.utils;

import android.content.Context;

import com.ralvalor.xmppservice.XmppTool;
import com.ralvalor.xmppservice.XmppToolForGroupMessage;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.bean.FileInfo;
import xdja.com.simcoperate.bean.LoginParam;
import xdja.com.simcoperate.bean.TalkListBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.param.DownLoadFileMsgParam;
import xdja.com.simcoperate.bean.param.GetTalkMessageListParam;
import xdja.com.simcoperate.bean.param.ResendMsgParam;
import xdja.com.simcoperate.bean.param.SendExtendFileMsgParam;
import xdja.com.simcoperate.bean.param.SendTextMsgParam;
import xdja.com.simcoperate.business.ConnectBusiness;
import xdja.com.simcoperate.business.proxy.ChatMessageProxy;

public class SimcFunctions {

    public static void bootComplete(Context context)
    {

    }

    public static int getConnectState() {
        // Returns whatever state code the ConnectBusiness singleton reports; the meaning of each
        // value is defined there.
        return ConnectBusiness.getInstance().getConnectState();
    }

    public static void login(Context context, LoginParam param)
    {
        // Passes the context and parameter object straight to the singleton and returns nothing,
        // so the caller learns the outcome through the connection layer, not from this call.
        ConnectBusiness.getInstance().login(context,param);
    }

    public static void sendTextMessage(Context context, SendTextMsgParam param)
    {

    }

    public static void sendExtendFileMessage(Context context, SendExtendFileMsgParam param)
    {

    }

    public static void openExtendFileMsg(Context context, DownLoadFileMsgParam param)
    {

    }

    public static void reSendMsg(Context context, ResendMsgParam param)
    {

    }

    public static ArrayList<TalkListBean> getTalkList(Context context)
    {
        return null;
    }

    public static int deleteMessage(Context context, String talkID, int chatType, String messageID)
    {
        return 0;
    }

    public static int clearTalkMessage(Context context, String talkID, int chatType, boolean isClearDB)
    {
        return 0;
    }

    public static boolean deleteTalk(Context context, String talkID, int chatType, boolean isDeleteDB)
    {
        return true;
    }

    public static List<TalkMessageBean> getTalkMessageList(Context context, GetTalkMessageListParam param)
    {
        // param must be non-null and must carry a chat type, because a null ChatType makes the
        // enum switch throw NullPointerException.
        ChatType chatType = param.getChatType();
        // Pre-filled with an empty list, so chat types without a case here, such as P2G_CHAT, get
        // an empty list instead of null.
        List<TalkMessageBean> talkMessageBeans = new ArrayList<TalkMessageBean>();
        switch (chatType)
        {
            case P2P_CHAT:
                // For P2P_CHAT the proxy's result replaces the empty default and is returned
                // unchanged.
                talkMessageBeans = ChatMessageProxy.getTalkMessageList(context, param);
                break;
        }

        return talkMessageBeans;
    }

    public static void getOffLinePToPChatMsgIds(Context context, String receiver, int version)
    {

    }

    public static void getOffLineChatMsgStateReceipt(Context context, String chatMsgId)
    {

    }

    public static ArrayList<TalkMessageBean> getChatMsgs(Context context, String chatMsgId, int currentNum, ArrayList<String>  aroundIds)
    {
        return null;
    }

    public static ArrayList<TalkMessageBean> getImagemessageList(Context context,String id,int chatType) {
        return null;
    }

    public static boolean getTalkIsShowOnTop(Context context, String chatID, int chatType)
    {
        return false;
    }

    public static boolean setTalkIsShowOnTop(Context context, String chatID, int chatType, boolean isShowOnTop)
    {
        return true;
    }

    public static boolean getTalkNewMessageIsNotify(Context context, String chatID, int chatType)
    {
        return false;
    }

    public static boolean setTalkNewMessageIsNotify(Context context, String chatID, int chatType, boolean isNotify)
    {
        return true;
    }

    public static TalkMessageBean getDraft(Context context,String chatId ,int type) {
        return null;
    }

    public static int saveDraft(Context context,String chatId,int type,TalkMessageBean talkMessageBean ){
        return 0;
    }

    public static FileInfo getFileInfo(Context context, String fileID, int fileType) {
    	return null;
    }

    /**标记消息已阅读
     * @param context
     * @param id 会话id，可以是Groupid，也可以是personid
     * @param chatType 会话类型 ChatType.java
     * @param msgId
     *
     */
    public static void sendMsgReadedReceipt(Context context, String id, ChatType chatType, String msgId){
    	// Chooses the transport by chat type. P2P_CHAT sends the opened-state receipt through
    	// XmppTool with id as a person id, and P2G_CHAT sends it through XmppToolForGroupMessage
    	// with id as a group id. Any other type sends nothing, and a null chatType throws
    	// NullPointerException at the switch.
    	switch (chatType) {
		case P2P_CHAT:
			XmppTool.receiverProcessMsgOpenedState(context, id, msgId);
			break;
		case P2G_CHAT:
			XmppToolForGroupMessage.receiverProcessMsgOpenedState(context, id, msgId);
			break;
		default:
			break;
		}
    }
    
    public static void sendMsgDestroyedReceipt(Context context, String id, ChatType chatType, String msgId){
    	// Same dispatch as the read receipt, but it reports the destroy state. For example,
    	// P2G_CHAT with group id g1 and message m1 calls
    	// XmppToolForGroupMessage.receiverProcessMsgDestroyState(context, "g1", "m1").
    	switch (chatType) {
		case P2P_CHAT:
			XmppTool.receiverProcessMsgDestroyState(context, id, msgId);
			break;
		case P2G_CHAT:
			XmppToolForGroupMessage.receiverProcessMsgDestroyState(context, id, msgId);
			break;
		default:
			break;
		}
    }
    public static int updateMessageState(Context context, String chatId, int chatType,String messageId, int msgType) {
    	return 0;
    }

}
