/*
 * Mutable holder for a message-state change in one session, with the message ids in one String and
 * the chat type and target state as raw ints, none of them checked.
 */
package xdja.com.simccontentprovider.bean;

/**
 * 修改消息状态参数类
 *
 */
public class UpdateMessagesStateParam {
    /**
     * 会话Id
     */
     private String owerId;
    /**
     * 消息Ids
     */
    private String messageIds;
    /**
     * 聊天类型
     */
    private int chatType;
    /**
     * 状态
     */
    private int state;

    public int getChatType() {
        return chatType;
    }

    public String getMessageIds() {
        return messageIds;
    }

    public String getOwerId() {
        return owerId;
    }

    public int getState() {
        return state;
    }

    /**
     * Stored as the numeric key rather than the ChatType enum; ChatType.getMessageType maps it
     * back.
     */
    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setMessageIds(String messageIds) {
        this.messageIds = messageIds;
    }

    public void setOwerId(String owerId) {
        this.owerId = owerId;
    }

    public void setState(int state) {
        this.state = state;
    }
}
