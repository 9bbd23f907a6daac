/*
 * Pairs a fydx string with a list of GwcxResultItemBean, the item type that GwcxAdapter shows. The
 * list stays null until setListgwbean is called.
 */
package com.ralvalor.jxclient.ydsw.dbgw.bean;

import java.util.List;

public class GwcxResponse  {

	private String fydx  ;
	private List<GwcxResultItemBean> listgwbean ;
	public String getFydx() {
		return fydx;
	}
	public List<GwcxResultItemBean> getListgwbean() {
		return listgwbean;
	}
	public void setFydx(String fydx) {
		this.fydx = fydx;
	}
	public void setListgwbean(List<GwcxResultItemBean> listgwbean) {
		this.listgwbean = listgwbean;
	}
}
