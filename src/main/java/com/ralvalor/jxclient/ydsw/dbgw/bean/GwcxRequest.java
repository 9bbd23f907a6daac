/*
 * Holds the values of one search request as strings: a session id, text filters, two ngsj values
 * and the StartRow and EndRow paging bounds. Nothing here checks that StartRow comes before EndRow
 * or that the two ngsj values form a range. Each getter returns exactly what was set.
 */
package com.ralvalor.jxclient.ydsw.dbgw.bean;

public class GwcxRequest {

	private String jsessionid ;
	private String bt ;  /*标题*/
	private String wjnf ; /*文件年份*/
	private String wjlx   ; /*文件类型*/
	private String ngsj1 ;
	private String ngsj2 ;
	private String wjz ;
	private String wjh ;
	/**
	 * Like EndRow, this is stored as text, so a caller converts row numbers to strings before
	 * setting them.
	 */
	private String StartRow ;
	private String EndRow ; /*结束数*/
	
	public String getBt() {
		return bt;
	}
	public String getEndRow() {
		return EndRow;
	}
	public String getJsessionid() {
		return jsessionid;
	}
	public String getNgsj1() {
		return ngsj1;
	}
	public String getNgsj2() {
		return ngsj2;
	}
	public String getStartRow() {
		return StartRow;
	}
	public String getWjh() {
		return wjh;
	}
	public String getWjlx() {
		return wjlx;
	}
	public String getWjnf() {
		return wjnf;
	}
	public String getWjz() {
		return wjz;
	}
	public void setBt(String bt) {
		this.bt = bt;
	}
	public void setEndRow(String endRow) {
		EndRow = endRow;
	}
	public void setJsessionid(String jsessionid) {
		this.jsessionid = jsessionid;
	}
	public void setNgsj1(String ngsj1) {
		this.ngsj1 = ngsj1;
	}
	public void setNgsj2(String ngsj2) {
		this.ngsj2 = ngsj2;
	}
	public void setStartRow(String startRow) {
		StartRow = startRow;
	}
	public void setWjh(String wjh) {
		this.wjh = wjh;
	}
	public void setWjlx(String wjlx) {
		this.wjlx = wjlx;
	}
	public void setWjnf(String wjnf) {
		this.wjnf = wjnf;
	}
	public void setWjz(String wjz) {
		this.wjz = wjz;
	}
}
