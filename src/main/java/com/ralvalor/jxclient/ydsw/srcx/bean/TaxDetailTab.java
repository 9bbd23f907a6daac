/*
 * Holds the figures for one tab of a tax detail view, in three parallel groups of five strings
 * prefixed zy_, df_ and hj_. Each group has this-month income, increase, ratio, increase rank and
 * total rank. Every figure starts at "0", and the ratios at "0.0", so an unfilled tab shows zeros;
 * only tabMonth and type start null. The four constants "0" to "3" name the before-month and
 * now-month tabs and their totals.
 */
package com.ralvalor.jxclient.ydsw.srcx.bean;

/**
 * 税种详细tab
 */
public class TaxDetailTab {

	/**
	 * Four tab codes, "0" to "3"; tabMonth is a plain String, so nothing ties it to these values.
	 */
	public final static String BF_MONTH = "0";
	public final static String BF_MONTH_TOTAL = "1";
	public final static String NOW_MONTH = "2";
	public final static String NOW_MONTH_TOTAL = "3";
	
	
	/**
	 * 增值税：全部 增收数
	 */
	private String zy_all = "0";
	/**
	 * 增值税：占比
	 */
	private String zy_ratio = "0.0";
	/**
	 * 增值税：增长全国排名
	 */
	private String zy_increase_rank = "0";
	/**
	 * 增值税：全国总排名
	 */
	private String zy_total_rank = "0";
	
	
	
	/**
	 * 地方：本月收入
	 */
	private String df_this = "0";
	/**
	 * 地方：全部 增收数
	 */
	private String df_all = "0";
	/**
	 * 地方：占比
	 */
	private String df_ratio = "0.0";
	/**
	 * 地方：增长全国排名
	 */
	private String df_increase_rank = "0";
	/**
	 * 地方：全国总排名
	 */
	private String df_total_rank = "0";
	
	
	
	/**
	 * 合计：本月收入
	 */
	private String hj_this = "0";
	/**
	 * 合计：全部 增收数
	 */
	private String hj_all = "0";
	/**
	 * 合计：占比
	 */
	private String hj_ratio = "0.0";
	/**
	 * 合计：增长全国排名
	 */
	private String hj_increase_rank = "0";
	/**
	 * 合计：全国总排名
	 */
	private String hj_total_rank = "0";
	
	
	
	private String tabMonth;
	private String type;
	/**
	 * The zy_ group's this-month value is declared here, apart from the other zy_ fields, but like
	 * them it starts at "0".
	 */
	private String zy_this = "0";
	public String getDf_all() {
		return df_all;
	}
	public String getDf_increase_rank() {
		return df_increase_rank;
	}
	public String getDf_ratio() {
		return df_ratio;
	}
	public String getDf_this() {
		return df_this;
	}
	public String getDf_total_rank() {
		return df_total_rank;
	}
	public String getHj_all() {
		return hj_all;
	}
	public String getHj_increase_rank() {
		return hj_increase_rank;
	}
	public String getHj_ratio() {
		return hj_ratio;
	}
	public String getHj_this() {
		return hj_this;
	}
	public String getHj_total_rank() {
		return hj_total_rank;
	}
	public String getTabMonth() {
		return tabMonth;
	}
	public String getType() {
		return type;
	}
	public String getZy_all() {
		return zy_all;
	}
	public String getZy_increase_rank() {
		return zy_increase_rank;
	}
	/**
	 * Returns the stored text, "0.0" until set; no rounding or decimal normalisation is done in
	 * this class.
	 */
	public String getZy_ratio() {
		return zy_ratio;
	}
	public String getZy_this() {
		return zy_this;
	}
	public String getZy_total_rank() {
		return zy_total_rank;
	}
	public void setDf_all(String df_all) {
		this.df_all = df_all;
	}
	public void setDf_increase_rank(String df_increase_rank) {
		this.df_increase_rank = df_increase_rank;
	}
	public void setDf_ratio(String df_ratio) {
		this.df_ratio = df_ratio;
	}
	public void setDf_this(String df_this) {
		this.df_this = df_this;
	}
	public void setDf_total_rank(String df_total_rank) {
		this.df_total_rank = df_total_rank;
	}
	public void setHj_all(String hj_all) {
		this.hj_all = hj_all;
	}
	public void setHj_increase_rank(String hj_increase_rank) {
		this.hj_increase_rank = hj_increase_rank;
	}
	public void setHj_ratio(String hj_ratio) {
		this.hj_ratio = hj_ratio;
	}
	public void setHj_this(String hj_this) {
		this.hj_this = hj_this;
	}
	public void setHj_total_rank(String hj_total_rank) {
		this.hj_total_rank = hj_total_rank;
	}
	/**
	 * Stores the value as given; nothing here checks it against BF_MONTH through NOW_MONTH_TOTAL.
	 */
	public void setTabMonth(String tabMonth) {
		this.tabMonth = tabMonth;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setZy_all(String zy_all) {
		this.zy_all = zy_all;
	}
	public void setZy_increase_rank(String zy_increase_rank) {
		this.zy_increase_rank = zy_increase_rank;
	}
	public void setZy_ratio(String zy_ratio) {
		this.zy_ratio = zy_ratio;
	}
	public void setZy_this(String zy_this) {
		this.zy_this = zy_this;
	}
	public void setZy_total_rank(String zy_total_rank) {
		this.zy_total_rank = zy_total_rank;
	}
	
	
	
	
}
