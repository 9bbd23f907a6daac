/*
 * One page of a topic-list reply: the paging fields from PagerData, the topics, an ids string and
 * a long timestamp taken from the reply.
 */
package com.ralvalor.jxclient.workcircle.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 话题列表请求返回
 * 
 */
public class TopicListData extends PagerData implements Serializable {

	private static final long serialVersionUID = -7745768155652864477L;

	private String ids;
	private List<TopicBean> items;
	private long timestamp;

	public String getIds() {
		return ids;
	}

	public List<TopicBean> getItems() {
		return items;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public void setItems(List<TopicBean> items) {
		this.items = items;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
