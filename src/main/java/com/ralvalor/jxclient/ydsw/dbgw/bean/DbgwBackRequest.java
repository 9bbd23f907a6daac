/*
 * Holds a session id and an item key together as one request, with plain accessors and no checks.
 */
package com.ralvalor.jxclient.ydsw.dbgw.bean;

public class DbgwBackRequest {

	private String jsessionid;
	private String ItemKey ; /*待办项的itemkey*/
	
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
