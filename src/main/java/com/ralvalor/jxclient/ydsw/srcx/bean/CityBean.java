/*
 * Holds one parsed result of the documented JSON: a Total string and a list of CityTax rows. Both
 * stay null until set, so getRows can return null.
 */
package com.ralvalor.jxclient.ydsw.srcx.bean;

import java.util.List;

/**
 * 全市纳税情况
 */
public class CityBean {

	/**
	 * {“Total”:"5",
“Rows”:[
	{“fsnf”:年份,"fsql":"缴纳及产生",“xh”:"地区编号",“szud”:"地区名称","xse":"收入额"},
	{“fsnf”:年份,"fsql":"产生",“xh”:"地区编号",“szud”:"地区名称","xse":"收入额"},
	…
]
}
	 */
	
	private String Total;
	private List<CityTax> Rows;
	
	public CityBean() {
	}

	public List<CityTax> getRows() {
		return Rows;
	}

	public String getTotal() {
		return Total;
	}

	public void setRows(List<CityTax> rows) {
		this.Rows = rows;
	}

	public void setTotal(String total) {
		this.Total = total;
	}
	
}
