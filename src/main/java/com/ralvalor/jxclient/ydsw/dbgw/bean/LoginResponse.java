package com.ralvalor.jxclient.ydsw.dbgw.bean;

import java.io.Serializable;
import java.util.List;

public class LoginResponse implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -1375336333583143715L;
	
	private String alias ;
	private String deptname ;
	private String canonical ;
	private String deptid ;
	private String jsessionid ;
	
	private List<ToDoBean> powers ;
	private List<ToDoBean> jngg ;
	private List<ToDoBean> wddb ;
	
	/**
	 * Static accessor that exposes the version constant.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getAlias() {
		return alias;
	}
	public String getCanonical() {
		return canonical;
	}
	public String getDeptid() {
		return deptid;
	}
	public String getDeptname() {
		return deptname;
	}
	public List<ToDoBean> getJngg() {
		return jngg;
	}
	public String getJsessionid() {
		return jsessionid;
	}
	
	public List<ToDoBean> getPowers() {
		return powers;
	}
	public List<ToDoBean> getWddb() {
		return wddb;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public void setCanonical(String canonical) {
		this.canonical = canonical;
	}
	public void setDeptid(String deptid) {
		this.deptid = deptid;
	}
	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}
	public void setJngg(List<ToDoBean> jngg) {
		this.jngg = jngg;
	}
	public void setJsessionid(String jsessionid) {
		this.jsessionid = jsessionid;
	}
	public void setPowers(List<ToDoBean> powers) {
		this.powers = powers;
	}
	public void setWddb(List<ToDoBean> wddb) {
		this.wddb = wddb;
	}
	
}
