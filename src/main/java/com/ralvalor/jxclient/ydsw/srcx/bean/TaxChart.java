/*
 * Holds one chart point as strings, with two constants naming the allowed values of its state
 * flag.
 */
package com.ralvalor.jxclient.ydsw.srcx.bean;

public class TaxChart {

	public static final String STATE_OPEN = "0"; // 开始预测
	
	public static final String STATE_CLOSE = "1"; // 结束预测
	
	private String ndyf; // 年度月份
	
	/**
	 * Defaults to "0", so a point whose amount is never set reads as zero.
	 */
	private String se = "0";// 税额
	
	private String xh; // 序号
	
	/**
	 * Starts as STATE_CLOSE; setState stores any string without checking it against the constants.
	 */
	private String state = "1";// 0：开始预测 ，1：结束预测
	
	private String swjg;// 税务机关
	public String getNdyf() {
		return ndyf;
	}
	public String getSe() {
		return se;
	}
	public String getState() {
		return state;
	}
	public String getSwjg() {
		return swjg;
	}
	public String getXh() {
		return xh;
	}
	public void setNdyf(String ndyf) {
		this.ndyf = ndyf;
	}
	public void setSe(String se) {
		this.se = se;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setSwjg(String swjg) {
		this.swjg = swjg;
	}
	public void setXh(String xh) {
		this.xh = xh;
	}
	
	
	
}
