/*
 * Serializable record of one Wi-Fi entry in an attendance rule: its ids, creation time,
 * description, MAC and name, with plain getters and setters.
 */
package com.ralvalor.swbg.autocheck.bean;

import java.io.Serializable;

/***
 * wifi 列表
 */
public class AttendanceRuleWifi implements Serializable{

    //ruleWifi_id 模板编号
    private String ruleWifiId;
    //rule_id 模板Id
    private String ruleId;
    //create_time 创建时间
    private Long createTime;
    //description 模板描述
    private String description;
    //wifi_mac 打卡WIFI地址
    private String wifiMac;
    //wifi_name 打卡WIFI名字
    private String wifiName;


    /**
     * A fixed serialVersionUID keeps earlier serialized copies readable as long as field changes
     * stay compatible.
     */
    private static final long serialVersionUID = 7671111132363511719L;

    /**
     * createTime is a boxed Long, so it is null when the value was never set.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getRuleId() {
        return ruleId;
    }

    /**
     * WifiScanService joins these ids with '|' into the uploaded wifiId when the entry's MAC is
     * seen in a scan.
     */
    public String getRuleWifiId() {
        return ruleWifiId;
    }

    /**
     * WifiScanService compares this value, ignoring case, with the BSSID of each scanned network.
     */
    public String getWifiMac() {
        return wifiMac;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setRuleWifiId(String ruleWifiId) {
        this.ruleWifiId = ruleWifiId;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }


}
