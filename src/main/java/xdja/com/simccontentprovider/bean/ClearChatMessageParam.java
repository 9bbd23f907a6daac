/*
 * Holds the three inputs of a chat-clearing request, which ChatSettingBusiness.clearChatMessage
 * reads and passes unchanged to DeleteMessageCommon.clearMessage.
 */
package xdja.com.simccontentprovider.bean;

/**
 * 清除聊天消息参数类
 *
 */
public class ClearChatMessageParam {
    /**
     * 会话Id
     */
     private String owerId;
    /**
     * 聊天类型
     */
    private ChatType chatType;
    /**
     * 是否删除会话
     */
    private boolean isDeleteChat;

    public ChatType getChatType() {
        return chatType;
    }

    /**
     * False when never set.
     */
    public boolean getIsDeleteChat() {
        return isDeleteChat;
    }

    public String getOwerId() {
        return owerId;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setIsDeleteChat(boolean isDeleteChat) {
        this.isDeleteChat = isDeleteChat;
    }

    public void setOwerId(String owerId) {
        this.owerId = owerId;
    }
}
