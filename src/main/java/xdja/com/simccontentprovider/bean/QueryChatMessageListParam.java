/*
 * Mutable holder for the paging inputs of a chat message list query: the session, an anchor
 * message with its ordering time, the page size and the chat type as a raw int. No value is
 * checked, so unset fields stay null or 0.
 */
package xdja.com.simccontentprovider.bean;

/**
 * 查询聊天消息列表参数类
 *
 */
public class QueryChatMessageListParam {
    /**
     * 会话Id
     */
     private String owerId;
    /**
     * 最早消息Id
     */
    private String messageId;
    /**
     * 最早一条消息的时间轴排序
     */
    private long largestOrderTime;
    /**
     * 每页最大条数
     */
    private int maxCount;
    /**
     * 聊天类型
     */
    private int chatType;

    public int getChatType() {
        return chatType;
    }

    public long getLargestOrderTime() {
        return largestOrderTime;
    }

    /**
     * Left unset it is 0, and nothing here requires a positive page size.
     */
    public int getMaxCount() {
        return maxCount;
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

    public void setLargestOrderTime(long largestOrderTime) {
        this.largestOrderTime = largestOrderTime;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setOwerId(String owerId) {
        this.owerId = owerId;
    }
}
