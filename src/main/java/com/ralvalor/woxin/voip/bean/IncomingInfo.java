/*
 * Holds a phone number and a user id as a plain mutable bean, with one getter and one setter per
 * field and no validation.
 */
package com.ralvalor.woxin.voip.bean;

public class IncomingInfo {
	private String phoneNum;
	private String userId;
	public String getPhoneNum() {
		return phoneNum;
	}
	public String getUserId() {
		return userId;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
