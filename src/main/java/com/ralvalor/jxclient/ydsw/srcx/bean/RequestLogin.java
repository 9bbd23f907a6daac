/*
 * Holds the four string fields of a login request, with xtdm sharing its name with
 * PublicValue.XTDM. The password is kept as a plain String field and returned unchanged by
 * getPass, and no field has a default.
 */
package com.ralvalor.jxclient.ydsw.srcx.bean;

public class RequestLogin {

	private String pass;
	private String taxname;
	private String username;
	private String xtdm;
	
	public String getPass() {
		return pass;
	}
	public String getTaxname() {
		return taxname;
	}
	public String getUsername() {
		return username;
	}
	public String getXtdm() {
		return xtdm;
	}
	public void setPass(String pass) {
		this.pass = pass;
	}
	public void setTaxname(String taxname) {
		this.taxname = taxname;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setXtdm(String xtdm) {
		this.xtdm = xtdm;
	}
	
	
}
