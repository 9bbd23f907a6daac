/*
 * Holds an nbyj text with its nbsj and nbrxm values and an isedit flag. DbgwDetailResponse keeps
 * one as nbyjbean. It is Serializable with a fixed version id, and the flag's getter is named
 * isIsedit after the field.
 */
package com.ralvalor.jxclient.ydsw.dbgw.bean;

import java.io.Serializable;

public class NbyjBean implements Serializable {

	private static final long serialVersionUID = -1770902457793939015L;
	private boolean isedit ;//是否能编辑
	
	private String nbyj ; /*拟办意见*/
	private String nbsj ;
	private String nbrxm ; /*拟办人姓名*/
	public boolean isIsedit() {
		return isedit;
	}
	public String getNbrxm() {
		return nbrxm;
	}
	public String getNbsj() {
		return nbsj;
	}
	public String getNbyj() {
		return nbyj;
	}
	public void setIsedit(boolean isedit) {
		this.isedit = isedit;
	}
	public void setNbrxm(String nbrxm) {
		this.nbrxm = nbrxm;
	}
	public void setNbsj(String nbsj) {
		this.nbsj = nbsj;
	}
	public void setNbyj(String nbyj) {
		this.nbyj = nbyj;
	}

}
