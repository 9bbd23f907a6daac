/*
 * Response holder with a status flag and a payload. getJsonObject returns the payload as text and
 * never returns null.
 */
package com.ralvalor.jxclient.ydsw.service.bean;

public class ResponseBean {
	public static final int FLAG_FAILURE = 2;
	public static final int FLAG_SUCCESS = 1;
	/**
	 * Defaults to 0, which matches neither FLAG_SUCCESS nor FLAG_FAILURE until setFlag is called.
	 */
	private int flag;
	private Object jsonObject;

	public int getFlag() {
		return flag;
	}

	public String getJsonObject() {
		// A missing payload is reported as an empty string; any other payload is converted with
		// toString.
		if (null == jsonObject) {
			return "";
		}
		return jsonObject.toString();
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setJsonObject(Object jsonObject) {
		this.jsonObject = jsonObject;
	}
}
