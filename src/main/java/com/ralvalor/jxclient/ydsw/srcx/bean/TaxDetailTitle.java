/*
 * Holds the heading figures of a tax detail view as strings. There are four bf_ values and two
 * now_ values that start at "0", plus bf_month, now_month, content and swjg, which stay null until
 * set. bf_ has btq variants for both bq and bqlj, while now_ has none.
 */
package com.ralvalor.jxclient.ydsw.srcx.bean;

public class TaxDetailTitle {

	private String bf_bq = "0";
	private String bf_bq_btq = "0";
	private String bf_bqlj = "0";
	private String bf_bqlj_btq = "0";
	/**
	 * The month strings have no default, so a title built without them returns null from
	 * getBf_month and getNow_month.
	 */
	private String bf_month;
	private String content;
	private String now_bq = "0";
	private String now_bqlj = "0";
	private String now_month;
	private String swjg;
	
	
	public String getBf_bq() {
		return bf_bq;
	}
	public String getBf_bq_btq() {
		return bf_bq_btq;
	}
	public String getBf_bqlj() {
		return bf_bqlj;
	}
	public String getBf_bqlj_btq() {
		return bf_bqlj_btq;
	}
	public String getBf_month() {
		return bf_month;
	}
	public String getContent() {
		return content;
	}
	public String getNow_bq() {
		return now_bq;
	}
	public String getNow_bqlj() {
		return now_bqlj;
	}
	public String getNow_month() {
		return now_month;
	}
	public String getSwjg() {
		return swjg;
	}
	public void setBf_bq(String bf_bq) {
		this.bf_bq = bf_bq;
	}
	public void setBf_bq_btq(String bf_bq_btq) {
		this.bf_bq_btq = bf_bq_btq;
	}
	public void setBf_bqlj(String bf_bqlj) {
		this.bf_bqlj = bf_bqlj;
	}
	public void setBf_bqlj_btq(String bf_bqlj_btq) {
		this.bf_bqlj_btq = bf_bqlj_btq;
	}
	public void setBf_month(String bf_month) {
		this.bf_month = bf_month;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setNow_bq(String now_bq) {
		this.now_bq = now_bq;
	}
	public void setNow_bqlj(String now_bqlj) {
		this.now_bqlj = now_bqlj;
	}
	public void setNow_month(String now_month) {
		this.now_month = now_month;
	}
	public void setSwjg(String swjg) {
		this.swjg = swjg;
	}
	
	
	
}
