package com.test.gr.hybird.bean;

import com.google.gson.JsonElement;

/**
 * One call of the page to native code: the handler's name, its parameter (any JSON) and the names
 * of the page's functions that take the success and the error answer.
 */
public class CallBean {
	private String method;
	private JsonElement param;
	private String success;
	private String error;

	public String getMethod() {
		return method;
	}

	public String getSuccess() {
		return success;
	}

	public String getError() {
		return error;
	}

	/**
	 * The parameter as text: a string as it is, an object or array as its JSON, null when the page
	 * sent none.
	 */
	public String getParamString() {
		if (param == null || param.isJsonNull()) {
			return null;
		}
		return param.isJsonPrimitive() ? param.getAsString() : param.toString();
	}

	@Override
	public String toString() {
		return method + "(" + getParamString() + ")";
	}
}
