/*
 * Plain holder for one statistic record with an id, a project id, a month and two amounts, all
 * kept as strings exactly as received.
 */
package com.ralvalor.jxclient.ydsw.srcx.bean;

/**
 * 故乡统计
 */
public class GytjBean {

	/**
	 *
	 * {"id":"主键ID(自增长)","xmid":"项目id","month","统计时间","btq":"同期金额（为0 则@#）","sre":"实际金额（为0 则@#）"}
	 */
	
	private String id;
	private String xmid;
	private String month;
	/**
	 * Per the documented JSON, a zero amount arrives as "@#" rather than "0", so it cannot be
	 * parsed as a number directly.
	 */
	private String btq;
	private String sre;
	
	public String getBtq() {
		return btq;
	}
	public String getId() {
		return id;
	}
	public String getMonth() {
		return month;
	}
	public String getSre() {
		return sre;
	}
	public String getXmid() {
		return xmid;
	}
	public void setBtq(String btq) {
		this.btq = btq;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public void setSre(String sre) {
		this.sre = sre;
	}
	public void setXmid(String xmid) {
		this.xmid = xmid;
	}
	
	
	
}
