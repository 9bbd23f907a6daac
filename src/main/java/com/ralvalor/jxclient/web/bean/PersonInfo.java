/*
 * Serializable data bean with ten String fields, each read and written through a plain getter and
 * setter. Nothing is validated, trimmed or defaulted. A field that was never set reads as null,
 * and a setter accepts null or empty values as given.
 */
package com.ralvalor.jxclient.web.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * renaming fields can therefore stop older serialized instances from deserializing.
 */
public class PersonInfo implements Serializable {
	/**
	 * The getter and setter names follow this field's spelling exactly, so renaming the field
	 * means renaming both methods.
	 */
	private String jxSeverSessionId;
	private String personId;
	private String headImgId;
	private String phone;
	private String policeName;
	private String policeNo;
	private String power;
	private String utilCode;
	private String utilId;
	private String utilName;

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

	public String getPower() {
		return power;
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
