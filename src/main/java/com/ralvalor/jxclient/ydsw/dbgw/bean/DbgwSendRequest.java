/*
 * Gathers ten string values for one request, each set and read on its own. Nothing checks that
 * values are present or fit together. LimitDate and TacheIndex are held as text, so any date or
 * number format is left to whoever sets them.
 */
package com.ralvalor.jxclient.ydsw.dbgw.bean;

public class DbgwSendRequest {

	private String jsessionid ;
	private String ItemKey ;
	private String FromAdr ;
	private String ToAdr ;
	private String DocID ;
	private String TacheIndex ;
	/**
	 * Kept as text, with no parsing here.
	 */
	private String LimitDate ;
	private String Info ;
	private String Title ;
	private String NodeID ;
	
	public String getDocID() {
		return DocID;
	}
	public String getFromAdr() {
		return FromAdr;
	}
	public String getInfo() {
		return Info;
	}
	public String getItemKey() {
		return ItemKey;
	}
	public String getJsessionid() {
		return jsessionid;
	}
	public String getLimitDate() {
		return LimitDate;
	}
	public String getNodeID() {
		return NodeID;
	}
	public String getTacheIndex() {
		return TacheIndex;
	}
	public String getTitle() {
		return Title;
	}
	public String getToAdr() {
		return ToAdr;
	}
	public void setDocID(String docID) {
		DocID = docID;
	}
	public void setFromAdr(String fromAdr) {
		FromAdr = fromAdr;
	}
	public void setInfo(String info) {
		Info = info;
	}
	public void setItemKey(String itemKey) {
		ItemKey = itemKey;
	}
	public void setJsessionid(String jsessionid) {
		this.jsessionid = jsessionid;
	}
	public void setLimitDate(String limitDate) {
		LimitDate = limitDate;
	}
	public void setNodeID(String nodeID) {
		NodeID = nodeID;
	}
	public void setTacheIndex(String tacheIndex) {
		TacheIndex = tacheIndex;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public void setToAdr(String toAdr) {
		ToAdr = toAdr;
	}

}
