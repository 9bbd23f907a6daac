package com.ralvalor.jxclient.workcircle.entity;

import java.io.Serializable;

/**
 * 分页返回：the page sent, the page to ask for next, the number of items in all, whether more
 * follow, and whether the topic asked about has been deleted.
 */
public class PagerData implements Serializable {

	private static final long serialVersionUID = 4179536421958822418L;
	private int currentPage;
	private int nextPage;
	private int total;
	private boolean hasMore;
	private boolean topicDeleted;

	public int getCurrentPage() {
		return currentPage;
	}

	public int getNextPage() {
		return nextPage;
	}

	public int getTotal() {
		return total;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public boolean isTopicDeleted() {
		return topicDeleted;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setTopicDeleted(boolean topicDeleted) {
		this.topicDeleted = topicDeleted;
	}
}
