package com.test.gr.hybird.inter;

import com.test.gr.hybird.bean.CallBackBean;

/**
 * The page host that handlers answer through.
 */
public interface IWebView {
	/** Runs the answer's script in the page. */
	void callJs(CallBackBean callBackBean);

	/** Subscribes the page to a named event; false when the host has no such event. */
	boolean addEventListener(String eventName);
}
