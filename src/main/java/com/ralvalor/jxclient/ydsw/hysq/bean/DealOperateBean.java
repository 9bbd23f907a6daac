/*
 * Records the operation chosen for a task: the button id pressed, the opinion text, the next
 * handler user and department, and the application, task and acting-user ids. It sits in
 * DbrwDealRequest next to the application it applies to. Every value is a plain string that stays
 * null until its setter is called.
 */
package com.ralvalor.jxclient.ydsw.hysq.bean;

public class DealOperateBean {

    private String btnId;
    private String opinion;
    private String flowUser;
    private String flowDep;
    private String applyId;
    /**
     * The property name is "taskid" with a lowercase "id", the same as in DbrwItemBean.
     */
    private String taskid;
    private String userId;

    public String getApplyId() {
        return applyId;
    }

    public String getBtnId() {
        return btnId;
    }

    public String getFlowDep() {
        return flowDep;
    }

    public String getFlowUser() {
        return flowUser;
    }

    public String getOpinion() {
        return opinion;
    }

    public String getTaskid() {
        return taskid;
    }

    public String getUserId() {
        return userId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setBtnId(String btnId) {
        this.btnId = btnId;
    }

    public void setFlowDep(String flowDep) {
        this.flowDep = flowDep;
    }

    public void setFlowUser(String flowUser) {
        this.flowUser = flowUser;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
