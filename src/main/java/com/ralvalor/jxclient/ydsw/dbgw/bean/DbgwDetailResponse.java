/*
 * Holds one detailed response: eight strings, plus fwdwmc and zbbmmc, an NbyjBean, lists of
 * SpyjBean and DbgwBlqksBean, and a map from a key to lists of FileBean. The map starts as an
 * empty HashMap, so getMapfilebean returns non-null unless setMapfilebean is given null. The lists
 * and nbyjbean stay null until they are set. Getters return the held references, so a caller that
 * changes a returned list or map changes this object.
 */
package com.ralvalor.jxclient.ydsw.dbgw.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbgwDetailResponse {

	private String wjlx	;/*文件类型*/
	private String nbrxm ; /*拟办人姓名*/
	private String fwsj ; 
	private String wjnf ;
	private String bt ;
	private String wjz ;
	private String wjh ;
	/**
	 * This string is set apart from nbyjbean, which has its own nbyj field, and nothing here keeps
	 * the two in step.
	 */
	private String nbyj;
	
	private NbyjBean nbyjbean ;
	private List<SpyjBean> listspyjbean  ;
	private List<DbgwBlqksBean> listblqkbean ;

	
	/**
	 * Created up front, so callers can put entries without calling the setter first.
	 */
	private Map<String,List<FileBean>> mapfilebean=new HashMap<String,List<FileBean>>();
	private String fwdwmc;
	private String zbbmmc ;
	
	/**获取map<fileField,list<FileBean>>**/
	public Map<String, List<FileBean>> getMapfilebean() {
		return mapfilebean;
	}
	public String getBt() {
		return bt;
	}
	public String getFwdwmc() {
		return fwdwmc;
	}
	public String getFwsj() {
		return fwsj;
	}
	public List<DbgwBlqksBean> getListblqkbean() {
		return listblqkbean;
	}
	public List<SpyjBean> getListspyjbean() {
		return listspyjbean;
	}
	public String getNbrxm() {
		return nbrxm;
	}
	public String getNbyj() {
		return nbyj;
	}
	public NbyjBean getNbyjbean() {
		return nbyjbean;
	}
	public String getWjh() {
		return wjh;
	}
	public String getWjlx() {
		return wjlx;
	}
	public String getWjnf() {
		return wjnf;
	}
	public String getWjz() {
		return wjz;
	}
	public String getZbbmmc() {
		return zbbmmc;
	}
	public void setBt(String bt) {
		this.bt = bt;
	}
	public void setFwdwmc(String fwdwmc) {
		this.fwdwmc = fwdwmc;
	}
	public void setFwsj(String fwsj) {
		this.fwsj = fwsj;
	}
	public void setListblqkbean(List<DbgwBlqksBean> listblqkbean) {
		this.listblqkbean = listblqkbean;
	}
	public void setListspyjbean(List<SpyjBean> listspyjbean) {
		this.listspyjbean = listspyjbean;
	}
	public void setMapfilebean(Map<String, List<FileBean>> mapfilebean) {
		this.mapfilebean = mapfilebean;
	}
	public void setNbrxm(String nbrxm) {
		this.nbrxm = nbrxm;
	}
	public void setNbyj(String nbyj) {
		this.nbyj = nbyj;
	}
	public void setNbyjbean(NbyjBean nbyjbean) {
		this.nbyjbean = nbyjbean;
	}
	public void setWjh(String wjh) {
		this.wjh = wjh;
	}
	public void setWjlx(String wjlx) {
		this.wjlx = wjlx;
	}
	public void setWjnf(String wjnf) {
		this.wjnf = wjnf;
	}
	public void setWjz(String wjz) {
		this.wjz = wjz;
	}
	public void setZbbmmc(String zbbmmc) {
		this.zbbmmc = zbbmmc;
	}
}
