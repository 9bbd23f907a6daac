/*
 * Holds taxname, UserName and PassWord as plain strings for one login request, with simple
 * accessors and no checks on the values.
 */
package com.ralvalor.jxclient.ydsw.dbgw.bean;

public class LoginRequest {

	private String taxname ;
	private String  PassWord ;
	private String UserName ;
	public String getPassWord() {
		return PassWord;
	}
	public String getTaxname() {
		return taxname;
	}
	public String getUserName() {
		return UserName;
	}
	public void setPassWord(String passWord) {
		PassWord = passWord;
	}
	public void setTaxname(String taxname) {
		this.taxname = taxname;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	
}
