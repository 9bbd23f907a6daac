/*
 * Holds one forwarding option for a document: the next step's name and index, whether it is
 * forwarded directly, a select type, and the list of PathBean entries for the people who handle
 * that step. ZfxxBean keeps a list of these.
 */
package com.ralvalor.jxclient.ydsw.dbgw.bean;

import java.util.List;

/**
 * 转发相关bean
 */
public class ZftagBean {
	//下一环节名称
	private String nexttachename;
	private String selecttype;
	//是否直接转发
	private String isdirectpost;
	//下一环节环节索引
	private String nexttacheindex;
	//下一环节办理人员
	private List<PathBean> listzfxxuserbean;

	/**
	 * 构造函数
	 */
	public ZftagBean() {
		// The strings start empty and the index starts at "1", so the getters return text before
		// any setter runs; listzfxxuserbean stays null until setListzfxxuserbean is called.
		nexttachename = "";
		nexttacheindex = "1";
		isdirectpost = "";
		selecttype = "";
	}

	public String getIsdirectpost() {
		return isdirectpost;
	}

	public List<PathBean> getListzfxxuserbean() {
		return listzfxxuserbean;
	}

	public String getNexttacheindex() {
		return nexttacheindex;
	}

	public String getNexttachename() {
		return nexttachename;
	}

	public String getSelecttype() {
		return selecttype;
	}

	public void setIsdirectpost(String isdirectpost) {
		this.isdirectpost = isdirectpost;
	}

	public void setListzfxxuserbean(List<PathBean> listzfxxuserbean) {
		this.listzfxxuserbean = listzfxxuserbean;
	}

	public void setNexttacheindex(String nexttacheindex) {
		this.nexttacheindex = nexttacheindex;
	}

	public void setNexttachename(String nexttachename) {
		this.nexttachename = nexttachename;
	}

	public void setSelecttype(String selecttype) {
		this.selecttype = selecttype;
	}

}
