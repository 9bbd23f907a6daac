/*
 * Base chat-message model that is stored in a database table and sent as a Smack XMPP Message. The
 * Cursor constructor reads a row, getContentValues writes the same columns back, and getXmppMsg
 * builds the outgoing packet. That packet can carry a limit extension and a session-id extension.
 * getType, getChatType, IsAtMe, getGroupIDorOwnerID, getMessageSender and getXml return fixed
 * empty, false or null results here, so subclasses may override them. The isMine flag decides
 * which state enum decodes the stored state number.
 */
package xdja.com.simcoperate.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.ralvalor.xmppservice.iq.XdjaPakExtension;

import java.io.Serializable;

import org.jivesoftware.smack.packet.Message;

import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.ReceiverMessageState;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.interfaces.IMessageState;

public class TalkMessageBean implements Serializable {
    private static final long serialVersionUID = 1;
    protected String content;
    protected String csSessionId;
    /**
     * Any positive value makes isMine() true, and 0 or a negative value makes it false.
     */
    protected int isMine;
    /**
     * -1 means no limit. isFire treats any value of 0 or more as limited, but getXmppMsg sends the
     * limit only when it is above 0. So 0 counts as fire yet sends no extension.
     */
    protected long limitTime = -1;
    protected String messageId;
    protected IMessageState messageState;
    protected MessageType messageType;
    /**
     * Stays at 255 until it is set or read from a row.
     */
    protected int msgStateLevel = 255;
    /**
     * A positive value makes isNeedUpdateTime() true.
     */
    protected int needUpdateTime = 0;
    protected long showTime;
    protected long sortTime;

    public TalkMessageBean() {
    }

    /**
     * The cursor must sit on a row and hold every column read here except c_cssessionId, which is
     * optional. That column is read only when getColumnIndex finds it (index > -1).
     */
    public TalkMessageBean(Cursor cursor) {
        setMessageId(cursor.getString(cursor.getColumnIndex("c_messageId")));
        setContent(cursor.getString(cursor.getColumnIndex("c_content")));
        setMessageType(MessageType.getMessageType(cursor.getInt(cursor.getColumnIndex("n_msgType"))));
        setIsMine(cursor.getInt(cursor.getColumnIndex("n_isMine")));
        // setIsMine must run before this line. The same n_state number is decoded as a sender
        // state for own messages and as a receiver state for others.
        if (isMine()) {
            setMessageState(SenderMessageState.getMessageType(cursor.getInt(cursor.getColumnIndex("n_state"))));
        } else {
            setMessageState(ReceiverMessageState.getMessageType(cursor.getInt(cursor.getColumnIndex("n_state"))));
        }
        setShowTime(cursor.getLong(cursor.getColumnIndex("n_showTime")));
        setSortTime(cursor.getLong(cursor.getColumnIndex("n_sortTime")));
        setMsgStateLevel(cursor.getInt(cursor.getColumnIndex("n_stateLevel")));
        setLimitTime(cursor.getInt(cursor.getColumnIndex("n_limitTime")));
        setNeedUpdateTime(cursor.getInt(cursor.getColumnIndex("n_needUpdateTime")));
        if (cursor.getColumnIndex("c_cssessionId") > -1) {
            setCsSessionId(cursor.getString(cursor.getColumnIndex("c_cssessionId")));
        }
    }

    public boolean IsAtMe() {
        return false;
    }

    /**
     * Needs a non-empty messageId and a sortTime of 0 or more. For example, a sortTime of -1
     * fails.
     */
    public boolean beanIsAvailable() {
        return (TextUtils.isEmpty(this.messageId) || this.sortTime < 0) ? false : true;
    }

    public ChatType getChatType() {
        return null;
    }

    public String getContent() {
        return this.content;
    }

    /**
     * Null strings and an empty csSessionId are left out. Numeric columns are always written,
     * including the -1 and 255 defaults.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        if (this.messageId != null) {
            values.put("c_messageId", this.messageId);
        }
        if (this.content != null) {
            values.put("c_content", this.content);
        }
        // messageType is dereferenced without a check, so it must be set before this method is
        // called.
        values.put("n_msgType", Integer.valueOf(this.messageType.getKey()));
        values.put("n_isMine", Integer.valueOf(this.isMine));
        if (this.messageState != null) {
            values.put("n_state", Integer.valueOf(this.messageState.getKey()));
        }
        values.put("n_showTime", Long.valueOf(this.showTime));
        values.put("n_sortTime", Long.valueOf(this.sortTime));
        values.put("n_stateLevel", Integer.valueOf(this.msgStateLevel));
        values.put("n_limitTime", Long.valueOf(this.limitTime));
        values.put("n_needUpdateTime", Integer.valueOf(this.needUpdateTime));
        if (!TextUtils.isEmpty(this.csSessionId)) {
            values.put("c_cssessionId", this.csSessionId);
        }
        return values;
    }

    public String getCsSessionId() {
        return this.csSessionId;
    }

    /**
     * Returns null when there is no session id. Otherwise it wraps the id in <a
     * xmlns="msg:wc:extension"><sessionId>…</sessionId></a> as-is.
     */
    protected XdjaPakExtension getCsSessionIdExtension() {
        if (TextUtils.isEmpty(this.csSessionId)) {
            return null;
        }
        StringBuffer xml = new StringBuffer();
        xml.append("<").append("a").append(" xmlns=\"").append("msg:wc:extension").append("\">");
        xml.append("<sessionId>");
        xml.append(this.csSessionId);
        xml.append("</sessionId>");
        xml.append("</").append("a").append(">");
        return new XdjaPakExtension("a", "msg:wc:extension", xml.toString());
    }

    public String getGroupIDorOwnerID() {
        return "";
    }

    public int getIsMine() {
        return this.isMine;
    }

    /**
     * Writes the given number inside the limittime element, so 30 gives <limittime>30</limittime>
     * in the urn:xmpp:xdja:limit namespace.
     */
    protected XdjaPakExtension getLimitMsgExtension(long limitime) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<").append("limit").append(" xmlns=\"").append("urn:xmpp:xdja:limit").append("\">");
        buffer.append("<limittime>");
        buffer.append(limitime);
        buffer.append("</limittime>");
        buffer.append("</").append("limit").append(">");
        return new XdjaPakExtension("limit", "urn:xmpp:xdja:limit", buffer.toString());
    }

    public long getLimitTime() {
        return this.limitTime;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public String getMessageSender() {
        return "";
    }

    public IMessageState getMessageState() {
        return this.messageState;
    }

    public MessageType getMessageType() {
        return this.messageType;
    }

    public int getMsgStateLevel() {
        return this.msgStateLevel;
    }

    public int getNeedUpdateTime() {
        return this.needUpdateTime;
    }

    public long getShowTime() {
        return this.showTime;
    }

    public long getSortTime() {
        return this.sortTime;
    }

    /**
     * Null here, so the base getXmppMsg sets a null type unless a subclass overrides this method.
     */
    public Message.Type getType() {
        return null;
    }

    protected String getXml() {
        return "";
    }

    /**
     * messageId becomes the packet ID and content becomes the body. Subclasses set content before
     * calling this method.
     */
    public Message getXmppMsg() {
        Message message = new Message();
        message.setPacketID(this.messageId);
        message.setBody(this.content);
        message.setType(getType());
        if (this.limitTime > 0) {
            message.addExtension(getLimitMsgExtension(this.limitTime));
        }
        // The session-id extension is added only when the id starts with "wc_" and csSessionId is
        // non-empty.
        if (isWxMessage()) {
            XdjaPakExtension exten = getCsSessionIdExtension();
            if (exten != null) {
                message.addExtension(exten);
            }
        }
        return message;
    }

    /**
     * Returns true for any limitTime of 0 or more, including 0.
     */
    public boolean isFire() {
        if (getLimitTime() > -1) {
            return true;
        }
        return false;
    }

    public boolean isMine() {
        if (getIsMine() > 0) {
            return true;
        }
        return false;
    }

    public boolean isNeedUpdateTime() {
        if (this.needUpdateTime > 0) {
            return true;
        }
        return false;
    }

    /**
     * "wc_123" gives true, while "123", an empty id or a null id gives false.
     */
    public boolean isWxMessage() {
        if (!TextUtils.isEmpty(this.messageId)) {
            return this.messageId.startsWith("wc_");
        }
        return false;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCsSessionId(String csSessionId) {
        this.csSessionId = csSessionId;
    }

    public void setIsMine(int isMine) {
        this.isMine = isMine;
    }

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageState(IMessageState messageState) {
        this.messageState = messageState;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public void setMsgStateLevel(int msgStateLevel) {
        this.msgStateLevel = msgStateLevel;
    }

    public void setNeedUpdateTime(int needUpdateTime) {
        this.needUpdateTime = needUpdateTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }
}
