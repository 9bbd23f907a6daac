package xdja.com.simccontentprovider.bean;

/**
 * 查询单条聊天消息参数类
 */
public class QueryChatMessageParam {
    /**
     * 会话Id
     */
    private String ownerId;
    /**
     * 消息Id
     */
    private String messageId;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
