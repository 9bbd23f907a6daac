/*
 * Holds one application record with every value stored as a String, including the start, end,
 * test-window and apply dates, so no parsing or range checking happens here. It is Serializable
 * and appears in both DbrwDealRequest and DbrwDetailResponse. The choose flag is client-side
 * state: it starts false and changes only through setChoose.
 */
package com.ralvalor.jxclient.ydsw.hysq.bean;

import java.io.Serializable;

/**
 * 待办任务-申请 实体类
 * 
 */
public class DbrwItemBean implements Serializable {

    private String id;              //申请id
    private String name;
    private String applyPersonName; //申请人名称
    /**
     * The applicant's user id, kept apart from the display name applyPersonName; nothing here
     * keeps the two consistent.
     */
    private String applyUserId;
    private String assignee;
    private String demand;
    /**
     * The state is a free string rather than an enum, so any value is accepted.
     */
    private String state;
    private String endDate;
    private String applyDate;
    private String report;
    private String type;
    private String startDate;
    private String taskid;          //任务ID
    private String taskname;        //任务名称
    /**
     * The test window has its own start and end, separate from startDate and endDate, and nothing
     * checks that either start comes before its end.
     */
    private String testStartDate;
    private String testEndDate;
    private String room;
    private String scope;
    private String note;
    private String identifier;
    private boolean choose = false;  //是否选中

    public String getApplyDate() {
        return applyDate;
    }

    public String getApplyPersonName() {
        return applyPersonName;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public String getAssignee() {
        return assignee;
    }

    public String getDemand() {
        return demand;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getReport() {
        return report;
    }

    public String getRoom() {
        return room;
    }

    public String getScope() {
        return scope;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getState() {
        return state;
    }

    /**
     * Under JavaBeans naming the property is "taskid", as in DealOperateBean, and not "taskId" as
     * in DbrwDetailRequest; tools that map by property name treat these as different keys.
     */
    public String getTaskid() {
        return taskid;
    }

    public String getTaskname() {
        return taskname;
    }

    public String getTestEndDate() {
        return testEndDate;
    }

    public String getTestStartDate() {
        return testStartDate;
    }

    public String getType() {
        return type;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public void setApplyPersonName(String applyPersonName) {
        this.applyPersonName = applyPersonName;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public void setTestEndDate(String testEndDate) {
        this.testEndDate = testEndDate;
    }

    public void setTestStartDate(String testStartDate) {
        this.testStartDate = testStartDate;
    }

    public void setType(String type) {
        this.type = type;
    }

}
