/*
 * Data holder for a modal dialog: a title, body content and an array of button labels, with plain
 * getters and setters.
 */
package com.test.gr.hybird.bean;

public class ModalBean {
	private String[] buttons;
	private String title;
	private String content;

	public String[] getButtons() {
		return this.buttons;
	}

	public String getContent() {
		return this.content;
	}

	public String getTitle() {
		return this.title;
	}

	public void setButtons(String[] buttons) {
		this.buttons = buttons;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
