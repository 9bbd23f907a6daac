/*
 * Carries the detail of one notice: plain text fields for its title, body, times and people, plus
 * a map from a key to lists of JnggFileBean entries describing its files.
 */
package com.ralvalor.jxclient.ydsw.jngg.bean;

import java.util.List;
import java.util.Map;

public class JnggDetailResponse {
	private String bt; // 标题
	private String zw; // 正文
	private String fbsj; // 时间
	private String qcsj; // 起草时间
	private String fbr; // 发布人
	private String ngr; // 拟稿人
	/**
	 * One key can hold several JnggFileBean entries; the setter stores the map reference it is
	 * given, and the field stays null until it is set.
	 */
	private Map<String, List<JnggFileBean>> mapfilebean; // 文件列表

	public String getBt() {
		return bt;
	}

	public String getFbr() {
		return fbr;
	}

	public String getFbsj() {
		return fbsj;
	}

	public Map<String, List<JnggFileBean>> getMapfilebean() {
		return mapfilebean;
	}

	public String getNgr() {
		return ngr;
	}

	public String getQcsj() {
		return qcsj;
	}

	public String getZw() {
		return zw;
	}

	public void setBt(String bt) {
		this.bt = bt;
	}

	public void setFbr(String fbr) {
		this.fbr = fbr;
	}

	public void setFbsj(String fbsj) {
		this.fbsj = fbsj;
	}

	public void setMapfilebean(Map<String, List<JnggFileBean>> mapfilebean) {
		this.mapfilebean = mapfilebean;
	}

	public void setNgr(String ngr) {
		this.ngr = ngr;
	}

	public void setQcsj(String qcsj) {
		this.qcsj = qcsj;
	}

	public void setZw(String zw) {
		this.zw = zw;
	}
}
