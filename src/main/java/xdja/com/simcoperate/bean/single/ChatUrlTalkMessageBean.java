/*
 * Adapts the URL message bean to one-to-one chats by adding a peer ID (ownerId) and an int message
 * source. Cursor loading, ContentValues saving, the validity check and the XMPP message each take
 * the parent's result and then apply these two fields. ownerId serves as the conversation key, the
 * reported sender and the XMPP destination.
 */
package xdja.com.simcoperate.bean.single;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import org.jivesoftware.smack.packet.Message;

import xdja.com.simcoperate.bean.UrlTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.utils.Utils;

/**
 * 点对点的Url消息
 */
public class ChatUrlTalkMessageBean extends UrlTalkMessageBean {
	private String ownerId; // 接收人
	private int msgSource = 0; // 消息来源

	public ChatUrlTalkMessageBean() {
		super();
	}

	/**
	 * The parent reads its columns first, then n_msgSource and c_ownerId, so the cursor must be on
	 * a row that holds both.
	 */
	public ChatUrlTalkMessageBean(Cursor cursor) {
		super(cursor);
		setMsgSource(cursor
				.getInt(cursor.getColumnIndex("n_msgSource")));
		setOwnerId(cursor
				.getString(cursor.getColumnIndex("c_ownerId")));
	}

	@Override
	public boolean beanIsAvailable() {
		boolean flag = super.beanIsAvailable();
		// Returns at once when the parent rejects the bean, so ownerId is checked only for URL
		// data the parent already accepts; the result is the same as requiring both checks to
		// pass.
		if (!flag) {
			return flag;
		}
		if (TextUtils.isEmpty(ownerId)) {
			flag = false;
		}
		return flag;
	}

	@Override
	public ChatType getChatType() {
		return ChatType.P2P_CHAT;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues values = super.getContentValues();
		values.put("n_msgSource", getMsgSource());
		// ownerId is written even when null; ContentValues keeps the null entry, so an insert or
		// update stores NULL in c_ownerId.
		values.put("c_ownerId", getOwnerId());
		// Always records the P2P key, replacing any n_talkType the parent may have put.
		values.put("n_talkType", this.getChatType().getKey());
		return values;
	}

	@Override
	public String getGroupIDorOwnerID() {
		return ownerId;
	}

	@Override
	public String getMessageSender() {
		return ownerId;
	}

	public int getMsgSource() {
		return msgSource;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public Message.Type getType() {
		return Message.Type.chat;
	}

	@Override
	public Message getXmppMsg() {
		Message _msg = super.getXmppMsg();
		// Keeps the parent's message and only sets its recipient to the address Utils derives from
		// ownerId.
		_msg.setTo(Utils.getKakaIdFromPersonId(ownerId));
		return _msg;
	}

	public void setMsgSource(int msgSource) {
		this.msgSource = msgSource;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
}
