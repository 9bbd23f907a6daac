/*
 * Holds one row of tiered table data as strings. The level field uses the MENU_LEVEL_* codes "1"
 * to "3" for menu depth, and the isPlus flags use the sign codes PLUS and MINUS. Amounts and
 * ratios start at "0" or "0.0", so an unfilled row shows zeros, while level, lx, ndyf, swjg, xh
 * and both isPlus flags stay null until set. Unlike CityTax, it has no rank or colour fields.
 */
package com.ralvalor.jxclient.ydsw.srcx.bean;

/**
 * 表格数据
 */
public class StorageTax {

	
	
	/**
	 * 一级菜单
	 */
	public final static String MENU_LEVEL_1 = "1";
	/**
	 * 二级菜单
	 */
	public final static String MENU_LEVEL_2 = "2";
	/**
	 * 三级菜单
	 */
	public final static String MENU_LEVEL_3 = "3";

	
	/**
	 * 正号
	 */
	public final static String PLUS = "2";
	/**
	 * 负号
	 */
	public final static String MINUS = "1";
	
	
	
	
	/**
	 * Intended for one of MENU_LEVEL_1 to MENU_LEVEL_3, but setLevel stores any string unchanged.
	 */
	private String level;
	private String lx;
	private String ndyf;
	/**
	 * 本期同比
	 */
	private String ratioE_now = "0";
	/**
	 * 累计同比
	 */
	private String ratioE_sum = "0";
	/**
	 * 本期环比
	 */
	private String ratio_now = "0.0";
	/**
	 * 1:-1     2：+1
	 */
	private String ratio_now_isPlus;
	/**
	 * 累计环比
	 */
	private String ratio_sum = "0.0";
	/**
	 * 1:-1     2：+1
	 */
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
	
	private String xh;
	
	
	
	public String getLevel() {
		return level;
	}
	public String getLx() {
		return lx;
	}
	public String getNdyf() {
		return ndyf;
	}
	public String getRatioE_now() {
		return ratioE_now;
	}
	public String getRatioE_sum() {
		return ratioE_sum;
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
	public String getXh() {
		return xh;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setLx(String lx) {
		this.lx = lx;
	}
	public void setNdyf(String ndyf) {
		this.ndyf = ndyf;
	}
	public void setRatioE_now(String ratioE_now) {
		this.ratioE_now = ratioE_now;
	}
	public void setRatioE_sum(String ratioE_sum) {
		this.ratioE_sum = ratioE_sum;
	}
	public void setRatio_now(String ratio_now) {
		this.ratio_now = ratio_now;
	}
	public void setRatio_now_isPlus(String ratio_now_isPlus) {
		// The field comment lists MINUS ("1") and PLUS ("2") as the values; any other string, or
		// null, is stored as given.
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
	public void setXh(String xh) {
		this.xh = xh;
	}
	
	/**
	 * Two more codes, "1" and "2". They share their values with MINUS/PLUS and MENU_LEVEL_1/2, so
	 * a bare string cannot show which set it came from.
	 */
	public final static String TAX_LX_1="1";
	public final static String TAX_LX_2="2";
	
	/**
	 * Does nothing; every default comes from the field initializers.
	 */
	public StorageTax()
	{
		
	}
	
	
}
