/*
 * A page of notices: the total item count, kept as a string rather than a number, and the JnggItem
 * rows belonging to this page.
 */
package com.ralvalor.jxclient.ydsw.jngg.bean;

import java.util.List;

public class JnggResponse {
	private String fydx; // 共多少项
	private List<JnggItem> listjnggbean; // 列表内容

	public String getFydx() {
		return fydx;
	}

	public List<JnggItem> getListjnggbean() {
		return listjnggbean;
	}

	public void setFydx(String fydx) {
		this.fydx = fydx;
	}

	public void setListjnggbean(List<JnggItem> listjnggbean) {
		this.listjnggbean = listjnggbean;
	}
}
