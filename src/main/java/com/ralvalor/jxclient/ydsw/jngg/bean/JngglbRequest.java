/*
 * Asks for one range of the notice list: a start row and an end row, both kept as strings, plus
 * the session id sent with the request.
 */
package com.ralvalor.jxclient.ydsw.jngg.bean;

public class JngglbRequest {
	private String StartRow;
	private String EndRow;
	private String jsessionid;

	public String getEndRow() {
		return EndRow;
	}

	public String getJsessionid() {
		return jsessionid;
	}

	public String getStartRow() {
		return StartRow;
	}

	public void setEndRow(String endRow) {
		EndRow = endRow;
	}

	public void setJsessionid(String jsessionid) {
		this.jsessionid = jsessionid;
	}

	public void setStartRow(String startRow) {
		StartRow = startRow;
	}
}
