/*
 * Holds the item key of one notice together with the session id that a detail request sends along
 * with it.
 */
package com.ralvalor.jxclient.ydsw.jngg.bean;

public class JnggDetailRequest {
	private String ItemKey;// 详情链接地址
	private String jsessionid;

	public String getItemKey() {
		return ItemKey;
	}

	public String getJsessionid() {
		return jsessionid;
	}

	public void setItemKey(String itemKey) {
		ItemKey = itemKey;
	}

	public void setJsessionid(String jsessionid) {
		this.jsessionid = jsessionid;
	}
}
