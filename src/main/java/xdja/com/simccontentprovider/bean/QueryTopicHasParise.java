/*
 * Mutable holder for the inputs of a has-already-liked lookup: the sender, the topic and its
 * category as a raw int, none of them validated.
 */
package xdja.com.simccontentprovider.bean;

/**
 * 查询是否已经点赞的参数对象
 */
public class QueryTopicHasParise {

    /**
     * 发起人Id
     */
    private String fromId;

    /**
     * 消息id
     */
    private String topicId;

    /**
     * 消息分类
     */
    private int mode;

    public String getFromId() {
        return fromId;
    }

    /**
     * Unset, mode is 0.
     */
    public int getMode() {
        return mode;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
