/*
 * Serializable bean holding one string field, fydx, through a plain getter and setter.
 */
package com.ralvalor.jxclient.ydsw.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BaseBean implements Serializable{
	private String fydx;
	public String getFydx() {
		return fydx;
	}

	public void setFydx(String fydx) {
		this.fydx = fydx;
	}
	
	

}
