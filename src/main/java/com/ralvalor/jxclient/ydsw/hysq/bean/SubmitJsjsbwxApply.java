/*
 * Carries what a submit needs: the application id, the next handler's user and department, and the
 * submitting user's id and name, all as plain strings. Its flowUser and flowDep fields share their
 * names with those in DealOperateBean, but the two classes share no code.
 */
package com.ralvalor.jxclient.ydsw.hysq.bean;

public class SubmitJsjsbwxApply {

    private String applyId;
    private String flowDep;
    private String userName;
    private String flowUser;
    private String userId;

    public String getApplyId() {
        return applyId;
    }

    public String getFlowDep() {
        return flowDep;
    }

    public String getFlowUser() {
        return flowUser;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setFlowDep(String flowDep) {
        this.flowDep = flowDep;
    }

    public void setFlowUser(String flowUser) {
        this.flowUser = flowUser;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
