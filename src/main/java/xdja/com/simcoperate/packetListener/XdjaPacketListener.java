/*
 * Receives XMPP packets once login has succeeded and hands each one to a single handler chosen by
 * its runtime type. Handlers parse the packet and store chats, verifications, bills and session
 * states through the proxy, DAO and business classes. They acknowledge pushes or receipts back to
 * the server through XmppTool and then broadcast intents so the UI can refresh. Every handler
 * reads the inherited mContext, and several read the "userId" shared preference and the
 * BillBusiness bill queue. Message packets are handled under a lock on the listener, while IQ
 * packets are not.
 */
package xdja.com.simcoperate.packetListener;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ralvalor.commonutils.bean.FriendRelationBean;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.commonutils.jydownload.WxUserUtils;
import com.ralvalor.groupoperate.bean.GroupInfoBean;
import com.ralvalor.groupoperate.dao.GroupDao;
import com.ralvalor.util.PersonUtils;
import com.ralvalor.util.SharePreferenceCommonUtils;
import com.ralvalor.xmppservice.BasePacketListener;
import com.ralvalor.xmppservice.ConnectState;
import com.ralvalor.xmppservice.XmppService;
import com.ralvalor.xmppservice.XmppTool;
import com.ralvalor.xmppservice.XmppToolForGroupMessage;
import com.ralvalor.xmppservice.bean.UnReadGroup;
import com.ralvalor.xmppservice.iq.AccountInvalidPacketExtension;
import com.ralvalor.xmppservice.iq.AtMeGroupListIQ;
import com.ralvalor.xmppservice.iq.CustomService.BeginVisitSyncIQ;
import com.ralvalor.xmppservice.iq.CustomService.BindCustomSyncIQ;
import com.ralvalor.xmppservice.iq.CustomService.CallBackSetSyncIQ;
import com.ralvalor.xmppservice.iq.CustomService.DoneGrabBillIQ;
import com.ralvalor.xmppservice.iq.CustomService.RequestProcessTransBillIQ;
import com.ralvalor.xmppservice.iq.CustomService.ResponseBindCustomIQ;
import com.ralvalor.xmppservice.iq.CustomService.ResponseCancleAttentionIQ;
import com.ralvalor.xmppservice.iq.CustomService.ResponseSessionCloseIQ;
import com.ralvalor.xmppservice.iq.CustomService.ResponseSessionErrorIQ;
import com.ralvalor.xmppservice.iq.CustomService.ResponseTransmitBillIQ;
import com.ralvalor.xmppservice.iq.CustomService.ResponseUnBindCustomIQ;
import com.ralvalor.xmppservice.iq.CustomService.ScrambleForBillIQ;
import com.ralvalor.xmppservice.iq.CustomService.ScrambleForBillSyncIQ;
import com.ralvalor.xmppservice.iq.CustomService.SessionCloseSyncIQ;
import com.ralvalor.xmppservice.iq.CustomService.TransmitBillSyncIQ;
import com.ralvalor.xmppservice.iq.OfflineChatMessageStateReceiptTalkIDIQ;
import com.ralvalor.xmppservice.iq.OfflineMessageListIQ;
import com.ralvalor.xmppservice.iq.RevokeChatIQ;
import com.ralvalor.xmppservice.iq.TransemitChatIQ;
import com.ralvalor.xmppservice.iq.TransemitGroupChatIQ;
import com.ralvalor.xmppservice.iq.TransemitRevokeIQ;
import com.ralvalor.xmppservice.iq.WorkCirclePushIQ;
import com.ralvalor.xmppservice.iq.group.ChangeOwnerNoticeIQ;
import com.ralvalor.xmppservice.iq.group.GroupNoticeIQ;
import com.ralvalor.xmppservice.iq.group.ResponseChangeOwnerSyncIQ;
import com.ralvalor.xmppservice.iq.verify.ResponseFriend;
import com.ralvalor.xmppservice.iq.verify.ResponseFriendSync;
import com.ralvalor.xmppservice.iq.verify.ResponseGroup;
import com.ralvalor.xmppservice.iq.verify.ResponseGroupSync;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.CacheCommandBean;
import xdja.com.simcoperate.bean.OffLineTalkMessageBean;
import xdja.com.simcoperate.bean.ScrambleBillBean;
import xdja.com.simcoperate.bean.TalkListBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.TransBillBean;
import xdja.com.simcoperate.bean.WorkCirclePushBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.bean.group.GroupFileTalkMessageBean;
import xdja.com.simcoperate.bean.group.GroupTextTalkMessageBean;
import xdja.com.simcoperate.bean.group.ResponseChangeOwner;
import xdja.com.simcoperate.bean.param.TopicHasPraiseParam;
import xdja.com.simcoperate.bean.single.ChatFileTalkMessageBean;
import xdja.com.simcoperate.bean.single.ChatTextTalkMessageBean;
import xdja.com.simcoperate.bean.verify.FriendVerify;
import xdja.com.simcoperate.bean.verify.GroupVerify;
import xdja.com.simcoperate.business.BillBusiness;
import xdja.com.simcoperate.business.proxy.CacheCommandProxy;
import xdja.com.simcoperate.business.proxy.ChatMessageProxy;
import xdja.com.simcoperate.business.proxy.CustomServiceListProxy;
import xdja.com.simcoperate.business.proxy.FriendVerifyProxy;
import xdja.com.simcoperate.business.proxy.GroupVerifyProxy;
import xdja.com.simcoperate.business.proxy.OffLineMessageStateReceiptProxy;
import xdja.com.simcoperate.business.proxy.TalkListProxy;
import xdja.com.simcoperate.business.proxy.WorkCirclePushProxy;
import xdja.com.simcoperate.msgsend.ChatMsgSend;
import xdja.com.simcoperate.utils.MessageParse;
import xdja.com.simcoperate.utils.OfflineAtGroupUtils;
import xdja.com.simcoperate.utils.Utils;

/**
 * 接收XMPP数据包，按类型分发处理，并通过广播通知界面。
 */

public class XdjaPacketListener extends BasePacketListener {

	private final static String TAG = XdjaPacketListener.class.getSimpleName();

	/**
	 * This constructor does not assign mContext, yet every handler below reads it, so a listener
	 * built this way relies on the base class to supply a context.
	 */
	public XdjaPacketListener() {
		super();
	}

	/**
	 * The context given here is used for every database call, acknowledgement and broadcast made
	 * by the handlers.
	 */
	public XdjaPacketListener(Context context) {
		super();
		mContext = context;
	}

	@Override
	public void processPacket(Packet packet) {
		// 等待登录成功之后再处理业务
		waitLoginOK();
		// The instanceof chain stops at the first match, so each packet reaches exactly one
		// handler, and Message packets are tested first. Any packet type that is not listed falls
		// through to processLoginResult, which reacts only to an IQ error with code 409. The try
		// block wraps the whole dispatch, so an exception thrown by any handler drops that one
		// packet after logging and the listener stays registered for later packets.
		try {
			if (packet instanceof Message)
				processPacketMessage(packet);
			else if (packet instanceof OfflineChatMessageStateReceiptTalkIDIQ)
				processOfflineMessageStateReceiptTalkID(packet);// 离线条目消息
			else if (packet instanceof OfflineMessageListIQ)
				processOffLineMessageList(packet);// 离线消息
			else if (packet instanceof RevokeChatIQ)
				processRevokeMsg(packet);// 推送撤回的消息
			else if (packet instanceof AtMeGroupListIQ)
				processAtMeGroupList(packet);// 离线@消息
			else if (packet instanceof ResponseFriend)
				processResponseFriend(packet);
			else if (packet instanceof ResponseGroup)
				processResponseGroup(packet);
			else if (packet instanceof ScrambleForBillIQ)
				processScrambleForBillIQ(packet);
			else if (packet instanceof DoneGrabBillIQ)
				processDoneGrabBillIQ(packet);
			else if (packet instanceof ResponseTransmitBillIQ)
				processTransmitBillIQ(packet);
			else if (packet instanceof ResponseSessionErrorIQ)
				processSessionErrorIQ(packet);
			else if (packet instanceof ResponseSessionCloseIQ)
				processSessionCloseIQ(packet);
			else if (packet instanceof ResponseBindCustomIQ)
				processBindCustomIQ(packet);
			else if (packet instanceof ResponseUnBindCustomIQ)
				processUnBindCustomIQ(packet);
			else if (packet instanceof ResponseCancleAttentionIQ)
				processCancleAttentionIQ(packet);
			else if (packet instanceof ResponseFriendSync)
				processResponseFriendSync(packet);
			else if (packet instanceof TransemitChatIQ)
				processTransemitChat(packet);
			else if (packet instanceof TransemitGroupChatIQ)
				processTransemitGroupMessage(packet);
			else if (packet instanceof TransemitRevokeIQ)
				processTransemitRevoke(packet);
			else if (packet instanceof ResponseGroupSync)
				processResponseGroupSync(packet);
			else if (packet instanceof ScrambleForBillSyncIQ)
				processScrambelForBillSyncIQ(packet);
			else if (packet instanceof SessionCloseSyncIQ)
				processCloseSessionSyncIQ(packet);
			else if (packet instanceof TransmitBillSyncIQ)
				processTransmitBillSyncIQProvider(packet);
			else if (packet instanceof RequestProcessTransBillIQ)
				processTransmitResultSyncProvider(packet);
			else if (packet instanceof BindCustomSyncIQ)
				processBindCustomerSyncProvider(packet);
			else if (packet instanceof CallBackSetSyncIQ)
				processReturnVisitSyncProvider(packet);
			else if (packet instanceof BeginVisitSyncIQ)
				processBeginVisitSyncProvider(packet);
			else if (packet instanceof ResponseChangeOwnerSyncIQ)
				processChangeOwnerSync(packet);
			else if (packet instanceof ChangeOwnerNoticeIQ)
				processChangeOwnerNotice(packet);
			else if (packet instanceof GroupNoticeIQ)
				processPacketGroupNotice(packet);
			else if (packet instanceof WorkCirclePushIQ)
				processWorkCirclePush(packet);
			else
				processLoginResult(packet);
		} catch (Exception e) {
			// String.valueOf turns a null exception message into the text "null", so the log call
			// still gets a string.
			Log.e("asmack", String.valueOf(e.getMessage()), e);
		}
	}

	/**
	 * 根据消息id和类型删除对应的缓存命令
	 * 
	 * @param msgId
	 * @param type
	 */
	private void deleteCacheCommand(String msgId, int type) {
		// Only the message id and the command type are set on the bean, so those two values are
		// what CacheCommandProxy is given to identify the cached command. The callers use types 1
		// and 2 for single-chat receipts and types 3 and 4 for group receipts.
		CacheCommandBean cacheCommandBean = new CacheCommandBean();
		cacheCommandBean.setMessageId(msgId);
		cacheCommandBean.setCommandType(type);
		CacheCommandProxy.deleteCacheCommand(mContext, cacheCommandBean);
	}

	/**
	 * The receipt body is a status code. "1" means the server stored the message, which becomes
	 * SEND_TOSERVER. "2" means it was forwarded to the peer, which becomes SEND_TOOTHER. "4" and
	 * "5" only delete a cached command, and any other body is ignored. The body is compared with
	 * equals, so a null body throws and is caught by processPacket.
	 */
	public void processReceiptMessage(Message msg) {
		ChatTextTalkMessageBean chatTextTalkMessageBean = getTalkMsgBean(msg);

		if (msg.getBody().equals("1")) {
			// xmpp服务器接收到消息
			chatTextTalkMessageBean
					.setMessageState(SenderMessageState.SEND_TOSERVER);
			// The id is removed from ChatMsgSend as soon as the server reports it, even if the
			// local update that follows fails.
			ChatMsgSend.removeMsgID(chatTextTalkMessageBean.getMessageId());
			long isUpdate = ChatMessageProxy.updateMessageSortTimeAndState(
					mContext, chatTextTalkMessageBean);
			Log.d("Test", "XdjaPacketListener.processReceiptMessage() "
					+ "body = 1 " + "isUpdate :" + isUpdate);
			// A result of -1 from updateMessageSortTimeAndState is treated as a failed update, so
			// the UI is told about the new state only after it has been stored.
			if (isUpdate != -1)
				sendStateChangeBroadcast(chatTextTalkMessageBean.getOwnerId(),
						chatTextTalkMessageBean.getCsSessionId(),
						chatTextTalkMessageBean.getMessageId(),
						SenderMessageState.SEND_TOSERVER);
		} else if (msg.getBody().equals("2")) {
			// 服务器转发成功
			try {
				// The server-side receipt state is reported by packet id before the local row
				// changes. An exception anywhere in this branch is printed and stops the update
				// and the broadcast for this receipt.
				XmppTool.senderProcessMsgReceiptState(mContext,
						msg.getPacketID());
				chatTextTalkMessageBean
						.setMessageState(SenderMessageState.SEND_TOOTHER);
				long isUpdate = ChatMessageProxy
						.updateMessageSortTimeAndState(mContext,
								chatTextTalkMessageBean);
				Log.d("Test", "XdjaPacketListener.processReceiptMessage() "
						+ "body = 2 " + "isUpdate :" + isUpdate);
				if (isUpdate == -1) {
					return;
				}
				// 通知Ui消息已送达对方
				sendStateChangeBroadcast(chatTextTalkMessageBean.getOwnerId(),
						chatTextTalkMessageBean.getCsSessionId(),
						chatTextTalkMessageBean.getMessageId(),
						SenderMessageState.SEND_TOOTHER);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (msg.getBody().equals("4")) {
			// Body "4" deletes command type 1 and body "5" deletes command type 2, both keyed by
			// the parsed message id.
			deleteCacheCommand(chatTextTalkMessageBean.getMessageId(), 1);
		} else if (msg.getBody().equals("5")) {
			deleteCacheCommand(chatTextTalkMessageBean.getMessageId(), 2);
		}

	}

	/**
	 * 根据msg 转化成聊天消息对象
	 * 
	 * @param msg
	 * @return
	 */
	private ChatTextTalkMessageBean getTalkMsgBean(Message msg) {
		// Builds a partial bean that holds only id, sort time, owner (the sender) and, sometimes,
		// a session id. That is enough for the update-by-id calls that follow. The session id is
		// filled only for ids starting with "wc_". For example, "wc_17" gets a session id, while
		// "m_17" gets none, and sendStateChangeBroadcast then falls back to the owner's person id.
		// This method never returns null.
		ChatTextTalkMessageBean chatTextTalkMessageBean = new ChatTextTalkMessageBean();
		String msgId = MessageParse.getMsgID(msg);
		long sorttime = MessageParse.getMessageDate(msg);
		chatTextTalkMessageBean.setMessageId(msgId);
		chatTextTalkMessageBean.setSortTime(sorttime);
		chatTextTalkMessageBean.setOwnerId(MessageParse.getFrom(msg));
		if (msgId.startsWith("wc_"))
			chatTextTalkMessageBean.setCsSessionId(MessageParse.getSessionId(msg));

		return chatTextTalkMessageBean;
	}

	/**
	 * 处理群消息回执,删除对应的缓存命令
	 * 
	 * @param msg
	 */
	public void processGroupReceiptMessage(Message msg) {
		// Group receipts only clear cached commands: body "4" maps to type 3, body "5" maps to
		// type 4, and every other body is ignored.
		String msgId = MessageParse.getMsgID(msg);
		if (msg.getBody().equals("4"))
			deleteCacheCommand(msgId, 3);
		else if (msg.getBody().equals("5"))
			deleteCacheCommand(msgId, 4);
	}

	/**
	 * Reacts only when the message carries the "msg:x:account_invalid" extension. The stored
	 * message is then marked NOT_FRIEND, with its owner replaced by the account named in the
	 * extension. The broadcast passes an empty session id, so its talkId is derived from that
	 * account.
	 */
	public void processHeadlineMessage(Message msg) {
		AccountInvalidPacketExtension accountInvalidPacketExtension = (AccountInvalidPacketExtension) msg
				.getExtension("msg:x:account_invalid");
		if (accountInvalidPacketExtension != null) {
			ChatTextTalkMessageBean chatTextTalkMessageBean = getTalkMsgBean(msg);
			chatTextTalkMessageBean
					.setMessageState(SenderMessageState.NOT_FRIEND);
			chatTextTalkMessageBean.setOwnerId(accountInvalidPacketExtension
					.getAccount());
			long isUpdate = ChatMessageProxy.updateMessageSortTimeAndState(
					mContext, chatTextTalkMessageBean);
			if (isUpdate != -1) {
				sendStateChangeBroadcast(
						accountInvalidPacketExtension.getAccount(), "",
						chatTextTalkMessageBean.getMessageId(),
						SenderMessageState.NOT_FRIEND);
			}
			// The packet id is removed from ChatMsgSend whether or not the local update succeeded.
			ChatMsgSend.removeMsgID(msg.getPacketID());
		}
	}

	/**
	 * Marks a sent message as read. The opened state is reported to XmppTool by message id before
	 * the local state changes to SEND_READED.
	 */
	public void processOpenMessage(Message msg) {
		ChatTextTalkMessageBean chatTextTalkMessageBean = getTalkMsgBean(msg);
		if (chatTextTalkMessageBean == null)
			return;

		// This call sits outside the try block, so an exception here skips the local update and
		// reaches processPacket.
		XmppTool.senderProcessMsgOpenedState(mContext,
				chatTextTalkMessageBean.getMessageId());

		try {
			chatTextTalkMessageBean
					.setMessageState(SenderMessageState.SEND_READED);
			long isUpdate = ChatMessageProxy.updateMessageSortTimeAndState(
					mContext, chatTextTalkMessageBean);
			if (isUpdate == -1) {
				return;
			}
			// 更新成功之后通知Ui消息已读
			sendStateChangeBroadcast(chatTextTalkMessageBean.getOwnerId(),
					chatTextTalkMessageBean.getCsSessionId(),
					chatTextTalkMessageBean.getMessageId(),
					SenderMessageState.SEND_READED);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks a sent message as destroyed. XmppTool is given the packet id rather than the parsed
	 * message id, then the row is set to SEND_DESTORYED and the UI is told only if the update did
	 * not return -1.
	 */
	private void processDestroyMessage(Message msg) {
		ChatTextTalkMessageBean chatTextTalkMessageBean = getTalkMsgBean(msg);
		XmppTool.senderProcessMsgDestroyState(mContext, msg.getPacketID());
		// 更新成功后发送Ui广播,更新消息销毁状态
		try {
			chatTextTalkMessageBean
					.setMessageState(SenderMessageState.SEND_DESTORYED);
			long isUpdate = ChatMessageProxy.updateMessageSortTimeAndState(
					mContext, chatTextTalkMessageBean);
			if (isUpdate != -1) {
				sendStateChangeBroadcast(chatTextTalkMessageBean.getOwnerId(),
						chatTextTalkMessageBean.getCsSessionId(),
						chatTextTalkMessageBean.getMessageId(),
						SenderMessageState.SEND_DESTORYED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * setPackage limits delivery to receivers in this app's package. The handlers that call
	 * mContext.sendBroadcast directly do not get this restriction.
	 */
	private void sendAppBroadcast(Intent intent) {
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}

	/**
	 * Chooses the talkId extra as the session id when there is one, and otherwise as the person id
	 * converted from the sender. For example, sessionId "" with sender X gives talkId =
	 * Utils.getPersonIdFromKakaId(X). The state is sent as its key, not as the enum.
	 */
	private void sendStateChangeBroadcast(String from, String sessionId,
			String msgId, SenderMessageState messageState) {
		Log.d("Test", "XdjaPacketListener.sendStateChangeBroadcast() from :"
				+ from + " msgId : " + msgId + " msgType : "
				+ messageState.getKey());
		String kakaOwnerId = Utils.getPersonIdFromKakaId(from);
		Intent msgReachedIntent = new Intent();
		msgReachedIntent.setAction("com.ralvalor.swbg.base.action.msgState.changed");
		if (!TextUtils.isEmpty(sessionId)) // 有sessionId时以sessionId为talkId
			msgReachedIntent.putExtra("talkId", sessionId);
		else
			// 否则以发送者的personId为talkId
			msgReachedIntent.putExtra("talkId", kakaOwnerId);
		msgReachedIntent.putExtra("msgId", msgId);
		msgReachedIntent.putExtra("msgState", messageState.getKey());
		sendAppBroadcast(msgReachedIntent);
		Log.d("Test",
				"XdjaPacketListener.sendStateChangeBroadcast() "
						+ "action : " + "com.ralvalor.swbg.base.action.msgState.changed");
	}

	/**
	 * Puts the whole message bean in the intent under "newChatMessage". SESSION_ID is added only
	 * for messages that report isWxMessage(), so receivers should treat it as optional.
	 */
	private void sendNewMsgReached(TalkMessageBean chatTextTalkMessageBean,
			String talkId) {
		Intent msgReachedIntent = new Intent();
		msgReachedIntent
				.setAction("com.ralvalor.swbg.base.action.new.msg.reached");
		msgReachedIntent.putExtra("talkId", talkId);
		if (chatTextTalkMessageBean.isWxMessage()) {
			msgReachedIntent.putExtra("SESSION_ID",
					chatTextTalkMessageBean.getCsSessionId());
		}
		msgReachedIntent.putExtra("newChatMessage", chatTextTalkMessageBean);
		sendAppBroadcast(msgReachedIntent);
		Log.i("jff", "send 已到达广播 = "
				+ "com.ralvalor.swbg.base.action.new.msg.reached");
	}

	/**
	 * The group form takes its talkId from the bean's group-or-owner id and never adds SESSION_ID.
	 */
	private void sendNewGroupMsgReached(TalkMessageBean talkMessageBean) {
		Intent msgReachedIntent = new Intent();
		msgReachedIntent
				.setAction("com.ralvalor.swbg.base.action.new.msg.reached");
		msgReachedIntent.putExtra("newChatMessage", talkMessageBean);
		msgReachedIntent
				.putExtra("talkId", talkMessageBean.getGroupIDorOwnerID());
		sendAppBroadcast(msgReachedIntent);

	}

	private void processPacketMessage(Packet packet) {
		// Locking on the listener serialises all Message handling through this instance. A
		// duplicate check and the insert that follows it in processChatMessage or
		// processGroupMessage therefore cannot interleave with another Message on the same
		// listener. IQ handlers run outside this lock.
		synchronized (this) {
			Message msg = (Message) packet;
			switch (msg.getType()) {
			case chat:
				processChatMessage(msg);
				break;
			case receipt:
				processReceiptMessage(msg);
				break;
			case opened:
				processOpenMessage(msg);
				break;
			case destory:
				processDestroyMessage(msg);
				break;
			case headline:
				processHeadlineMessage(msg);
				break;
			case groupchat:
				processGroupMessage(msg);
				break;
			case gm_receipt:
				processGroupReceiptMessage(msg);
				break;
			// Message types that are not listed, such as normal or error, are dropped silently.
			default:
				break;
			}
		}
	}

	/**
	 * Returns null when the sender or packet id is empty, or when the message is already stored.
	 * In the duplicate case the receipt is sent again, so the sender's state can still advance
	 * even though nothing new is stored.
	 */
	private TalkMessageBean parseChatMessage(Message msg) {
		String from = MessageParse.getFrom(msg);
		String packetId = msg.getPacketID();
		if (TextUtils.isEmpty(from) || TextUtils.isEmpty(packetId)) {
			return null;
		}
		boolean isExist = ChatMessageProxy.queryChatMsgIsExist(mContext, from,
				ChatType.P2P_CHAT, packetId);
		if (isExist) {
			// 消息已经存在
			XmppTool.receiverProcessMsgReceiptState(mContext, from,
					msg.getPacketID());
			return null;
		} else {
			return MessageParse.parseMessage(mContext, msg);
		}
	}

	/**
	 * The steps run in this order: dedupe and parse, resolve the talk id, insert, send the
	 * receipt, notify the UI. Because the receipt follows the insert, any message acknowledged
	 * here is already in the database. parseChatMessage has already rejected an empty sender, so
	 * talkId comes from the same sender value used there. The receipt uses the raw from address,
	 * while the UI broadcasts use the converted person id.
	 */
	private void processChatMessage(Message msg) {
		TalkMessageBean talkMessageBean = parseChatMessage(msg);
		if (talkMessageBean == null) {
			return;
		}
		String talkId = MessageParse.getFrom(msg);
		if (!TextUtils.isEmpty(talkId)) {
			talkId = Utils.getPersonIdFromKakaId(talkId);
			if (talkMessageBean.isWxMessage()) {
				SharePreferenceCommonUtils commonUtils = new SharePreferenceCommonUtils(
						mContext);
				// The local user's id comes from the "userId" preference and is passed along with
				// the sender's person id to download that user's data.
				String mineUserId = commonUtils.getSharedDataStr("userId");
				WxUserUtils.downLoadWxUser(mContext, mineUserId, talkId);
			}
		}
		ChatMessageProxy.insert(mContext, talkMessageBean);
		XmppTool.receiverProcessMsgReceiptState(mContext, msg.getFrom(),
				msg.getPacketID());
		// 通知UI
		sendNewMsgReached(talkMessageBean, talkId);
		sendMsgRecNotification(talkMessageBean, false);
	}

	/**
	 * 发送单聊新消息通知
	 * 
	 * @param talkMessageBean
	 */
	private void sendMsgRecNotification(TalkMessageBean talkMessageBean,
			boolean isOffMsg) {
		String talkId = MessageParse.getGroupIDorOwnerID(talkMessageBean);
		Intent intent = new Intent();
		intent.setAction("com.ralvalor.swbg.base.action.new.message.reached.notification");
		intent.putExtra("talkId", talkId);
		intent.putExtra("isOffLineMessage", isOffMsg);
		sendAppBroadcast(intent);
	}

	/**
	 * 发送群聊新消息通知
	 * 
	 * @param talkMessageBean
	 */
	private void sendGroupMsgRecNotification(TalkMessageBean talkMessageBean,
			boolean isOfflineMessage) {
		// Same as the single-chat notification but with a group action and a "groupId" extra. The
		// only caller in this class passes false.
		String groupId = MessageParse.getGroupIDorOwnerID(talkMessageBean);
		Intent intent = new Intent();
		intent.setAction("com.ralvalor.swbg.base.action.new.groupmessage.reached.notification");
		intent.putExtra("groupId", groupId);
		intent.putExtra("isOffLineMessage", isOfflineMessage);
		sendAppBroadcast(intent);
	}

	/**
	 * Each MessageInfo is parsed into the shared list by MessageParse.parseOfflineMessage, so one
	 * entry may add nothing. The whole list is then inserted in one call. Receipts are sent next,
	 * and UI broadcasts last. The list is cleared at the end whatever happened.
	 */
	private void processOffLineMessageList(Packet packet) {
		List<OffLineTalkMessageBean> offLineTalkMessageBeans = new ArrayList<OffLineTalkMessageBean>();
		OfflineMessageListIQ offlineMsgListIQ = (OfflineMessageListIQ) packet;
		int i = 0;
		for (OfflineMessageListIQ.MessageInfo messageInfo : offlineMsgListIQ.getMessages()) {
			MessageParse.parseOfflineMessage(mContext, messageInfo,
					offLineTalkMessageBeans);
		}

		// When no offline message parsed into the list, nothing is inserted, acknowledged or
		// broadcast.
		if (offLineTalkMessageBeans != null && offLineTalkMessageBeans.size() > 0) {
			// Receipts are sent only after the batch insert, so the server is told a message was
			// received only once it is stored.
			ChatMessageProxy.insertOffLineMessage(mContext,
					offLineTalkMessageBeans);
			if (offLineTalkMessageBeans.size() == 0) {
				if (offLineTalkMessageBeans != null) {
					offLineTalkMessageBeans.clear();
				}
				return;
			}
			// 发送接收回执
			for (i = 0; i < offLineTalkMessageBeans.size(); i++) {
				OffLineTalkMessageBean offLineTalkMessageBean = offLineTalkMessageBeans
						.get(i);
				if (null != offLineTalkMessageBean) {
					// P2P entries are acknowledged through XmppTool and P2G entries through
					// XmppToolForGroupMessage. Entries of any other chat type are stored but get
					// no receipt.
					if (offLineTalkMessageBean.getChatType() == ChatType.P2P_CHAT) {
						XmppTool.receiverProcessMsgReceiptState(mContext,
								offLineTalkMessageBean.getTalkMessageBean()
										.getGroupIDorOwnerID(),
								offLineTalkMessageBean.getTalkMessageBean()
										.getMessageId());
					} else if (offLineTalkMessageBean.getChatType() == ChatType.P2G_CHAT) {
						XmppToolForGroupMessage.sendReceiptGroupMsgState(
								mContext, offLineTalkMessageBean
										.getTalkMessageBean()
										.getGroupIDorOwnerID(),
								offLineTalkMessageBean.getTalkMessageBean()
										.getMessageId());
					}

				}
			}

			// 通知Ui离线消息到达
			for (i = 0; i < offLineTalkMessageBeans.size(); i++) {
				OffLineTalkMessageBean offLineTalkMessageBean = offLineTalkMessageBeans
						.get(i);
				if (null != offLineTalkMessageBean) {
					// One broadcast is sent per message, so three offline messages from the same
					// talk produce three intents with the same talkId.
					Intent msgReachedIntent = new Intent();
					msgReachedIntent.setAction("com.ralvalor.swbg.base.action.new.offLine.msg.reached");
					msgReachedIntent.putExtra("talkId",
							offLineTalkMessageBean.getTalkMessageBean()
									.getGroupIDorOwnerID());
					if (offLineTalkMessageBean.getTalkMessageBean()
							.isWxMessage()) {
						msgReachedIntent.putExtra("SESSION_ID",
								offLineTalkMessageBean.getTalkMessageBean()
										.getCsSessionId());
					}

					sendAppBroadcast(msgReachedIntent);
				}
			}

		}
		if (offLineTalkMessageBeans != null) {
			offLineTalkMessageBeans.clear();
		}

	}

	/**
	 * 处理群组消息
	 */
	private void processGroupMessage(Message msg) {
		// Group messages are deduplicated by thread (used as the group id) and packet id. A
		// duplicate is acknowledged again and then dropped.
		if (ChatMessageProxy.queryChatMsgIsExist(mContext, msg.getThread(),
				ChatType.P2G_CHAT, msg.getPacketID())) {
			XmppToolForGroupMessage.sendReceiptGroupMsgState(mContext,
					msg.getThread(), msg.getPacketID());
			return;
		}
		TalkMessageBean talkMessageBean = MessageParse.processGroupMessage(
				mContext, msg);
		// If parsing yields no bean, no receipt is sent and the server is not told the message
		// arrived.
		if (talkMessageBean == null)
			return;
		ChatMessageProxy.insert(mContext, talkMessageBean);
		// The group receipt follows the insert so that every acknowledged message is already
		// stored.
		XmppToolForGroupMessage.sendReceiptGroupMsgState(mContext,
				msg.getThread(), msg.getPacketID());
		sendNewGroupMsgReached(talkMessageBean);
		sendGroupMsgRecNotification(talkMessageBean, false);
	}

	/**
	 * A group notice only gets a push confirmation made of its packet id and key. Nothing is
	 * stored and nothing is broadcast.
	 */
	private void processPacketGroupNotice(Packet packet) {
		GroupNoticeIQ groupNoticeIQ = (GroupNoticeIQ) packet;
		XmppTool.confirmPushIQ(mContext, groupNoticeIQ.getPacketID(),
				groupNoticeIQ.getKey());
	}

	/**
	 * The talk id starts as the sender's person id. For a group revoke it is replaced by the
	 * receiver, the group id, only after the contacts lookup, because that lookup needs the
	 * revoker's id to name them in the notice text. The msgId field can hold several ids joined by
	 * "#", and each one is revoked in turn.
	 */
	private void processRevokeMsg(Packet packet) {
		RevokeChatIQ revokeChatIQ = (RevokeChatIQ) packet;
		TalkMessageBean talkMessageBean = null;
		String talkId = Utils.getPersonIdFromKakaId(revokeChatIQ.getFrom());
		PersonUtils.downLoadPerson(mContext, talkId);
		String msgId = null;
		String deletedMsg = "";
		// With a chat type other than "chat" or "groupChat", the defaults remain: P2P, an empty
		// notice text and a null talkMessageBean. Revocation is still attempted, but no push
		// confirmation is sent.
		ChatType talkType = ChatType.P2P_CHAT;
		if (revokeChatIQ.getChatType().equals("chat")) {
			talkType = ChatType.P2P_CHAT;
			deletedMsg = "对方已撤回了一条消息";
			talkMessageBean = new ChatTextTalkMessageBean();
			((ChatTextTalkMessageBean) talkMessageBean).setOwnerId(talkId);

		} else if (revokeChatIQ.getChatType().equals("groupChat")) {
			talkType = ChatType.P2G_CHAT;
			GroupTextTalkMessageBean groupTextTalkMessageBean = new GroupTextTalkMessageBean();
			groupTextTalkMessageBean.setGroupId(revokeChatIQ.getReceiver());
			talkMessageBean = groupTextTalkMessageBean;
			ContactsDao contactsDao = new ContactsDao(mContext);
			try {
				// 以撤回者的名字提示
				PersonBean personBean = contactsDao
						.getPersonInfo(talkId);
				// If the revoker is not in the local contacts, the notice shows their raw person
				// id in place of a name.
				if(personBean!=null)
				    deletedMsg = personBean.getName() + "已撤回了一条消息";
				else
					deletedMsg = talkId + "已撤回了一条消息";
			} catch (Exception e) {
				e.printStackTrace();
			}
			talkId = revokeChatIQ.getReceiver();

		}
		int i = 0;
		int num = 0;
		// For example, "m1#m2" becomes ["m1", "m2"]. String.split drops trailing empty pieces, so
		// "m1#" yields only ["m1"].
		String[] msgIds = revokeChatIQ.getMsgId().split("#");
		for (i = 0; i < msgIds.length; i++) {
			msgId = msgIds[i];
			TalkMessageBean talkMessageBeanUpdata = ChatMessageProxy
					.getTalkMessage(mContext, talkId, talkType, msgId);
			if (null != talkMessageBeanUpdata) {
				// The @me flag is read before revokeMessage runs. If the revoked message mentioned
				// this user, the talk list's @me marker is cleared.
				if (talkMessageBeanUpdata.IsAtMe()) {
					TalkListProxy.clearTalkListAtMe(mContext, talkId);
				}
			}
			// revokeMessage returns a count, and any value above -1 counts as success. The
			// confirmation is sent inside the loop, so a packet with two ids that both succeed is
			// confirmed twice.
			num = ChatMessageProxy.revokeMessage(mContext, talkId, talkType,
					msgId, deletedMsg);
			if (num > -1) {
				if (null != talkMessageBean) {
					// 发送推送确认
					XmppTool.confirmPushIQ(mContext, packet.getPacketID(),
							revokeChatIQ.getKey());
				}

				// The row is read again after the revoke so that the broadcast carries the stored,
				// replaced message. "is_mine" is "0" because the revoke came from the other party.
				talkMessageBeanUpdata = ChatMessageProxy.getTalkMessage(
						mContext, talkId, talkType, msgId);
				if (null != talkMessageBeanUpdata) {
					// 发送广播通知Activity撤回消息成功
					Intent deleteintent = new Intent();
					deleteintent.setAction("com.ralvalor.swbg.base.action.revoke_chat.success");
					deleteintent.putExtra("talkId",
							talkMessageBeanUpdata.getGroupIDorOwnerID());
					deleteintent.putExtra("talkDetailBean",
							talkMessageBeanUpdata);
					deleteintent.putExtra("is_mine", "0");
					sendAppBroadcast(deleteintent);
				}
			}
		}

	}

	/**
	 * This is the fallback for every unmatched packet. It acts only on an IQ of type ERROR whose
	 * error code is 409, treats that as a login conflict, stops XmppService and announces the
	 * clash. Every other unmatched packet is ignored.
	 */
	private void processLoginResult(Packet packet) {
		if (packet instanceof IQ) {
			IQ iq = (IQ) packet;
			IQ.Type type = iq.getType();
			if (type != null && type == IQ.Type.ERROR) {
				if (iq.getError().getCode() == 409) {
					// 登录冲突
					XmppService.isServiceDestroy = true;
					// isServiceDestroy is set before stopService, so the service can tell that
					// this stop was deliberate. The clash broadcast uses mContext.sendBroadcast
					// directly and is therefore not limited to this package.
					Intent intent = new Intent();
					intent.setClass(mContext, XmppService.class);
					mContext.stopService(intent);
					Intent clashIntent = new Intent(
							"com.ralvalor.swbg.base.action.LOGIN_CLASH_BROADCAST");
					mContext.sendBroadcast(clashIntent);
				}
			}
		}
	}

	/**
	 * 等待XMPP登录成功
	 */
	private void waitLoginOK() {
		// Polls the connection state every 100 ms with no timeout, so the packet's thread blocks
		// until login succeeds. An interrupt is only printed, and polling continues, so it cannot
		// end the wait.
		while (ConnectState.currentState.intValue() != ConnectState.CONNECT_STATE_LOGIN_OK) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * ResponseFriend:好友请求
	 * 
	 * @param packet
	 */
	private void processResponseFriend(Packet packet) {
		// The push is confirmed before any processing, so it is acknowledged even if a later step
		// throws. The request types handled are "add", "addConfirm" and "delete". Any other type
		// is acknowledged and otherwise ignored.
		ResponseFriend responseFriend = (ResponseFriend) packet;
		// 发送确认
		XmppTool.confirmPushIQ(mContext, responseFriend.getPacketID(),
				responseFriend.getKey());
		// 如果请求类型为 add
		if (responseFriend.getRequestType().equals("add")) {

			// An incoming "add" request is stored as not mine, pending (state 0) and unread, with
			// the request text as its content.
			PersonUtils.downLoadPerson(mContext, responseFriend.getUserId());
			FriendVerify friendVerify = getFriendVerify(responseFriend);
			friendVerify.setContent(responseFriend.getMsg());
			friendVerify.setIsMine(0);
			friendVerify.setState(0);
			friendVerify.setIsRead(0);
			long result = -1;
			// This is an upsert keyed by the server record id: a repeated push for the same record
			// updates the stored row instead of adding a second one.
			if (FriendVerifyProxy.getFriendVerifyById(
					mContext, friendVerify.get_Id()) == null) {
				result = FriendVerifyProxy.saveFriendVerify(
						mContext, friendVerify);
			} else {
				result = FriendVerifyProxy.updateFriendVerify(
						mContext, friendVerify);
			}
			// Only a positive save or update result triggers the broadcast, which carries the
			// current unread count of the UTZ_CHAT entry.
			if (result > 0) {
				int chatNotReadCount = TalkListProxy.getNotReadCount(
						mContext, ChatType.UTZ_CHAT.getKey() + "");
				// 发出去广播好友验证+一
				Intent intent = new Intent("com.ralvalor.swbg.base.action.NOTIFY_FRIEND_NEW");
				intent.putExtra("friend_verify", friendVerify);
				intent.putExtra("unReadCount", chatNotReadCount);
				sendAppBroadcast(intent);
			}
		} else if (responseFriend.getRequestType().equals("addConfirm")) {
			// A reply to this user's own request: "yes" sets state 1 and "no" sets state 2. Any
			// other result leaves the state that getFriendVerify produced. This path always saves
			// and never checks for an existing row.
			PersonUtils.downLoadPerson(mContext, responseFriend.getUserId());
			FriendVerify friendVerify = getFriendVerify(responseFriend);
			if (responseFriend.getResult().equals("yes"))
				friendVerify.setState(1);
			else if (responseFriend.getResult().equals("no"))
				friendVerify.setState(2);
			friendVerify.setIsMine(1);
			long result = FriendVerifyProxy.saveFriendVerify(mContext,
					friendVerify);
			if (result > 0) {
				// On acceptance the friend relation is stored as "1" and a presentation message is
				// added to the conversation, before the UI is told.
				if (friendVerify.getState() == 1) {
					ContactsDao contactsDao1 = new ContactsDao(
							mContext);
					FriendRelationBean friendRelationBeanupdate = new FriendRelationBean(
							friendVerify.getOwnerId(), "1");
					contactsDao1.saveFriend(friendRelationBeanupdate);
					FriendVerifyProxy.insertPresentationMessage(mContext,
							friendVerify.getOwnerId(), "你们已经是好友了，可以愉快的聊聊。");
				}
				int chatNotReadCount = TalkListProxy.getNotReadCount(
						mContext, ChatType.UTZ_CHAT.getKey() + "");
				Intent intent = new Intent("com.ralvalor.swbg.base.action.NOTIFY_FRIEND_RESULT");
				intent.putExtra("friend_verify", friendVerify);
				intent.putExtra("unReadCount", chatNotReadCount);
				sendAppBroadcast(intent);
			}
		} else if (responseFriend.getRequestType().equals("delete")) {
			// 收到了好友解除关系的通知
			ContactsDao contactsDao = new ContactsDao(mContext);
			// A "delete" removes the contact, then deletes the P2P talk entry for that user, then
			// broadcasts the person id.
			contactsDao.deleteFriendById(responseFriend.getUserId());
			TalkListBean talkListBean = new TalkListBean();
			talkListBean.setOwnerId(responseFriend.getUserId());
			talkListBean.setTalkType(ChatType.P2P_CHAT);
			TalkListProxy.deleteTalk(mContext, talkListBean, true);
			Intent intent = new Intent("com.ralvalor.swbg.base.action.NOTIFY_FRIEND_DEL");
			intent.putExtra("personId", responseFriend.getUserId());
			sendAppBroadcast(intent);
		}

	}

	/**
	 * ResponseFriendSync:好友同步
	 * 
	 * @param packet
	 */
	private void processResponseFriendSync(Packet packet) {
		// Sync pushes are not confirmed here. An "addConfirm" sync only updates a verification
		// that already exists under the record id. If none is stored, nothing happens.
		ResponseFriendSync syncFriend = (ResponseFriendSync) packet;
		if (syncFriend.getRequestType().equals("addConfirm")) {
			PersonUtils.downLoadPerson(mContext, syncFriend.getUserId());
			FriendVerify friendVerify = FriendVerifyProxy
					.getFriendVerifyById(mContext,
							syncFriend.getRecordId());
			if (friendVerify != null) {
				if (syncFriend.getResult().equals("yes"))
					friendVerify.setState(1);
				else if (syncFriend.getResult().equals("no"))
					friendVerify.setState(2);
				FriendVerifyProxy.updateFriendVerify(mContext,
						friendVerify);
				// The UTZ_CHAT unread count is cleared here, which is why the broadcast below
				// carries a fixed unReadCount of 0.
				TalkListProxy.clearChatNotReadMessageCount(mContext,
						ChatType.UTZ_CHAT.getKey() + "");
				// The friend relation and the presentation message are written only when the
				// result is "yes", the case in which the state was set to 1 just above.
				if (syncFriend.getResult().equals("yes")) {

					if (friendVerify.getState() == 1) {
						ContactsDao contactsDao1 = new ContactsDao(
								mContext);
						FriendRelationBean friendRelationBeanupdate = new FriendRelationBean(
								friendVerify.getOwnerId(), "1");
						contactsDao1.saveFriend(friendRelationBeanupdate);
						FriendVerifyProxy.insertPresentationMessage(mContext,
								friendVerify.getOwnerId(), "你们已经是好友了，可以愉快的聊聊。");
					}
				}
				Intent intent = new Intent("com.ralvalor.swbg.base.action.NOTIFY_FRIEND_RESULT");
				intent.putExtra("friend_verify", friendVerify);
				intent.putExtra("unReadCount", 0);
				sendAppBroadcast(intent);
			}
		} else if (syncFriend.getRequestType().equals("delete")) {
			// 收到了好友解除关系的通知
			ContactsDao contactsDao = new ContactsDao(mContext);
			contactsDao.deleteFriendById(syncFriend.getUserId());
			TalkListBean talkListBean = new TalkListBean();
			talkListBean.setOwnerId(syncFriend.getUserId());
			talkListBean.setTalkType(ChatType.P2P_CHAT);
			TalkListProxy.deleteTalk(mContext, talkListBean, true);

			Intent intent = new Intent("com.ralvalor.swbg.base.action.NOTIFY_FRIEND_DEL");
			intent.putExtra("personId", syncFriend.getUserId());
			sendAppBroadcast(intent);
		}
	}

	/**
	 * ResponseGroup:申请加群
	 * 
	 * @param packet
	 */
	private void processResponseGroup(Packet packet) {
		// The push is confirmed first. "attend" is an incoming join request and is upserted by
		// record id. "attendConfirm" is a reply to this user's request and is always saved. Other
		// request types are only acknowledged.
		ResponseGroup responseGroup = (ResponseGroup) packet;
		// 发送确认
		XmppTool.confirmPushIQ(mContext, responseGroup.getPacketID(),
				responseGroup.getKey());
		// 如果请求类型为 attend
		if (responseGroup.getRequestType().equals("attend")) {
			// 转化成模型
			GroupVerify groupVerify = getGroupVerify(responseGroup);

			// An incoming join request is stored as not mine, pending (state 0) and unread before
			// its sender's data is downloaded.
			groupVerify.setIsMine(0);
			groupVerify.setState(0);
			groupVerify.setIsRead(0);
			PersonUtils.downLoadPerson(mContext, groupVerify.getOwnerId());

			// 如果这条信息已经存在,更新这条信息
			long result = -1;
			if (GroupVerifyProxy
					.getGroupVerifyById(mContext, groupVerify.get_Id()) == null)
				result = GroupVerifyProxy.saveGroupVerify(mContext,
						groupVerify);
			else
				result = GroupVerifyProxy.updateGroupVerify(mContext,
						groupVerify);
			if (result > 0) {
				int chatNotReadCount = TalkListProxy.getNotReadCount(
						mContext, ChatType.GTZ_CHAT.getKey() + "");
				// 发出去加群验证+1的广播
				Intent intent = new Intent("com.ralvalor.swbg.base.action.NOTIFY_ADDGROUP_NEW");
				intent.putExtra("group_verify", groupVerify);
				intent.putExtra("unReadCount", chatNotReadCount);
				sendAppBroadcast(intent);
			}
		} else if (responseGroup.getRequestType().equals("attendConfirm")) {
			GroupVerify groupVerify = getGroupVerify(responseGroup);

			// "yes" sets state 1 and "no" sets state 2. Any other result keeps the state that
			// getGroupVerify produced.
			if (responseGroup.getResult().equals("yes")) {
				groupVerify.setState(1);
			} else if (responseGroup.getResult().equals("no")) {
				groupVerify.setState(2);
			}
			groupVerify.setIsMine(1);
			PersonUtils.downLoadPerson(mContext, groupVerify.getOwnerId());

			long result = GroupVerifyProxy.saveGroupVerify(mContext,
					groupVerify);
			if (result > 0) {
				int chatNotReadCount = TalkListProxy.getNotReadCount(
						mContext, ChatType.GTZ_CHAT.getKey() + "");
				// 发出加群验证结果的广播
				Intent intent = new Intent("com.ralvalor.swbg.base.action.NOTIFY_ADDGROUP_RESULT");
				intent.putExtra("group_verify", groupVerify);
				intent.putExtra("unReadCount", chatNotReadCount);
				sendAppBroadcast(intent);
			}
		}

	}

	/**
	 * ResponseGroupSync:申请同步
	 * 
	 * @param packet
	 */
	private void processResponseGroupSync(Packet packet) {
		// Sync pushes are not confirmed here, and a record id with no stored verification is
		// ignored.
		ResponseGroupSync groupSync = (ResponseGroupSync) packet;
		GroupVerify groupVerify = GroupVerifyProxy
				.getGroupVerifyById(mContext, groupSync.getRecordId());

		if (groupVerify != null) {
			if (groupSync.getResult().equals("yes"))
				groupVerify.setState(1);
			else if (groupSync.getResult().equals("no"))
				groupVerify.setState(2);

			PersonUtils.downLoadPerson(mContext, groupVerify.getOwnerId());

			long isUpdate = GroupVerifyProxy.updateGroupVerify(mContext,
					groupVerify);
			// Both blocks share the same condition, so after a successful update the GTZ_CHAT
			// unread count is cleared first and then read back. The broadcast therefore carries
			// the value after the clear.
			if (isUpdate > 0) {
				// 处理未读消息的 条目表未读消息 为0
				TalkListProxy.clearChatNotReadMessageCount(mContext,
						ChatType.GTZ_CHAT.getKey() + "");
			}
			if (isUpdate > 0) {
				int chatNotReadCount = TalkListProxy.getNotReadCount(
						mContext, ChatType.GTZ_CHAT.getKey() + "");
				// 发出加群验证结果的广播
				Intent intent = new Intent("com.ralvalor.swbg.base.action.NOTIFY_ADDGROUP_RESULT");
				intent.putExtra("group_verify", groupVerify);
				intent.putExtra("unReadCount", chatNotReadCount);
				sendAppBroadcast(intent);
			}

		}
	}

	/**
	 * getFriendVerify:拼装请求验证消息
	 * 
	 * @param responseFriend
	 * @return
	 */
	private FriendVerify getFriendVerify(ResponseFriend responseFriend) {
		// Builds a verification keyed by the server record id, with the requesting user as owner.
		// The date depends on the "elapsedRelativeTime" preference. A value of -1 means
		// calibration has not happened, so wall-clock time is used. Otherwise the date is
		// boot-relative time plus that offset. For example, an offset of 1,000,000 with
		// elapsedRealtime() at 5,000 gives 1,005,000. elapsedRealtime keeps counting when the
		// device clock is changed.
		FriendVerify friendVerify = new FriendVerify();
		friendVerify.set_Id(responseFriend.getRecordId());
		friendVerify.setOwnerId(responseFriend.getUserId());
		SharePreferenceCommonUtils sharePreferenceCommonUtils = new SharePreferenceCommonUtils(
				mContext);
		long deltaRelativeAbsTime = sharePreferenceCommonUtils
				.getSharedDataLong("elapsedRelativeTime");
		if (deltaRelativeAbsTime == -1L) {
			// 校准系统时间还未同步成功,采用系统的当前时间
			friendVerify.setDate(System.currentTimeMillis());
		} else {
			// 校准系统时间已经同步，采用相对时间
			friendVerify.setDate(SystemClock.elapsedRealtime()
					+ deltaRelativeAbsTime);
		}
		return friendVerify;
	}

	/**
	 * getGroupVerify:拼装申请加群模型
	 * 
	 * @param responseGroup
	 * @return
	 */
	private GroupVerify getGroupVerify(ResponseGroup responseGroup) {
		// Uses the same calibrated-date rule as getFriendVerify and also copies the group id and
		// name. The owner is the user the request concerns.
		GroupVerify groupVerify = new GroupVerify();
		groupVerify.set_Id(responseGroup.getRecordId());
		groupVerify.setGroupId(responseGroup.getGroupId());
		groupVerify.setGroupName(responseGroup.getGroupName());
		groupVerify.setOwnerId(responseGroup.getUserId());
		SharePreferenceCommonUtils sharePreferenceCommonUtils = new SharePreferenceCommonUtils(
				mContext);
		long deltaRelativeAbsTime = sharePreferenceCommonUtils
				.getSharedDataLong("elapsedRelativeTime");
		if (deltaRelativeAbsTime == -1L) {
			// 校准系统时间还未同步成功,采用系统的当前时间
			groupVerify.setDate(System.currentTimeMillis());
		} else {
			groupVerify.setDate(SystemClock.elapsedRealtime()
					+ deltaRelativeAbsTime);
		}
		return groupVerify;
	}

	/**
	 * 处理服务器转发的本人发出的单聊消息
	 * 
	 * @param packet
	 */

	private void processTransemitChat(Packet packet) {
		// The conversation partner is the message's recipient, so owner is set to the recipient's
		// person id. Only ChatTextTalkMessageBean and ChatFileTalkMessageBean get this. Other bean
		// types keep the owner set by parsing.
		TransemitChatIQ transemitChatIQ = (TransemitChatIQ) packet;
		Message message = transemitChatIQ.getMessage();
		TalkMessageBean chatTextTalkMessageBean = MessageParse.parseMessage(
				mContext, message);
		if (chatTextTalkMessageBean == null)
			return;
		String sendToKakaId = Utils.getPersonIdFromKakaId(message.getTo());
		if (chatTextTalkMessageBean instanceof ChatTextTalkMessageBean)
			((ChatTextTalkMessageBean) chatTextTalkMessageBean)
					.setOwnerId(sendToKakaId);
		else if (chatTextTalkMessageBean instanceof ChatFileTalkMessageBean)
			((ChatFileTalkMessageBean) chatTextTalkMessageBean)
					.setOwnerId(sendToKakaId);

		// The message is stored as mine and already on the server. There is no duplicate check, no
		// receipt and no notification broadcast on this path, only the new-message broadcast.
		chatTextTalkMessageBean.setIsMine(1);
		chatTextTalkMessageBean.setMessageState(SenderMessageState.SEND_TOSERVER);
		ChatMessageProxy.insert(mContext, chatTextTalkMessageBean);
		sendNewMsgReached(chatTextTalkMessageBean,
				chatTextTalkMessageBean.getGroupIDorOwnerID());
	}

	private void processTransemitRevoke(Packet packet) {
		TransemitRevokeIQ transemitRevokeIQ = (TransemitRevokeIQ) packet;
		XmppTool.confirmPushIQ(mContext, transemitRevokeIQ.getPacketID(),
				transemitRevokeIQ.getKey());
		TalkMessageBean talkMessageBean = null;
		String talkId = Utils.getPersonIdFromKakaId(transemitRevokeIQ
				.getReceiver());
		PersonUtils.downLoadPerson(mContext, talkId);
		String msgId = null;
		String deletedMsg = "";
		ChatType talkType = ChatType.P2P_CHAT;
		if (transemitRevokeIQ.getChatType().equals("chat")) {
			talkType = ChatType.P2P_CHAT;
			deletedMsg = "你已撤回了一条消息";
			talkMessageBean = new ChatTextTalkMessageBean();
			((ChatTextTalkMessageBean) talkMessageBean).setOwnerId(talkId);

		} else if (transemitRevokeIQ.getChatType().equals("groupChat")) {
			// For a group revoke the talk id is the raw receiver, the group id, and it is not
			// converted the way the single-chat receiver is.
			talkId = transemitRevokeIQ.getReceiver();
			talkType = ChatType.P2G_CHAT;
			GroupTextTalkMessageBean groupTextTalkMessageBean = new GroupTextTalkMessageBean();
			groupTextTalkMessageBean.setGroupId(talkId);
			talkMessageBean = groupTextTalkMessageBean;
			ContactsDao contactsDao = new ContactsDao(mContext);
			try {
				deletedMsg = "你已撤回了一条消息";
			} catch (Exception e) {
				e.printStackTrace();
			}
			talkId = transemitRevokeIQ.getReceiver();

		}
		msgId = transemitRevokeIQ.getMsgId();
		int num = ChatMessageProxy.revokeMessage(mContext, talkId, talkType,
				msgId, deletedMsg);
		// The row is read back before the result is checked, so the success broadcast carries the
		// stored, replaced message.
		TalkMessageBean talkMessageBeanUpdata = ChatMessageProxy
				.getTalkMessage(mContext, talkId, talkType, msgId);
		if (num > -1) {
			if (null != talkMessageBean) {
				// 发送推送确认
				XmppTool.confirmPushIQ(mContext, packet.getPacketID(),
						transemitRevokeIQ.getKey());
			}

			if (null != talkMessageBeanUpdata) {
				// 发送广播通知Activity撤回消息成功
				Intent deleteintent = new Intent();
				deleteintent.setAction("com.ralvalor.swbg.base.action.revoke_chat.success");
				deleteintent.putExtra("talkId",
						talkMessageBeanUpdata.getGroupIDorOwnerID());
				deleteintent.putExtra("talkDetailBean", talkMessageBeanUpdata);
				// "is_mine" is "1" because this revoke was made by the local user.
				deleteintent.putExtra("is_mine", "1");
				sendAppBroadcast(deleteintent);
			}
		} else {
			// 通知Ui撤回消息失败
			Intent deleteintent = new Intent();
			// The error broadcast carries the talk id and message id so the UI can find the
			// message whose revoke failed.
			deleteintent.setAction("com.ralvalor.swbg.base.action.revoke_chat.error");
			deleteintent.putExtra("talkId",
					talkId);
			deleteintent.putExtra("msgId", msgId);
			sendAppBroadcast(deleteintent);
		}

	}

	/**
	 * 处理服务器转发的本人发出的群聊消息
	 * 
	 * @param packet
	 */

	private void processTransemitGroupMessage(Packet packet) {
		TransemitGroupChatIQ transemitGroupChatIQ = (TransemitGroupChatIQ) packet;
		Message message = transemitGroupChatIQ.getMessage();
		// The IQ's "to" address is converted to a person id and stored as the bean's account. Only
		// GroupTextTalkMessageBean and GroupFileTalkMessageBean receive it.
		String sendToKakaId = Utils.getPersonIdFromKakaId(transemitGroupChatIQ
				.getTo());

		TalkMessageBean talkMessageBean = MessageParse.processGroupMessage(
				mContext, message);
		if (talkMessageBean == null)
			return;
		// The message is stored as mine and already on the server. There is no duplicate check, no
		// group receipt and no notification broadcast here.
		talkMessageBean.setIsMine(1);
		talkMessageBean.setMessageState(SenderMessageState.SEND_TOSERVER);
		if (talkMessageBean instanceof GroupTextTalkMessageBean) {
			((GroupTextTalkMessageBean) talkMessageBean)
					.setAccount(sendToKakaId);
		} else if (talkMessageBean instanceof GroupFileTalkMessageBean)
			((GroupFileTalkMessageBean) talkMessageBean).setAccount(sendToKakaId);
		if (talkMessageBean != null) {
			ChatMessageProxy.insert(mContext, talkMessageBean);
			sendNewGroupMsgReached(talkMessageBean);
		}

	}

	/**
	 * ResponseBindCustomIQ：微动提供,绑定微动消息通知
	 * 
	 * @param packet
	 */

	private void processBindCustomIQ(Packet packet) {
		// The push is only confirmed and forwarded to the UI with its description and packet id.
		// Nothing is stored on this path.
		ResponseBindCustomIQ responseBindCustomIQ = (ResponseBindCustomIQ) packet;
		// 发送确认
		XmppTool.confirmPushIQ(mContext, responseBindCustomIQ.getPacketID(),
				responseBindCustomIQ.getKey());
		// 发出绑定微动通知的广播
		Intent intent = new Intent("com.ralvalor.swbg.base.action.NOTIFY_BIND_CUSTOM");
		intent.putExtra("describe", responseBindCustomIQ.getDescribe());
		intent.putExtra("PACKET_ID", responseBindCustomIQ.getPacketID());
		sendAppBroadcast(intent);
	}

	/**
	 * BindCustomSyncIQ：微动提供,绑定微动同步
	 * 
	 * @param packet
	 */
	private void processBindCustomerSyncProvider(Packet packet) {
		// The custom entry is inserted into the talk list only when the result is exactly "yes",
		// and "yes".equals is null-safe. The broadcast is sent whatever the result, through
		// mContext.sendBroadcast without the package restriction.
		BindCustomSyncIQ bindCustomSyncIQ = (BindCustomSyncIQ) packet;
		if ("yes".equals(bindCustomSyncIQ.getResult())) {
			TalkListProxy.insertCustom(mContext);
		}
		Intent intent = new Intent("com.ralvalor.swbg.base.action.PROCESS_CUSTOM_BIND_SUCCESS");
		mContext.sendBroadcast(intent);
	}

	/**
	 * 处理接单同步信息
	 * 
	 * @param packet
	 */
	private void processScrambelForBillSyncIQ(Packet packet) {
		// A grab flag of "false" empties the whole BillBusiness queue before this sync is applied.
		// getGrabFlag() and getOrderType() are compared with equals, so a null value throws and is
		// caught by processPacket.
		ScrambleForBillSyncIQ responseBindCustomIQ = (ScrambleForBillSyncIQ) packet;
		if (responseBindCustomIQ.getGrabFlag().equals("false"))
			BillBusiness.clearBills();

		String sendTopicType = responseBindCustomIQ.getOrderType();
		String sessionId = responseBindCustomIQ.getSessionId();
		String wxUser = responseBindCustomIQ.getFrom();
		// 微动 下载头像
		SharePreferenceCommonUtils sharePreferenceCommonUtils = new SharePreferenceCommonUtils(
				mContext);
		String mineUserId = sharePreferenceCommonUtils.getSharedDataStr("userId");
		WxUserUtils.downLoadWxUser(mContext, mineUserId, wxUser);

		TalkMessageBean talkMessageBean = MessageParse.parseMessage(mContext,
				responseBindCustomIQ.getMessage());
		// For "receiveOrder", the message content is a numeric message type. For example, content
		// "3" becomes MessageType.getMessageType(3). Content that is not a number throws
		// NumberFormatException before anything is saved.
		if (talkMessageBean != null && sendTopicType.equals("receiveOrder")) {
			// 接单时消息内容为消息类型
			MessageType messageType = MessageType.getMessageType(Integer
					.parseInt(talkMessageBean.getContent()));
			talkMessageBean.setMessageType(messageType);
		}
		if (talkMessageBean != null) {
			SimcService kaKaService = new SimcService();
			// The message is saved into the chat through a new SimcService, and only then is its
			// bill removed from the queue by session id.
			kaKaService.saveBillToChat(mContext, talkMessageBean);
			BillBusiness.removeBill(sessionId);
		}

		// 更新微动条目表状态
		CustomServiceListProxy.setCustomListState(mContext,
				sessionId, 0);

		Intent scrambleOK = new Intent();
		scrambleOK.putExtra("SESSION_ID", sessionId);
		// An order type other than "toGrab" or "receiveOrder" leaves the intent with no action,
		// though it is still sent.
		if (sendTopicType.equals("toGrab"))
			scrambleOK.setAction("com.ralvalor.swbg.base.action.REQUEST_GRAB_BILL_SUCCEED_SYNC");
		else if (sendTopicType.equals("receiveOrder"))
			scrambleOK.setAction("com.ralvalor.swbg.base.action.REQUEST_RECEIVE_BILL_SUCCEED_SYNC");
		sendAppBroadcast(scrambleOK);
	}

	/**
	 * ResponseUnBindCustomIQ：微动提供,解绑微动消息通知
	 * 
	 * @param packet
	 */
	private void processUnBindCustomIQ(Packet packet) {
		// The push is confirmed, then the custom entry is removed from the talk list before the UI
		// is told.
		ResponseUnBindCustomIQ responseUnBindCustomIQ = (ResponseUnBindCustomIQ) packet;
		// 发送确认
		XmppTool.confirmPushIQ(mContext, responseUnBindCustomIQ.getPacketID(),
				responseUnBindCustomIQ.getKey());

		// 条目表删除微动
		TalkListProxy.deleteCustom(mContext, true);
		// 发出解绑微动通知的广播
		Intent intent = new Intent("com.ralvalor.swbg.base.action.NOTIFY_UNBIND_CUSTOM");
		intent.putExtra("describe", responseUnBindCustomIQ.getDescribe());
		sendAppBroadcast(intent);
	}

	/**
	 * The raw talk id string from the IQ is stored as one value. Empty or null strings are
	 * skipped.
	 */
	void processOfflineMessageStateReceiptTalkID(Packet packet) {
		OfflineChatMessageStateReceiptTalkIDIQ offlineTalkIdIQ = (OfflineChatMessageStateReceiptTalkIDIQ) packet;
		String talkIds = offlineTalkIdIQ.getTalkIds();
		List<TalkListBean> talkListBeans = new ArrayList<TalkListBean>();
		if (!TextUtils.isEmpty(talkIds)) {
			OffLineMessageStateReceiptProxy
					.insertOffLineMessageStateReceipt(mContext, talkIds);
		}
	}

	/**
	 * processDoneGrabBillIQ 收到完成抢单响应
	 * 
	 * @param packet
	 */
	private void processDoneGrabBillIQ(Packet packet) {
		// An empty session id is ignored. Otherwise the bill is taken off the queue and the UI is
		// told it was grabbed.
		DoneGrabBillIQ doneGrabBillIQ = (DoneGrabBillIQ) packet;
		// 从订单队列中删除
		if (!TextUtils.isEmpty(doneGrabBillIQ.getSessionId())) {
			BillBusiness.removeBill(doneGrabBillIQ.getSessionId());
			Intent intent = new Intent("com.ralvalor.swbg.base.action.NOTIFY_BILL_GRABED");
			intent.putExtra("SESSION_ID", doneGrabBillIQ.getSessionId());
			sendAppBroadcast(intent);
		}

	}

	/**
	 * ResponseSessionErrorIQ：service提供,通知会话异常
	 * 
	 * @param packet
	 */
	private void processSessionErrorIQ(Packet packet) {
		// This is not confirmed here. The notice is added only when the description, user and
		// session id are all non-empty. The user's data is downloaded before the message naming
		// them is inserted.
		ResponseSessionErrorIQ responseSessionErrorIQ = (ResponseSessionErrorIQ) packet;
		// 条目表 添加系统消息
		// 如果错误信息为空或者为null,不予显示

		if (TextUtils.isEmpty(responseSessionErrorIQ.getDescribe())
				|| TextUtils.isEmpty(responseSessionErrorIQ.getWxUser())
				|| TextUtils.isEmpty(responseSessionErrorIQ.getSessionId()))
			return;
		// 微动下载头像
		SharePreferenceCommonUtils sharePreferenceCommonUtils = new SharePreferenceCommonUtils(
				mContext);
		String mineUserId = sharePreferenceCommonUtils.getSharedDataStr("userId");
		WxUserUtils.downLoadWxUser(mContext, mineUserId,
				responseSessionErrorIQ.getWxUser());
		CustomServiceListProxy.insertPresentationMessage(
				mContext, responseSessionErrorIQ.getWxUser(),
				responseSessionErrorIQ.getSessionId(),
				responseSessionErrorIQ.getDescribe());
	}

	/**
	 * 处理发起回访同步
	 * 
	 * @param packet
	 */
	private void processBeginVisitSyncProvider(Packet packet) {
		// The fixed begin-visit text is inserted first, then the session's list state is set to 0,
		// and the UI is told with the session id.
		BeginVisitSyncIQ bindCustomSyncIQ = (BeginVisitSyncIQ) packet;

		CustomServiceListProxy.insertPresentationMessage(
				mContext, bindCustomSyncIQ.getWxUser(),
				bindCustomSyncIQ.getSessionId(), "发起回访");
		CustomServiceListProxy.setCustomListState(mContext,
				bindCustomSyncIQ.getSessionId(), 0);

		Intent intent = new Intent("com.ralvalor.swbg.base.action.PROCESS_BEGIN_VISIT_SUCCESS_SYNC");
		intent.putExtra("SESSION_ID", bindCustomSyncIQ.getSessionId());
		sendAppBroadcast(intent);
	}

	/**
	 * 处理设置回访同步
	 * 
	 * @param packet
	 */
	private void processReturnVisitSyncProvider(Packet packet) {
		// Only the list state changes to 1. No presentation message is inserted.
		CallBackSetSyncIQ bindCustomSyncIQ = (CallBackSetSyncIQ) packet;

		CustomServiceListProxy.setCustomListState(mContext,
				bindCustomSyncIQ.getSessionId(), 1);
		Intent intent = new Intent(
				"com.ralvalor.swbg.base.action.PROCESS_SET_RETURN_VISIT_SUCCESS_SYNC");
		intent.putExtra("SESSION_ID", bindCustomSyncIQ.getSessionId());
		sendAppBroadcast(intent);
	}

	/**
	 * 处理结束会话同步,条目表插入一条消息并通知刷新界面
	 * 
	 * @param packet
	 */
	private void processCloseSessionSyncIQ(Packet packet) {
		// State 2 is set before the closing text is inserted. The broadcast has no session extra
		// and is sent without the package restriction.
		SessionCloseSyncIQ closeSessionSyncIQ = (SessionCloseSyncIQ) packet;
		CustomServiceListProxy.setCustomListState(mContext,
				closeSessionSyncIQ.getSessionId(), 2);
		CustomServiceListProxy.insertPresentationMessage(
				mContext, closeSessionSyncIQ.getWxUser(),
				closeSessionSyncIQ.getSessionId(), "咨询结束");

		// 通知Ui结束会话成功
		Intent intent = new Intent("com.ralvalor.swbg.base.action.REQUEST_CLOSE_SESSION_SECCEED");
		mContext.sendBroadcast(intent);
	}

	/**
	 * 处理纳税人取消关注
	 * 
	 * @param packet
	 */
	private void processCancleAttentionIQ(Packet packet) {
		// The push is confirmed, then session ids separated by "#" are each closed the same way.
		// For example, "s1#s2" removes two bills, inserts two notices under the same user, sets
		// both sessions to state 2 and sends two broadcasts. A null session id throws after the
		// confirmation.
		ResponseCancleAttentionIQ responseCancleAttentionIQ = (ResponseCancleAttentionIQ) packet;
		// 发送确认
		XmppTool.confirmPushIQ(mContext,
				responseCancleAttentionIQ.getPacketID(),
				responseCancleAttentionIQ.getKey());
		// 条目表插入取消关注提示
		String[] sessionIds = responseCancleAttentionIQ.getSessionId().split(
				"#");
		for (int i = 0; i < sessionIds.length; i++) {
			BillBusiness.removeBill(sessionIds[i]);
			CustomServiceListProxy.insertPresentationMessage(
					mContext, responseCancleAttentionIQ.getWxUser(), sessionIds[i],
					"纳税人已取消关注，无法继续服务");
			CustomServiceListProxy.setCustomListState(mContext,
					sessionIds[i], 2);
			// 发出取消关注广播
			Intent intent = new Intent(
					"com.ralvalor.swbg.base.action.NOTIFY_CANCLE_ATTENTION");
			intent.putExtra("SESSION_ID", sessionIds[i]);
			sendAppBroadcast(intent);
		}

	}

	/**
	 * 处理转出同步,条目表插入转出提示
	 * 
	 * @param packet
	 */
	private void processTransmitBillSyncIQProvider(Packet packet) {
		// The session is set to state 2 before the transferred-out notice is inserted. An empty
		// description is replaced by a fixed placeholder text, so the notice is never built from
		// an empty value.
		TransmitBillSyncIQ transmitBillSyncIQ = (TransmitBillSyncIQ) packet;
		CustomServiceListProxy.setCustomListState(mContext,
				transmitBillSyncIQ.getSessionId(), 2);
		String describe = null;
		if (!TextUtils.isEmpty(transmitBillSyncIQ.getDescribe()))
			describe = "【已转出】问题描述：" + transmitBillSyncIQ.getDescribe();
		else
			describe = "【已转出】问题描述：空";

		CustomServiceListProxy.insertPresentationMessage(
				mContext, transmitBillSyncIQ.getWxUser(),
				transmitBillSyncIQ.getSessionId(), describe);

		// 发出转出成功的广播
		Intent intent = new Intent("com.ralvalor.swbg.base.action.REQUEST_TRANSMIT_BILL_SUCCEED_SYNC");
		intent.putExtra("SESSION_ID", transmitBillSyncIQ.getSessionId());
		sendAppBroadcast(intent);

	}

	/**
	 * 处理转单结果同步
	 */
	private void processTransmitResultSyncProvider(Packet packet) {
		// Only a result of exactly "yes" changes local state, setting state 0 and inserting the
		// sync text. Every other value, null included, just broadcasts false. Both outcomes use
		// the same action and differ only in "transmit_result".
		RequestProcessTransBillIQ requestProcessTransBillIQ = (RequestProcessTransBillIQ) packet;
		if ("yes".equals(requestProcessTransBillIQ.getResult())) {
			CustomServiceListProxy.setCustomListState(mContext,
					requestProcessTransBillIQ.getSessionId(), 0);
			CustomServiceListProxy.insertPresentationMessage(
					mContext, requestProcessTransBillIQ.getWxUser(),
					requestProcessTransBillIQ.getSessionId(), "咨询已同步");
			Intent intent = new Intent(
					"com.ralvalor.swbg.base.action.PROCESS_TRANSMIT_BILL_SUCCESS_SYNC");
			intent.putExtra("transmit_result", true);
			sendAppBroadcast(intent);
		} else {
			Intent intent = new Intent(
					"com.ralvalor.swbg.base.action.PROCESS_TRANSMIT_BILL_SUCCESS_SYNC");
			intent.putExtra("transmit_result", false);
			sendAppBroadcast(intent);
		}
	}

	/**
	 * 处理转单消息,加入订单队列并通知Ui
	 * 
	 * @param packet
	 */
	private void processTransmitBillIQ(Packet packet) {
		// This push is not confirmed here. Both the user and the transferring person are
		// downloaded before the bill is queued. The packet id becomes the bill's id. The broadcast
		// carries no extras, so the bill's details can only be reached through BillBusiness.
		ResponseTransmitBillIQ responseTransmitBillIQ = (ResponseTransmitBillIQ) packet;
		SharePreferenceCommonUtils sharePreferenceCommonUtils = new SharePreferenceCommonUtils(
				mContext);
		String mineUserId = sharePreferenceCommonUtils.getSharedDataStr("userId");
		// 下载微动用户信息
		WxUserUtils.downLoadWxUser(mContext, mineUserId,
				responseTransmitBillIQ.getWxUser());
		// 下载转单人信息
		PersonUtils.downLoadPerson(mContext,
				responseTransmitBillIQ.getFromUser());

		TransBillBean transBillBean = new TransBillBean();
		transBillBean.setWxUser(responseTransmitBillIQ.getWxUser());
		transBillBean.setFromUser(responseTransmitBillIQ.getFromUser());
		transBillBean.setSessionId(responseTransmitBillIQ.getSessionId());
		transBillBean.setDescribe(responseTransmitBillIQ.getDescribe());
		transBillBean.setId(responseTransmitBillIQ.getPacketID());
		BillBusiness.addBill(transBillBean);
		// 发送转单广播通知Ui
		Intent intent = new Intent();
		intent.setAction("com.ralvalor.swbg.base.action.NOTIFY_NEW_BILL");
		mContext.sendBroadcast(intent);
	}

	/**
	 * 处理抢单或接单响应 把消息通知Ui
	 * 
	 * @param packet
	 */
	private void processScrambleForBillIQ(Packet packet) {
		// A packet without an embedded message is ignored. Grab bills share the NOTIFY_NEW_BILL
		// action with transfer bills, and the stored packet id identifies this bill.
		ScrambleForBillIQ scrambleForBillIQ = (ScrambleForBillIQ) packet;

		if (scrambleForBillIQ.getMessage() != null) {
			// 微动 下载头像
			String wxUser = scrambleForBillIQ.getFrom();
			SharePreferenceCommonUtils sharePreferenceCommonUtils = new SharePreferenceCommonUtils(
					mContext);
			String mineUserId = sharePreferenceCommonUtils
					.getSharedDataStr("userId");
			WxUserUtils.downLoadWxUser(mContext, mineUserId, wxUser);

			TalkMessageBean talkMessageBean = MessageParse.parseMessage(
					mContext, scrambleForBillIQ.getMessage());
			if (talkMessageBean != null) {
				ScrambleBillBean scrambleBillBean = new ScrambleBillBean();
				scrambleBillBean.setPacketID(scrambleForBillIQ.getPacketID());
				scrambleBillBean.setTalkMessageBean(talkMessageBean);
				BillBusiness.addBill(scrambleBillBean);
				// 发送新订单广播通知Ui
				Intent intent = new Intent();
				intent.setAction("com.ralvalor.swbg.base.action.NOTIFY_NEW_BILL");
				mContext.sendBroadcast(intent);
			}
		}
	}

	/**
	 * 处理关闭会话,先发送确认 为了提示关闭原因 插入条目表消息 更新条目表 更新头部状态
	 * 
	 * @param packet
	 */
	private void processSessionCloseIQ(Packet packet) {
		// The push is confirmed before validation, so even a rejected packet is acknowledged. The
		// three fields are "#"-separated lists matched by index. For example, "u1#u2", "s1#s2" and
		// "d1#d2" close s1 for u1 with d1 and s2 for u2 with d2. An empty field returns early, and
		// unequal lengths log a warning and close no session at all.
		ResponseSessionCloseIQ responseSessionCloseIQ = (ResponseSessionCloseIQ) packet;
		// 发送确认
		XmppTool.confirmPushIQ(mContext, responseSessionCloseIQ.getPacketID(),
				responseSessionCloseIQ.getKey());

		String wxUser = responseSessionCloseIQ.getWxUser();
		String sessionId = responseSessionCloseIQ.getSessionId();
		String describe = responseSessionCloseIQ.getDescribe();

		if (TextUtils.isEmpty(wxUser) || TextUtils.isEmpty(sessionId)
				|| TextUtils.isEmpty(describe))
			return;
		// 三个参数均以#分隔,按下标一一对应
		String[] wxUserArray = wxUser.split("#");
		String[] sessionIdArray = sessionId.split("#");
		String[] describeArray = describe.split("#");

		if (wxUserArray.length != sessionIdArray.length
				|| wxUserArray.length != describeArray.length) {
			Log.w("asmack", "关闭会话时三个参数长度不一致！");
		} else {
			SharePreferenceCommonUtils sharePreferenceCommonUtils = new SharePreferenceCommonUtils(
					mContext);
			String mineUserId = sharePreferenceCommonUtils
					.getSharedDataStr("userId");
			// For each index, the user is downloaded, the closing notice inserted, state 2 set and
			// one broadcast sent, in that order.
			for (int i = 0; i < wxUserArray.length; i++) {
				WxUserUtils.downLoadWxUser(mContext, mineUserId,
						wxUserArray[i]);
				// 插入微动条目结束提醒
				CustomServiceListProxy.insertPresentationMessage(
						mContext, wxUserArray[i], sessionIdArray[i],
						describeArray[i]);
				// 更新条目表 微动会话结束提醒 更新头部状态
				CustomServiceListProxy.setCustomListState(mContext,
						sessionIdArray[i], 2);

				// 发出会话结束的广播
				Intent intent = new Intent("com.ralvalor.swbg.base.action.NOTIFY_SESSION_CLOSE");
				intent.putExtra("SESSION_ID", sessionIdArray[i]);
				sendAppBroadcast(intent);
			}
		}
	}

	/**
	 * WorkCirclePushIQ 工作圈的通知推送
	 * 
	 * @param packet
	 */
	private void processWorkCirclePush(Packet packet) {
		// The push is confirmed first. Mode "2" is checked for duplicates: if a stored entry
		// already matches this sender, topic and mode, the push is dropped, so a repeated push of
		// the same kind is stored only once.
		WorkCirclePushIQ workCirclePushIQ = (WorkCirclePushIQ) packet;
		// 发送确认
		XmppTool.confirmPushIQ(mContext, workCirclePushIQ.getPacketID(), workCirclePushIQ.getKey());
		// 如果是点赞需要判断是否已经点过了
		//判断是否是点赞状态,如果是2判断是否已经点赞
		if (TextUtils.equals("2", workCirclePushIQ.getMode())) {
			TopicHasPraiseParam param = new TopicHasPraiseParam();
			param.setFromId(workCirclePushIQ.getFromId());
			param.setTopicId(workCirclePushIQ.getTopicId());
			// The mode is known to be "2" here, so parseInt yields 2 and cannot throw.
			param.setMode(Integer.parseInt(workCirclePushIQ.getMode()));
			List listWork = WorkCirclePushProxy.queryPraise(mContext, param);
			if (listWork != null && !listWork.isEmpty())
			{
				return;
			}
		}
		WorkCirclePushBean workCirclePushBean = new WorkCirclePushBean();
		workCirclePushBean.setTopicIconUrl(workCirclePushIQ.getTopicIconUrl());
		workCirclePushBean.setToId(workCirclePushIQ.getToId());
		workCirclePushBean.setTopicId(workCirclePushIQ.getTopicId());
		workCirclePushBean.setCommentId(workCirclePushIQ.getCommentId());
		workCirclePushBean.setContent(workCirclePushIQ.getContent());
		workCirclePushBean.setCreateTime(workCirclePushIQ.getCreateTime());
		workCirclePushBean.setFromId(workCirclePushIQ.getFromId());
		workCirclePushBean.setMode(workCirclePushIQ.getMode());
		workCirclePushBean.setTopicSummary(workCirclePushIQ.getTopicSummary());

		long result = WorkCirclePushProxy.insertWorkCirclePush(mContext, workCirclePushBean);
		// Any insert result above -1 counts as success, and the stored bean is then sent to the
		// UI.
		if (result > -1) {
			// 插入消息后,发送广播给ui界面更新
			Intent intent = new Intent("com.ralvalor.swbg.base.action.WORK_CIRCLE_BROADCAST");
			intent.putExtra("workCircle", workCirclePushBean);
			sendAppBroadcast(intent);

		}
	}

	/**
	 * 处理离线@我的群列表
	 * 
	 * @param packet
	 */
	private void processAtMeGroupList(Packet packet) {
		// The offline @me groups are saved first, then the talk list entry of each group is
		// marked. List elements are cast to UnReadGroup one by one.
		AtMeGroupListIQ atGroupListIQ = (AtMeGroupListIQ) packet;
		// 保存离线@群信息
		OfflineAtGroupUtils.savaOfflineGroup(mContext, atGroupListIQ);
		// 条目表更新提醒字段
		for (int i = 0; i < atGroupListIQ.getGroupList().size(); i++) {
			UnReadGroup unReadGroup = (UnReadGroup) atGroupListIQ.getGroupList()
					.get(i);
			TalkListProxy.setTalkListAtMe(mContext,
					unReadGroup.getGroupId());
		}
	}

	/**
	 * 处理群主转让同步,ResponseChangeOwnerSyncIQ
	 * 
	 * @param packet
	 */
	private void processChangeOwnerSync(Packet packet) {
		// The push is confirmed, then the new owner's person id is converted with
		// Utils.getKakaIdFromPersonId before the group row is changed. The notice and the
		// broadcast follow only if changeGroupOwner reports an update.
		ResponseChangeOwnerSyncIQ responseNotifyGroupOwnerChangeSyncIQ = (ResponseChangeOwnerSyncIQ) packet;
		// 发送确认
		XmppTool.confirmPushIQ(mContext,
				responseNotifyGroupOwnerChangeSyncIQ.getPacketID(),
				responseNotifyGroupOwnerChangeSyncIQ.getKey());

		// 修改群主
		GroupDao groupDao = new GroupDao(mContext);
		String newOwnerKakaId = Utils
				.getKakaIdFromPersonId(responseNotifyGroupOwnerChangeSyncIQ
						.getNewOwner());
		boolean isUpdated = groupDao.changeGroupOwner(
				responseNotifyGroupOwnerChangeSyncIQ.getGroupId(),
				newOwnerKakaId, false);
		if (isUpdated) {
			// 插入一条条目表通知,发送广播刷新界面
			GroupVerifyProxy.insertGroupPresentationMessage(
					mContext,
					responseNotifyGroupOwnerChangeSyncIQ.getGroupId(),
					"\""
							+ responseNotifyGroupOwnerChangeSyncIQ
									.getNewOwnerName() + "\"已经成为新群主");
			// 群ID , 新群主ID,新群主name,老群主Id,老群主name
			Intent intent = new Intent(
					"com.ralvalor.swbg.base.action.REQUEST_CHANGE_GROUP_OWNER_SUCCESS_SYNC");
			// The broadcast bean carries group id and both owners' ids and names, copied straight
			// from the IQ.
			ResponseChangeOwner responseChangeOwner = new ResponseChangeOwner();
			responseChangeOwner
					.setGroupId(responseNotifyGroupOwnerChangeSyncIQ
							.getGroupId());
			responseChangeOwner.setOldOwner(responseNotifyGroupOwnerChangeSyncIQ
					.getOldOwner());
			responseChangeOwner
					.setOldOwnerName(responseNotifyGroupOwnerChangeSyncIQ
							.getOldOwnerName());
			responseChangeOwner.setNewOwner(responseNotifyGroupOwnerChangeSyncIQ
					.getNewOwner());
			responseChangeOwner
					.setNewOwnerName(responseNotifyGroupOwnerChangeSyncIQ
							.getNewOwnerName());
			intent.putExtra("CHANGE_GROUP_OWNER", responseChangeOwner);
			sendAppBroadcast(intent);
		}
	}

	/**
	 * 处理群主转让通知ChangeOwnerNoticeIQ
	 * 
	 * @param packet
	 */
	private void processChangeOwnerNotice(Packet packet) {
		// Works like the owner-change sync, except that after the update the group is read back.
		// Its stored owner is then compared with the "userId" preference to choose between the
		// "you are the new owner" notice (inserted with the extra true flag) and the quoted-name
		// notice.
		ChangeOwnerNoticeIQ responseNotifyGroupOwnerChangeNoticeIQ = (ChangeOwnerNoticeIQ) packet;
		// 发送确认
		XmppTool.confirmPushIQ(mContext,
				responseNotifyGroupOwnerChangeNoticeIQ.getPacketID(),
				responseNotifyGroupOwnerChangeNoticeIQ.getKey());

		// 修改群主
		GroupDao groupDao = new GroupDao(mContext);
		String newOwnerKakaId = Utils
				.getKakaIdFromPersonId(responseNotifyGroupOwnerChangeNoticeIQ
						.getNewOwner());
		boolean isUpdated = groupDao.changeGroupOwner(
				responseNotifyGroupOwnerChangeNoticeIQ.getGroupId(),
				newOwnerKakaId, false);
		if (isUpdated) {
			// 插入一条条目表通知,发送广播刷新界面
			// 是否是群主 群ID , 新群主ID,新群主name,老群主Id,老群主name
			GroupInfoBean model = groupDao
					.getGroupInfo(responseNotifyGroupOwnerChangeNoticeIQ
							.getGroupId());
			// If the group cannot be read back, the owner change stays stored, but no notice is
			// inserted and nothing is broadcast.
			if (model != null) {
				SharePreferenceCommonUtils sharePreferenceCommonUtils = new SharePreferenceCommonUtils(
						mContext);
				String myAccount = sharePreferenceCommonUtils
						.getSharedDataStr("userId");
				boolean groupOwner = model.getGroupOwner().equals(myAccount);
				if (groupOwner) {
					GroupVerifyProxy.insertGroupPresentationMessage(
							mContext,
							responseNotifyGroupOwnerChangeNoticeIQ.getGroupId(),
							"你已成为新群主", true);

				} else {
					GroupVerifyProxy.insertGroupPresentationMessage(
							mContext,
							responseNotifyGroupOwnerChangeNoticeIQ.getGroupId(),
							"\""
									+ responseNotifyGroupOwnerChangeNoticeIQ
											.getNewOwnerName() + "\"已经成为新群主");
				}

				Intent intent = new Intent(
						"com.ralvalor.swbg.base.action.REQUEST_CHANGE_GROUP_OWNER_NOTICE");
				ResponseChangeOwner responseChangeOwner = new ResponseChangeOwner();
				responseChangeOwner
						.setGroupId(responseNotifyGroupOwnerChangeNoticeIQ
								.getGroupId());
				responseChangeOwner
						.setOldOwner(responseNotifyGroupOwnerChangeNoticeIQ
								.getOldOwner());
				responseChangeOwner
						.setOldOwnerName(responseNotifyGroupOwnerChangeNoticeIQ
								.getOldOwnerName());
				responseChangeOwner
						.setNewOwner(responseNotifyGroupOwnerChangeNoticeIQ
								.getNewOwner());
				responseChangeOwner
						.setNewOwnerName(responseNotifyGroupOwnerChangeNoticeIQ
								.getNewOwnerName());
				// Unlike the sync broadcast, this one also carries whether the local user is now
				// owner, plus the group's name, max mid and member count read from the stored
				// group.
				responseChangeOwner.setGroupOwner(groupOwner);
				responseChangeOwner.setGroupName(model.getGroupName());
				responseChangeOwner.setGroupMaxMid(model.getGroupMaxMid());
				responseChangeOwner.setGroupNum(model.getGroupNum());
				intent.putExtra("CHANGE_GROUP_OWNER", responseChangeOwner);
				sendAppBroadcast(intent);
			}

		}
	}

}
