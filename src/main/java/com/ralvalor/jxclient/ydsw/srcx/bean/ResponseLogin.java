/*
 * Holds a login reply: a message and a qx_swjg_dm value, the same field name that RequestDetail
 * carries in its own requests.
 */
package com.ralvalor.jxclient.ydsw.srcx.bean;

public class ResponseLogin {

	private String msg;
	private String qx_swjg_dm;
	public String getMsg() {
		return msg;
	}
	public String getQx_swjg_dm() {
		return qx_swjg_dm;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setQx_swjg_dm(String qx_swjg_dm) {
		this.qx_swjg_dm = qx_swjg_dm;
	}
	
	
}
