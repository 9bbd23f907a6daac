/*
 * Static helpers that turn app actions into XMPP stanzas on the single connection held by
 * XmppService, and for most of them block until the server answers. The usual path starts with
 * checkConnectState (or waitLogin) deciding whether the client is logged in. The method then
 * builds an IQ with a fresh random packet ID, and xmppQuery sends it and waits for the reply
 * carrying that ID; many callers turn an ERROR reply into null. Receipt, notice and broadcast
 * methods instead send and return at once. Shared state is XmppService's connection and timeout,
 * the login state in ConnectState.currentState, and the lock around connection checks.
 */
package com.ralvalor.xmppservice;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ralvalor.util.SharePreferenceCommonUtils;
import com.ralvalor.util.XdjaLog;
import com.ralvalor.xmppservice.bean.ChatMessageIDBean;
import com.ralvalor.xmppservice.iq.CustomService.ConfirmBindCustomIQ;
import com.ralvalor.xmppservice.iq.CustomService.ConfirmTransmitBillIQ;
import com.ralvalor.xmppservice.iq.CustomService.ConfirmUnBindCustomIQ;
import com.ralvalor.xmppservice.iq.CustomService.RequestBeginVisitIQ;
import com.ralvalor.xmppservice.iq.CustomService.RequestCloseSessionIQ;
import com.ralvalor.xmppservice.iq.CustomService.RequestGrapBillIQ;
import com.ralvalor.xmppservice.iq.CustomService.RequestProcessBindCustomIQ;
import com.ralvalor.xmppservice.iq.CustomService.RequestProcessTransBillIQ;
import com.ralvalor.xmppservice.iq.CustomService.RequestSessionCheckIQ;
import com.ralvalor.xmppservice.iq.CustomService.RequestSetRetrunVisitIQ;
import com.ralvalor.xmppservice.iq.CustomService.RequestTransmitBillIQ;
import com.ralvalor.xmppservice.iq.CustomService.ResponseSessionCheckIQ;
import com.ralvalor.xmppservice.iq.GetChatMessageIQ;
import com.ralvalor.xmppservice.iq.GetChatMessageIdIQ;
import com.ralvalor.xmppservice.iq.GetMessageIdIQ_Result;
import com.ralvalor.xmppservice.iq.GetOfflineMessageStateIQ;
import com.ralvalor.xmppservice.iq.GetOfflineMessageStateResult_IQ;
import com.ralvalor.xmppservice.iq.GetUrlIQ;
import com.ralvalor.xmppservice.iq.OfflineMessageIQ;
import com.ralvalor.xmppservice.iq.ReceiptOfflineMessageStatusIQ;
import com.ralvalor.xmppservice.iq.RevokeChatIQ;
import com.ralvalor.xmppservice.iq.UrlResultIQ;
import com.ralvalor.xmppservice.iq.group.RequestChangeOwnerIQ;
import com.ralvalor.xmppservice.iq.pushNotice.NoticeIQ;
import com.ralvalor.xmppservice.iq.verify.DeleteFriendIQ;
import com.ralvalor.xmppservice.iq.verify.FriendConfirmIQ;
import com.ralvalor.xmppservice.iq.verify.GroupConfirmIQ;
import com.ralvalor.xmppservice.iq.verify.ProcessFriendVerifyIQ;
import com.ralvalor.xmppservice.iq.verify.ProcessGroupVerifyIQ;
import com.ralvalor.xmppservice.iq.verify.ProcessVerifyStatusIQ;
import com.ralvalor.xmppservice.iq.verify.ProcessVerifyStatusResultIQ;
import com.ralvalor.xmppservice.iq.verify.RequestFriendVerifyIQ;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * Function:[xmpp]工具类
 */

public class XmppTool {
	/**
	 * Held only inside checkConnectState, so concurrent callers read the login state and decide
	 * whether to start XmppService one at a time.
	 */
	private static final Object lock = new Object();
	
	//拉取离线消息
    public static GetOfflineMessageStateResult_IQ GetOfflineMessageStates(Context context, String from, int count, String maxID){
        // Skips checkConnectState and relies on xmppQuery alone, so with no connection it returns
        // null at once and never starts the service. An ERROR reply, or no reply within
        // XmppService.timeout, also gives null.
        GetOfflineMessageStateIQ getOfflineMessageIQ = new GetOfflineMessageStateIQ();
        getOfflineMessageIQ.setPacketID(UUID.randomUUID().toString());
        getOfflineMessageIQ.setType(IQ.Type.GET);
        getOfflineMessageIQ.setCount(count);
        getOfflineMessageIQ.setMaxId(maxID);
        getOfflineMessageIQ.setFrom(from);
        
        IQ iq = xmppQuery(getOfflineMessageIQ);
        if(iq != null && iq.getType() != IQ.Type.ERROR){
        	return (GetOfflineMessageStateResult_IQ)iq;
        }else {
            return null;
        }
    }
	
  //拉取离线消息
    public static GetOfflineMessageStateResult_IQ GetOfflineMessageStates(Context context, String from, String sessionId, int count, String maxID){
        // Same as the overload above, except sessionId is also set on the request; the null cases
        // are identical.
        GetOfflineMessageStateIQ getOfflineMessageIQ = new GetOfflineMessageStateIQ();
        getOfflineMessageIQ.setPacketID(UUID.randomUUID().toString());
        getOfflineMessageIQ.setType(IQ.Type.GET);
        getOfflineMessageIQ.setCount(count);
        getOfflineMessageIQ.setMaxId(maxID);
        getOfflineMessageIQ.setFrom(from);
        getOfflineMessageIQ.setSessionId(sessionId);
        
        IQ iq = xmppQuery(getOfflineMessageIQ);
        if(iq != null && iq.getType() != IQ.Type.ERROR){
        	return (GetOfflineMessageStateResult_IQ)iq;
        }else {
            return null;
        }
    }
	
    public static void SendReceiptOfflineMessageState(Context context, List<Message> receptMessageStatusList){
    	// The IQ is sent without waiting for any answer. The XML is logged at error level before
    	// the connection is checked, so it is logged even when nothing goes out. Exceptions from
    	// getting the connection or sending are printed, not thrown, so the caller never learns
    	// whether it was sent.
    	ReceiptOfflineMessageStatusIQ receiptOfflineMessageIQ = new ReceiptOfflineMessageStatusIQ();
    	receiptOfflineMessageIQ.setReceptMessageStatusList(receptMessageStatusList);
    	XdjaLog.e("Test", "SendReceiptOfflineMessageState ReceiptOfflineMessageStatusIQ:\n " + receiptOfflineMessageIQ.toXML());
    	try {
    		Connection connection = XmppService.getConnection();
    		if(connection != null){
    			connection.sendPacket(receiptOfflineMessageIQ);
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Function:检测当前状态 以及服务器的连接情况
	 * @return 返回值： -1:当前手机网络状况不好 ; 
	 */
	public static int checkConnectState(Context context, String tag){
		// Return codes: -1 means no network, 0 means already logged in and requests may be sent,
		// and 1 means not logged in and XmppService was asked to start. Every caller in this class
		// treats anything but 0 as "do not send", so a request made while reconnecting is dropped,
		// not queued.
		if(!isAnyNetworkConnected(context)){
			return -1;
		}
		// Stays 0 when the state already reads CONNECT_STATE_LOGIN_OK, so a logged-in client never
		// restarts the service.
		int res = 0;
		synchronized (lock) {
			//如果当前登录状态不为已经登录，则重新启动连接xmpp
			if(ConnectState.currentState.intValue() != ConnectState.CONNECT_STATE_LOGIN_OK){
				// The network is checked again under the lock because it may have dropped while
				// this thread waited for the lock; in that case -1 is returned and the service is
				// not started.
				if(isAnyNetworkConnected(context)){
					Intent intent = new Intent();
					intent.setClass(context, XmppService.class);
					// The stored "token" preference is handed to the service as the "ticketExtra"
					// extra. Calling startService on a service that is already running delivers
					// another start request to the same instance rather than creating a second
					// one.
					String ticket = new SharePreferenceCommonUtils(context).getSharedDataStr("token") ;
					intent.putExtra("ticketExtra", ticket);
					context.startService(intent);
					// 1 tells the caller a reconnect has been requested, but the current request
					// must still not be sent.
					res = 1;
				}else {
					res = -1;
				}
			}
		}
		return res;
	}
	
	/**
	 * Function:确认加入自定义群
	 * @param confirmId
	 * @return
	 */
	public static IQ confirmBindCustom(Context context, String confirmId){
		// Returns null without sending unless checkConnectState reports a logged-in client. The
		// raw reply is returned, ERROR type included, so callers must check its type.
		int res = checkConnectState(context, "XmppTool.confirmTransmitBill()");
		if(res != 0){
			return null;
		}
		
		ConfirmBindCustomIQ getChatMBindCustomIQ = new ConfirmBindCustomIQ();
		getChatMBindCustomIQ.setType(IQ.Type.SET);
		getChatMBindCustomIQ.setPacketID(UUID.randomUUID().toString());
		getChatMBindCustomIQ.setConfirmId(confirmId);
		return xmppQuery(getChatMBindCustomIQ);
	}
	
	/**
	 * Function:确认添加好友的通知
	 * @return
	 */
	public static IQ confirmFriend(Context context,String confirmId,String requestType,String recordId){
		// Unlike checkConnectState, waitLogin never starts the service. It only waits, for about
		// two seconds at most, for a login that is already under way, then gives up with null.
		if(!waitLogin()){
			return null;
		}
		FriendConfirmIQ getFriendConfirmIQ = new FriendConfirmIQ();
		getFriendConfirmIQ.setType(IQ.Type.SET);
		getFriendConfirmIQ.setPacketID(UUID.randomUUID().toString());
		getFriendConfirmIQ.setConfirmId(confirmId);
		getFriendConfirmIQ.setRequestType(requestType);
		// TextUtils.isEmpty treats null and "" alike, so in both cases recordId is left at the
		// IQ's default instead of being sent empty.
		if (!TextUtils.isEmpty(recordId)) {
			getFriendConfirmIQ.setRecordId(recordId);
		}
		IQ iq = xmppQuery(getFriendConfirmIQ);
		if(iq != null && iq.getType() != IQ.Type.ERROR){
			return iq;
		}else {
			return null;
		}
	}
	
	/**
	 * Function:确认加群，踢出群，删除群回调
	 * @return
	 */
	public static IQ confirmGroup(Context context,String confirmId,String requestType,String recordId){
		if(!waitLogin()){
			return null;
		}
		// Same flow as confirmFriend: wait for login, set confirmId and requestType, add recordId
		// only if it is non-empty, and map an ERROR reply or no reply to null.
		GroupConfirmIQ getGroupConfirmIQ = new GroupConfirmIQ();
		getGroupConfirmIQ.setType(IQ.Type.SET);
		getGroupConfirmIQ.setPacketID(UUID.randomUUID().toString());
		getGroupConfirmIQ.setConfirmId(confirmId);
		getGroupConfirmIQ.setRequestType(requestType);
		if (!TextUtils.isEmpty(recordId)) {
			getGroupConfirmIQ.setRecordId(recordId);
		}
		IQ iq = xmppQuery(getGroupConfirmIQ);
		if(iq != null && iq.getType() != IQ.Type.ERROR){
			return iq;
		}else {
			return null;
		}
	
	}
	
	
	/**
	 * Function:确认推送
	 * @return
	 */
	public static IQ confirmPushIQ(Context context,String packetId,String key){
		int res;
		// The push is answered with a RESULT IQ that reuses the incoming packet ID and key, which
		// ties this answer to that push by ID.
		if((res = checkConnectState(context, "XmppTool.confirmPushIQ()"))== 0){
			NoticeIQ noticeIQ = new NoticeIQ();
			noticeIQ.setType(IQ.Type.RESULT);
			noticeIQ.setPacketID(packetId);
			noticeIQ.setKey(key);
			Connection connection = XmppService.getConnection();
			if(connection != null){
				connection.sendPacket(noticeIQ);
			}
			// Returns null on every path. The answer is sent without waiting for a reply, and
			// nothing is sent when the connection is null.
			return null;
		}else {
			return null;
		}	
	}
	
	/**
	 * Function:接受转单服务
	 * @param context
	 * @param confirmId
	 * @return
	 */
	public static IQ confirmTransmitBill(Context context,String confirmId){
		// Same pattern as confirmBindCustom: nothing is sent unless logged in, and the raw reply,
		// ERROR included, is returned.
		int res = checkConnectState(context, "XmppTool.confirmTransmitBill()");
		if(res != 0){
			return null;
		}
		
		ConfirmTransmitBillIQ getChatMessageIQ = new ConfirmTransmitBillIQ();
		getChatMessageIQ.setType(IQ.Type.SET);
		getChatMessageIQ.setPacketID(UUID.randomUUID().toString());
		getChatMessageIQ.setConfirmId(confirmId);
		return xmppQuery(getChatMessageIQ);
	}
	
	/**
	 * Function:确认离开自定义群
	 * @param context
	 * @param confirmId
	 * @return
	 */
	public static IQ confirmUnBindCustom(Context context, String confirmId){
		// Nothing is sent unless logged in; the raw reply is returned unfiltered, so an ERROR
		// reply reaches the caller.
		int res = checkConnectState(context, "XmppTool.confirmUnBindCustom()");
		if(res != 0){
			return null;
		}
		
		ConfirmUnBindCustomIQ getChatMBindCustomIQ = new ConfirmUnBindCustomIQ();
		getChatMBindCustomIQ.setType(IQ.Type.SET);
		getChatMBindCustomIQ.setPacketID(UUID.randomUUID().toString());
		getChatMBindCustomIQ.setConfirmId(confirmId);
		return xmppQuery(getChatMBindCustomIQ);
	}
	
	/**
	 * Function:删除好友申请
	 * @return
	 */
	public static IQ deleteFriend(Context context,String to,String recordId){
		int res ;
		// The recordId argument is written into the IQ's userId field, and to is the addressee. An
		// ERROR reply or no reply gives null.
		if((res = checkConnectState(context, "XmppTool.processFriendIQ()"))== 0){
			DeleteFriendIQ deletefriendIQ = new DeleteFriendIQ();
			deletefriendIQ.setType(IQ.Type.SET);
			deletefriendIQ.setPacketID(UUID.randomUUID().toString());
			deletefriendIQ.setTo(to);
			deletefriendIQ.setUserId(recordId);
			IQ iq = xmppQuery(deletefriendIQ);
			if(iq != null && iq.getType() != IQ.Type.ERROR){
				return iq;
			}else {
				return null;
			}
		}else {
			return null;
		}	
	}
	
	/**
	 * 获取消息ID
	 * @param context
	 * @param from
	 * @return
	 */
	public static GetMessageIdIQ_Result getChatMessageId(Context context, String from, int maxTime) {
		int res;
		// The maxTime argument is what goes into setMaxCount. The reply is cast to
		// GetMessageIdIQ_Result; an ERROR reply, no reply, or a client that is not logged in gives
		// null.
		if ((res= checkConnectState(context, "XmppTool.sendDisTroyLimitGroupMsgState()")) == 0) {
        	GetChatMessageIdIQ mGetChatMessageIdIQ = new GetChatMessageIdIQ();
        	mGetChatMessageIdIQ.setFromUserID(from);
        	mGetChatMessageIdIQ.setMaxCount(maxTime);
        	mGetChatMessageIdIQ.setPacketID(UUID.randomUUID().toString());
        	mGetChatMessageIdIQ.setType(IQ.Type.GET);
        	//发送并监听平台响应
        	IQ iq = xmppQuery(mGetChatMessageIdIQ);
        	
        	if(iq != null && iq.getType() != IQ.Type.ERROR){
    			return (GetMessageIdIQ_Result) iq;
    		}else {
    			return null;
    		}
        }else {
        	return null;
        }	
	}
	
	/**
	 * 在指定会话中获取微信消息ID
	 * @param context
	 * @param from
	 * @return
	 */
	public static GetMessageIdIQ_Result getChatMessageId(Context context, String from, String sessionId, int maxTime) {
		int res;
		// Same as the overload above, plus the session ID passed through setWxSessionIDId.
		if ((res= checkConnectState(context, "XmppTool.sendDisTroyLimitGroupMsgState()")) == 0) {
        	GetChatMessageIdIQ mGetChatMessageIdIQ = new GetChatMessageIdIQ();
        	mGetChatMessageIdIQ.setFromUserID(from);
        	mGetChatMessageIdIQ.setMaxCount(maxTime);
        	mGetChatMessageIdIQ.setWxSessionIDId(sessionId);
        	mGetChatMessageIdIQ.setPacketID(UUID.randomUUID().toString());
        	mGetChatMessageIdIQ.setType(IQ.Type.GET);
        	//发送并监听平台响应
        	IQ iq = xmppQuery(mGetChatMessageIdIQ);
        	
        	if(iq != null && iq.getType() != IQ.Type.ERROR){
    			return (GetMessageIdIQ_Result) iq;
    		}else {
    			return null;
    		}
        }else {
        	return null;
        }	
	}
	
	/**
	 * 获取聊天信息(offlineMessage)
	 * @param context
	 * @return
	 */
	public static OfflineMessageIQ getOfflineChatMessage(Context context, List<String> messageIDs) {
		int res = 0;
		// Sends and waits by hand instead of through xmppQuery, so it can use a fixed 60000 ms
		// limit in place of XmppService.timeout.
		if ((res = checkConnectState(context, "XmppTool.getChatMessage()")) == 0) {
			GetChatMessageIQ getChatMessageIQ = new GetChatMessageIQ();
			getChatMessageIQ.setPacketID(UUID.randomUUID().toString());
			getChatMessageIQ.setType(IQ.Type.GET);
			getChatMessageIQ.setMessageIDs(messageIDs);
			
			Connection connection = XmppService.getConnection();
			if (connection != null) {
				// The collector is registered before sending, so a fast reply cannot arrive
				// unseen. The finally block cancels it on every path, including an exception from
				// sendPacket.
				PacketCollector packetCollector = connection.createPacketCollector(new PacketIDFilter(getChatMessageIQ.getPacketID()));
				IQ iq;
				try {
					connection.sendPacket(getChatMessageIQ);
					iq = (IQ) nextResult(connection, packetCollector, 60000L);
				} finally {
					packetCollector.cancel();
				}
				// A non-ERROR reply is cast to OfflineMessageIQ; timeout, a closed connection or
				// an ERROR reply gives null.
				if (iq != null && iq.getType() != IQ.Type.ERROR) {
					return (OfflineMessageIQ)iq;
				}else {
					return null;
				}
			} else {
				return null;
			}
		}else {
			return null;
		}
	}
	
	/**
	 * Function:获取文件传输网址
	 * @param from
	 * @return
	 */
	public static UrlResultIQ getUploadUrl(String from, String packetId){
		// Both arguments must be non-empty; otherwise null is returned and nothing is sent. There
		// is no login check here, so a missing connection only shows up as null from xmppQuery.
		if(from == null || from.length() == 0 || packetId == null || packetId.length() == 0){
			return null;
		}
		String to = from;
		int idx;
		if((idx = to.indexOf("@")) > -1){
			to = to.substring(0, to.indexOf("@"));
		}
		
		GetUrlIQ getUrlIQ = new GetUrlIQ();
		// The caller's packetId is used unchanged, so it must be unique among pending queries or
		// the wrong reply could be matched.
		getUrlIQ.setPacketID(packetId);
		getUrlIQ.setType(IQ.Type.GET);
		getUrlIQ.setReceiver(to);
		
		IQ iq = xmppQuery(getUrlIQ);
		if(iq != null && iq.getType() != IQ.Type.ERROR){
			return (UrlResultIQ)iq;
		}else{
			return null;
		}
	}
	
	
	/**
	 * @Description:查询验证状态
	 * @param context
	 * @param recordId
	 * @param type
	 * @return
	 */
	public static ProcessVerifyStatusResultIQ getVerifyStatus(Context context, String recordId,String type){
		// Neither setType nor setPacketID is called here, so both come from
		// ProcessVerifyStatusIQ's own defaults. An ERROR reply or no reply gives null.
		int res = checkConnectState(context, "XmppTool.getChatMessage()");
		if(res != 0){
			return null;
		}
		
		ProcessVerifyStatusIQ processVerifyStatusIQ = new ProcessVerifyStatusIQ();
		processVerifyStatusIQ.setRecordId(recordId);
		processVerifyStatusIQ.setProcessType(type);
		
		IQ iq = xmppQuery(processVerifyStatusIQ);
		if(iq != null && iq.getType() != IQ.Type.ERROR){
			return (ProcessVerifyStatusResultIQ)iq;
		}else {
			return null;
		}
	}
	
	/**
	 * Function:检测Android手机是否可以联网
	 * @return
	 */
	public static boolean isAnyNetworkConnected(Context context){
		// Returns true as soon as any network reports CONNECTED. A null array, or no network in
		// that state, gives false.
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = manager.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
	}
	
	/**
	 * Function:处理加入自定义群
	 * @param packetId
	 * @param accept
	 * @return
	 */
	public static IQ processBindCustom(Context context, String packetId, boolean accept){
		// The caller's packetId is reused, so the reply is matched on that ID. The raw reply,
		// ERROR included, is returned.
		int res = checkConnectState(context, "XmppTool.processBindCustom()");
		if(res != 0){
			return null;
		}
		
		RequestProcessBindCustomIQ requestProcessBindCustomIQ = new RequestProcessBindCustomIQ();
		requestProcessBindCustomIQ.setType(IQ.Type.SET);
		requestProcessBindCustomIQ.setPacketID(packetId);
		// accept is sent as the string "yes" or "no".
		if(accept){
			requestProcessBindCustomIQ.setResult("yes");
		}else{
			requestProcessBindCustomIQ.setResult("no");
		}
		
		return xmppQuery(requestProcessBindCustomIQ);
	}
	
	/**
	 * Function:处理添加好友的申请
	 * @return
	 */
	public static IQ processFriendIQ(Context context,String to,String recordId,String userId,String result){
		int res ;
		// Nothing is sent unless logged in; an ERROR reply or no reply gives null.
		if((res = checkConnectState(context, "XmppTool.processFriendIQ()"))== 0){
			ProcessFriendVerifyIQ processFriendVerifyIQ = new ProcessFriendVerifyIQ();
			processFriendVerifyIQ.setType(IQ.Type.SET);
			processFriendVerifyIQ.setPacketID(UUID.randomUUID().toString());
			processFriendVerifyIQ.setTo(to);
			processFriendVerifyIQ.setRecordId(recordId);
			processFriendVerifyIQ.setUserId(userId);
			processFriendVerifyIQ.setResult(result);
			IQ iq = xmppQuery(processFriendVerifyIQ);
			if(iq != null && iq.getType() != IQ.Type.ERROR){
				return iq;
			}else {
				return null;
			}
		}else {
			return null;
		}	
	}
	
	/**
	 * Function:处理加群的申请
	 * @return
	 */
	public static IQ processGroupIQ(Context context,String to,String groupId,String groupName,String recordId,String userId,String result){
		int res ;
		// Unlike processFriendIQ, the reply is returned without filtering the ERROR type, so
		// callers must check it themselves.
		if((res = checkConnectState(context, "XmppTool.processGroupIQ()"))== 0){
			ProcessGroupVerifyIQ processGroupVerifyIQ = new ProcessGroupVerifyIQ();
			processGroupVerifyIQ.setType(IQ.Type.SET);
			processGroupVerifyIQ.setPacketID(UUID.randomUUID().toString());
			processGroupVerifyIQ.setTo(to);
			processGroupVerifyIQ.setGroupId(groupId);
			processGroupVerifyIQ.setGroupName(groupName);
			processGroupVerifyIQ.setRecordId(recordId);
			processGroupVerifyIQ.setUserId(userId);
			processGroupVerifyIQ.setResult(result);
			IQ iq = xmppQuery(processGroupVerifyIQ);
			return iq;
		}else {
			return null;
		}	
	}
	
	/**
	 * Function:处理转单服务
	 * @param context
	 * @param sessionId
	 * @param wxUser
	 * @param sourceUser
	 * @param packetId
	 * @param accept
	 * @return
	 */
	public static IQ processTransmitBill(Context context, String sessionId,
			String wxUser, String sourceUser, String packetId, boolean accept){
		// Reuses the caller's packetId like processBindCustom, and sends accept as "yes" or "no".
		// The raw reply is returned.
		int res = checkConnectState(context, "XmppTool.processTransmitBill()");
		if(res != 0){
			return null;
		}
		
		RequestProcessTransBillIQ requestProcessTransBillIQ = new RequestProcessTransBillIQ();
		requestProcessTransBillIQ.setPacketID(packetId);
		requestProcessTransBillIQ.setType(IQ.Type.SET);
		requestProcessTransBillIQ.setSessionId(sessionId);
		requestProcessTransBillIQ.setWxUser(wxUser);
		requestProcessTransBillIQ.setSourceUser(sourceUser);
		if(accept){
			requestProcessTransBillIQ.setResult("yes");
		}else{
			requestProcessTransBillIQ.setResult("no");
		}
		return xmppQuery(requestProcessTransBillIQ);
	}
	
	public static void receiverProcessMsgDestroyState(Context context, String from, String msgID){
		// Sends a Message of type destory from the current user to from, with the code -1, through
		// ReceiptMsgUtils.initReceiptMsg. It does not wait for a reply; exceptions are printed and
		// nothing is sent unless logged in.
		int res = checkConnectState(context, "XmppTool.receiverProcessMsgDestroyState()");
		if(res == 0){
			try {
            	Connection connection = XmppService.getConnection();
            	if(connection == null){
            		return;
            	}
            	String usrname = connection.getUser();
            	Message message = ReceiptMsgUtils.initReceiptMsg(usrname, from, msgID, -1, Message.Type.destory);
            	connection.sendPacket(message);
            }catch (Exception e) {
    			e.printStackTrace();
    		}	
		}
	}
	
	public static void receiverProcessMsgOpenedState(Context context, String from, String msgID){
		// Same as receiverProcessMsgDestroyState, but the message type is opened; the code is
		// still -1.
		int res = checkConnectState(context, "XmppTool.sendOpenState()");
		if(res == 0){
			try {
            	Connection connection = XmppService.getConnection();
            	if(connection == null){
            		return;
            	}
            	String usrname = connection.getUser();
            	Message message = ReceiptMsgUtils.initReceiptMsg(usrname, from, msgID, -1, Message.Type.opened);
            	connection.sendPacket(message);
            }catch (Exception e) {
    			e.printStackTrace();
    		}	
		}
	}
	
	public static void receiverProcessMsgReceiptState(Context context, String to, String msgID){
		// Sends a receipt-type message to to with the code 1. Only the send itself sits inside the
		// try, and nothing is sent unless logged in or when the connection is null.
		int res = checkConnectState(context, "XmppTool.sendReceiptGroupMsgState()");
		if(res == 0){
			Connection connection = XmppService.getConnection();
        	if(connection != null){
        		try {
    				connection.sendPacket(ReceiptMsgUtils.initReceiptMsg(connection.getUser(), to, msgID,1, Message.Type.receipt));
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
        	}	
		}
	}
	
	/**
	 * Function:请求开始回访
	 * @param context
	 * @param sessionId
	 * @param wxUser
	 * @return
	 */
	public static IQ requestBeginVisit(Context context, String sessionId, String wxUser){
		// Nothing is sent unless logged in; the raw reply, ERROR included, is returned.
		int res = checkConnectState(context, "XmppTool.requestBeginVisit()");
		if(res != 0){
			return null;
		}
		
		RequestBeginVisitIQ requestBeginVisitIQ = new RequestBeginVisitIQ();
		requestBeginVisitIQ.setType(IQ.Type.SET);
		requestBeginVisitIQ.setPacketID(UUID.randomUUID().toString());
		requestBeginVisitIQ.setSessionId(sessionId);
		requestBeginVisitIQ.setWxUser(wxUser);
		return xmppQuery(requestBeginVisitIQ);
	}
	
	/**
	 * Function:设置群主
	 * @param requestChangeOwnerIQ
	 * @return
	 */
	public static IQ requestChangeOwner(Context context, RequestChangeOwnerIQ requestChangeOwnerIQ){
		int res ;
		// The IQ arrives already built, so its type, packet ID and contents must be set by the
		// caller; it is sent exactly as given.
		if((res = checkConnectState(context, "XmppTool.getChatMessage()")) !=0){
			return null;
		}
		return xmppQuery(requestChangeOwnerIQ);
	}
	
	
	/**
	 * Function:请求关闭服务
	 * @param context
	 * @param wxUser
	 * @param sessionId
	 * @return
	 */
	public static IQ requestCloseSessionIQ(Context context, String wxUser,String sessionId){
		// Nothing is sent unless logged in; the raw reply is returned unfiltered.
		int res = checkConnectState(context, "XmppTool.requestCloseSessionIQ()");
		if(res != 0){
			return null;
		}
		
		RequestCloseSessionIQ requestCloseSessionIQ = new RequestCloseSessionIQ();
		requestCloseSessionIQ.setType(IQ.Type.SET);
		requestCloseSessionIQ.setPacketID(UUID.randomUUID().toString());
		requestCloseSessionIQ.setWxUser(wxUser);
		requestCloseSessionIQ.setSessionId(sessionId);
		return xmppQuery(requestCloseSessionIQ);
	}
	
	/**
	 * Function:申请添加好友
	 * @return
	 */
	public static IQ requestFriend(Context context,String to,String userId,String information){
		int res ;
		if((res = checkConnectState(context, "XmppTool.requestFriend()"))== 0){
			RequestFriendVerifyIQ requestFriendVerifyIQ = new RequestFriendVerifyIQ();
			requestFriendVerifyIQ.setType(IQ.Type.SET);
			requestFriendVerifyIQ.setPacketID(UUID.randomUUID().toString());
			requestFriendVerifyIQ.setTo(to);
			// The record ID is a second random UUID, separate from the packet ID, so every call
			// creates a new record even for the same pair of users.
			requestFriendVerifyIQ.setRecordId(UUID.randomUUID().toString());
			requestFriendVerifyIQ.setUserId(userId);
			requestFriendVerifyIQ.setMsg(information);
			IQ iq = xmppQuery(requestFriendVerifyIQ);
			if(iq != null && iq.getType() != IQ.Type.ERROR){
				return iq;
			}else {
				return null;
			}
		}else {
			return null;
		}	
	}
	
	/**
	 * Function:抓单/取消抓单
	 * @param context
	 * @param wxUser
	 * @param sessionId
	 * @param operaType 		toGrab: 抓单
	 * @param messageId
	 * @param packetId
	 * @return
	 */
	public static IQ requestGrabBillIQ(Context context, String wxUser, String sessionId,
			String operaType ,String messageId, String packetId){
		// operaType must be non-null, since equals is called on it below. Nothing is sent unless
		// logged in.
		int res = checkConnectState(context, "XmppTool.requestGrabBillIQ()");
		if(res != 0){
			return null;
		}
		
		RequestGrapBillIQ requestGrapBillIQ = new RequestGrapBillIQ();
		requestGrapBillIQ.setType(IQ.Type.SET);
		// Only "toGrab" reuses the caller's packetId. Any other operation gets a random ID, and
		// the packetId argument is ignored.
		if(operaType.equals("toGrab")){
			requestGrapBillIQ.setPacketID(packetId);
		}else{
			requestGrapBillIQ.setPacketID(UUID.randomUUID().toString());
		}
		requestGrapBillIQ.setWxUser(wxUser);
		requestGrapBillIQ.setSessionId(sessionId);
		requestGrapBillIQ.setOperaType(operaType);
		requestGrapBillIQ.setMessageId(messageId);
		return xmppQuery(requestGrapBillIQ);
	}
	
	/**
	 * Function: 批量查询check 回话信息
	 * @param context
	 * @param sessionIds
	 * @return
	 */
	public static ResponseSessionCheckIQ requestSessionCheck(Context context, ArrayList<String> sessionIds){
		// Stays null unless a non-ERROR reply arrives, so callers get null for no login, timeout
		// or error alike.
		ResponseSessionCheckIQ responseSessionCheckIQ = null;
		int res = checkConnectState(context, "XmppTool.requestTransmitBillIQ()");
		if(res != 0){
			return null;
		}
		RequestSessionCheckIQ requestSessionCheckIQ = new RequestSessionCheckIQ();
		requestSessionCheckIQ.setType(IQ.Type.GET);
		requestSessionCheckIQ.setPacketID(UUID.randomUUID().toString());
		requestSessionCheckIQ.setSessionIdLst(sessionIds);
		IQ iq = xmppQuery(requestSessionCheckIQ);
		if(iq != null && iq.getType() != IQ.Type.ERROR){
			responseSessionCheckIQ = (ResponseSessionCheckIQ) iq;
		}
		return responseSessionCheckIQ;
	}
	
	
	/**
	 * Function:请求设置为回访
	 * @param context
	 * @param sessionId
	 * @param wxUser
	 * @return
	 */
	public static IQ requestSetReturnVisit(Context context, String sessionId, String wxUser){
		// Nothing is sent unless logged in; the raw reply is returned unfiltered.
		int res = checkConnectState(context, "XmppTool.requestSetReturnVisit()");
		if(res != 0){
			return null;
		}
		
		RequestSetRetrunVisitIQ requestSetRetrunVisitIQ = new RequestSetRetrunVisitIQ();
		requestSetRetrunVisitIQ.setType(IQ.Type.SET);
		requestSetRetrunVisitIQ.setPacketID(UUID.randomUUID().toString());
		requestSetRetrunVisitIQ.setSessionId(sessionId);
		requestSetRetrunVisitIQ.setWxUser(wxUser);
		return xmppQuery(requestSetRetrunVisitIQ);
	}
	
	/**
	 * Function:转单服务
	 * @param sessionId
	 * @param isGroup
	 * @param target
	 * @param describe
	 * @return
	 */
	public static IQ requestTransmitBillIQ(Context context, String sessionId,
			boolean isGroup, String target, String describe, String wxUser){
		// Nothing is sent unless logged in; the raw reply is returned unfiltered.
		int res = checkConnectState(context, "XmppTool.requestTransmitBillIQ()");
		if(res != 0){
			return null;
		}
		
		RequestTransmitBillIQ requestTransmitBillIQ = new RequestTransmitBillIQ();
		requestTransmitBillIQ.setType(IQ.Type.SET);
		requestTransmitBillIQ.setPacketID(UUID.randomUUID().toString());
		requestTransmitBillIQ.setSessionId(sessionId);
		requestTransmitBillIQ.setWxUser(wxUser);
		// isGroup chooses where target goes: true sends type "group" with target as groupId, and
		// false sends type "user" with target as toUser.
		if(isGroup){
			requestTransmitBillIQ.setTansType("group");
			requestTransmitBillIQ.setGroupId(target);
		}else{
			requestTransmitBillIQ.setTansType("user");
			requestTransmitBillIQ.setToUser(target);
		}
		requestTransmitBillIQ.setDescribe(describe);
		return xmppQuery(requestTransmitBillIQ);
	}
	
	/**
	 * 发送chatMessage
	 * @param message
	 * @return
	 */
	public static Message sendChatMsg(Message message) {
		// The collector is registered before sending so the ack cannot be missed. The result is
		// null if no ack with the same packet ID arrives within XmppService.timeout or the
		// connection closes first.
		Connection connection = XmppService.getConnection();
		// With no connection nothing is sent, and null is returned at once.
		if (connection == null) {
			return null;
		}
		PacketCollector packetCollector = connection.createPacketCollector(new PacketIDFilter(message.getPacketID()));
		try {
			connection.sendPacket(message);
			return (Message) nextResult(connection, packetCollector, XmppService.timeout);
		} finally {
			packetCollector.cancel();
		}
	}
	
	/**
	 * 服务器连接状态改变通知
	 * @param context
	 * @param connect_state 状态码
	 */
	public static void sendConnectStateChangeBroadCast(Context context, int connect_state){
		// Fires a broadcast with the action below and the code in the "connectState" extra. No
		// connection is needed.
		Intent intent = new Intent();
		intent.putExtra("connectState", connect_state);
		intent.setAction("com.ralvalor.swbg.base.action.connect.state.changed");
		context.sendBroadcast(intent);
	}	
	
	/**
	 * 发送获取消息ID的回执
	 * @param messageList
	 * @param isGroupReceipt
	 */
	public static void sendGetMessageIdReceipt(List<ChatMessageIDBean> messageList, boolean isGroupReceipt) {
		// Without a connection nothing is sent; any exception while building or sending is
		// printed.
		Connection connection = XmppService.getConnection();
    	if(connection != null){
    		try {
    			Message message = new Message();
    			StringBuilder msgIds = new StringBuilder();
				// IDs are joined with "#" and no trailing separator, so ids a, b, c give "a#b#c".
				for(int i=0; i<messageList.size(); i++){
					msgIds.append(messageList.get(i).getId());
					if(i < messageList.size()-1)
						msgIds.append("#");
				}
				String msgIdString = msgIds.toString();
				// An empty list gives an empty string, and the method returns without sending
				// anything.
				if(TextUtils.isEmpty(msgIdString)){
					return;
				}
				//判断是群消息还是普通消息
				if(isGroupReceipt){
					message.setType(Message.Type.gm_receipt);
				}else{
					message.setType(Message.Type.receipt);
				}
				// The joined IDs travel as the message's packet ID, and the body is the constant
				// "1".
				message.setPacketID(msgIdString);
				message.setBody("1");
    			connection.sendPacket(message);
    		} catch (Exception e) {
				e.printStackTrace();
			}
    	}
	}
	
	/**
	 * Function: 发送撤销消息
	 * @param context
	 * @param chatType
	 */
	public static IQ sendRevoceChat(Context context, String chatType, String msgId, String receiver) {
    	int res = checkConnectState(context, "XmppTool.sendDisTroyLimitGroupMsgState()");
		// Nothing is sent unless logged in; an ERROR reply or no reply gives null.
		if(res == 0){
			RevokeChatIQ revokeChatIQ = new RevokeChatIQ();
			revokeChatIQ.setType(IQ.Type.SET);
			revokeChatIQ.setPacketID(UUID.randomUUID().toString());
			revokeChatIQ.setChatType(chatType);
			revokeChatIQ.setReceiver(receiver);
			revokeChatIQ.setMsgId(msgId);
			IQ iq = xmppQuery(revokeChatIQ);
			if(iq != null && iq.getType() != IQ.Type.ERROR){
				return iq;
			}else {
				return null;
			}
		}else {
			return null;
		}	
	}
	
	/**
	 * Function:关闭服务需要停止连接
	 * @param context
	 */
	public static void sendUnPresence(Context context){
		Connection connection = XmppService.getConnection();
		// Broadcasts the stop action only when a connection exists. The method itself does not
		// close the connection or send any presence.
		if(connection != null){
			Intent intent = new Intent();
			intent.setAction("com.ralvalor.swbg_SIMC_STOP_SERVICE");
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * Function:发送者发送销毁状态
	 * @param msgID
	 */
	public static void senderProcessMsgDestroyState(Context context, String msgID){
		int resultValue = checkConnectState(context, "XmppTool.senderProcessMsgDestroyState()");
		// Sends a receipt-type message with a null target and the code 5, without waiting for a
		// reply; exceptions are printed.
		if(resultValue == 0){
			try {
            	Connection connection = XmppService.getConnection();
            	if(connection == null){
            		return;
            	}
            	String usrname = connection.getUser();
            	Message message = ReceiptMsgUtils.initReceiptMsg(usrname, null, msgID, 5, Message.Type.receipt);
            	connection.sendPacket(message);
            }catch (Exception e) {
    			e.printStackTrace();
    		}	
		}
	}
	
	/**
	 * Function:发送者发送已读状态
	 * @param msgID
	 */
	public static void senderProcessMsgOpenedState(Context context, String msgID){
		int resultValue = checkConnectState(context, "XmppTool.senderProcessMsgOpenedState()");
		// Same as senderProcessMsgDestroyState, but with the code 4.
		if(resultValue == 0){
			try {
            	Connection connection = XmppService.getConnection();
            	if(connection == null){
            		return;
            	}
            	String usrname = connection.getUser();
            	Message message = ReceiptMsgUtils.initReceiptMsg(usrname, null, msgID, 4, Message.Type.receipt);
            	connection.sendPacket(message);
            }catch (Exception e) {
    			e.printStackTrace();
    		}	
		}
	}
	
	/**
	 * Function:发送者发送到达状态
	 * @param msgID
	 */
	public static void senderProcessMsgReceiptState(Context context, String msgID){
		int resultValue = checkConnectState(context, "XmppTool.sendOpenState()");
		// Same as senderProcessMsgDestroyState, but with the code 2.
		if(resultValue == 0){
			try {
            	Connection connection = XmppService.getConnection();
            	if(connection == null){
            		return;
            	}
            	String usrname = connection.getUser();
            	Message message = ReceiptMsgUtils.initReceiptMsg(usrname, null, msgID, 2, Message.Type.receipt);
            	connection.sendPacket(message);
            }catch (Exception e) {
    			e.printStackTrace();
    		}	
		}
	}
	
	private static boolean waitLogin(){
		// Polls the shared login state every 100 ms and stops after 20 completed sleeps, about two
		// seconds in all. It returns true the moment the state reads CONNECT_STATE_LOGIN_OK.
		int count = 0;
		do{
			if(ConnectState.currentState.intValue() == ConnectState.CONNECT_STATE_LOGIN_OK){
				return true;
			}
			try {
				Thread.sleep(100);
				count ++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}while(count != 20);
		return false;
	}
	
	/**
	 * The collector's next packet within timeoutMS, else null; null as soon as the connection has
	 * closed, since no answer comes then. The callers wait on shared threads (one sends every
	 * message, one runs the tasks in turn), which a closed connection would otherwise hold.
	 */
	public static Packet nextResult(Connection connection, PacketCollector collector, long timeoutMS) {
		Packet result = null;
		// Waits in slices of at most 500 ms and checks isConnected before each one, so a dropped
		// connection ends the wait within about half a second. For timeoutMS 1200 the slices are
		// 500, 500 and then 200.
		for (long waited = 0; result == null && waited < timeoutMS && connection.isConnected(); waited += 500) {
			result = collector.nextResult(Math.min(500, timeoutMS - waited));
		}
		return result;
	}

	/**
	 * Sends the IQ and blocks for the reply whose packet ID matches, up to XmppService.timeout.
	 * The collector is registered before sending so a fast reply is not missed, and it is
	 * cancelled afterwards so it stops collecting packets. The result is null when there is no
	 * connection, on timeout or once it closes; an ERROR-type reply is returned as is, so callers
	 * must check the type. The packet ID must be set and unique among pending queries.
	 */
	protected static IQ xmppQuery(IQ iq){
		Connection connection = XmppService.getConnection();
		if(connection != null){
			// 获取连接并执行查询
			PacketCollector packetCollector = connection.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
			try {
				connection.sendPacket(iq);
				// The reply is cast to IQ; on timeout or a closed connection nextResult returns
				// null, and that null is passed through.
				return (IQ) nextResult(connection, packetCollector, XmppService.timeout);
			} finally {
				packetCollector.cancel();
			}
		}else{
			return null;
		}
	}
	
}
