/*
 * Holds three strings and an edit flag with plain accessors. The flag's accessors are spelled
 * isEidt and setEidt, and code that reads or writes it uses those names.
 */
package com.ralvalor.jxclient.ydsw.dbgw.bean;

public class DbgwBlqksBean {

	private boolean isEidt;
	private String sprq;
	private String spr;
	private String spsm;
	public String getSpr() {
		return spr;
	}
	public String getSprq() {
		return sprq;
	}
	public String getSpsm() {
		return spsm;
	}
	public boolean isEidt() {
		return isEidt;
	}
	public void setEidt(boolean isEidt) {
		this.isEidt = isEidt;
	}
	public void setSpr(String spr) {
		this.spr = spr;
	}
	public void setSprq(String sprq) {
		this.sprq = sprq;
	}
	public void setSpsm(String spsm) {
		this.spsm = spsm;
	}

}
