/*
 * Carries the forwarding data for one document: its title, sender and docid, plus the list of
 * ZftagBean next-step options.
 */
package com.ralvalor.jxclient.ydsw.dbgw.bean;

import java.util.List;

/**
 * 转发相关bean
 */
public class ZfxxBean {
	// 标题名称
	private String title;
	// 发送人名称
	private String sender;
	private String docid;

	private List<ZftagBean> listzfxxxxbean;

	/**
	 * The three strings start empty, but listzfxxxxbean is null until its setter runs, so callers
	 * must check it before iterating.
	 */
	public ZfxxBean() {
		title = "";
		sender = "";
		docid = "";
	}

	public String getDocid() {
		return docid;
	}

	public List<ZftagBean> getListzfxxxxbean() {
		return listzfxxxxbean;
	}

	public String getSender() {
		return sender;
	}

	public String getTitle() {
		return title;
	}

	public void setDocid(String docid) {
		this.docid = docid;
	}

	public void setListzfxxxxbean(List<ZftagBean> listzfxxxxbean) {
		this.listzfxxxxbean = listzfxxxxbean;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
