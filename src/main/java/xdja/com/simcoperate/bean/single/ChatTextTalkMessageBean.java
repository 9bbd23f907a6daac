/*
 * Represents a one-to-one text chat message: it adds a message-source flag and the peer's owner id
 * to the base text message, and reads and writes them through the n_msgSource and c_ownerId
 * columns. The owner id serves as the XMPP recipient, the group-or-owner key and the sender alike,
 * and a bean without it is reported unavailable.
 */
package xdja.com.simcoperate.bean.single;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import org.jivesoftware.smack.packet.Message.Type;

import xdja.com.simcoperate.bean.TextTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.utils.Utils;

public class ChatTextTalkMessageBean extends TextTalkMessageBean {

	/**
	 * Stays 0 for beans built with the no-argument constructor until setMsgSource is called.
	 */
	private int msgSource = 0;
	private String ownerId;

	public ChatTextTalkMessageBean(Cursor cursor) {
		super(cursor);
		setMsgSource(cursor.getInt(cursor.getColumnIndex("n_msgSource")));
		setOwnerId(cursor.getString(cursor.getColumnIndex("c_ownerId")));
	}

	public int getMsgSource() {
		return msgSource;
	}

	public void setMsgSource(int msgSource) {
		this.msgSource = msgSource;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	@Override
	public org.jivesoftware.smack.packet.Message getXmppMsg() {
		org.jivesoftware.smack.packet.Message nMsg = super.getXmppMsg();
		// Only the recipient is changed here; every other field comes from the base class, with
		// the owner id turned into the recipient through Utils.
		nMsg.setTo(Utils.getKakaIdFromPersonId(ownerId));
		return nMsg;
	}

	public ChatTextTalkMessageBean() {
		super();
	}

	@Override
	public ChatType getChatType() {
		return ChatType.P2P_CHAT;
	}

	@Override
	public Type getType() {
		return Type.chat;
	}

	@Override
	public String getGroupIDorOwnerID() {
		return ownerId;
	}

	@Override
	public String getMessageSender() {
		return ownerId;
	}

	@Override
	public boolean beanIsAvailable() {
		// Base checks run first and a failure there is returned as is, so the owner id is checked
		// only for beans that are otherwise valid; null and "" both fail.
		boolean res = super.beanIsAvailable();
		if (!res) {
			return res;
		}
		if (TextUtils.isEmpty(ownerId)) {
			return false;
		}
		return true;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues contentValues = super.getContentValues();
		contentValues.put("n_msgSource", getMsgSource());
		contentValues.put("c_ownerId", getOwnerId());
		// Stores the key of P2P_CHAT, since getChatType here always returns that value.
		contentValues.put("n_talkType", getChatType().getKey());
		return contentValues;
	}

}
