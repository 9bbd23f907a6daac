/*
 * Holds one row of table data as plain strings, filled through the setters and read back through
 * the getters. Amount and ratio fields start at "0" or "0.0", and the constructor sets both ranks
 * to "0" and both increase_rgb fields to COLOR_BLACK, so a new row shows zeros and the black code
 * rather than null. Fields with no initializer, such as lx, ndyf, swjg, xh, CS1 and every *_isPlus
 * flag, stay null until their setter runs. Every value is a String, so no parsing or range check
 * happens here.
 */
package com.ralvalor.jxclient.ydsw.srcx.bean;

/**
 * 表格数据
 */
public class CityTax {

	private String increase_rank;
	/**
	 * Holds one of the COLOR_* codes declared below, and so does increase_rgblj; the constructor
	 * starts both at COLOR_BLACK ("3"), and the setters accept any string.
	 */
	private String increase_rgbbq;
	private String increase_rgblj;
	
	
	private String lx;
	private String ndyf;
	/**
	 * 年纳税户
	 */
	private String njh = "0";
	
	/**
	 * ratioE_now and ratioE_sum default to "0" with no decimal point, while the ratio_* fields
	 * default to "0.0" with one decimal place, so code that compares or formats these strings has
	 * to handle both forms.
	 */
	private String ratioE_now = "0";
	
	/**
	 * No default, so this flag is null until set, and nothing in this class restricts which string
	 * it holds.
	 */
	private String ratioE_now_isPlus;
	
	private String ratioE_sum = "0";
	
	private String ratioE_sum_isPlus;
	
	private String ratio_njh = "0.0";
	
	private String ratio_now = "0.0";
	
	private String ratio_now_isPlus;
	
	private String ratio_sum = "0.0";
	
	private String ratio_sum_isPlus;
	
	/**
	 * 本期税额
	 */
	private String se_now ="0";
	
	/**
	 * 累计税额
	 */
	private String se_sum = "0";
	
	private String swjg;
	
	private String total_rank;
	
	private String xh;
	
	private String CS1;
	
	
	
	public String getCS1() {
		return CS1;
	}
	public String getIncrease_rank() {
		return increase_rank;
	}
	public String getIncrease_rgbbq() {
		return increase_rgbbq;
	}
	public String getIncrease_rgblj() {
		return increase_rgblj;
	}
	public String getLx() {
		return lx;
	}
	public String getNdyf() {
		return ndyf;
	}
	public String getNjh() {
		return njh;
	}
	public String getRatioE_now() {
		return ratioE_now;
	}
	public String getRatioE_now_isPlus() {
		return ratioE_now_isPlus;
	}
	public String getRatioE_sum() {
		return ratioE_sum;
	}
	public String getRatioE_sum_isPlus() {
		return ratioE_sum_isPlus;
	}
	public String getRatio_njh() {
		return ratio_njh;
	}
	public String getRatio_now() {
		return ratio_now;
	}
	public String getRatio_now_isPlus() {
		return ratio_now_isPlus;
	}
	public String getRatio_sum() {
		return ratio_sum;
	}
	public String getRatio_sum_isPlus() {
		return ratio_sum_isPlus;
	}
	public String getSe_now() {
		return se_now;
	}
	public String getSe_sum() {
		return se_sum;
	}
	public String getSwjg() {
		return swjg;
	}
	public String getTotal_rank() {
		return total_rank;
	}
	public String getXh() {
		return xh;
	}
	/**
	 * The parameter cS1 differs from the field CS1 only in case, so the plain assignment writes
	 * the field without needing this.
	 */
	public void setCS1(String cS1) {
		CS1 = cS1;
	}
	public void setIncrease_rank(String increase_rank) {
		this.increase_rank = increase_rank;
	}
	public void setIncrease_rgbbq(String increase_rgbbq) {
		this.increase_rgbbq = increase_rgbbq;
	}
	public void setIncrease_rgblj(String increase_rgblj) {
		this.increase_rgblj = increase_rgblj;
	}
	public void setLx(String lx) {
		this.lx = lx;
	}
	public void setNdyf(String ndyf) {
		this.ndyf = ndyf;
	}
	public void setNjh(String njh) {
		this.njh = njh;
	}
	public void setRatioE_now(String ratioE_now) {
		this.ratioE_now = ratioE_now;
	}
	public void setRatioE_now_isPlus(String ratioE_now_isPlus) {
		this.ratioE_now_isPlus = ratioE_now_isPlus;
	}
	public void setRatioE_sum(String ratioE_sum) {
		this.ratioE_sum = ratioE_sum;
	}
	public void setRatioE_sum_isPlus(String ratioE_sum_isPlus) {
		this.ratioE_sum_isPlus = ratioE_sum_isPlus;
	}
	public void setRatio_njh(String ratio_njh) {
		this.ratio_njh = ratio_njh;
	}
	public void setRatio_now(String ratio_now) {
		this.ratio_now = ratio_now;
	}
	public void setRatio_now_isPlus(String ratio_now_isPlus) {
		this.ratio_now_isPlus = ratio_now_isPlus;
	}
	public void setRatio_sum(String ratio_sum) {
		this.ratio_sum = ratio_sum;
	}
	public void setRatio_sum_isPlus(String ratio_sum_isPlus) {
		this.ratio_sum_isPlus = ratio_sum_isPlus;
	}
	public void setSe_now(String se_now) {
		this.se_now = se_now;
	}
	public void setSe_sum(String se_sum) {
		this.se_sum = se_sum;
	}
	public void setSwjg(String swjg) {
		this.swjg = swjg;
	}
	public void setTotal_rank(String total_rank) {
		this.total_rank = total_rank;
	}
	public void setXh(String xh) {
		this.xh = xh;
	}
	/**
	 * Short colour codes "1" to "3" for increase_rgbbq and increase_rgblj; they are not the colour
	 * names in PublicValue.COLOR_*, so values from the two sets never compare equal.
	 */
	public final static String COLOR_GREEN = "1";
	public final static String COLOR_RED = "2";
	public final static String COLOR_BLACK = "3";
	/**
	 * Sets only the two ranks and the two colour fields; the other defaults come from the field
	 * initializers, which run before this body.
	 */
	public CityTax()
	{
		increase_rank = "0";
		total_rank = "0";
		increase_rgbbq = COLOR_BLACK;
		increase_rgblj = COLOR_BLACK;
	}
	
	
}
