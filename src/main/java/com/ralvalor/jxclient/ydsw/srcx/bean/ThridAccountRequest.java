/*
 * Holds a taxname and a type code for a request that carries a token. The class declares three
 * type codes, and setType accepts any string.
 */
package com.ralvalor.jxclient.ydsw.srcx.bean;

/**
 * 携带token参数请求
 */
public class ThridAccountRequest {

	/**
	 * 用于携带token 大步干网请求
	 */
	public final static String DBGW_TYPE = "1001";
	/**
	 * 用于携带token 深圳证券请求
	 */
	public final static String SZRS_TYPE = "1006";
	public final static String FXJK_TYPE = "6001";
	
	private String taxname;
	private String type;
	public String getTaxname() {
		return taxname;
	}
	public String getType() {
		return type;
	}
	public void setTaxname(String taxname) {
		this.taxname = taxname;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
}
