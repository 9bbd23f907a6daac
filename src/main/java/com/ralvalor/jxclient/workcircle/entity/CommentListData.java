/*
 * Holds one page of a comment-list reply: the paging fields from PagerData, the comment items, an
 * ids string and the topic that the comments belong to.
 */
package com.ralvalor.jxclient.workcircle.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 评论列表返回
 *
 */
public class CommentListData extends PagerData implements Serializable {
    /**
     * Kept as the raw string from the reply; nothing here splits it.
     */
    private String ids;
    private List<CommentBean> items;
    private TopicBean topicInfo;


    public String getIds() {
        return ids;
    }

    public List<CommentBean> getItems() {
        return items;
    }

    public TopicBean getTopicInfo() {
        return topicInfo;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setItems(List<CommentBean> items) {
        this.items = items;
    }

    public void setTopicInfo(TopicBean topicInfo) {
        this.topicInfo = topicInfo;
    }
}
