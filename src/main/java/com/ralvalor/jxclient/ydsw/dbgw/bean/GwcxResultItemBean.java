/*
 * Holds one result row: GwcxAdapter shows docalias as the title and sdrq as the time, and itemkey
 * is kept alongside but not shown there.
 */
package com.ralvalor.jxclient.ydsw.dbgw.bean;

public class GwcxResultItemBean {

	private String docalias ;
	private String sdrq ;
	private String itemkey ;
	public String getDocalias() {
		return docalias;
	}
	public String getItemkey() {
		return itemkey;
	}
	public String getSdrq() {
		return sdrq;
	}
	public void setDocalias(String docalias) {
		this.docalias = docalias;
	}
	public void setItemkey(String itemkey) {
		this.itemkey = itemkey;
	}
	public void setSdrq(String sdrq) {
		this.sdrq = sdrq;
	}
}
