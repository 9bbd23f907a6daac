/*
 * Carries the inputs for changing one message's state: the conversation (chat type and talk id),
 * the message (id and message type) and the target state as an IMessageState. It holds no defaults
 * and does no checks, so every field stays null until its setter is called.
 */
package xdja.com.simcoperate.bean.param;

import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.interfaces.IMessageState;

public class ChangeStateParam {

    private ChatType talkType;
    private String talkId;
    private String messageId;
    private MessageType messageType;
    private IMessageState messageState;

    public String getMessageId() {
        return messageId;
    }

    public IMessageState getMessageState() {
        return messageState;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getTalkId() {
        return talkId;
    }

    public ChatType getTalkType() {
        return talkType;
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

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public void setTalkType(ChatType talkType) {
        this.talkType = talkType;
    }

}
