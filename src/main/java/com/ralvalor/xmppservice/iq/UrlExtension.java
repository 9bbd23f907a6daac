/*
 * Serializable holder for one shared link: its url, title, intro text and miniMap value, which
 * UrlTalkExtension writes out as attributes.
 */
package com.ralvalor.xmppservice.iq;

import java.io.Serializable;

public class UrlExtension implements Serializable {

	private static final long serialVersionUID = 1L;
	private String url;
	private String title;
	private String intro;
	private String miniMap;

	/**
	 * Only miniMap gets an empty default here; the other three fields stay null until they are
	 * set.
	 */
	public UrlExtension() {
		miniMap = "";
	}

	
	public UrlExtension(String url, String title,
                        String intro, String miniMap) {
		setUrl(url);
		setTitle(title);
		setIntro(intro);
		setMiniMap(miniMap);
	}

	public String getIntro() {
		return this.intro;
	}

	public String getMiniMap() {
		return this.miniMap;
	}

	public String getTitle() {
		return this.title;
	}

	public String getUrl() {
		return this.url;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setMiniMap(String miniMap) {
		this.miniMap = miniMap;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
