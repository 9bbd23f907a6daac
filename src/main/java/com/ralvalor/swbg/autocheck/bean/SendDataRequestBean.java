/*
 * Carries what the upload of matched Wi-Fi needs. QueryCheckRuleBusiness fills the rule id, the
 * rule Wi-Fi list and the person id. WifiScanService sets wifiId before each upload, and
 * SendMacBusiness sends everything except the list.
 */
package com.ralvalor.swbg.autocheck.bean;

import java.util.List;

public class SendDataRequestBean {
    //module 业务名称
    private String module;
    //project 项目
    private String project;
    //ruleId 模板Id
    private String ruleId;
    //wifiId 打卡WIFI地址
    private String wifiId;
    //personId 用户id
    private String personId;

    //副本参数
    private List<AttendanceRuleWifi> listRuleWifi;

    /**
     * Returns a fixed module name rather than a stored value; the project getter does the same.
     */
    public String getModule() {
        return "autoClockIn";
    }

    /**
     * WifiScanService reads this list to match scanned BSSIDs. It is not put into the upload
     * parameters.
     */
    public List<AttendanceRuleWifi> getListRuleWifi() {
        return listRuleWifi;
    }

    public String getPersonId() {
        return personId;
    }

    public String getProject() {
        return "attendance";
    }

    public String getRuleId() {
        return ruleId;
    }

    /**
     * Holds rule Wi-Fi ids joined by '|', for example "w1|w2", or an empty string when nothing
     * matched.
     */
    public String getWifiId() {
        return wifiId;
    }

    public void setListRuleWifi(List<AttendanceRuleWifi> listRuleWifi) {
        this.listRuleWifi = listRuleWifi;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setWifiId(String wifiId) {
        this.wifiId = wifiId;
    }
}
