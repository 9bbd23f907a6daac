/*
 * Holds one officer's profile as plain string fields: identity, name, phone, unit, a session ID,
 * an avatar ID and two permission values. No field is checked or given a default, so each getter
 * returns null until its setter has been called. The class implements Serializable, so an instance
 * can be written out and read back as one object.
 */
package com.ralvalor.commonutils.bean;

import java.io.Serializable;

public class AppConfig implements Serializable{
    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized under
     * the old value fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    //用户ID
    private String personId;
    //登录工号
    private String policeNo;
    //警员姓名
    private String policeName;
    //警员手机号
    private String phone;
    //警员单位CODE
    private String utilCode;
    //警员单位ID
    private String utilId;
    //警员单位名称
    private String utilName;
    //JX会话ID
    private String jxSeverSessionId;
    //警员头像id
    private String headImgId;
    //直联权限
    private String power;
    //电子税务权限
    private String taxPower;

    /************************以下为方法************************/
	public String getHeadImgId() {
		return headImgId;
	}
	public String getJxSeverSessionId() {
		return jxSeverSessionId;
	}
	public String getPersonId() {
		return personId;
	}
	public String getPhone() {
		return phone;
	}
	public String getPoliceName() {
		return policeName;
	}
	public String getPoliceNo() {
		return policeNo;
	}
	/**
	 * Both permission values are kept as raw strings with no parsing, so any meaning of their text
	 * lies with whoever sets and reads them.
	 */
	public String getPower() {
		return power;
	}
	public String getTaxPower() {
		return taxPower;
	}
	public String getUtilCode() {
		return utilCode;
	}
	public String getUtilId() {
		return utilId;
	}
	public String getUtilName() {
		return utilName;
	}
	public void setHeadImgId(String headImgId) {
		this.headImgId = headImgId;
	}
	public void setJxSeverSessionId(String jxSeverSessionId) {
		this.jxSeverSessionId = jxSeverSessionId;
	}
	public void setPersonId(String personId) {
		this.personId = personId;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPoliceName(String policeName) {
		this.policeName = policeName;
	}
	public void setPoliceNo(String policeNo) {
		this.policeNo = policeNo;
	}
	public void setPower(String power) {
		this.power = power;
	}
	public void setTaxPower(String taxPower) {
		this.taxPower = taxPower;
	}
	public void setUtilCode(String utilCode) {
		this.utilCode = utilCode;
	}
	public void setUtilId(String utilId) {
		this.utilId = utilId;
	}
	public void setUtilName(String utilName) {
		this.utilName = utilName;
	}
	
	

    
}
