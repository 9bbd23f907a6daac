/*
 * Holds the five string fields of a detail request. PublicValue supplies matching constants such
 * as XTDM, the SQLDM_* codes and PAGESIZE, but nothing here fills them in, so each field is null
 * until set.
 */
package com.ralvalor.jxclient.ydsw.srcx.bean;

public class RequestDetail {

	private String cs;
	private String pagesize;
	private String qx_swjg_dm;
	private String sqldm;
	private String xtdm;
	public String getCs() {
		return cs;
	}
	public String getPagesize() {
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
	public void setPagesize(String pagesize) {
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
