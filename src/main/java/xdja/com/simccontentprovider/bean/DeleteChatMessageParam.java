/*
 * Plain mutable holder for the inputs of deleting one message from a session. Nothing is checked,
 * so unset strings stay null, the int stays 0 and the flag stays false.
 */
package xdja.com.simccontentprovider.bean;

/**
 * 删除聊天消息参数类
 *
 */
public class DeleteChatMessageParam {
    /**
     * 会话Id
     */
     private String owerId;
    /**
     * 消息Ids
     */
    private String messageId;
    /**
     * 聊天类型
     */
    private int chatType;
    /**
     * 是否清除当前消息
     */
    private boolean isClearMessage;

    /**
     * Kept as a raw int rather than the ChatType enum; ChatType.getMessageType converts it and
     * maps unknown keys to P2P_CHAT.
     */
    public int getChatType() {
        return chatType;
    }

    public boolean getIsClearMessage() {
        return isClearMessage;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getOwerId() {
        return owerId;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setIsClearMessage(boolean isClearMessage) {
        this.isClearMessage = isClearMessage;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setOwerId(String owerId) {
        this.owerId = owerId;
    }
}
