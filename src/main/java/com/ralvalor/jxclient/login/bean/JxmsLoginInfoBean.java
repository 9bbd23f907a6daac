/*
 * Mutable holder for ten String values, each with a plain getter and setter. Nothing is validated,
 * derived or defaulted, so every field is null until its setter runs. Values such as power and
 * taxPower are kept as raw strings, and any parsing or permission checks on them happen in
 * callers.
 */
package com.ralvalor.jxclient.login.bean;

/**
 * 描述：警务助手登录信息
 */
public class JxmsLoginInfoBean {
    private String personId;
    private String phone;
    private String policeName;
    private String policeNo;
    private String power;
    /**
     * Stored exactly as given. The class never clears or checks it, so a stale value stays until
     * setSessionId replaces it.
     */
    private String sessionId;
    private String taxPower;
    private String utilCode;
    private String utilId;
    private String utilName;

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

    public String getSessionId() {
        return sessionId;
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

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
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
