/*
 * Carries two lists, one of SpyjBean and one of SpyjCodeBean, on top of what BaseBean defines.
 * Both stay null until they are set, so readers check for null before iterating. The SpyjBean list
 * holds the type that LdpsAdviceAdapter displays.
 */
package com.ralvalor.jxclient.ydsw.dbgw.bean;

import com.ralvalor.jxclient.ydsw.bean.BaseBean;

import java.util.List;

public class SpyjLoadResponse extends BaseBean {

	private List<SpyjBean> listspyjbean  ;
	private List<SpyjCodeBean> listspyjcodebean ;
	
	public List<SpyjBean> getListspyjbean() {
		return listspyjbean;
	}
	public List<SpyjCodeBean> getListspyjcodebean() {
		return listspyjcodebean;
	}
	public void setListspyjbean(List<SpyjBean> listspyjbean) {
		this.listspyjbean = listspyjbean;
	}
	public void setListspyjcodebean(List<SpyjCodeBean> listspyjcodebean) {
		this.listspyjcodebean = listspyjcodebean;
	}
}
