/*
 * Carries the parameters of one request: the codes xtdm, sqldm and qx_swjg_dm, the cs string, and
 * page and pagesize as ints. It only stores and returns values; nothing is checked or defaulted,
 * so page and pagesize start at 0 and the strings at null.
 */
package com.ralvalor.jxclient.ydsw.yhscx.bean;

public class ReqBean {
	private String xtdm;
	private String sqldm;
	private String cs;
	private int page;
	private int pagesize;
	private String qx_swjg_dm;
	
	
	public String getCs() {
		return cs;
	}
	public int getPage() {
		return page;
	}
	public int getPagesize() {
		return pagesize;
	}
	public String getQx_swjg_dm() {
		return qx_swjg_dm;
	}
	public String getSqldm() {
		return sqldm;
	}
	public String getXtdm() {
		return xtdm;
	}
	public void setCs(String cs) {
		this.cs = cs;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	public void setQx_swjg_dm(String qx_swjg_dm) {
		this.qx_swjg_dm = qx_swjg_dm;
	}
	public void setSqldm(String sqldm) {
		this.sqldm = sqldm;
	}
	public void setXtdm(String xtdm) {
		this.xtdm = xtdm;
	}
	
	

}
