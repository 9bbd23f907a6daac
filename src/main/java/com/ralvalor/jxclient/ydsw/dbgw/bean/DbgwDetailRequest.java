/*
 * Carries a session id, ItemKey and NodeID for one request, and extends BaseBean, so it also
 * carries what BaseBean defines. The fields keep their mixed-case names and have plain getters and
 * setters, with no validation.
 */
package com.ralvalor.jxclient.ydsw.dbgw.bean;

import com.ralvalor.jxclient.ydsw.bean.BaseBean;

public class DbgwDetailRequest extends BaseBean {

	private String jsessionid ;
	private String ItemKey ;
	private String NodeID ;
	
	public String getItemKey() {
		return ItemKey;
	}
	public String getJsessionid() {
		return jsessionid;
	}
	public String getNodeID() {
		return NodeID;
	}
	public void setItemKey(String itemKey) {
		ItemKey = itemKey;
	}
	public void setJsessionid(String jsessionid) {
		this.jsessionid = jsessionid;
	}
	public void setNodeID(String nodeID) {
		NodeID = nodeID;
	}
}
