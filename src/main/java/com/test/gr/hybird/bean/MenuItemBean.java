package com.test.gr.hybird.bean;

/**
 * A menu entry the page puts in the title bar with setMenu: its title and the page's function that
 * a tap on it calls.
 */
public class MenuItemBean {
	private String title;
	private String callback;

	public String getTitle() {
		return title;
	}

	public String getCallback() {
		return callback;
	}
}
