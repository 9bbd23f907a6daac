/*
 * One row of a notice list: title, publish time, the item key for its detail and the object id for
 * its attachment list, all kept as strings.
 */
package com.ralvalor.jxclient.ydsw.jngg.bean;

public class JnggItem {
	private String docalias; // 标题
	private String fbsj; // 发布时间
	private String itemkey; // 详情链接地址
	private String objectid; // 附件列表链接地址

	public String getDocalias() {
		return docalias;
	}

	public String getFbsj() {
		return fbsj;
	}

	public String getItemkey() {
		return itemkey;
	}

	public String getObjectid() {
		return objectid;
	}

	public void setDocalias(String docalias) {
		this.docalias = docalias;
	}

	public void setFbsj(String fbsj) {
		this.fbsj = fbsj;
	}

	public void setItemkey(String itemkey) {
		this.itemkey = itemkey;
	}

	public void setObjectid(String objectid) {
		this.objectid = objectid;
	}
}
