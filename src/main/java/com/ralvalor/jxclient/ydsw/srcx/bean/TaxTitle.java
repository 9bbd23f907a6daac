package com.ralvalor.jxclient.ydsw.srcx.bean;

/**
 *  公司车间前段的数据展示
 *
 */
public class TaxTitle {

	/**
	 * Both values are kept as text and stay null until set. Nothing here checks that they are
	 * numeric.
	 */
	private String beforeMonth;// 上月 历史
	private String beforeMonthTotal;// 上月底购油总量
	/**
	 * @return the beforeMonth
	 */
	public String getBeforeMonth() {
		return beforeMonth;
	}
	/**
	 * @return the beforeMonthTotal
	 */
	public String getBeforeMonthTotal() {
		return beforeMonthTotal;
	}
	/**
	 * @param beforeMonth the beforeMonth to set
	 */
	public void setBeforeMonth(String beforeMonth) {
		this.beforeMonth = beforeMonth;
	}
	/**
	 * @param beforeMonthTotal the beforeMonthTotal to set
	 */
	public void setBeforeMonthTotal(String beforeMonthTotal) {
		this.beforeMonthTotal = beforeMonthTotal;
	}
	
}
