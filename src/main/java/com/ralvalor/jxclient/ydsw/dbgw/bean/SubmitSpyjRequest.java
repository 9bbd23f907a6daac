/*
 * Holds the values sent with a submission, all as strings: NodeID, ItemKey, session id, spsm, yj
 * and SignatureCode. Nothing here creates or checks the signature, so it holds whatever the caller
 * sets, or null.
 */
package com.ralvalor.jxclient.ydsw.dbgw.bean;

public class SubmitSpyjRequest {

	/*提交审批意见的request*/
	private String NodeID ;
	private String ItemKey ;
	private String jsessionid ;
	/**
	 * spsm and yj share their names with the SpyjBean fields that LdpsAdviceAdapter reads.
	 */
	private String spsm ;
	private String yj ; /*意见*/
	private String SignatureCode ; /*签名数据*/
	
	public String getItemKey() {
		return ItemKey;
	}
	public String getJsessionid() {
		return jsessionid;
	}
	public String getNodeID() {
		return NodeID;
	}
	public String getSignatureCode() {
		return SignatureCode;
	}
	public String getSpsm() {
		return spsm;
	}
	public String getYj() {
		return yj;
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
	public void setSignatureCode(String signatureCode) {
		SignatureCode = signatureCode;
	}
	public void setSpsm(String spsm) {
		this.spsm = spsm;
	}
	public void setYj(String yj) {
		this.yj = yj;
	}
}
