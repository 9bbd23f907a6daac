/*
 * Carries one row of six string values, including a ratio and two ranks, through plain getters and
 * setters. No field has an initializer, so each getter returns null until its setter has run,
 * unlike CityTax, whose ranks start at "0".
 */
package com.ralvalor.jxclient.ydsw.srcx.bean;

public class FrkItemBean {

	private String bxsr;
	private String dwmc;
	private String increase_rank;
	private String qbsr;
	/**
	 * Stored exactly as given; no decimal formatting is applied here.
	 */
	private String ratio;
	private String total_rank;
	public String getBxsr() {
		return bxsr;
	}
	public String getDwmc() {
		return dwmc;
	}
	public String getIncrease_rank() {
		return increase_rank;
	}
	public String getQbsr() {
		return qbsr;
	}
	public String getRatio() {
		return ratio;
	}
	public String getTotal_rank() {
		return total_rank;
	}
	public void setBxsr(String bxsr) {
		this.bxsr = bxsr;
	}
	public void setDwmc(String dwmc) {
		this.dwmc = dwmc;
	}
	public void setIncrease_rank(String increase_rank) {
		this.increase_rank = increase_rank;
	}
	public void setQbsr(String qbsr) {
		this.qbsr = qbsr;
	}
	public void setRatio(String ratio) {
		this.ratio = ratio;
	}
	public void setTotal_rank(String total_rank) {
		this.total_rank = total_rank;
	}
	
	
}
