package com.ralvalor.jxclient.workcircle.entity;

/**
 * A plain answer carrying one string: the id of the topic a request was about.
 */
public class StringRespone {
	private String tag;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
