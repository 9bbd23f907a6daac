/*
 * Mutable holder of six String values, each with a plain getter and setter. Nothing is validated
 * or converted. The counts, the delete flag and the time stamp stay as text, so a caller parses
 * them itself; for example, a personCount of "120" must be turned into a number by the reader.
 * Every getter returns null until its setter is called.
 */
package com.ralvalor.jxclient.login.bean;

/**
 * 描述：检查更新通讯录信息
 */
public class CheckUpdateTxlInfoBean {
    /**
     * Kept as a String, like the other counts here, so no numeric range is checked.
     */
    private String deptCount;
    private String deptDeleteFlag;
    private String friendCount;
    private String personCount;
    private String recordId;
    private String timeStamp;

    public String getDeptCount() {
        return deptCount;
    }

    public String getDeptDeleteFlag() {
        return deptDeleteFlag;
    }

    public String getFriendCount() {
        return friendCount;
    }

    public String getPersonCount() {
        return personCount;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setDeptCount(String deptCount) {
        this.deptCount = deptCount;
    }

    public void setDeptDeleteFlag(String deptDeleteFlag) {
        this.deptDeleteFlag = deptDeleteFlag;
    }

    public void setFriendCount(String friendCount) {
        this.friendCount = friendCount;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
