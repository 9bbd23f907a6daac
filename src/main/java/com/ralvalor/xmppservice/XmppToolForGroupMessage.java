package com.ralvalor.xmppservice;

import android.content.Context;

import com.ralvalor.xmppservice.iq.GetGroupMessageIQ;
import com.ralvalor.xmppservice.iq.GetGroupMessageIdIQ;
import com.ralvalor.xmppservice.iq.GetMessageIdIQ_Result;
import com.ralvalor.xmppservice.iq.OfflineMessageIQ;

import java.util.List;
import java.util.UUID;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

/**
 * Group message receipts and offline group messages. Receipts keep the id of the message they are
 * about and the group in thread: gm_receipt body 1 when received, opened or destory (body -1)
 * when read or burnt; the server answers the last two with gm_receipt 4 or 5.
 */
public class XmppToolForGroupMessage {

	public static void sendReceiptGroupMsgState(Context context, String groupId, String msgId) {
		sendGroupReceipt(context, groupId, msgId, 1, Message.Type.gm_receipt);
	}

	public static void sendGroupMessageOpenState(Context context, String groupId, String msgId) {
		sendGroupReceipt(context, groupId, msgId, -1, Message.Type.opened);
	}

	public static void sendDisTroyLimitGroupMsgState(Context context, String groupId, String msgId) {
		sendGroupReceipt(context, groupId, msgId, -1, Message.Type.destory);
	}

	public static void receiverProcessMsgOpenedState(Context context, String groupId, String msgId) {
		sendGroupMessageOpenState(context, groupId, msgId);
	}

	public static void receiverProcessMsgDestroyState(Context context, String groupId, String msgId) {
		sendDisTroyLimitGroupMsgState(context, groupId, msgId);
	}

	/** groupId may be empty for a replayed command: the server finds the group by message id. */
	private static void sendGroupReceipt(Context context, String groupId, String msgId, int state, Message.Type type) {
		if (XmppTool.checkConnectState(context, "XmppToolForGroupMessage.sendGroupReceipt()") != 0) {
			return;
		}
		Connection connection = XmppService.getConnection();
		if (connection == null) {
			return;
		}
		try {
			String to = (groupId == null || groupId.length() == 0) ? null
					: groupId.contains("@") ? groupId : groupId + "@" + Global.domain;
			Message message = ReceiptMsgUtils.initReceiptMsg(connection.getUser(), to, msgId, state, type);
			if (groupId != null && groupId.length() > 0) {
				message.setThread(groupId);
			}
			connection.sendPacket(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Ids of a group's messages kept for me while I was offline, as GetOfflineGroupMsgIdTask pages them. */
	public static GetMessageIdIQ_Result getGroupChatMessageId(Context context, String groupId, int maxCount) {
		if (XmppTool.checkConnectState(context, "XmppToolForGroupMessage.getGroupChatMessageId()") != 0) {
			return null;
		}
		GetGroupMessageIdIQ getGroupMessageIdIQ = new GetGroupMessageIdIQ();
		getGroupMessageIdIQ.setFromUserId(groupId);
		getGroupMessageIdIQ.setMaxCount(maxCount);
		getGroupMessageIdIQ.setPacketID(UUID.randomUUID().toString());
		getGroupMessageIdIQ.setType(IQ.Type.GET);
		IQ iq = XmppTool.xmppQuery(getGroupMessageIdIQ);
		if (iq instanceof GetMessageIdIQ_Result && iq.getType() != IQ.Type.ERROR) {
			return (GetMessageIdIQ_Result) iq;
		}
		return null;
	}

	/** The group messages with these ids. */
	public static OfflineMessageIQ getOfflineGroupMessage(Context context, List<String> messageIDs) {
		if (XmppTool.checkConnectState(context, "XmppToolForGroupMessage.getOfflineGroupMessage()") != 0) {
			return null;
		}
		GetGroupMessageIQ getGroupMessageIQ = new GetGroupMessageIQ();
		getGroupMessageIQ.setMessageIDs(messageIDs);
		getGroupMessageIQ.setPacketID(UUID.randomUUID().toString());
		getGroupMessageIQ.setType(IQ.Type.GET);
		IQ iq = XmppTool.xmppQuery(getGroupMessageIQ);
		if (iq instanceof OfflineMessageIQ && iq.getType() != IQ.Type.ERROR) {
			return (OfflineMessageIQ) iq;
		}
		return null;
	}
}
