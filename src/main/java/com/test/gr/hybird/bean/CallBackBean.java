package com.test.gr.hybird.bean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * An answer to the page: a call of the page's success or error function with
 * {"code":0,"data":...} or {"code":...,"msg":...}, or an event dispatched on window with the data
 * as its detail.
 */
public class CallBackBean {
	private static final Gson GSON = new Gson();

	private String function;
	private String event;
	private int code;
	private String msg;
	private Object data;

	public static CallBackBean createSuccess(String callback, Object data) {
		CallBackBean bean = new CallBackBean();
		bean.function = callback;
		bean.data = data;
		return bean;
	}

	public static CallBackBean createError(int code, String msg, String callback) {
		CallBackBean bean = new CallBackBean();
		bean.function = callback;
		bean.code = code;
		bean.msg = msg;
		return bean;
	}

	public static CallBackBean createEvent(String event, String data) {
		CallBackBean bean = new CallBackBean();
		bean.event = event;
		bean.data = data;
		return bean;
	}

	/** The script that delivers this answer; null when the page named no function to call. */
	public String toScript() {
		if (event != null) {
			return "window.dispatchEvent(new CustomEvent(" + GSON.toJson(event) + ",{detail:" + GSON.toJson(data) + "}))";
		}
		if (function == null || function.length() == 0) {
			return null;
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("code", code);
		if (msg != null) {
			answer.addProperty("msg", msg);
		}
		if (data != null) {
			answer.add("data", GSON.toJsonTree(data));
		}
		String name = GSON.toJson(function);
		return "window[" + name + "]&&window[" + name + "](" + answer + ")";
	}
}
