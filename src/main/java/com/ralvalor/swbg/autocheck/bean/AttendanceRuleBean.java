package com.ralvalor.swbg.autocheck.bean;

import java.util.List;

/**
 * A person's automatic attendance rule: its id and the Wi-Fi networks that count as being at
 * work.
 */
public class AttendanceRuleBean {

    private String ruleId;
    private List<AttendanceRuleWifi> attendanceRuleWifi;

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public List<AttendanceRuleWifi> getAttendanceRuleWifi() {
        return attendanceRuleWifi;
    }

    public void setAttendanceRuleWifi(List<AttendanceRuleWifi> attendanceRuleWifi) {
        this.attendanceRuleWifi = attendanceRuleWifi;
    }
}
