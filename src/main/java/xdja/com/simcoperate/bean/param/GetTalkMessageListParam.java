/*
 * Bundles the query inputs for fetching a conversation's message list: chat type, owner id, a
 * message id, a sort-time bound and a count limit. It only stores these values and checks nothing
 * across fields.
 */
package xdja.com.simcoperate.bean.param;

import xdja.com.simcoperate.bean.enumerate.ChatType;

public class GetTalkMessageListParam {

    private ChatType chatType;
    private String ownerId;
    private String messageId;
    /**
     * Defaults to -1, and maxCount to 0, so a caller that never sets them passes these exact
     * values on.
     */
    private long leastMessageSortTime = -1;
    private int maxCount = 0;

    public ChatType getChatType() {
        return chatType;
    }

    public long getLeastMessageSortTime() {
        return leastMessageSortTime;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setLeastMessageSortTime(long leastMessageSortTime) {
        this.leastMessageSortTime = leastMessageSortTime;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

}
